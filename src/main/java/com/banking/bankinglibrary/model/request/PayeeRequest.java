package com.banking.bankinglibrary.model.request;

import handlers.PayeeResponseHandler;
import handlers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Implementation of the request to get list of Payees
 */
public class PayeeRequest extends BillPayBaseRequest {

	public PayeeRequest() {

		super();

		setMethodType(1);

	}

	/**
	 * Resolved once, when the class is first initialized, and shared by every instance.
	 */
	private static final String PAYEE_URL = Utils.getString(R.string.payees_url);


	@Override
	public String getRequestBody() throws Exception {

		// Build the request
		return serialize(new PayeeQuery());

	}
	
	// ================================================================
	/**
	 * Returns the response handler for the request.
	 */
	@Override
	public ResponseHandler getResponseHandler(String strResponseString) {
		return new PayeeResponseHandler();
	}

	// ================================================================
	/**
	 * Method used internally to specify the URL for the request.
	 */
	@Override
	public String getURL() {

		// Plain concatenation adds no separator, so the base URL and PAYEE_URL must join into a
		// valid path as they stand.
		return mStrBaseUrl + PAYEE_URL;
	}

	/**
	 * Payee query expectes the request body in the format:
	 * <p/>
	 * &lt;PayeeQuery&gt;
	 * &lt;filter&gt;&lt;status&gt;ACTIVE&lt;/status&gt;&lt;/filter&gt;
	 * &lt;/PayeeQuery&gt;
	 */
	@Root(name = "PayeeQuery", strict = false)
	@Namespace(reference = "http://www.vendor.example/payment/cdm/v1")
	public static class PayeeQuery extends BaseInfoObj {

		// filter/status
		@Element(name = "status")
		@Path("filter")
		private String mStatus = "ACTIVE";

		/**
		 * The constructor is private, so only getRequestBody builds the query. Every payee request
		 * therefore filters on ACTIVE status.
		 */
		private PayeeQuery() {}
	}

	
}
