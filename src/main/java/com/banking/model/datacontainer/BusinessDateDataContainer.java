package com.banking.model.datacontainer;

import com.banking.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.sessiondataholder.SessionDataHolder;

import java.util.Map;
import java.util.TreeMap;

public class BusinessDateDataContainer extends BaseDataContainer {

    /**
     * Contains {@link BusinessDate} objects keyed by date.
     */
    private Map<Long, BusinessDate> mBusinessDateMap;

    /**
     * Financial Institution data container.
     */
    private FIDataContainer financialInstitutionDataContainer;

    public BusinessDateDataContainer() {
        // The TreeMap keeps entries ordered by date in milliseconds, earliest first.
        mBusinessDateMap = new TreeMap<Long, BusinessDate>();
        final SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
        // The FI container is fetched once here, so it must already be in the session store before
        // construction.
        financialInstitutionDataContainer = (FIDataContainer) sessionDataHolder.getParseDataObj(FIDataContainer.class.getName());
    }

    /**
     * Returns the map of {@link BusinessDate}.
     *
     * @return {@link Map} of {@link BusinessDate}
     */
    public Map<Long, BusinessDate> getBusinessDateList() {
        return mBusinessDateMap;
    }

    /**
     * Adds {@link BusinessDate}.
     *
     * @param businessDate {@link BusinessDate}
     */
    public void addBusinessDate(final BusinessDate businessDate) {
        // The key depends on the bill pay model, and an unset model (-1) adds nothing. A repeated
        // date key replaces the earlier entry.
        switch (financialInstitutionDataContainer.getBillPayModel()) {

            case FIDataContainer.DUE_DATE_MODEL:
                mBusinessDateMap.put(businessDate.getExpectedDeliveryDate().getTime(), businessDate);
                break;
            case FIDataContainer.SEND_ON_MODEL:
                mBusinessDateMap.put(businessDate.getPaymentDate().getTime(), businessDate);
                break;
            default:
                //Nothing to do
        }
    }
}
