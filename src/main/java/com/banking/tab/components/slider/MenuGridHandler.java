/*
 * Builds menu adapters and routes their clicks for every slider. getInstanse lazily creates a
 * single instance bound to the application context. getMenuForID builds a new adapter for a
 * request id, loads its icon list and registers this instance as the adapter's click target. On a
 * tile click, startActivityForId maps the tile's icon resource to an intent, tags it with a
 * screenId extra and passes it to the GridClickListener last stored by setGridClickListener. The
 * website tile is the exception and is opened directly. Each slider component writes its own
 * listener here, so the most recent one receives all clicks.
 */
package com.banking.tab.components.slider;

import android.content.Context;
import android.content.Intent;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.BillPayActivity;
import com.banking.activities.ContactUsActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.PRListActivity;
import com.banking.activities.RDCGetStartedActivity;
import com.banking.activities.RDCNoCameraActivity;
import com.banking.activities.TransferActivity;
import com.banking.adapters.MenuGridAdapter;
import com.banking.controller.MFAFragmentController;
import com.banking.interfaces.GridClickListener;
import com.banking.interfaces.SlideGridClickListener;
import com.banking.tab.adapters.LoginGridAdapter;
import com.banking.tab.adapters.MenuGridAdapterPortrait;
import com.banking.tab.adapters.MenuGridAdapterTab;
import com.banking.utils.AppConfig;
import com.banking.utils.LoginMenuCreator;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SlideDrawerCreator;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class MenuGridHandler implements SlideGridClickListener
{

  /**
   * Request ids for getMenuForID; each one selects an adapter class and an icon source.
   */
  public static final int TAB_SLIDER_LANDSCAPE = 1001;

  public static final int TAB_SLIDER_PORTRAIT = 1002;

  public static final int TAB_LOGIN_SLIDER = 1003;

  public static final int TAB_MFA_SLIDER = 1004;

  public static final int PHONE_LOGIN_SLIDER = 1005;

  public static final int PHONE_SLIDER = 1006;

  /**
   * Not an icon resource but a plain code: it opens the location screen from login with the
   * MoreActivity extra set to false.
   */
  public static final int LOCATIONFROMLOGIN = 101;

  private static MenuGridHandler mMenuGridHandler;

  private final Context mAppContext;

  private GridClickListener mGridClickListener;

  private MenuGridAdapter mMenuGridAdapter = null;

  private MenuGridHandler(Context appContext) {
    mAppContext = appContext;
  }

  /**
   * Created on the first call with the application context, so the instance is not tied to any one
   * activity.
   */
  public static MenuGridHandler getInstanse() {
    if (mMenuGridHandler == null) {
      mMenuGridHandler = new MenuGridHandler(Utils.getApplicationContext());
    }
    return mMenuGridHandler;
  }

  public GridClickListener getmGridClickListener() {
    return mGridClickListener;
  }

  public void setGridClickListener(GridClickListener mGridClickListener) {
    this.mGridClickListener = mGridClickListener;
  }

  public MenuGridAdapter getMenuForID(int menuRequestID) {
    // The drawer icon lists are arranged again on every request, before any adapter is built.
    SlideDrawerCreator.arrangeDrawer();
    switch (menuRequestID) {
      case TAB_SLIDER_LANDSCAPE:
        mMenuGridAdapter = new MenuGridAdapterTab(mAppContext);
        mMenuGridAdapter.setIcons(SliderDrawerCreatorTablet.getIcons());
        break;

      case TAB_SLIDER_PORTRAIT:
        mMenuGridAdapter = new MenuGridAdapterPortrait(mAppContext);
        mMenuGridAdapter.setIcons(SliderDrawerCreatorTablet.getIcons());
        break;

      case TAB_LOGIN_SLIDER:
        mMenuGridAdapter = new LoginGridAdapter(mAppContext);
        mMenuGridAdapter.setIcons(LoginMenuCreator.getIcons());
        break;

      case TAB_MFA_SLIDER:
        mMenuGridAdapter = new LoginGridAdapter(mAppContext);
        mMenuGridAdapter.setIcons(LoginMenuCreator.getMFAIcons());
        break;

      case PHONE_LOGIN_SLIDER:
        // The phone login adapter is given no icon list here.
        mMenuGridAdapter = new MenuGridAdapter(Utils.getApplicationContext());
        break;

      case PHONE_SLIDER:
        mMenuGridAdapter = new MenuGridAdapter(mAppContext.getApplicationContext());
        // The phone adapter takes the landscape or portrait icon list to match the current
        // orientation.
        if (Utils.isLandcape()) {
          mMenuGridAdapter.setIcons(SlideDrawerCreator.getDrawerIconLandScape());
        } else {
          mMenuGridAdapter.setIcons(SlideDrawerCreator.getDrawerIconPotrait());
        }
        break;
      default:
        // An unknown id builds nothing, so the adapter from the previous call is returned again.
        break;
    }

    // Registers the singleton as the click target, so taps on any adapter built here come back to
    // startActivityForId.
    mMenuGridAdapter.setOnGridClickListener(mMenuGridHandler);

    return mMenuGridAdapter;

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.banking.interfaces.SlideGridClickListener#startActivityForId(int)
   */
  @Override
  public void startActivityForId(int id) {
    Intent intent = null;
    switch (id) {

      // Phone and tablet variants of the same tile share a case, so both layouts open the same
      // screen.
      case R.drawable.icon_accounts:
      case R.drawable.icons_acc_72_tab:
        intent = new Intent(mAppContext, AccountDetailActivity.class);
        break;

      case R.drawable.icon_transfers:
      case R.drawable.icons_tra_72_tab:
        intent = new Intent(mAppContext, TransferActivity.class);
        break;

      case R.drawable.icon_billpay:
      case R.drawable.icons_bil_72_tab:
        intent = new Intent(mAppContext, BillPayActivity.class);
        break;

      case R.drawable.icon_check_dp:
      case R.drawable.icon_drawer_check_tab:
        if (PlatformUtils.hasCamera()) {
          intent = new Intent(mAppContext, RDCGetStartedActivity.class);

        } else {
          intent = new Intent(mAppContext, RDCNoCameraActivity.class);
        }
        break;

      case R.drawable.icon_web: {
        String url = AppConfig.getConfig(R.string.visitwebsitelink, "fiWebsiteURL");
        Intent browserIntent = Utils.getIntentForURL(url);
        // The browser is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK. The method returns here, so this tile never reaches the
        // GridClickListener.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAppContext.startActivity(browserIntent);
        return;
      }

      case R.drawable.icon_location:
        intent = new Intent(mAppContext, LocationActivity.class);
        break;

      case R.drawable.icon_more:
      case R.drawable.icons_con_72_tab:
        intent = new Intent(mAppContext, ContactUsActivity.class);
        break;

      case R.drawable.icon_log:

        // Reuses the intent kept by MFAFragmentController instead of building a new one.
        intent = MFAFragmentController.getPreviousIntent();
        break;

      case LOCATIONFROMLOGIN:
        intent = new Intent(mAppContext, LocationActivity.class);
        intent.putExtra("MoreActivity", false);
        break;

      case R.drawable.icon_pr:
      case R.drawable.icon_pr_72_tab:
        intent = new Intent(mAppContext, PRListActivity.class);
        break;

      default:
        break;
    }

    // The clicked id travels with the intent as the screenId extra.
    intent.putExtra("screenId", id);
    mGridClickListener.onSelectGridOption(intent);
  }
}
