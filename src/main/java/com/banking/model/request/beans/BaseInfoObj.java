/*
 * Abstract base of the request beans: its constructor stamps each instance with an id from a
 * static counter, and subclass constructors, which run afterwards, set the request type and the
 * loading message resource.
 */
package com.banking.model.request.beans;

public abstract class BaseInfoObj {

    private long mIntRequestId;
    private static int counter = 0;
    private int mIntRequestType;
    private int mIntLoadingStatusMessageId;

    public BaseInfoObj() {
        mIntRequestId = BaseInfoObj.getNextRequestId();
    }

    public void setRequestType(int requestType) {
        mIntRequestType = requestType;
    }

    public int getRequestType() {
        return mIntRequestType;
    }

    /**
     * Pre-increment makes the first id 1; a single counter serves all subclasses, so ids rise in
     * construction order whatever the type.
     */
    private static long getNextRequestId() {
        return ++counter;
    }

    public long getRequestId() {
        return mIntRequestId;
    }

    public int getLoadingStatusMessageId() {
        return mIntLoadingStatusMessageId;
    }

    public void setLoadingStatusMessageId(int loadingStatusMessageId) {
        mIntLoadingStatusMessageId = loadingStatusMessageId;
    }
}
