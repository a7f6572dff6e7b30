/*
 * Wraps the activity's SlidingDrawer as the phone menu, fills its grid from MenuGridHandler and
 * tracks whether it is open. init must run before the view is attached, because onAttachedToWindow
 * repeats the drawer setup using the activity that init stored. On the first attach across all
 * instances, the drawer animates open and a delayed message closes it five seconds later. After
 * that, a re-attach reopens the drawer if the last recorded state was open. The drawer's open and
 * close callbacks swap the handle image and its accessibility text and record the new state, and
 * closeMenu sends its close through the same message handler.
 */
package com.banking.tab.components.slider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.banking.adapters.MenuGridAdapter;
import com.banking.interfaces.GridClickListener;
import com.banking.tab.components.slider.interfaces.SliderComponent;
import com.banking.tab.components.slider.interfaces.SliderStateChangeListener;
import com.banking.utils.SlideDrawerCreator;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * This is the IFS Drawer class. 
 * 
 */
public class IFSPhoneSlider extends RelativeLayout implements SlidingDrawer.OnDrawerCloseListener,
		SlidingDrawer.OnDrawerOpenListener,SliderComponent
{
	/**
	 * Slider states
	 */
	
	private static final int SLIDER_OPEN = 1001;
	
	private static final int SLIDER_CLOSED = 1004;
	
	private SlidingDrawer mDrawer;
	private Activity mActivity;
	/**
	 * Static, so every instance shares it: once the timed close has run, no later slider shows the
	 * opening preview.
	 */
	private static boolean mIsFirstlaunchOfMenu = true;
	/**
	 * Last state recorded by the drawer callbacks or by setMenuState; onAttachedToWindow reads it
	 * to reopen the drawer after a re-attach.
	 */
	private int mSliderState = SLIDER_CLOSED;
	private ImageView mSlideHandleButton;

	/**
	 * The Constructor for IFS Drawer.
	 * 
	 * @param contxt
	 *            A context.
	 * @param attrs
	 *            The view attributes.
	 */
	public IFSPhoneSlider(Context contxt, AttributeSet attrs) {
		super(contxt, attrs);
	}
	
	public IFSPhoneSlider(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * @param isFirstlaunchOfMenu
	 *            whether the menu is shown open briefly when attached
	 */
	public static void setFirstlaunchOfMenu(boolean isFirstlaunchOfMenu)
	{
		IFSPhoneSlider.mIsFirstlaunchOfMenu = isFirstlaunchOfMenu;
	}

	@Override
	public void init(int resourseID,Activity activity)
	{
		mActivity = activity;
		SlideDrawerCreator.arrangeDrawer();
		initSliderView(mActivity);
	}
	

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Repeats the drawer lookup, adapter setup and listener registration on each attach, using
		// the activity stored by init.
		initSliderView(mActivity);
		
		if (mIsFirstlaunchOfMenu)
		{
			mDrawer.animateOpen();
			// The handler does not check the message code; any message closes the drawer, so this
			// one fires the preview close after 5 * 1000 ms.
			mHandler.sendEmptyMessageDelayed(101, 5 * 1000);
		}
		else
		{
			if(mSliderState == SLIDER_OPEN)
			{
				if(!mDrawer.isOpened())
				{
					mDrawer.open();
				}
			}
		}
	}

	/**
	 * Each message closes the drawer with animation and clears the first-launch flag, whether it
	 * came from the timed preview or from closeMenu. If cleanObject has cleared mDrawer by the
	 * time the message runs, nothing happens.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(mDrawer != null)
			{
				
				mDrawer.animateClose();
				mIsFirstlaunchOfMenu = false;
			}
		}
	};
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SlidingDrawer.OnDrawerCloseListener#onDrawerClosed()
	 */
	@Override
	public final void onDrawerClosed()
	{
		try {
			if(mSlideHandleButton == null)
			{
				// Reuses the handle found by initSliderView and looks it up again in the drawer
				// only when the field is null.
				mSlideHandleButton = (ImageView) mDrawer.findViewById(R.id.slideHandleButton);
			}
			
			if (Utils.isLandcape())
			{
				// Handle art depends on orientation: a closed drawer shows the left tab in
				// landscape and the up image in portrait, and onDrawerOpened sets the matching
				// opposites.
				mSlideHandleButton.setBackgroundResource(R.drawable.content_drawer_tab_left);
			}
			else
			{
				mSlideHandleButton.setBackgroundResource(R.drawable.slider_up);
			}

			mSlideHandleButton.setContentDescription(Utils.getStringForId(R.string.mainMenuOpen));
			// Any exception thrown in this block, such as from a drawer cleared by cleanObject, is
			// caught before mSliderState is assigned, so the stored state stays as it was.
			mSliderState = SLIDER_CLOSED;
		} catch (Exception e) {
		}
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SlidingDrawer.OnDrawerOpenListener#onDrawerOpened()
	 */
	@Override
	public final void onDrawerOpened()
	{
		try
		{
			if(mSlideHandleButton == null)
			{
				mSlideHandleButton = (ImageView) mDrawer.findViewById(R.id.slideHandleButton);
			}
			
			if (Utils.isLandcape())
			{
				mSlideHandleButton.setBackgroundResource(R.drawable.content_drawer_tab_right);
			}
			else
			{
				mSlideHandleButton.setBackgroundResource(R.drawable.slider_down);
			}

			mSlideHandleButton.setContentDescription(Utils.getStringForId(R.string.mainMenuClose));
			mSliderState = SLIDER_OPEN;
		} catch (Exception e) {
		}
		
	}

	@Override
	public void closeMenu(MotionEvent event)
	{
		if (mDrawer != null)
		{
			if (mDrawer.isOpened())
			{
				// The close goes through mHandler instead of the drawer, so it runs as a later
				// message and also marks the first-launch preview as done; the event argument is
				// not used.
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public boolean getMenuState()
	{
		if (mDrawer != null)
		{
			return mDrawer.isOpened();
		}

		return false;
	}

	@Override
	public void toggleMenu()
	{
		if (mDrawer != null)
		{
			mDrawer.toggle();
		}
	}

	@Override
	public void cleanObject()
	{
		closeMenu(null);
		mActivity = null;
		// Once these fields are null, getMenuState reports false and toggleMenu and openMenu do
		// nothing until init runs again.
		mDrawer = null;
		mSlideHandleButton = null;
	}

	private void initSliderView(Context context)
	{
		MenuGridHandler mMenuGridHandler = MenuGridHandler.getInstanse();
		// The listener is copied into the shared handler here, so it has to be set before init or
		// attach.
		mMenuGridHandler.setGridClickListener(mGridClickListener);

		int numOfDrawerColumns =0;
		mDrawer = (SlidingDrawer) mActivity.findViewById(R.id.slider);

		MenuGridAdapter menuGridAdapter = mMenuGridHandler.getMenuForID(MenuGridHandler.PHONE_SLIDER);
		mSlideHandleButton = (ImageView) mDrawer.findViewById(R.id.slideHandleButton);

		mDrawer.setOnDrawerOpenListener(this);
		mDrawer.setOnDrawerCloseListener(this);

		GridView gridView = (GridView) mDrawer.findViewById(R.id.gridview);

		gridView.setAdapter(menuGridAdapter);

		// Layout depends on the column count and the orientation. In landscape the drawer is a
		// full-height strip whose width comes from one dimension for up to two columns and another
		// for three or more, and the grid takes that column count; 3 columns, for example, give
		// drawer_height_land_three_col and a 3-column grid. In portrait the drawer spans the full
		// width at a fixed height, and the grid keeps the column setting from its layout.
		numOfDrawerColumns = SlideDrawerCreator.getNumberOfColumn();
		
		if (numOfDrawerColumns <= 2)
		{
			if (Utils.isLandcape())
			{
				mDrawer.setLayoutParams(new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.drawer_height_land),ViewGroup.LayoutParams.MATCH_PARENT));
				gridView.setNumColumns(numOfDrawerColumns);
			}
			else
			{
				mDrawer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(
						R.dimen.drawer_height_pot)));
			}
		}
		else
		{
			if (Utils.isLandcape())
			{
				mDrawer.setLayoutParams(new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.drawer_height_land_three_col),ViewGroup.LayoutParams.MATCH_PARENT));
				gridView.setNumColumns(numOfDrawerColumns);
			}
			else
			{
				mDrawer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(
						R.dimen.drawer_height_port_three_col)));
				
			}
		}
	}

	/**
	 * This is a callback class when any Grid item is clicked
	 */
	private GridClickListener mGridClickListener;

	@Override
	public void openMenu()
	{
		if(mDrawer != null)
		{
			if(!mDrawer.isOpened())
			{
				mDrawer.open();
			}
			
		}
	}

	@Override
	public void setGridClickListener(GridClickListener gridClickListener)
	{
		mGridClickListener = gridClickListener;
	}

	@Override
	public void setSliderEventChangeListner(SliderStateChangeListener sliderEventChangeListener)
	{
		
	}

	@Override
	public void setToDefaultState()
	{
		
		
		
	}
	
	@Override
	public void onActivityPause()
	{
		
	}
	
	@Override
	public void setMenuState(boolean isOpen)
	{
		// Only records the state; the drawer does not move until the next attach, when an open
		// state reopens it.
		if(isOpen)
		{
			mSliderState = SLIDER_OPEN;
		}
		else
		{
			mSliderState = SLIDER_CLOSED;
		}
	}

}
