/*
 * Builds the slide-menu grid from a list of SlideDrawerIcons. The type of each cell is chosen by
 * comparing its display text with resource strings: vertical or horizontal separator, disabled
 * placeholder, or button. Button cells highlight the menu id stored under "currentSelectedMenuId"
 * in shared preferences, can show a PR offer count, and send clicks to a SlideGridClickListener.
 * setIcons must be called before the grid asks for a count, and setOnGridClickListener before any
 * button click. The static mIntCurrentDisabledButton is shared by all instances.
 */
package com.banking.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.controller.IFSFragmentController;
import com.banking.interfaces.SlideGridClickListener;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.SlideDrawerIcons;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class MenuGridAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The four view-type values 0 to 3 match getViewTypeCount's 4, as the list recycler needs
     * types in 0 to count-1.
     */
    public final static int BUTTON = 0;

    public final static int HOR_SEPERATOR = 1;

    public final static int VER_SEPERATOR = 2;

    public final static int NO_ITEM = 3;

    private final Context mContext;

    protected List<SlideDrawerIcons> mIcons;

    private SlideGridClickListener mGridClickListener;
    /**
     * Static, so it is shared across adapters; it is written by the setter and by getView when a
     * button matches the selected menu id.
     */
    private static int mIntCurrentDisabledButton = 0;

    private final int mSlideButtonColHeight;

    private final int mSlideSeperatorColHeight;

    public static void setCurrentDisabledButton(int selectedButton) {
        mIntCurrentDisabledButton = selectedButton;
    }

    private static final class FieldsHolder {
        private LinearLayout gridContainer;
        private TextView iconText;
        private ImageView icon;
        private Drawable defaultBackground;
    }

    public MenuGridAdapter(final Context context) {
        mContext = context;

        // Both heights are read once here, so later preference changes are not seen by this
        // adapter.
        mSlideButtonColHeight = SharedPreferencesUtils.getIntegerForKey("buttonHeightv35");
        mSlideSeperatorColHeight = SharedPreferencesUtils.getIntegerForKey("seperatorHeight");
    }

    @Override
    public int getCount() {
        // mIcons is null until setIcons is called.
        return mIcons.size();
    }

    @Override
    public Object getItem(int index) {
        return mIcons.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0; cells are told apart by the view ids set in getView.
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        View v = view;
        LayoutInflater vi;
        FieldsHolder fieldHolder;

        final SlideDrawerIcons slideDrawerIcon = (SlideDrawerIcons) getItem(position);
        final int type = getItemViewType(position);

        // A new cell is inflated per type. Only BUTTON cells fill in the holder; the other types
        // store an empty holder.
        if ((v == null)) {
            vi = LayoutInflater.from(mContext);
            fieldHolder = new FieldsHolder();
            switch (type) {
            case BUTTON:
                v = vi.inflate(R.layout.button, null);
                if (Utils.isLandcape())
                    v.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, mSlideButtonColHeight));
                fieldHolder.gridContainer = (LinearLayout) v.findViewById(R.id.container);
                fieldHolder.defaultBackground = v.getBackground();
                fieldHolder.icon = (ImageView) v.findViewById(R.id.buttonImage);
                fieldHolder.iconText = (TextView) v.findViewById(R.id.buttonText);
                break;
            case HOR_SEPERATOR:
                // Both branches inflate the same layout; only the logged-out case forces a 65-wide
                // cell of separator height.
                if (SessionDataHolder.getDataStore().isLoggedIn()) {
                    v = vi.inflate(R.layout.horizontal_sap, null);

                } else {
                    v = vi.inflate(R.layout.horizontal_sap, null);
                    v.setLayoutParams(new AbsListView.LayoutParams(65, mSlideSeperatorColHeight));
                }
                break;
            case VER_SEPERATOR:
                v = vi.inflate(R.layout.vertical_sap, null);
                break;
            case NO_ITEM:
                v = vi.inflate(R.layout.button, null);
                v.findViewById(R.id.buttonImage).setBackgroundResource(R.drawable.icon_no_item);
                // User can not click on this button
                v.setEnabled(false);
                if (Utils.isLandcape())
                    v.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, mSlideButtonColHeight));
                break;
            default:
                break;
            }

            // Every type stores a holder, so the cast in the else branch holds for all cells.
            v.setTag(fieldHolder);
        } else {
            fieldHolder = (FieldsHolder) v.getTag();
        }

        // Only buttons need per-position binding; separators and placeholders keep what they got
        // at inflation.
        switch (type) {
        case BUTTON:

            final int menuId = SharedPreferencesUtils.getIntegerForKey("currentSelectedMenuId");
            // For offer button when PR offer count is gretar than 0 then
            // display offer count along with offer button.
            final int prCount = SharedPreferencesUtils.getIntegerForKey("prOfferCount");
            final String text = Utils.getStringForId(slideDrawerIcon.mIntDisplayTextId);
            // The offers label gets a count only when PR is enabled and the count is above 0.
            // Count 1 uses the singular string; count 3 formats the plural with "3". Otherwise
            // "%s" is stripped and the text trimmed, so "Offers %s" becomes "Offers".
            if (text.equals(Utils.getStringForId(R.string.NavBarTitle_Offers)) && Utils.isPREnabled()
                    && prCount > 0) {
                if (prCount == 1) {
                    fieldHolder.iconText.setText(Utils.getStringForId(R.string.NavBarTitle_Offer,
                            String.valueOf(prCount)));
                } else {
                    fieldHolder.iconText.setText(Utils.getStringForId(R.string.NavBarTitle_Offers,
                            String.valueOf(prCount)));
                }
            } else {
                fieldHolder.iconText.setText(text.replaceAll("%s", "").trim());
            }

            // The selected button gets its pressed icon and is recorded as disabled. Others get
            // the normal icon and white text.
            if (menuId == slideDrawerIcon.mIntIconId) {
                fieldHolder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(
                        slideDrawerIcon.mIntPressIconId));
                mIntCurrentDisabledButton = menuId;
            } else {
                fieldHolder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(
                        slideDrawerIcon.mIntIconId));
                fieldHolder.iconText.setTextColor(mContext.getResources().getColor(R.color.white));
            }

            // The view id carries the icon id; onClick persists and forwards this id as the menu
            // id.
            v.setId(slideDrawerIcon.mIntIconId);
            // Get current selcted menu button and if its currently selcted
            // then use the alt background bg
            final int seletedMenuId = SharedPreferencesUtils
                    .getIntegerForKey("currentSelectedMenuId");
            // The selected cell gets the alt background. Others restore the background captured at
            // inflation, which clears the alt background from a recycled cell.
            if (seletedMenuId == slideDrawerIcon.mIntIconId) {
                v.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.slider_menu_selector_alt));
            } else {
                v.setBackgroundDrawable(fieldHolder.defaultBackground);
            }
            v.setOnClickListener(this);

            // Text, icon and container share the icon id, so a click on any of them reports the
            // same menu id.
            fieldHolder.iconText.setId(slideDrawerIcon.mIntIconId);
            fieldHolder.icon.setId(slideDrawerIcon.mIntIconId);
            fieldHolder.gridContainer.setOnClickListener(this);
            break;

        default:
            break;
        }
        return v;
    }

    public void setIcons(List<SlideDrawerIcons> icons) {
        this.mIcons = icons;
    }

    @Override
    public void onClick(View v) {
        final int currentSelectedMenuId = SharedPreferencesUtils
                .getIntegerForKey("currentSelectedMenuId");
        // The click is ignored only when the id equals both the stored selection and the icon_log
        // drawable id, that is, a repeat tap on an already selected log button.
        if (v.getId() != currentSelectedMenuId || v.getId() != R.drawable.icon_log) {
            // While bills are disabled the selection is not saved, but the listener still runs.
            if (!IFSFragmentController.isBillDisabled()) {
                SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", v.getId());
            }
            mGridClickListener.startActivityForId(v.getId());
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        final SlideDrawerIcons slideDrawerIcon = mIcons.get(position);
        final String text = Utils.getStringForId(slideDrawerIcon.mIntDisplayTextId);
        // Any text matching none of the three marker strings is treated as a button.
        if (text.equals(Utils.getStringForId(R.string.Seperator)))
            return VER_SEPERATOR;
        else if (text.equals(Utils.getStringForId(R.string.noitem)))
            return NO_ITEM;
        else if (text.equals(Utils.getStringForId(R.string.HSeperator)))
            return HOR_SEPERATOR;
        else
            return BUTTON;
    }

    public void setOnGridClickListener(SlideGridClickListener gridClickListener) {
        this.mGridClickListener = gridClickListener;
    }

}
