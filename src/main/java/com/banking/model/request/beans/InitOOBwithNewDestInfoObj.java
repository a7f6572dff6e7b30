/*
 * Request bean of type 1026 collecting ContactInfo entries in a list; adding any entry whose
 * protocol equals VOICE, ignoring case, switches the loading message from Loading_send to
 * Loading_call for good.
 */
package com.banking.model.request.beans;

import com.banking.model.datacontainer.common.ContactInfo;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.List;

public class InitOOBwithNewDestInfoObj extends BaseInfoObj {

    private List<ContactInfo> mContactInfoList = new ArrayList<ContactInfo>();

    public InitOOBwithNewDestInfoObj() {
        setRequestType(1026);
        setLoadingStatusMessageId(R.string.Loading_send);
    }

    public void addContactInfo(ContactInfo contactInfo) {
        // The entry is appended before the protocol check, so a null contactInfo is already stored
        // when the call on it throws.
        mContactInfoList.add(contactInfo);
        if (contactInfo.getProtocol().equalsIgnoreCase("VOICE"))
            setLoadingStatusMessageId(R.string.Loading_call);
    }

    /**
     * Returns the live list, so changes made by the caller alter this request's contacts.
     */
    public List<ContactInfo> getContactList() {
        return mContactInfoList;
    }
}
