/*
 * Shows the details of one cash-back offer read from the session data store. Once the activity is
 * created, setUpScreen fills the header, web view, image, merchant and footer texts from the
 * stored OfferRedemption, and then enableViews picks the callout and store-finder button from the
 * offer type. The fragment registers itself as the ImageDownloader listener so that
 * setDataOnResponse can request the image again when a matching download completes; onDestroy
 * clears that listener and the image. Pressing back finishes this screen and opens the offer list
 * with a flag set to keep its position.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.PRListActivity;
import com.banking.components.ImageDownloader;
import com.banking.interfaces.DownloadHelperListener;
import com.banking.model.datacontainer.useroffers.OfferRedemption;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.LocationUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * This fragment is the offer screen
 **/
public class PROfferDetailFragment extends PRBaseFragment implements DownloadHelperListener {

    /**
     * Intent extra key, sent as true to PRListActivity when the user presses back on this screen.
     */
    public static final String RETAIN_POSITION = "retainposition";

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied; the view is
        // kept in mParentView and returned.
        mParentView = getLayoutInflater(inflater).inflate(
                R.layout.offer_detail_layout, null);
        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs only after the view exists and the activity is attached, so the lookups and
        // string reads in setUpScreen have something to work on.
        setUpScreen();
    }

    public void setUpScreen() {

        setLogoutButtonVisibility(View.VISIBLE);
        setHeaderTitle(getString(R.string.cash_back_offer));

        // The session store must already hold an OfferRedemption under its class name, because
        // every field below is read from it without a null check.
        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        final OfferRedemption offerRedemption = (OfferRedemption) dataStore
                .getParseDataObj(OfferRedemption.class.getName());

        // webview
        WebView webView = (WebView) findViewById(R.id.webview);

        // create html containing post message string
        String webData = "<?xml version='1.0' encoding='utf-8'?>"
                + "<html><body>" + offerRedemption.getPostMessage()
                + " </body></html>";

        // the html is URI-encoded before it is handed to the webview
        webData = Uri.encode(webData);
        // The post message goes into the page as raw HTML, so any markup it carries is rendered by
        // the web view rather than shown as text.
        webView.loadData(webData, "text/html", "utf-8");

        // get image ready
        ImageView imageView = (ImageView) findViewById(R.id.pr_image_box);
        imageView.setVisibility(View.VISIBLE);
        ImageDownloader imgDownloader = ImageDownloader.getInstance();
        // Registering before the download starts lets a completion notice reach setDataOnResponse;
        // onDestroy removes the registration again.
        imgDownloader.setListener(this);

        // The offer id is passed as the third argument here, while the repeat request in
        // setDataOnResponse passes null in that position.
        imgDownloader.download(offerRedemption.getImageId(), imageView,
                offerRedemption.getId());

        // merchant name
        TextView merchantName = (TextView) findViewById(R.id.txt_merchant_name);
        merchantName.setText(offerRedemption.getMerchantName());

        // added on
        TextView addedOn = (TextView) findViewById(R.id.txt_offer_added_detail);
        // The added_card string is formatted with the card_type string as its argument.
        addedOn.setText(Utils.getStringForId(R.string.added_card,
                Utils.getStringForId(R.string.card_type)));

        // left header
        TextView leftHeader = (TextView) findViewById(R.id.txt_left_header);
        leftHeader.setText(Utils.getStringForId(R.string.offer_detail));

        // The right header shows expiry text built from both the expiry date and the days-left
        // count.
        String date = DateTimeUtils.getExpiryDate(
                offerRedemption.getExpiryDate(), offerRedemption.getDaysLeft());

        // right header
        TextView rightHeader = (TextView) findViewById(R.id.txt_right_header);
        rightHeader.setText(date);

        // footer
        TextView footerDetails = (TextView) findViewById(R.id.txt_footer_detail);
        footerDetails.setText(Utils.getStringForId(R.string.offer_id,
                offerRedemption.getId()));

        // setup views
        enableViews();

    }

    /**
     * enable views like find store or view transaction detail
     */
    private void enableViews() {

        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        final OfferRedemption offerRedemption = (OfferRedemption) dataStore
                .getParseDataObj(OfferRedemption.class.getName());

        // The offer type drives two separate checks below: one shows the store finder, and the
        // other picks a callout.
        String offerType = offerRedemption.getOfferType();

        // find store
        if (offerType.equalsIgnoreCase("NORMAL") && LocationUtils.checkForGoogleMap()) {
            // This branch runs only for NORMAL offers when the map check passes; it swaps the
            // detail row to the store background and reveals the find-location block.
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_detail);
            layout.setBackgroundDrawable(mAppContext.getResources().getDrawable(
                    R.drawable.row_pr_detail_store));

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.layout_find_location);
            relativeLayout.setVisibility(View.VISIBLE);

            Button btnFindStore = (Button) findViewById(R.id.btn_find_location);

            // store link
            btnFindStore.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // string composition based on information that we have
                    // start at GPS location, zoom to keyword
                    Intent i3 = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("geo:0,0+?q="
                                    + Uri.encode(offerRedemption.getMerchantName(), " ")));
                    // The map query is the merchant name with spaces left as spaces and other
                    // reserved characters escaped, for example "Corner Cafe & Bar" becomes "Corner
                    // Cafe %26 Bar".
                    startActivity(i3);
                }
            });

        }

        // transactions are available
        if (offerType.equalsIgnoreCase("NORMAL")
                || offerType.equalsIgnoreCase("ONLINE_ONLY")) {
            // NORMAL and ONLINE_ONLY, compared ignoring case, show the normal callout; any other
            // type, including an unknown one, falls through to the linkbase callout.
            LinearLayout layout = (LinearLayout) findViewById(R.id.layout_normal);
            TextView txt = (TextView) findViewById(R.id.txt_normal);
            txt.setText(Utils.getStringForId(R.string.normal_callout_text,
                    Utils.getStringForId(R.string.card_type)));
            layout.setVisibility(View.VISIBLE);
        }
        // transactions are not available
        else {
            LinearLayout layout = (LinearLayout) findViewById(R.id.layout_linkbase);
            TextView txt = (TextView) findViewById(R.id.txt_linkbase);
            txt.setText(Utils.getStringForId(R.string.linkbase_callout_text,
                    Utils.getStringForId(R.string.card_type)));
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        // Back is consumed by returning true: this screen finishes and the list is opened with the
        // retain-position flag; every other key goes to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.finish();

            // move to new page
            Intent intent = new Intent(mAppContext, PRListActivity.class);
            intent.putExtra(RETAIN_POSITION, true);
            startActivity(intent);

        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    public void onDestroy() {
        // cleanup listener
        ImageDownloader imgDownloader = ImageDownloader.getInstance();
        // The downloader is a shared instance, so the listener is cleared so that later notices do
        // not reach this destroyed fragment.
        imgDownloader.setListener(null);

        // cleanup image, called here because View might be released after this
        // and we don't have control
        ImageView imageView = (ImageView) findViewById(R.id.pr_image_box);
        imageView.setImageDrawable(null);

        super.onDestroy();
    }

    @Override
    public void setDataOnResponse(String identifier) {
        // image downloading
        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        OfferRedemption offerRedemption = (OfferRedemption) dataStore
                .getParseDataObj(OfferRedemption.class.getName());

        if (offerRedemption.getImageId() == identifier) {
            // download image
            ImageView imageView = (ImageView) findViewById(R.id.pr_image_box);
            ImageDownloader imgDownloader = ImageDownloader.getInstance();
            // When the notice is for this offer's image, the download is requested again into the
            // same view, this time with a null third argument.
            imgDownloader.download(identifier, imageView, null);
        }
    }

    /**
     * Download errors are ignored, and the image view is left as it was.
     */
    @Override
    public void setDataOnError(String identifier) {

    }

}
