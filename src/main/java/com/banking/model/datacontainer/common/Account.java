/*
 * Holds one account's details, mostly as strings: category, type, ownership, balances, overdraft
 * and loan values. Identifier, customer id and display flags go through the owned AccountId,
 * FICustomerId and DisplayFlag objects, created with the account and never replaced. Balance
 * getters fall back to "0.00" when the value is null or the text "null", and the has* methods
 * report whether a real value was stored. The enum getters parse category, ownership and type
 * strings by exact name, and accountsComparator chains them with nickname and display number to
 * sort accounts.
 */
package com.banking.model.datacontainer.common;

import android.text.TextUtils;

import com.banking.model.datacontainer.account.DisplayFlag;
import com.banking.model.datacontainer.account.FICustomerId;
import com.banking.utils.Utils;

import java.util.Comparator;

public class Account {

  
    /**
     * Each category constant equals an AccountCategoryEnum name, so a category set from one of
     * them parses in getAccountCategoryEnum.
     */
    public static final String ACC_CATEGORY_DEPOSIT = "DEPOSIT";

    public static final String ACC_CATEGORY_LOAN = "LOAN";

    public static final String ACC_CATEGORY_TIERED_LOAN = "TIERED_LOAN";

    public static final String ACC_CATEGORY_INVESTMENT = "INVESTMENT";

    public static final String ACC_CATEGORY_CROSS_USER = "CROSS_USER_ACCOUNT";

    public static final String ACC_CATEGORY_CREDIT_LOAN = "CREDIT_CARD_LOAN";


    /**
     * Created eagerly so the delegating getters and setters never dereference null; no setter
     * swaps in another instance.
     */
    private AccountId mAccountId = new AccountId();

    private FICustomerId mFICustomerID = new FICustomerId();

    private DisplayFlag mDisplayFlag = new DisplayFlag();

    

    private String mPrimaryHolderName;



    public String getPrimaryHolderName() {
            return mPrimaryHolderName;
    }



    public void setPrimaryHolderName(String primaryHolderName) {
            this.mPrimaryHolderName = primaryHolderName;
    }
	
	
	
	/**
	 * Returns the id type held in mAccountId, null until setAcctIdentifier runs.
	 */
	public final String getAcctIdentifier() {
		return mAccountId.getAccountIdType();
	}

	
	
	 private String mStrExternalBroker;

	 public String getExternalBroker() {
             return mStrExternalBroker;
     }
     public void setExternalBroker(String mStrExternalBroker) {
             this.mStrExternalBroker = mStrExternalBroker;
     }

	public final String getFICustomerIdentifier() {
		return mFICustomerID.getFiCustomerIdType();
	}

	private String mStrFiIdentifier;

	/**
	 * The matching setter is spelled setFiIdentifier, with different capitals.
	 */
	public final String getFIIdentifier() {
		return mStrFiIdentifier;
	}

	private String mStrDescription;

	public final String getDescription() {
		return mStrDescription;
	}

	private String mStrDisplayAccNumber;

	/**
	 * This display number, not mStrAccountNumber, is the comparator's last sort key.
	 */
	public final String getDisplayAccNumber() {
		return mStrDisplayAccNumber;
	}




	private String mStrDisplayPrimaryMemberNumber;

	public final String getDisplayPrimaryMemberNumber() {
		return mStrDisplayPrimaryMemberNumber;
	}

	private String mStrCategory;

	public final String getCategory() {
		return mStrCategory;
	}

	private String mStrAccountType;

	/**
	 * @return AccountType
	 */
	public final String getAccountType() {
		return mStrAccountType;
	}

	private String mStrCurrentBalance;

	/**
	 * @return currentBalance. If null then return 0
	 */
	public final String getCurrentBalance() {
		// Both null and the text "null" in any case, for example "NULL", yield ZERO_BALANCE; an
		// empty string is not treated as missing and comes back as "".
		return null != mStrCurrentBalance && !mStrCurrentBalance.equalsIgnoreCase("null") ? mStrCurrentBalance : ZERO_BALANCE;
	}

