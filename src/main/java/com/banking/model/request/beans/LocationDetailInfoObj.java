/*
 * Request bean of type 1004 carrying location fields: an FIID string, address line, city, state,
 * zip, country, latitude and longitude, each kept as a String exactly as set, with
 * Loading_Ret_Location_Message as its loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class LocationDetailInfoObj extends BaseInfoObj {

    private String mStrFiid;
    private String mStrState;
    private String mStrCity;
    private String mStrCountry;
    private String mStrZip;
    /**
     * The coordinates are strings, so no numeric parsing or range check happens here; a caller
     * holding a double must format it first, for example 40.7 becomes "40.7".
     */
    private String mStrLatitude;
    /**
     * The Logitude spelling is part of the accessor names getLogitude and setLogitude and must be
     * used as written.
     */
    private String mStrLogitude;
    private String mStrAddressLine;

    public String getAddressLine() {
        return mStrAddressLine;
    }

    public void setAddressLine(String strAddressLine) {
        this.mStrAddressLine = strAddressLine;
    }

    public LocationDetailInfoObj() {
        setRequestType(1004);
        setLoadingStatusMessageId(R.string.Loading_Ret_Location_Message);
    }

    public String getFiid() {
        return mStrFiid;
    }

    public void setFiid(String fiid) {
        mStrFiid = fiid;
    }

    public String getState() {
        return mStrState;
    }

    public String getCity() {
        return mStrCity;
    }

    public String getCountry() {
        return mStrCountry;
    }

    public String getZip() {
        return mStrZip;
    }

    public String getLatitude() {
        return mStrLatitude;
    }

    public String getLogitude() {
        return mStrLogitude;
    }

    public void setState(String strState) {
        this.mStrState = strState;
    }

    public void setCity(String strCity) {
        this.mStrCity = strCity;
    }

    public void setCountry(String strCountry) {
        this.mStrCountry = strCountry;
    }

    public void setZip(String strZip) {
        this.mStrZip = strZip;
    }

    public void setLatitude(String strLatitude) {
        this.mStrLatitude = strLatitude;
    }

    public void setLogitude(String strLogitude) {
        this.mStrLogitude = strLogitude;
    }
}
