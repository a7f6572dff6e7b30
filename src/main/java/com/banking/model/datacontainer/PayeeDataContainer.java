/*
 * Collects the payees that should be shown, filtering out hidden payees and convenience-fee
 * entries as they are added.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.payee.Payee;

import java.util.ArrayList;
import java.util.List;

public class PayeeDataContainer extends BaseDataContainer {
	
	private List<Payee> mPayeeList = new ArrayList<Payee>();
	
	public final List<Payee> getPayeeList() {
		return mPayeeList;
	}
	
	public final void addPayee(Payee payee) {
		// Drops a payee whose type is CONVENIENCE_FEE in any letter case, and any hidden payee.
		if(!payee.isHidden() && !payee.getPayeeType().equalsIgnoreCase("CONVENIENCE_FEE")) {
			mPayeeList.add(payee);
		}
	}
	
}
