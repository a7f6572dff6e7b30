/*
 * Builds an AccountDetailsDataContainer from an account-list XML stream. startDocument creates the
 * container, each account start creates a fresh Account, and endElement copies child text into it
 * by element name. When the account ends, the Account is appended to the container. Amounts and
 * host values are only taken inside a recognised wrapper: startElement remembers the wrapper and
 * endElement routes the value to the matching setter. endDocument hands the finished container to
 * the data store. Element names are matched without regard to case.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.AccountDetailsDataContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AccountDetailParser extends XmlResponseHandler {

	/**
	 * The account being filled; it is replaced at each account start, so field elements are
	 * expected inside an account.
	 */
	private Account mAccountDC;
	/**
	 * Name of the open wrapper element, for example currentBalance. It decides which setter
	 * receives the next amount or hostValue, and it is reset to "" once that value is used.
	 */
	private String mStrBalanceType;
	
	protected AccountDetailsDataContainer mAccountDetailsDataContainer;
	/**
	 * Greater than zero while inside fiAccountType, so a description nested there does not
	 * overwrite the account's own description.
	 */
	private int mDescriptionDepthCount = 0;
	/**
	 * Counts wrappers waiting for their value. An amount or hostValue is ignored while this is
	 * zero, so the same tags elsewhere in the account leave the balances alone.
	 */
	private int mAmountDepth = 0;
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes)
			throws SAXException 
	{
		// Only wrapper elements are tracked here; the wrappers' own end tags are not handled, so
		// the count drops when their amount or hostValue arrives.
		if(localName.equalsIgnoreCase("account"))
		{
			mAccountDC = new Account();
		}
		else if(localName.equalsIgnoreCase("currentBalance"))
		{
			mStrBalanceType = localName;
			mAmountDepth++;
		}
		else if(localName.equalsIgnoreCase("availableBalance"))
		{
			mStrBalanceType = localName;
			mAmountDepth++;
		}
		else if(localName.equalsIgnoreCase("overdraftLimit"))
		{
			mStrBalanceType = localName;
			mAmountDepth++;
		}
		else if(localName.equalsIgnoreCase("overdraftAvailableAmount"))
		{
			mStrBalanceType = localName;
			mAmountDepth++;
		}
		else if(localName.equalsIgnoreCase("overdraftAccountNum"))
		{
			mStrBalanceType = localName;
			mAmountDepth++;
		}
		else if(localName.equalsIgnoreCase("accountNumber"))
		{
			mStrBalanceType = localName;
			mAmountDepth++;
		}
		else if(localName.equalsIgnoreCase("lastStatementBalance"))
		{
			mStrBalanceType = localName;
			mAmountDepth++;
		}
		else if(localName.equalsIgnoreCase("nextPaymentAmount"))
		{
			mStrBalanceType = localName;
			mAmountDepth++;
		}
		else if(localName.equalsIgnoreCase("payOffAmount"))
		{
			mStrBalanceType = localName;
			mAmountDepth++;
		}
		else if(localName.equalsIgnoreCase("fiAccountType"))
		{
			mDescriptionDepthCount++;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException 
	{
		// The current text is read and logged for every closing element, including ones that are
		// ignored below.
		String strValue = getCurrentValue();
		Utils.log(localName, strValue);
		if(localName.equalsIgnoreCase("id"))
		{
			mAccountDC.setAcctIdentifier(strValue);
		}
		else if(localName.equalsIgnoreCase("fiCustomerId"))
		{
			mAccountDC.setFICustomerIdentifier(strValue);
		}
		else if(localName.equalsIgnoreCase("fiId"))
		{
			mAccountDC.setFiIdentifier(strValue);
		}
		else if(localName.equalsIgnoreCase("description"))
		{
			// Only a description outside any fiAccountType is kept.
			if(mDescriptionDepthCount == 0)
			{
				mAccountDC.setDescription(strValue);
			}
		}
		else if(localName.equalsIgnoreCase("displayAccountNumber"))
		{
			mAccountDC.setDisplayAccNumber(strValue);
		}
		else if(localName.equalsIgnoreCase("displayPrimaryMemberNumber"))
		{
			mAccountDC.setDisplayPrimaryMemberNumber(strValue);
		}
		else if(localName.equalsIgnoreCase("displayValue"))
		{
			mAccountDC.setDisplayAccountNumberValue(strValue);
		}
		else if(localName.equalsIgnoreCase("category"))
		{
			mAccountDC.setCategory(strValue);
		}
		else if(localName.equalsIgnoreCase("accountType"))
		{
			mAccountDC.setAccountType(strValue);
		}
		else if(localName.equalsIgnoreCase("nickName"))
		{
			mAccountDC.setNickName(strValue);
		}
		else if(localName.equalsIgnoreCase("ownershipType"))
		{
			mAccountDC.setOwnershipType(strValue);
		}
		else if(localName.equalsIgnoreCase("amount") && mAmountDepth>0)
		{
			// Example: currentBalance, then amount 12.50, then the end of amount sets type
			// currentBalance with depth 1, then calls setCurrentBalance("12.50"), clears the type
			// and brings the depth back to 0. An amount under overdraftAccountNum or accountNumber
			// matches no branch and is dropped.
			if(mStrBalanceType.equalsIgnoreCase("currentBalance"))
			{
				mAccountDC.setCurrentBalance(strValue);
				mStrBalanceType = "";
				mAmountDepth--;
			}
			else if(mStrBalanceType.equalsIgnoreCase("availableBalance"))
			{
				mAccountDC.setAvailableBalance(strValue);
				mStrBalanceType = "";
				mAmountDepth--;
			}
			else if(mStrBalanceType.equalsIgnoreCase("overdraftLimit"))
			{
				mAccountDC.setOverdraftLimit(strValue);
				mStrBalanceType = "";
				mAmountDepth--;
			}
			else if(mStrBalanceType.equalsIgnoreCase("overdraftAvailableAmount"))
			{
				mAccountDC.setOverdraftBalance(strValue);
				mStrBalanceType = "";
				mAmountDepth--;
			}
			else if(mStrBalanceType.equalsIgnoreCase("nextPaymentAmount"))
			{
				mAccountDC.setNextPayment(strValue);
				mStrBalanceType = "";
				mAmountDepth--;
			}
			else if(mStrBalanceType.equalsIgnoreCase("payOffAmount"))
			{
				mAccountDC.setPayOffAmount(strValue);
				mStrBalanceType = "";
				mAmountDepth--;
			}
			else if(mStrBalanceType.equalsIgnoreCase("lastStatementBalance"))
			{
				mAccountDC.setLastStateMentBal(strValue);
				mStrBalanceType = "";
				mAmountDepth--;
			}
		}
		else if(localName.equalsIgnoreCase("hostValue") && mAmountDepth>0)
		{
			// Account numbers are never stored as given; only the result of
			// SecureVaultUtils.toSHAHash is kept on the Account.
			if(mStrBalanceType.equalsIgnoreCase("overdraftAccountNum") && mAmountDepth>0)
			{
				mAccountDC.setOverdraftAccountHash(SecureVaultUtils.toSHAHash(strValue));
				mStrBalanceType = "";
				mAmountDepth--;
			}
			else if(mStrBalanceType.equalsIgnoreCase("accountNumber") && mAmountDepth>0 )
			{
				mAccountDC.setHostValueHash(SecureVaultUtils.toSHAHash(strValue));
				mStrBalanceType = "";
				mAmountDepth--;
			}
		}
		else if(localName.equalsIgnoreCase("accountStatus"))
		{
			mAccountDC.setAccontStatus(strValue);
		}
		
		else if(localName.equalsIgnoreCase("externalBroker"))
		{
			mAccountDC.setExternalBroker(strValue);
		}
		else if(localName.equalsIgnoreCase("summary"))
		{
			// Only "true" in any case gives true; any other text, including an empty value, gives
			// false.
			if(strValue.equalsIgnoreCase("true"))
			{
				mAccountDC.setSummary(true);
			}
			else
			{
				mAccountDC.setSummary(false);
			}
		}
		
		else if(localName.equalsIgnoreCase("transferFrom"))
		{
			if(strValue.equalsIgnoreCase("true"))
			{
				mAccountDC.setTransferFrom(true);
			}
			else
			{
				mAccountDC.setTransferFrom(false);
			}
		}
		
		else if(localName.equalsIgnoreCase("transferTo"))
		{
			if(strValue.equalsIgnoreCase("true"))
			{
				mAccountDC.setTransferTo(true);
			}
			else
			{
				mAccountDC.setTransferTo(false);
			}
		}
		else if(localName.equalsIgnoreCase("isHistoryEnabled"))
		{
			if(strValue.equalsIgnoreCase("true"))
			{
				mAccountDC.setHistoryEnabled(true);
			}
			else
			{
				mAccountDC.setHistoryEnabled(false);
			}
		}
		else if(localName.equalsIgnoreCase("account"))
		{
			// The Account is added only when its element closes, so fields parsed after this point
			// belong to the next account.
			mAccountDetailsDataContainer.addInList(mAccountDC);
		}
		
		else if(localName.equalsIgnoreCase("nextPaymentDate"))
		{
			mAccountDC.setDueDate(strValue);
		}
		
		else if(localName.equalsIgnoreCase("fiAccountType"))
		{
			// Pairs with the increment in startElement, so the description is accepted again after
			// fiAccountType closes.
			mDescriptionDepthCount--;
		}
		else if(localName.equalsIgnoreCase("primaryHolderName"))
		{
			mAccountDC.setPrimaryHolderName(strValue);
		}
		else if(localName.equalsIgnoreCase("rdcAccountValue"))
		{
			mAccountDC.setRDCAccountValue(strValue);
		}
	}
	
	@Override
	public void startDocument() throws SAXException 
	{
		// A new container per document, so a second parse does not mix in accounts from an earlier
		// one.
		mAccountDetailsDataContainer = new AccountDetailsDataContainer();
	}
	
	@Override
	public void endDocument() throws SAXException 
	{
		setParseObjToDataStore(mAccountDetailsDataContainer);
	}
}