	/**
	 * @return true if currentBalance is set.
	 */
	public final boolean hasCurrentBalance() {
		// Uses the same test as getCurrentBalance, so true exactly when that getter returns the
		// stored text instead of the fallback.
		return null != mStrCurrentBalance && !mStrCurrentBalance.equalsIgnoreCase("null");
	}

	private String mStrAvailableBalance;

	/**
	 * @return Available balance (option fields) if null then return 0.
	 */
	public final String getAvailableBalance() {
		// Same fallback rule as getCurrentBalance; use hasAvailableBalance to tell a stored "0.00"
		// from a missing value.
		return null != mStrAvailableBalance && !mStrAvailableBalance.equalsIgnoreCase("null") ? mStrAvailableBalance : ZERO_BALANCE;
	}

	/**
	 * Shared fallback for both balance getters; a caller sees "0.00" for missing and real zero
	 * alike unless it checks the has* method.
	 */
	public static final String ZERO_BALANCE = "0.00";

	private String mStrOverdraftLimit;

	/**
	 * @return Overdraft limit (option fields)
	 */
	public final String getOverdraftLimit() {
		// No fallback here: may return null or the text "null", so check hasOverdraftLimit first.
		return mStrOverdraftLimit;
	}

	private String mStrOverdraftAccountHash;

	/**
	 * @return overdraft Account (option fields)
	 */
	public final String getOverdraftAccountHash() {
		return mStrOverdraftAccountHash;
	}

	private String mStrDisplayOverdraftAccount;

	/**
	 * @return Display overdraft Account (option fields)
	 */
	public final String getDisplayOverdraftAccount() {
		return mStrDisplayOverdraftAccount;
	}

	private String mStrHostValueHash;
	/**
	 * @return HostValueHash
	 */
	public final String getHostValueHash() {
		return mStrHostValueHash;
	}

	private String mStrOverdraftBalance;

	/**
	 * @return Overdraft balance (option fields)
	 */
	public final String getOverdraftBalance() {
		// No fallback: may return null or "null"; hasOverdraftBalance tells whether the value is
		// real.
		return mStrOverdraftBalance;
	}
	
	public final boolean hasOverdraftAccountHash() {
		// TextUtils.isEmpty treats both null and "" as empty, so this check is stricter than the
		// balance checks: "" gives false here but true in hasOverdraftBalance.
		return !TextUtils.isEmpty(mStrOverdraftAccountHash) && !mStrOverdraftAccountHash.equalsIgnoreCase("null");
	}

	/**
	 * HasDisplayOverdraftAccount.
	 * 
	 * @return Overdraft Account is available.
	 */
	public final boolean hasDisplayOverdraftAccount() {
		return !TextUtils.isEmpty(mStrDisplayOverdraftAccount) && !mStrDisplayOverdraftAccount.equalsIgnoreCase("null");
	}
	
	public final boolean hasHostValueHash(){
		return !TextUtils.isEmpty(mStrHostValueHash) && !mStrHostValueHash.equalsIgnoreCase("null");
	}
	
	

	/**
	 * hasOverdraftBalance.
	 * 
	 * @return Overdraft balance is available.
	 */
	public final boolean hasOverdraftBalance() {
		// Only null and "null" in any case count as missing; an empty string counts as present.
		return (mStrOverdraftBalance != null && !mStrOverdraftBalance.equalsIgnoreCase("null"));
	}

	/**
	 * hasAvailableBalance.
	 * 
	 * @return Available balance is available.
	 */
	public final boolean hasAvailableBalance() {
		return (mStrAvailableBalance != null && !mStrAvailableBalance.equalsIgnoreCase("null"));
	}

