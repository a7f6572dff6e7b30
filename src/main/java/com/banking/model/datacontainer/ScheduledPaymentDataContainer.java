/*
 * Reuses the scheduled bill payment list unchanged; it adds no state or behavior of its own.
 */
package com.banking.model.datacontainer;

public class ScheduledPaymentDataContainer extends
		ScheduledBillDataContainer {

}
