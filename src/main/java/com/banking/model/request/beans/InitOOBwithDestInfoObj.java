/*
 * Request bean of type 1027 holding a channel type, contact info and id type; the loading message
 * starts as Loading_send and changes to Loading_call once the channel is set to VOICE.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class InitOOBwithDestInfoObj extends BaseInfoObj {

    private String mChannelType;
    private String mContactInfo;
    private String mIdType;

    public String getIdType() {
        return mIdType;
    }

    public void setIdType(String mIdType) {
        this.mIdType = mIdType;
    }

    public String getChannelType() {
        return mChannelType;
    }

    public void setChannelType(String channelType) {
        mChannelType = channelType;
        // The match is exact and case-sensitive, and any other value leaves the current message as
        // it is; channelType must not be null, since equals is called on it.
        if (channelType.equals("VOICE"))
            setLoadingStatusMessageId(R.string.Loading_call);
    }

    public String getContactInfo() {
        return mContactInfo;
    }

    public void setContactInfo(String contactInfo) {
        mContactInfo = contactInfo;
    }

    public InitOOBwithDestInfoObj() {
        setRequestType(1027);
        setLoadingStatusMessageId(R.string.Loading_send);
    }
}