	/**
	 * hasOverdraftLimit.
	 * 
	 * @return Overdraft limit is available.
	 */
	public final boolean hasOverdraftLimit() {
		return (mStrOverdraftLimit != null && !mStrOverdraftLimit.equalsIgnoreCase("null"));
	}

	private String mStrAccontStatus;

	/**
	 * @return Account status
	 */
	public final String getAccontStatus() {
		// Spelled "Accont" in both accessors; callers must use this spelling.
		return mStrAccontStatus;
	}

	/**
	 * @return isSummary
	 */
	public final boolean isSummary() {
		// Reads from the owned DisplayFlag; false until setSummary is called.
		return mDisplayFlag.isSummary();
	}

	/**
	 * @return isTransferFrom
	 */
	public final boolean isTransferFrom() {
		return mDisplayFlag.isTransferFrom();
	}

	/**
	 * @return isTransferTo
	 */
	public final boolean isTransferTo() {
		return mDisplayFlag.isTransferTo();
	}

	/**
	 * @return isHistoryEnabled
	 */
	public final boolean isHistoryEnabled() {
		return mDisplayFlag.isHistoryEnabled();
	}

	// *******************Setters*******************//

	/**
	 * @param acctIdentifier
	 *            String
	 */
	public final void setAcctIdentifier(String acctIdentifier) {
		// Writes into mAccountId instead of a field of Account, which is why getAcctIdentifier
		// reads back through it.
		mAccountId.setAccountIdType(acctIdentifier);
	}

	/**
	 * @param fiCustomerId
	 *            String
	 */
	public final void setFICustomerIdentifier(String fiCustomerId) {
		mFICustomerID.setFiCustomerIdType(fiCustomerId);
	}

	/**
	 * @param fiIdentifier
	 *            String
	 */
	public final void setFiIdentifier(String fiIdentifier) {
		this.mStrFiIdentifier = fiIdentifier;
	}

	/**
	 * @param description
	 *            String
	 */
	public final void setDescription(String description) {
		this.mStrDescription = description;
	}

	/**
	 * @param displayAccNumber
	 *            String
	 */
	public final void setDisplayAccNumber(String displayAccNumber) {
		this.mStrDisplayAccNumber = displayAccNumber;
	}

	/**
	 * @param displayPrimaryAccNumber
	 *            String
	 */
	public final void setDisplayPrimaryMemberNumber(String displayPrimaryAccNumber) {
		this.mStrDisplayPrimaryMemberNumber = displayPrimaryAccNumber;
	}

	/**
	 * @param category
	 *            String
	 */
	public final void setCategory(String category) {
		this.mStrCategory = category;
	}

	/**
	 * @param accountType
	 *            String
	 */
	public final void setAccountType(String accountType) {
		this.mStrAccountType = accountType;
	}

	/**
	 * @param balance
	 *            String
	 */
	public final void setCurrentBalance(String balance) {
		this.mStrCurrentBalance = balance;
	}

	/**
	 * @param availableBalance
	 *            String
	 */
	public final void setAvailableBalance(String availableBalance) {
		this.mStrAvailableBalance = availableBalance;
	}

	/**
	 * @param overdraftLimit
	 *            String
	 */
	public final void setOverdraftLimit(String overdraftLimit) {
		this.mStrOverdraftLimit = overdraftLimit;
	}

	/**
	 * @param overdrafAccount
	 *            String
	 */
	public final void setOverdraftAccountHash(String overdrafAccount) {
		this.mStrOverdraftAccountHash = overdrafAccount;
	}

	/**
	 * @param overdrafAccount
	 *            String
	 */
	public final void setDisplayOverdraftAccount(String overdrafAccount) {
		this.mStrDisplayOverdraftAccount = overdrafAccount;
	}

	/**
	 * @param overdraftBalance
	 *            String
	 */
	public final void setOverdraftBalance(String overdraftBalance) {
		this.mStrOverdraftBalance = overdraftBalance;
	}

	
	/**
	 * @param strDisplayValue
	 *            String
	 */
	public final void setHostValueHash(String strDisplayValue) {
		// Despite the parameter name, the value is stored as the host value hash and read by
		// getHostValueHash.
		this.mStrHostValueHash = strDisplayValue;
	}

