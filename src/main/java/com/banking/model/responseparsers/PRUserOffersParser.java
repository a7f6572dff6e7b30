/*
 * Builds a tree of user offers from XML: account redemptions contain offer redemptions, and offer
 * redemptions contain redemption info. A start tag creates the matching object and records its
 * name in mStrCurrentInnerTag. An end tag of a container element links the finished child into its
 * parent. Any other end tag is routed by mStrCurrentInnerTag, so shared names such as id and
 * amount land on the right object. The total offer count is summed per account and stored when
 * UserOffers closes. The container is published at document end.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.PRUserOffersDataContainer;
import com.banking.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.model.datacontainer.useroffers.OfferRedemption;
import com.banking.model.datacontainer.useroffers.RedemptionInfo;
import com.banking.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PRUserOffersParser extends XmlResponseHandler {
	private PRUserOffersDataContainer mPRUserOfferDataContainer;
	private AccountOfferRedemption mAccountOfferRedemptionDC;
	private OfferRedemption mOfferRedemptionDC;
	private RedemptionInfo mRedemptionInfoDC;
	/**
	 * Only changed by start tags, never reset on end tags. A field that follows a nested child
	 * inside the same parent is routed by the child's tag, so parents' fields must come before
	 * their children.
	 */
	private String mStrCurrentInnerTag;
	/**
	 * Running total of offers, summed at each accountOfferRedemption end.
	 */
	private int mOfferCounter;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Marks the top level so that id, fiId and hasActivePRAccount are read into the top
		// container.
		if (localName.equalsIgnoreCase("UserOffers")) {
			this.mStrCurrentInnerTag = localName;
		} else if (localName
				.equalsIgnoreCase("accountOfferRedemption")) {
			mAccountOfferRedemptionDC = new AccountOfferRedemption();
			this.mStrCurrentInnerTag = localName;
		} else if (localName.equalsIgnoreCase("offerRedemption")) {
			mOfferRedemptionDC = new OfferRedemption();
			this.mStrCurrentInnerTag = localName;
		} else if (localName.equalsIgnoreCase("redemptionInfo")) {
			mRedemptionInfoDC = new RedemptionInfo();
			this.mStrCurrentInnerTag = localName;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String currentValue = getCurrentValue();
		Utils.log(localName, currentValue);

		// Closing checks come before the inner-tag routing, so container tags are never treated as
		// fields.
		if (localName.equalsIgnoreCase("accountOfferRedemption")) {

			// Accounts with no offer list add nothing. For example, accounts with 3 and 2 offers
			// give a total of 5.
			if (this.mAccountOfferRedemptionDC.getOfferList() != null) {
				mOfferCounter += this.mAccountOfferRedemptionDC.getOfferList()
						.size();
			}
			mPRUserOfferDataContainer
					.addAccountOfferRedemption(mAccountOfferRedemptionDC);

		} else if (localName.equalsIgnoreCase("offerRedemption")) {
			mAccountOfferRedemptionDC.addOfferRedemption(mOfferRedemptionDC);

		} else if (localName.equalsIgnoreCase("redemptionInfo")) {
			mOfferRedemptionDC.addRedemptionInfo(mRedemptionInfoDC);

		} else if (localName.equalsIgnoreCase("UserOffers")) {
			// UserOffers closes after all accounts, so the counter is final here.
			this.mPRUserOfferDataContainer.setTotalPROffersCount(mOfferCounter);

		} else if (this.mStrCurrentInnerTag.equalsIgnoreCase("UserOffers")) {
			if (localName.equalsIgnoreCase("id")) {
				mPRUserOfferDataContainer.setId(currentValue);
			} else if (localName.equalsIgnoreCase("fiId")) {
				mPRUserOfferDataContainer.setFiId(currentValue);
			} else if (localName
					.equalsIgnoreCase("hasActivePRAccount")) {
				// Only the exact lowercase "true" counts. "TRUE" gives false.
				if (currentValue.equals("true")) {
					mPRUserOfferDataContainer.setHasActivePRAccount(true);
				} else {
					mPRUserOfferDataContainer.setHasActivePRAccount(false);
				}
			}
		} else if (this.mStrCurrentInnerTag
				.equalsIgnoreCase("accountOfferRedemption")) {
			if (localName.equalsIgnoreCase("id")) {
				mAccountOfferRedemptionDC.setId(currentValue);
			} else if (localName
					.equalsIgnoreCase("prAccountId")) {
				mAccountOfferRedemptionDC.setPRAccountId(currentValue);
			} else if (localName.equalsIgnoreCase("accountStatus")) {
				mAccountOfferRedemptionDC.setAccountStatus(currentValue);
			}
		} else if (this.mStrCurrentInnerTag
				.equalsIgnoreCase("offerRedemption")) {
			if (localName.equalsIgnoreCase("id")) {
				mOfferRedemptionDC.setId(currentValue);
			} else if (localName.equalsIgnoreCase("transactionId")) {
				mOfferRedemptionDC.setTransactionId(currentValue);
			} else if (localName
					.equalsIgnoreCase("sourceTransactionId")) {
				mOfferRedemptionDC.setSourceTransactionId(currentValue);
			} else if (localName.equalsIgnoreCase("offerDetailId")) {
				mOfferRedemptionDC.setOfferDetailId(currentValue);
			} else if (localName.equalsIgnoreCase("imageId")) {
				mOfferRedemptionDC.setImageId(currentValue);
			} else if (localName.equalsIgnoreCase("receivedDate")) {
				mOfferRedemptionDC.setReceivedDate(currentValue);
			} else if (localName.equalsIgnoreCase("expiryDate")) {
				mOfferRedemptionDC.setExpiryDate(currentValue);
			} else if (localName.equalsIgnoreCase("preMessage")) {
				mOfferRedemptionDC.setPreMessage(currentValue);
			} else if (localName.equalsIgnoreCase("postMessage")) {
				mOfferRedemptionDC.setPostMessage(currentValue);
			} else if (localName.equalsIgnoreCase("imageText")) {
				mOfferRedemptionDC.setImageText(currentValue);
			} else if (localName.equalsIgnoreCase("merchantName")) {
				mOfferRedemptionDC.setMerchantName(currentValue);
			} else if (localName.equalsIgnoreCase("activatedDate")) {
				mOfferRedemptionDC.setActivatedDate(currentValue);
			} else if (localName
					.equalsIgnoreCase("preMessageImpression")) {
				mOfferRedemptionDC.setPreMessageImpression(currentValue);
			} else if (localName
					.equalsIgnoreCase("postMessageImpression")) {
				mOfferRedemptionDC.setPostMessageImpression(currentValue);
			} else if (localName.equalsIgnoreCase("offerStatus")) {
				// The status text is stored as its String.hashCode, so comparisons against this
				// field must use the hash of the expected text.
				mOfferRedemptionDC.setOfferStatus(currentValue.hashCode());
			} else if (localName.equalsIgnoreCase("offerType")) {
				mOfferRedemptionDC.setOfferType(currentValue);
			} else if (localName.equalsIgnoreCase("shortPreMessage")) {
				mOfferRedemptionDC.setShortPreMessage(currentValue);
			} else if (localName.equalsIgnoreCase("shortPostMessage")) {
				mOfferRedemptionDC.setShortPostMessage(currentValue);
			} else if (localName.equalsIgnoreCase("isRealTime")) {
				if (currentValue.equals("true")) {
					mOfferRedemptionDC.setIsRealTime(true);
				} else {
					mOfferRedemptionDC.setIsRealTime(false);
				}
			} else if (localName.equalsIgnoreCase("categoryId")) {
				mOfferRedemptionDC.setCategoryId(currentValue);
			} else if (localName.equalsIgnoreCase("amount")) {
				mOfferRedemptionDC.setOfferedAmount(currentValue);
			} else if (localName.equalsIgnoreCase("daysLeft")) {
				// Non-numeric or empty text becomes 0 days rather than failing the parse.
				try {
					mOfferRedemptionDC.setDaysLeft(Integer.parseInt(currentValue));
				} catch (NumberFormatException e) {
					mOfferRedemptionDC.setDaysLeft(0);
				}
			} else if (localName.equalsIgnoreCase("isPercentageOffer")) {
				if (currentValue.equals("true")) {
					mOfferRedemptionDC.setIsPercentageOffer(true);
				} else {
					mOfferRedemptionDC.setIsPercentageOffer(false);
				}
			}
		} else if (this.mStrCurrentInnerTag
				.equalsIgnoreCase("redemptionInfo")) {
			if (localName.equalsIgnoreCase("thankYouMessage")) {
				mRedemptionInfoDC.setThankYouMessage(currentValue);
			} else if (localName.equalsIgnoreCase("redeemedDate")) {
				mRedemptionInfoDC.setRedeemedDate(currentValue);
			} else if (localName.equalsIgnoreCase("amount")) {
				mRedemptionInfoDC.setRedeemedAmount(currentValue);
			} else if (localName.equalsIgnoreCase("paidDate")) {
				mRedemptionInfoDC.setPaidDate(currentValue);
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// The superclass setup is not called, and only the top container is replaced. The child
		// objects are made at their start tags.
		mPRUserOfferDataContainer = new PRUserOffersDataContainer();
	}

	@Override
	public void endDocument() throws SAXException {
		// The superclass endDocument is not called before publishing.
		setParseObjToDataStore(mPRUserOfferDataContainer);
	}

}
