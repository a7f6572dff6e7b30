/*
 * Defines the tablet menu tiles and the list that MenuGridHandler attaches to both tablet slider
 * adapters.
 */
package com.banking.tab.components.slider;

import com.banking.utils.SlideDrawerCreator;
import com.banking.utils.SlideDrawerIcons;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.List;

public class SliderDrawerCreatorTablet extends SlideDrawerCreator
{

  protected static final SlideDrawerIcons Accounts =
      new SlideDrawerIcons(R.drawable.icons_acc_72_tab, R.string.NavBarTitle_Accounts, 1);

  protected static final SlideDrawerIcons Transfer =
      new SlideDrawerIcons(R.drawable.icons_tra_72_tab, R.string.NavBarTitle_Transfers, 2);

  protected static final SlideDrawerIcons Bills =
      new SlideDrawerIcons(R.drawable.icons_bil_72_tab, R.string.tab_NavBarTitle_PayBills, 3);

  protected static final SlideDrawerIcons Deposite =
      new SlideDrawerIcons(R.drawable.icon_drawer_check_tab, R.string.NavBarTitle_deposit, 4);

  protected static final SlideDrawerIcons Offers =
      new SlideDrawerIcons(R.drawable.icon_pr_72_tab, R.string.NavBarTitle_Offers, 5);

  protected static final SlideDrawerIcons More =
      new SlideDrawerIcons(R.drawable.icons_con_72_tab, R.string.NavBarTitle_More, 10);

  /**
   * Filled once by the static block below with four tiles in the order Accounts, Transfer, Bills,
   * More, which is the order the tablet grid receives them.
   */
  protected static List<SlideDrawerIcons> mIconList = new ArrayList<SlideDrawerIcons>();

  static {
    mIconList.add(Accounts);
    mIconList.add(Transfer);
    mIconList.add(Bills);
    mIconList.add(More);
  }

  public static List<SlideDrawerIcons> getIcons() {
    // Returns the shared list itself, so any change a caller makes shows up in every later tablet
    // adapter.
    return mIconList;
  }

}
