/*
 * Fetches one offer image: callers set the offer id and image id through the setters, then getURL
 * formats them into the image path after mStrBaseUrl. The method type is 2, responses go to
 * PRImageResponseHandler, and no mBaseInfoObj is read.
 */
package com.banking.bankinglibrary.model.request;

import handlers.PRImageResponseHandler;
import handlers.ResponseHandler;

import helpers.UrlHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Requests an image of an offer.
 */
public class PRImageRequest extends GatewayServiceRequest {

    /**
     * Both ids start null and are read only through the getters in getURL, so set them before the
     * request is sent; a null id reaches the formatter unchanged.
     */
    private String mOfferId;
    private String mImageId;

    public PRImageRequest() {

        super();

        setMethodType(2);

    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {

        return new PRImageResponseHandler();

    }

    @Override
    public String getURL() {

        String url = Utils.getFormattedString(R.string.pr_getimage_url,
                getOfferId(),
                getImageId()
        );

        String request = UrlHelper.buildUrl(
                new StringBuilder(),
                mStrBaseUrl,
                url
        );
        return request;

    }

    public String getImageId() {
        return mImageId;
    }

    public String getOfferId() {
        return mOfferId;
    }

    public void setImageId(String mImageId) {
        this.mImageId = mImageId;
    }

    public void setOfferId(String mOfferId) {
        this.mOfferId = mOfferId;
    }

}
