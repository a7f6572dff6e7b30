/*
 * Builds a GET for a check image. The path carries the fiid, user id and account id, and the query
 * string adds the transaction date, check number and account id type, all taken from a
 * CheckImageInfoObj.
 */
package com.banking.model.request;

import com.banking.model.request.beans.CheckImageInfoObj;
import com.banking.model.responseparsers.CheckImageResponseParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class CheckImageRequest extends GatwayServiceRequest {
	public CheckImageRequest() {
		super.setMethodType(BaseRequestCreator.REQUEST_METHOD_GET);
	}

	@Override
	public String getURL() {
		final CheckImageInfoObj infoObj = (CheckImageInfoObj) mBaseInfoObj;
		final String checkImageUrl = Utils.getStringForId(R.string.get_check_image_url, Utils.getStringForId(R.string.fiid),
		                             infoObj.getUserId(), infoObj.getAccountId());
		StringBuilder builder = new StringBuilder();
		// Query values are appended without URL encoding, so reserved characters such as & or
		// spaces change the query, and a null getter value is appended as the text "null".
		builder.append(mStrBaseUrl).append(checkImageUrl).append("?");
		builder.append("transDt=").append(infoObj.getTransactionDate());
		builder.append("&chkNum=").append(infoObj.getCheckNumber());
		builder.append("&acctIdType=").append(infoObj.getAccoutIdType());
		return builder.toString();
	}

	@Override
	public ResponseHandler getResponseHandler(final String contentType) {
		return new CheckImageResponseParser();
	}
}
