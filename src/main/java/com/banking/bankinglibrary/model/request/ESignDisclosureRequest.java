/*
 * Records acceptance of an electronic signature disclosure. getRequestBody wraps the info object
 * in a Disclosures element holding one disclosure and serializes it as XML through the Simple XML
 * annotations. getURL builds the path from the FI id and customer id and also picks the method
 * type, so getURL must run before the method type is read.
 */
package com.banking.bankinglibrary.model.request;

import responsehandlers.ChangePasswordResponseHandler;
import responsehandlers.ResponseHandler;

import urlutils.UrlBuilder;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.ESignDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * When a user agrees to the Electronic Signer Disclosure it is noted in this resource
 */
public class ESignDisclosureRequest extends GatewayServiceRequest {

    @Override
    public String getRequestBody() throws Exception
    {
        ESignDisclosureInfoObj infoObj = (ESignDisclosureInfoObj) mBaseInfoObj;
        // The info object is not serialized directly; its fields are copied into the annotated
        // classes below, which fix the XML element names.
        Disclosures disclosures = new Disclosures(infoObj);
        return serialize(disclosures);
    }

    @Override
    public ResponseHandler getResponseHandler(String responseFormat) {
        return new ChangePasswordResponseHandler();
    }

    @Override
    public String getURL() {
        ESignDisclosureInfoObj infoObj = (ESignDisclosureInfoObj) mBaseInfoObj;
        // An existing disclosure uses method type 4 and a new one uses 1. This side effect repeats
        // on every getURL call.
        if(infoObj.isExistingDisclosure()) {
            setMethodType(4);
        }else {
            setMethodType(1);
        }
        String servlet = Utils.getFormattedString(R.string.update_esign_disclosure_url, infoObj.getFIID(),
                infoObj.getFICustomerId());
        return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, servlet);
    }

    /**
     * The disclosure child element. Each field is optional, so a null field writes no element, and
     * reading is not strict.
     */
    @Root(name= "disclosure", strict = false)
    public static class DisclosureObj
    {
        @Element(name = "fiId", required = false)
        private String mFIID;

        @Element(name = "type", required = false)
        private String mType;

        @Element(name = "updateDate", required = false)
        private String mUpdatedDate;

        @Element(name = "status", required = false)
        private String mStatus;

        private DisclosureObj(String fiid, boolean status, String type, String updatedDate)
        {
            mFIID = fiid;
            mType = type;
            mUpdatedDate = updatedDate;
            // true becomes "Y" and false becomes "N", the text written to the status element.
            mStatus = status ? "Y" : "N";
        }

    }

    /**
     * Root element of the request body in the namespace given here; it holds exactly one
     * disclosure built from the info object.
     */
    @Root(name="Disclosures", strict = false)
    @Namespace(reference="http://schema.intuit.com/domain/banking/fiCustomer/v2")
    public static class Disclosures extends BaseInfoObj {

        private Disclosures(ESignDisclosureInfoObj infoObj)
        {
            disclosureObj = new DisclosureObj(infoObj.getFIID(), infoObj.hasAccepted(),
                    infoObj.getDisclosureType(), infoObj.getUpdatedDate());
        }

        /**
         * Required by default, and the constructor always sets it, so the disclosure element is
         * always written.
         */
        @Element(name = "disclosure")
        private DisclosureObj disclosureObj;
    }
}