	/**
	 * @param accontStatus
	 *            String
	 */
	public final void setAccontStatus(String accontStatus) {
		this.mStrAccontStatus = accontStatus;
	}

	/**
	 * @param isSummary
	 *            boolean
	 */
	public final void setSummary(boolean isSummary) {
		this.mDisplayFlag.setSummary(isSummary);
	}
	
	/**
	 * Kept on Account itself rather than in DisplayFlag; its getter is named getIsHeader and,
	 * unlike most accessors, is not final.
	 */
	private boolean        mIsHeader;
	public boolean getIsHeader() {
		return mIsHeader;
	}
	
	/**
	 * @param isHeader
	 *            boolean
	 */
	public final void setIsHeader(boolean isHeader) {
		this.mIsHeader = isHeader;
	}

	/**
	 * @param isTransferFrom
	 *            boolean
	 */
	public final void setTransferFrom(boolean isTransferFrom) {
		this.mDisplayFlag.setTransferFrom(isTransferFrom);
	}

	/**
	 * @param isTransferTo
	 *            boolean
	 */
	public final void setTransferTo(boolean isTransferTo) {
		this.mDisplayFlag.setTransferTo(isTransferTo);
	}

	/**
	 * @param isHistoryEnabled
	 *            boolean
	 */
	public final void setHistoryEnabled(boolean isHistoryEnabled) {
		// Forwards to DisplayFlag.setIsHistoryEnabled, whose name differs from this one.
		this.mDisplayFlag.setIsHistoryEnabled(isHistoryEnabled);
	}
	
	private String mStrNickName;
	public final void setNickName(String mStrNickName){
		this.mStrNickName = mStrNickName;
	}
	
	public final String getNickName(){
		return mStrNickName;
	}
	
	private String mStrRoutingNumber;
	public final void setRoutingNumber(String mStrRoutingNumber){
		this.mStrRoutingNumber = mStrRoutingNumber;
	}
	

	
	public final String getRoutingNumber(){
		return mStrRoutingNumber;
	}
	
	/**
	 * Separate from mStrDisplayAccNumber: setting one does not change the other, and only that
	 * other one takes part in sorting.
	 */
	private String mStrAccountNumber;
    public final String getDisplayAccountNumberValue(){
        return mStrAccountNumber;
    }
    
	public final void setDisplayAccountNumberValue(String strDisplayValue) {
		this.mStrAccountNumber = strDisplayValue;
	}
	
	private String 			mStrDueDate;
	public final String getDueDate(){
		return mStrDueDate;
	}
	
	public final void setDueDate(String strDueDate){
		mStrDueDate = strDueDate;
	}
	
	
	
	private String 			mStrNextPayment;
	public final String getNextPayment(){
		return mStrNextPayment;
	}
	
	public final void setNextPayment(String nextPayment){
		this.mStrNextPayment = nextPayment;
	}
	
	
	
	private String 			mStrLastStateMentBal;
	public final String getLastStateMentBal(){
		return mStrLastStateMentBal;
	}
	
	public final void setLastStateMentBal(String strLastStateMentBal){
		mStrLastStateMentBal = strLastStateMentBal;
	}
	
	
	
	private String 			mStrPayOffAmount;
	public void setPayOffAmount(String mStrPayOffAmount){
		this.mStrPayOffAmount = mStrPayOffAmount;
	}
	
	/**
	 * Getter is spelled gePayOffAmount; setPayOffAmount is its pair.
	 */
	public String gePayOffAmount(){
		return mStrPayOffAmount;
	}
	
