/*
 * Lists offer redemptions with merchant name, message, expiry text, image and on-card state,
 * through one shared static adapter. createInstance builds the adapter on its first call and
 * replaces the list on every call. destroyAdapter drops the adapter and detaches it from
 * ImageDownloader. The adapter is the downloader's listener: each finished image resets the
 * session timer and redraws the list. Each cell is tagged with the orientation in use when it was
 * bound, and a recycled cell from the other orientation is discarded.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.components.ImageDownloader;
import com.banking.interfaces.DownloadHelperListener;
import com.banking.model.datacontainer.useroffers.OfferRedemption;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class PRListAdapter extends ArrayAdapter<OfferRedemption> implements
        DownloadHelperListener {

    /**
     * Static singleton: the context and layout ids of the first caller stay in use until
     * destroyAdapter.
     */
    private static PRListAdapter mPRListAdapter = null;

    private Context mContext;

    private List<OfferRedemption> mOfferList;

    private ImageDownloader mImageDownloader;
    private SessionTimeoutHandler mSessionTimeoutHandler = SessionTimeoutHandler.getInstance();

    private PRListAdapter(Context context, int layoutId, int resourceId,
            List<OfferRedemption> objects) {
        super(context, layoutId, resourceId, objects);
        mOfferList = objects;
        mContext = context;
        mImageDownloader = ImageDownloader.getInstance();
        // The image cache is cleared, and this adapter registered as listener, only when a new
        // instance is built.
        mImageDownloader.clearCache();
        mImageDownloader.setListener(this);

    }

    public static void destroyAdapter() {
        PRListAdapter.mPRListAdapter = null;
        // Detaching stops the downloader from calling back into the dropped adapter.
        ImageDownloader.getInstance().setListener(null);
    }

    public static PRListAdapter createInstance(Context context,
            int layoutId, int resourceId, List<OfferRedemption> objects) {
        if (PRListAdapter.mPRListAdapter == null) {
            PRListAdapter.mPRListAdapter = new PRListAdapter(context,
                    layoutId, resourceId, objects);
        }
        // Runs on every call, including the first, so the newest list is shown and redrawn.
        PRListAdapter.mPRListAdapter.setOfferList(objects);
        PRListAdapter.mPRListAdapter.notifyDataSetChanged();
        return PRListAdapter.mPRListAdapter;
    }

    private void setOfferList(List<com.banking.model.datacontainer.useroffers.OfferRedemption> objects) {
        mOfferList = objects;
    }

    @Override
    public int getCount() {
        return mOfferList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View v = convertView;
        final OfferRedemption prOffer = mOfferList.get(position);

        // New cells start as false; a recycled cell's tag holds the orientation from its last
        // bind.
        Boolean isLandscape = false;

        if (v != null) {
            isLandscape = (Boolean) v.getTag();
        }

        View vi = null;
        // Example: a cell tagged false (portrait) offered in landscape is discarded, so a new one
        // is inflated under the current orientation.
        if (isLandscape.booleanValue() != Utils.isLandcape()) {
            vi = null;
        } else {
            vi = v;
        }

        TextView merchantName;
        TextView prOfferDetail;
        TextView expDate;
        TextView offerDetail;
        ImageView imageView;

        // Both branches bind the same fields; they differ only in whether the layout is inflated.
        if (vi == null) {
            final LayoutInflater vinflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = vinflater.inflate(R.layout.pr_cell_layout, null);

            merchantName = (TextView) vi.findViewById(R.id.txt_offer_name);
            prOfferDetail = (TextView) vi.findViewById(R.id.txt_offer_detail);
            expDate = (TextView) vi.findViewById(R.id.txt_exp_time);
            offerDetail = (TextView) vi.findViewById(R.id.cartdetail);
            imageView = (ImageView) vi.findViewById(R.id.img_pr_offer_icon);

            merchantName.setText(prOffer.getMerchantName());
            prOfferDetail.setText(prOffer.getPreMessage());
            expDate.setText(DateTimeUtils.getExpiryDate(prOffer.getExpiryDate(),
                    prOffer.getDaysLeft()));
            // show images, pass image url, image view and popup grid id
            mImageDownloader.download(prOffer.getImageId(),
                    imageView, prOffer.getId());
            final LinearLayout addedIcon = (LinearLayout) vi
                    .findViewById(R.id.added_layout);

            // An on-card offer shows the added icon and the Detail label. Otherwise the icon is
            // made invisible, which keeps its space, and an add-to-card label naming the card type
            // is shown.
            if (prOffer.getOfferStatus() == OfferRedemption.OFFER_STATUS_ON_CARD) {
                addedIcon.setVisibility(View.VISIBLE);
                offerDetail.setText(Utils.getStringForId(R.string.Detail));
            } else {
                addedIcon.setVisibility(View.INVISIBLE);
                offerDetail.setText(Utils.getStringForId(R.string.add_to_card,
                        Utils.getStringForId(R.string.card_type)));
            }
            // Records the orientation used, for the reuse check on the next bind.
            vi.setTag(Boolean.valueOf(Utils.isLandcape()));
        } else {
            merchantName = (TextView) vi.findViewById(R.id.txt_offer_name);
            prOfferDetail = (TextView) vi.findViewById(R.id.txt_offer_detail);
            expDate = (TextView) vi.findViewById(R.id.txt_exp_time);
            offerDetail = (TextView) vi.findViewById(R.id.cartdetail);
            imageView = (ImageView) vi.findViewById(R.id.img_pr_offer_icon);

            merchantName.setText(prOffer.getMerchantName());
            prOfferDetail.setText(prOffer.getPreMessage());
            expDate.setText(DateTimeUtils.getExpiryDate(prOffer.getExpiryDate(),
                    prOffer.getDaysLeft()));
            // show images, pass image url, image view and popup grid id
            mImageDownloader.download(prOffer.getImageId(),
                    imageView, prOffer.getId());
            final LinearLayout addedIcon = (LinearLayout) vi
                    .findViewById(R.id.added_layout);

            if (prOffer.getOfferStatus() == OfferRedemption.OFFER_STATUS_ON_CARD) {
                addedIcon.setVisibility(View.VISIBLE);
                offerDetail.setText(Utils.getStringForId(R.string.Detail));
            } else {
                addedIcon.setVisibility(View.INVISIBLE);
                offerDetail.setText(Utils.getStringForId(R.string.add_to_card,
                        Utils.getStringForId(R.string.card_type)));
            }
            vi.setTag(Boolean.valueOf(Utils.isLandcape()));
        }
        return vi;
    }

    @Override
    public void setDataOnResponse(String url) {
    	// Each finished download counts as user activity: the session timer is reset, then the
    	// visible cells are rebound with the loaded image.
    	mSessionTimeoutHandler.resetTimer();
        this.notifyDataSetChanged();
    }

    @Override
    public void setDataOnError(String message) {
    }
}
