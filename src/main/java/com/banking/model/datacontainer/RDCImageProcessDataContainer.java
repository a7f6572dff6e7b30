/*
 * Records the result of processing a deposit image: an id, deposit and register statuses, a
 * confirmation number, and warnings. Warnings are kept in two parallel lists, messages and codes,
 * that addWarningMessage fills in step so that entry i of each describes the same warning. Both
 * lists are created in the constructor, so the getters never return null.
 */
package com.banking.model.datacontainer;

import java.util.ArrayList;
import java.util.List;

public class RDCImageProcessDataContainer  extends BaseDataContainer{

	public static final String CHECK_HELD_FOR_REVIEW="HELD_FOR_REVIEW";
	
	public static final String CHECK_ACCEPTED="ACCEPTED";
	
	private String mStrId;
	private String mStrDepositStatus;
	private String mStrConfirmationNumber;
	private List<String> mStrWarningMessage;
	private List<String> mStrWarningCodes;
	private String mStrRegisterStatus;
	
	
	public RDCImageProcessDataContainer(){
		mStrWarningMessage = new ArrayList<String>();
		mStrWarningCodes = new ArrayList<String>();
	}
	
	public final String getId() {
		return mStrId;
	}
	public final void setId(String id) {
		this.mStrId = id;
	}
	public final String getDepositStatus() {
		return mStrDepositStatus;
	}
	public final void setDepositStatus(String depositStatus) {
		this.mStrDepositStatus = depositStatus;
	}
	public final String getConfirmationNumber() {
		return mStrConfirmationNumber;
	}
	public final void setConfirmationNumber(String confirmationNumber) {
		this.mStrConfirmationNumber = confirmationNumber;
	}
	public final List<String> getWarningMessage() {
		return mStrWarningMessage;
	}
	/**
	 * Expects "code:text". The split uses limit -1, so "W1:" gives an empty message and "W1:a:b"
	 * stores only "a". msg[1] is read without a check, so input with no colon throws.
	 */
	public final void addWarningMessage(String warningMessage) {
		String []msg = warningMessage.split(":", -1);
		this.mStrWarningMessage.add(msg[1]);
		this.mStrWarningCodes.add(msg[0]);
	}
	public final List<String> getWarningCodes() {
		return mStrWarningCodes;
	}
	/**
	 * Appends only to the code list, so after this call the indexes of the code list and the
	 * message list no longer pair up.
	 */
	public final void addWarningCodes(String warningCodes) {
		String msg[]= warningCodes.split(":");
		this.mStrWarningCodes.add(msg[0]);
	}	
	public final String getRegisterStatus() {
		return mStrRegisterStatus;
	}
	public final void setRegisterStatus(String registerStatus) {
		this.mStrRegisterStatus = registerStatus;
	}
}