	/**
	 * Declaration order is the sort order, since enum compareTo uses ordinals: DEPOSIT accounts
	 * come before LOAN, and CREDIT_CARD_LOAN comes last.
	 */
	public enum AccountCategoryEnum {
		DEPOSIT, LOAN, TIERED_LOAN, INVESTMENT,CROSS_USER_ACCOUNT, CREDIT_CARD_LOAN
	}
	/**
	 * Sorted in this order among accounts of the same category: PRIMARY, then JOINT, then CROSS.
	 */
	public enum AccountOwnershipEnum {
		PRIMARY, JOINT, CROSS
	}
	/**
	 * UNKNOWN is only an ordinary constant: an unmatched type string is not mapped to it but makes
	 * valueOf throw.
	 */
	public enum AccountTypeEnum {
		CHECKING, SAVINGS, MONEY_MARKET, KEOGH, RETIREMENT_401K, CERT_OF_DEPOSIT, CSI_CERT_OF_DEPOSIT, 
    	CREDIT_CARD_LOAN, MORTGAGE_LOAN, RESIDENTIAL_MORTGAGE_LOAN, HOME_EQUITY_LOAN, LINE_OF_CREDIT_LOAN, INSTALLMENT_LOAN, 
    	CONSUMER_LOAN, COMMERCIAL_LOAN, COMMERCIAL_REFI_LOAN,GENERAL_LEDGER_ACCOUNT, GENERAL_LEDGER_CODE,
    	TCL_MASTER, TCL_CREDIT_LINE, TCL_NOTE,RETIREMENT_IRA,UNKNOWN
	}
	
	public AccountCategoryEnum getAccountCategoryEnum() {
		// Enum.valueOf matches names exactly and case-sensitively: "deposit" throws
		// IllegalArgumentException, and a null category throws NullPointerException.
		return AccountCategoryEnum.valueOf(mStrCategory);
	}

	public AccountTypeEnum getAccountTypeEnum() {
		return AccountTypeEnum.valueOf(mStrAccountType);
	}

	public AccountOwnershipEnum getAccountOwnershipEnum() {
		// Reads mStrOwnershipType, declared below; same exact-name and null rules as the category
		// parse.
		return AccountOwnershipEnum.valueOf(mStrOwnershipType);
	}
	public String getOwnershipType() {
		return mStrOwnershipType;
	}
	public void setOwnershipType(String strOwnershipType) {
		this.mStrOwnershipType = strOwnershipType;
	}
	
	private String	mStrOwnershipType;
	private String 			mStrRDCAccountValue;
	public String getRDCAccountValue(){
		return mStrRDCAccountValue;
	}
	public void setRDCAccountValue(String rdcAccountValue){
		mStrRDCAccountValue = rdcAccountValue;
	}
	
	/**
	 * Orders accounts by category, ownership, type, nickname and display account number.
	 */
	public static Comparator<Account> accountsComparator = new Comparator<Account>() {
		@Override
		public int compare(Account lhs, Account rhs) {
			// Keys are checked in order, each only on a tie: a DEPOSIT account precedes any LOAN
			// account whatever its ownership or nickname. Every account sorted needs valid
			// category, ownership and type strings, or these enum getters throw during the sort.
			int result = lhs.getAccountCategoryEnum().compareTo(rhs.getAccountCategoryEnum());
			if (0 == result) {
				result = lhs.getAccountOwnershipEnum().compareTo(rhs.getAccountOwnershipEnum());
				if (0 == result) {
					result = lhs.getAccountTypeEnum().compareTo(rhs.getAccountTypeEnum());
					if (0 == result) {
						// Third key is the nickname, compared by Utils.compareByNameCaseSensitive.
						result = Utils.compareByNameCaseSensitive(lhs.getNickName(), rhs.getNickName(), 0);
						if (0 == result) {
							// String.compareTo is lexicographic, so "10" sorts before "9"; a null
							// display number on the left side throws NullPointerException.
							result = lhs.getDisplayAccNumber().compareTo(rhs.getDisplayAccNumber());
						}
					}
				}
			}
			return result;
		}
	};
	
}
