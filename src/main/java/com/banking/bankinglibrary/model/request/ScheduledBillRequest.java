/*
 * Lists scheduled bill payments: getRequestBody serializes a new PaymentQuery whose filter holds
 * three status entries, and getURL concatenates mStrBaseUrl with a path read once into BILL_URL.
 * ScheduledBillResponseHandler parses the result. The request sends method type 1 and ignores
 * mBaseInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import handlers.ResponseHandler;
import handlers.ScheduledBillResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Implements get Scheduled Payment request
 *
 */
public class ScheduledBillRequest extends BillPayBaseRequest {

	public ScheduledBillRequest() {

		super();

		setMethodType(1);

	}


	/**
	 * Looked up once when the class initializes, so every instance shares it.
	 */
	private static final String BILL_URL = Utils.getString(R.string.get_scheduled_bill_url);

	@Override
	public String getRequestBody() throws Exception {
		return serialize(new PaymentQuery());
	}

	@Override
	public ResponseHandler getResponseHandler(String string) {
		return new ScheduledBillResponseHandler();
	}
	
	
	@Override
	public String getURL() {
		return mStrBaseUrl + BILL_URL;
	}

	/**
	 * Status to be included in the status search options.
	 */
	@Root(name="status", strict = false)
	public static class Status{

		private String mState;
		
		public Status(String state) {
			mState = state;
		}
		
		@Text
		public String getState() {
			return mState;
		}
	}
	
	
	/**
	 * Payment query expectes the request body in the format:
	 * 
	 * <PaymentQuery>
	 * 		<filter>
	 * 			<status>PENDING</status>
	 * 			<status>SCHEDULED</status>
	 * 			<status>IN_PROCESS</status>
	 * 		</filter>
	 *</PaymentQuery>	
	 */
	@Root(name = "PaymentQuery", strict = false)
	@Namespace(reference = "http://www.vendor.example/payment/cdm/v1")
	public static class PaymentQuery extends BaseInfoObj {
		
		// filter/status
		@ElementList(entry = "status", inline = true)
		@Path("filter")
		private ArrayList<Status> mStatus = new ArrayList<Status>();

		
		/**
		 * Statuses are serialized in this order as inline sibling status elements under filter;
		 * each body is built fresh, so the filter is the same on every call.
		 */
		public PaymentQuery() {
			mStatus.add(new Status("PENDING"));
			mStatus.add(new Status("SCHEDULED"));
			mStatus.add(new Status("IN_PROCESS"));
		}
	}
}
