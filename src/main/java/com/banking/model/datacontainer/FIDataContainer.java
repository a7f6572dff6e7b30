package com.banking.model.datacontainer;

/**
 * The container class to hold the Financial Institution data.
 *
 */
public class FIDataContainer extends BaseDataContainer {

    /**
     * THe send on bill pay model.
     */
    public static final String SEND_ON = "SEND_ON";
    /**
     * The send on model type.
     */
    public static final int SEND_ON_MODEL = 1;
    /**
     * The due date billpay model.
     */
    public static final int DUE_DATE_MODEL = 2;

    /**
     * Holds the FI bill pay model.
     */
    private int mBillPayModel = -1;

    /**
     * -1 until setBillPayModel is called.
     */
    public int getBillPayModel() {
        return mBillPayModel;
    }

    public void setBillPayModel(String billPayModel) {
        // Only SEND_ON, in any case, maps to send-on; every other string gives due-date. Null
        // input throws.
        if (billPayModel.equalsIgnoreCase(SEND_ON)) {
            mBillPayModel = SEND_ON_MODEL;
        } else {
            mBillPayModel = DUE_DATE_MODEL;
        }
    }
}
