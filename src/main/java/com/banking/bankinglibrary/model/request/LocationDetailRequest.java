/*
 * Looks up location details by coordinates or by address with method type 2 and no body. getURL
 * fills location_detail_url with the FIID and then adds a query part chosen by which fields the
 * LocationDetailInfoObj holds. UrlBuilder joins the result to the base URL, and
 * LocationDetailResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.LocationDetailInfoObj;
import com.banking.bankinglibrary.utils.StringAppender;
import com.banking.bankinglibrary.utils.StringConcat;
import com.banking.bankinglibrary.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import response.LocationDetailResponseHandler;
import response.ResponseHandler;
import url.UrlBuilder;

public class LocationDetailRequest extends GatewayServiceRequest {
  public LocationDetailRequest(){
    super();
    this.setMethodType(2);
  }
  
  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new LocationDetailResponseHandler();
  }
  
  @Override
  public String getURL() {
    LocationDetailInfoObj recipient = (LocationDetailInfoObj) this.mBaseInfoObj;
    String uRL = Utils.getFormattedString(R.string.location_detail_url, recipient.getFiid());
    // Coordinates take priority only when both are non-null. For example, 37.4 and -122.1 add
    // latitude=37.4&longitude=-122.1 after the path, and any address line is ignored.
    if(recipient.getLatitude()!= null && recipient.getLongitude()!= null) {
      uRL = StringAppender.beginWith(uRL, "latitude=")
        .append(recipient.getLatitude()).append("&longitude=").append(recipient.getLongitude()).toString();
    } else {
      // With one coordinate or none, the address line is used instead; if it is also null, the
      // path gets no query part.
      String addressLine = recipient.getAddressLine();
      if (addressLine != null) {
        try {
          // Spaces and other reserved characters are encoded, e.g. "1 Main St" becomes
          // "1+Main+St". Java always supports UTF-8, so the catch keeps the raw text only in a
          // case that does not occur.
          addressLine = URLEncoder.encode(addressLine, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          //nothing to do
        }
        uRL = StringConcat.concat(uRL, "search=", addressLine);
      }
    }
    return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, uRL);
  }
}
