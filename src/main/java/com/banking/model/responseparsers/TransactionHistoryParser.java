/*
 * Parses an account transaction history into a TransactionHistoryContainer that holds the date
 * range, the account id and a list of HistoryItem entries. startElement tracks structure: an
 * opening AccountTransaction starts a new item and marks that values now belong to items, each
 * amount opening raises a depth counter, and a ledgerBalance opening sets a flag. endElement uses
 * that state to route each closing value, and a closing AccountTransaction adds the item to the
 * list. The container is created in startDocument, published in endDocument and also returned by
 * getParsedData.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.TransactionHistoryContainer;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TransactionHistoryParser extends XmlResponseHandler {
    private TransactionHistoryContainer mTransactionHistoryContainer;
    private HistoryItem mHistoryItem;
    /**
     * Set when ledgerBalance opens and cleared once its amount has been stored as a running
     * balance.
     */
    private boolean ledgerBalFound;
    /**
     * Number of amount elements currently open: 1 for an amount at the first level, 2 for one
     * nested inside another.
     */
    private int mAmountDepthCount = 0; // to keep count on amount depth

    /**
     * True until the first AccountTransaction opens; from then on, accountId goes to the current
     * item. Only startDocument sets it back to true.
     */
    private boolean mIsInParentContainer = true; // for assigning value to
    // different objects

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (localName.equalsIgnoreCase("AccountTransaction")) {
            mHistoryItem = new HistoryItem();
            // setting this boolean to indicate that now the parent container tag has ended
            mIsInParentContainer = false;
        } else if (localName.equalsIgnoreCase("amount")) {
            mAmountDepthCount++;
        } else if (localName.equalsIgnoreCase("ledgerBalance")) {
            ledgerBalFound = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String strValue = getCurrentValue();

        Utils.log(localName, strValue);

        if (localName.equalsIgnoreCase("startDate")) {
            mTransactionHistoryContainer.setStartDate(strValue);
        } else if (localName.equalsIgnoreCase("endDate")) {
            mTransactionHistoryContainer.setEndDate(strValue);
        } else if (localName.equalsIgnoreCase("id")) {
            // Any id element is treated as the transaction id of the current item.
            mHistoryItem.setTransactionId(strValue);
        } else if (localName.equalsIgnoreCase("transactionNumber")) {
            mHistoryItem.setTransactionNumber(strValue);
        } else if (localName.equalsIgnoreCase("transactionDate")) {
            mHistoryItem.setTransactionDateString(strValue);
        } else if (localName.equalsIgnoreCase("effectiveDate")) {
            mHistoryItem.setEffectDate(strValue);
        } else if (localName.equalsIgnoreCase("memo")) {
            mHistoryItem.setMemo(strValue);
        } else if (localName.equalsIgnoreCase("description")) {
            mHistoryItem.setDescription(strValue);
        } else if (localName.equalsIgnoreCase("amount")) {

            // For <amount><amount>12.50</amount></amount> inside a transaction, the depth reaches
            // 2, so the inner close stores 12.50 as the item amount, and the outer close then
            // happens at depth 1. Under ledgerBalance, a single-level amount closes at depth 1 and
            // becomes the running balance.
            if (mAmountDepthCount == 2) {
                mHistoryItem.setAmount(strValue);
            } else if (ledgerBalFound && mAmountDepthCount == 1) {
                mHistoryItem.setAccountRunningBalance(strValue);
                // Cleared so that later single-level amounts are not read as balances.
                ledgerBalFound = false;
            }
            // Decremented on every amount close to match the increment on open, which keeps the
            // depth balanced across sibling elements.
            mAmountDepthCount--;// next tag amount might be opening coniner so
            // decrement value becuase of closing tag
        } else if (localName.equalsIgnoreCase("checkNumberStr")) {
            mHistoryItem.setCheckNumber(strValue);
        } else if (localName.equalsIgnoreCase("transactionType")) {
            mHistoryItem.setTransactionType(strValue);
        } else if (localName.equalsIgnoreCase("pending")) {
            // Only "true", in any case, counts as true; any other text gives false, and the same
            // rule applies to creditTransaction.
            if (strValue.equalsIgnoreCase("true")) {
                mHistoryItem.setIsPending(true);
            } else {
                mHistoryItem.setIsPending(false);
            }
        } else if (localName.equalsIgnoreCase("creditTransaction")) {
            if (strValue.equalsIgnoreCase("true")) {
                mHistoryItem.setCreditTransaction(true);
            } else {
                mHistoryItem.setCreditTransaction(false);
            }
        } else if (localName.equalsIgnoreCase("accountId")) {
            // An account id seen before any transaction belongs to the whole history; later ones
            // belong to the current item.
            if (mIsInParentContainer)
                mTransactionHistoryContainer.setAccountId(strValue);
            else
                mHistoryItem.setAccountId(strValue);
        } else if (localName.equalsIgnoreCase("AccountTransaction")) {
            mTransactionHistoryContainer.addInList(mHistoryItem);
        }

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        mTransactionHistoryContainer = new TransactionHistoryContainer();
        // Reset for each document so that a reused parser starts routing accountId to the
        // container again.
        mIsInParentContainer = true;
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        setParseObjToDataStore(mTransactionHistoryContainer);
    }

    @Override
    public TransactionHistoryContainer getParsedData() {
        return mTransactionHistoryContainer;
    }
}
