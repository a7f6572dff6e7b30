/*
 * Builds cached static lists of drawer icons for the portrait and landscape grids and for the
 * login screen, and derives slider button sizes from the window. arrangeDrawer copies a fixed
 * master list, drops entries switched off by resource flags, map availability or active PR, and
 * sorts the rest by position. It then pads each layout list with NO_ITEM fillers up to a multiple
 * of three. The drawer getters build on first use. The login getters return null until
 * arrangeLoginIcon has run. calculateSliderButtonHeight stores the computed heights in shared
 * preferences and records whether the measured size changed.
 */
package com.banking.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlideDrawerCreator
{
    /**
     * These layout lists are replaced as a whole on each arrangeDrawer call and include NO_ITEM
     * padding.
     */
    private static List<SlideDrawerIcons> mDrawerIconPotrait;
    private static List<SlideDrawerIcons> mDrawerIconLandScape;

    private static List<SlideDrawerIcons> mLoginIconPortrait;
    private static List<SlideDrawerIcons> mLoginIconLandScape;

    /**
     * The arguments are icon, pressed icon, text and position; the positions 1 to 8 fix the drawer
     * order after sorting.
     */
    private final static SlideDrawerIcons Accounts = new SlideDrawerIcons(R.drawable.icon_accounts, R.drawable.icon_accounts,
            R.string.NavBarTitle_Accounts, 1);
    private final static SlideDrawerIcons Transfer = new SlideDrawerIcons(R.drawable.icon_transfers, R.drawable.icon_transfers,
            R.string.NavBarTitle_Transfers, 2);
    private final static SlideDrawerIcons Bills = new SlideDrawerIcons(R.drawable.icon_billpay, R.drawable.icon_bills,
            R.string.NavBarTitle_PayBills, 3);
    private final static SlideDrawerIcons Deposite = new SlideDrawerIcons(R.drawable.icon_check_dp, R.drawable.icon_check_dp,
            R.string.NavBarTitle_deposit, 4);
    private final static SlideDrawerIcons Offers = new SlideDrawerIcons(R.drawable.icon_pr, R.drawable.icon_pr,
            R.string.NavBarTitle_Offers, 5);
    private final static SlideDrawerIcons Location = new SlideDrawerIcons(R.drawable.icon_location, R.drawable.icon_location,
            R.string.NavBarTitle_Locator, 6);
    private final static SlideDrawerIcons Contact = new SlideDrawerIcons(R.drawable.icon_more, R.drawable.icon_more,
            R.string.NavBarTitle_ContactUs, 7);
    private final static SlideDrawerIcons WebSite = new SlideDrawerIcons(R.drawable.icon_web, R.drawable.icon_web,
            R.string.NavBarTitle_Website, 8);
    
    // Login Icons
    private final static SlideDrawerIcons Login = new SlideDrawerIcons(R.drawable.icon_log, R.drawable.icon_log,
            R.string.NavBarTitle_Logon, 9);

    private final static int MAX_ITEMS_PER_COLUMNS = 3;
    private final static int LANDSCAPE_ROW_SIZE = 3;

    /**
     * Blank cell used to fill incomplete grid rows; its position is -1.
     */
    public final static SlideDrawerIcons NO_ITEM = new SlideDrawerIcons(R.drawable.icon_no_item, R.drawable.icon_no_item, R.string.noitem, -1);

    /**
     * Master list in position order; arrangeDrawer filters a copy of it, never this list.
     */
    private static List<SlideDrawerIcons> mIconList = new ArrayList<>();

    /**
     * Count of enabled icons before padding, read by getNumberOfColumn.
     */
    private static int mEnabledModuledSize;

    private static int mPrevParentWidth;

    /**
     * Result of the most recent size comparison in calculateSliderButtonHeight.
     */
    private static boolean mHasChanged;

    static
    {
        mIconList.add(Accounts);
        mIconList.add(Transfer);
        mIconList.add(Bills);
        mIconList.add(Deposite);
        mIconList.add(Offers);
        mIconList.add(Location);
        mIconList.add(Contact);

        mIconList.add(WebSite);
    }

    /**
     * Login comes first and Contact last. Without maps, portrait shrinks to two entries, while
     * landscape keeps three slots by putting NO_ITEM in the middle.
     */
    public static void arrangeLoginIcon()
    {
        mLoginIconLandScape = new ArrayList<>();
        mLoginIconPortrait = new ArrayList<>();

        mLoginIconPortrait.add(Login);

        if (LocationUtils.checkForGoogleMap())
        {
            mLoginIconPortrait.add(Location);
        }

        mLoginIconPortrait.add(Contact);

        mLoginIconLandScape.add(Login);

        if (LocationUtils.checkForGoogleMap())
        {
            mLoginIconLandScape.add(Location);
        }
        else
        {
            mLoginIconLandScape.add(NO_ITEM);
        }

        mLoginIconLandScape.add(Contact);
    }

    public static void arrangeDrawer()
    {
        boolean isBillPayEnabled = Utils.getBoolForId(R.bool.bill_pay_enabled);
        boolean isWebsiteEnabled = Utils.getBoolForId(R.bool.website_enabled);
        boolean isDepositEnabled = Utils.getBoolForId(R.bool.deposit_enabled);
        boolean isPREnabled = Utils.hasActivePR();

        // SlideDrawerIcons does not override equals, so the remove calls below match these exact
        // static instances.
        List<SlideDrawerIcons> enabledIcons = new ArrayList<>(mIconList); 

        if (!LocationUtils.checkForGoogleMap())
        {
            enabledIcons.remove(Location);
        }

        if (!isBillPayEnabled)
        {
            enabledIcons.remove(Bills);
        }

        if (!isWebsiteEnabled)
        {
            enabledIcons.remove(WebSite);
        }

        if (!isPREnabled)
        {
            enabledIcons.remove(Offers);
        }

        if (!isDepositEnabled)
        {
            enabledIcons.remove(Deposite);
        }

        // Orders by mIntPortraitPosition through compareTo.
        Collections.sort(enabledIcons);
        mEnabledModuledSize = enabledIcons.size();

        arrangePortrait(enabledIcons);
        // toArray returns Object[], which is why arrangeLandScape casts each element.
        arrangeLandScape(enabledIcons.toArray());
    }

    private static void arrangeLandScape(Object[] enabledIcons)
    {
        mDrawerIconLandScape = new ArrayList<>();

        int i;

        for (i = 0; i < enabledIcons.length; i++)
        {
            SlideDrawerIcons icon = (SlideDrawerIcons) enabledIcons[i];
            mDrawerIconLandScape.add(icon);
        }

        int fillerGridItemCount = 0;
        
        // Example: 5 icons leave a remainder of 2, so 1 filler is added and the list reaches 6.
        if (enabledIcons.length % LANDSCAPE_ROW_SIZE != 0)
        {
            fillerGridItemCount = LANDSCAPE_ROW_SIZE - enabledIcons.length % LANDSCAPE_ROW_SIZE;
        }

        for (i = 0; i < fillerGridItemCount; i++)
        {
            mDrawerIconLandScape.add(NO_ITEM);
        }
    }

    private static void arrangePortrait(List<SlideDrawerIcons> enabledIcons)
    {
        mDrawerIconPotrait = new ArrayList<>();

        int fillerGridItemCount = 0;
        
        // Example: 7 icons leave a remainder of 1, so 2 fillers are added and the list reaches 9.
        if (enabledIcons.size() % MAX_ITEMS_PER_COLUMNS != 0)
        {
            fillerGridItemCount = MAX_ITEMS_PER_COLUMNS - enabledIcons.size() % MAX_ITEMS_PER_COLUMNS;
        }
        
        int i;
        for(i = 0; i < enabledIcons.size(); i++) 
        {
            mDrawerIconPotrait.add(enabledIcons.get(i));
        }
        
        System.err.println("!@# filler count = "+fillerGridItemCount+" -- -"+enabledIcons.size());
        
        for (i = 0; i < fillerGridItemCount; i++)
        {
            mDrawerIconPotrait.add(NO_ITEM);
        }
    }

    /**
     * A null list triggers arrangeDrawer, which also rebuilds the landscape list.
     */
    public static List<SlideDrawerIcons> getDrawerIconPotrait()
    {
        if (mDrawerIconPotrait == null)
        {
            arrangeDrawer();
        }

        return mDrawerIconPotrait;
    }

    public static List<SlideDrawerIcons> getDrawerIconLandScape()
    {
        if (mDrawerIconLandScape == null)
        {
            arrangeDrawer();
        }

        return mDrawerIconLandScape;
    }

    public static List<SlideDrawerIcons> getLoginIconPortrait()
    {
        return mLoginIconPortrait;
    }

    public static List<SlideDrawerIcons> getLoginIconLandScape()
    {
        return mLoginIconLandScape;
    }

    /**
     * The division is integer division before ceil, so the remainder test adds the extra column: 7
     * gives 2 + 1 = 3, and 6 gives 2.
     */
    public static int getNumberOfColumn()
    {
        return (int) (Math.ceil(mEnabledModuledSize / MAX_ITEMS_PER_COLUMNS)
                + (mEnabledModuledSize % MAX_ITEMS_PER_COLUMNS > 0 ? 1 : 0));

    }

    public static void calculateSliderButtonHeight(Window window, Context context)
    {
        View parentView = window.getDecorView();

        // get the display size
        WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();

        Rect rect1 = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect1);

        // get the top view
        View content = window.findViewById(android.R.id.content);
        // Landscape uses the content view's height, and portrait uses calculateForPortrait.
        int parentWidth = Utils.isLandcape() ? content.getHeight() :
                                           calculateForPortrait(d, parentView);

        // The comparison uses the previous value before it is overwritten, so hasChanged reports
        // only the latest call.
        mHasChanged = mPrevParentWidth != parentWidth;
        mPrevParentWidth = parentWidth;
        // Example: a width of 900 gives a button height of 300 and a separator height of (90) / 2
        // = 45.
        int slideButtonColHeight = parentWidth / 3;
        int slideSeperatorColHeight = (int)((parentWidth * 0.1) / 2);

        SharedPreferencesUtils.putIntegerForKey("buttonHeightv35", slideButtonColHeight);
        SharedPreferencesUtils.putIntegerForKey("seperatorHeight", slideSeperatorColHeight);

        System.err.println("!@# calculated slider size --" + slideButtonColHeight);
    }

    /**
     * Subtracts the gap between the display height and the decor view's measured height from the
     * decor width; for example 1080 - (1920 - 1800) = 960.
     */
    private static int calculateForPortrait(Display d, View parent)
    {
        int displayHeight = d.getHeight();
        int parentHeight = parent.getMeasuredHeight();
        int diff = displayHeight - parentHeight;
        return parent.getWidth() - diff;
    }

    public static boolean hasChanged()
    {
        return mHasChanged;
    }

}
