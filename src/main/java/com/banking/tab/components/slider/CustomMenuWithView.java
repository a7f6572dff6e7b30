/*
 * Builds a tablet menu pane and places the activity's own content beside it. init looks up the
 * screen container in the activity's decor view and inflates the given layout into it. It then
 * inflates the menu pane into the slider layout and fills that pane's grid from the shared
 * MenuGridHandler. The grid click listener must be set before init, because init hands it to the
 * singleton handler; a later call only updates the local field. The pane stays where it is: open,
 * close and toggle requests leave it unchanged, and getMenuState reports false.
 */
package com.banking.tab.components.slider;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.banking.adapters.MenuGridAdapter;
import com.banking.interfaces.GridClickListener;
import com.banking.tab.components.slider.interfaces.SliderComponent;
import com.banking.tab.components.slider.interfaces.SliderStateChangeListener;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * Note : This class is slider for Tab only.
 */
public class CustomMenuWithView extends LinearLayout implements SliderComponent
{

	private View mParentViewContainer;

	private Activity mActivity;

	private View mLeftPaneView;

	private View mHandleImage;

	/**
	 * Layout that initLeftPan inflates as the menu pane. It is read only there, so changing it
	 * after init does not alter a pane that is already shown.
	 */
	private int mLeftPanResource = R.layout.menu_fixed_potrait;
	private View mScreenContainer;
	
	private GridClickListener mGridClickListener;

	public CustomMenuWithView(Context contxt) {
		super(contxt);
		
	}

	public CustomMenuWithView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomMenuWithView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		
		// The handle's click listener is set only here, so setHandleImage must be called before
		// the view is attached to a window for clicks to reach toggleMenu.
		if(mHandleImage != null)
		{
			mHandleImage.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					toggleMenu();					
				}
			});
		}
	}

	
	@Override
	public void init(int resourseID, Activity activity)
	{
		System.err.println("ACAMEHERE");
		mActivity = activity;
		// The decor view must already contain views with the ids screen_container and
		// slider_layout, so init has to run after the activity has set its content view.
		mParentViewContainer = mActivity.getWindow().getDecorView();
		mScreenContainer = (LinearLayout) mParentViewContainer.findViewById(R.id.screen_container);

		// Inflating with a root attaches the new views to that root, so the caller's layout ends
		// up inside the screen container.
		mActivity.getLayoutInflater().inflate(resourseID, (LinearLayout) mScreenContainer);

		initLeftPan();
	}

	/**
	 * Initialize LeftPan
	 */
	private void initLeftPan()
	{
		MenuGridHandler mMenuGridHandler = MenuGridHandler.getInstanse();
		// The handler is one instance shared by all slider components, so whichever component
		// initialises last decides which listener receives grid clicks.
		mMenuGridHandler.setGridClickListener(mGridClickListener);

		LinearLayout layout = (LinearLayout) mParentViewContainer.findViewById(R.id.slider_layout);
		// The pane is inflated with a null parent and then added, so it gets the slider layout's
		// default layout params rather than those in its XML root.
		mLeftPaneView = LayoutInflater.from(mActivity).inflate(mLeftPanResource, null);
		layout.addView(mLeftPaneView);
		

		GridView mMenuGridView = (GridView) mLeftPaneView.findViewById(R.id.menu_for_tab);
		MenuGridAdapter menuGridAdapter = null;
		if (Utils.isLandcape())
		{
			// In landscape only the adapter differs; the grid keeps the column settings from its
			// layout.
			menuGridAdapter = mMenuGridHandler.getMenuForID(MenuGridHandler.TAB_SLIDER_LANDSCAPE);
		}
		else
		{
			menuGridAdapter = mMenuGridHandler.getMenuForID(MenuGridHandler.TAB_SLIDER_PORTRAIT);
			int itemSize = menuGridAdapter.getCount();
			int width = Utils.calculateWindowWidth();
			int coloumWidth = (int) (getResources().getDimension(R.dimen.Menu_colum_width));      
			// In portrait the grid is a single row with one column per item. padding is the window
			// width left after all columns; with fewer than five items, half of it becomes the
			// left inset to centre the row. For example, a width of 800 and 4 items of width 150
			// give a padding of 200 and a left inset of 100. With five or more items no inset is
			// applied.
			int padding = (width - (itemSize * coloumWidth));

			if (itemSize < 5)
			{
				mMenuGridView.setPadding(padding / 2, 0, 0, 0);
			}
			mMenuGridView.setNumColumns(itemSize);

		}

		mMenuGridView.setAdapter(menuGridAdapter);
	}
	

	public View getLeftPane()
	{
		return mLeftPaneView;
	}

	public void setLeftPane(View leftPane)
	{
		this.mLeftPaneView = leftPane;
	}

	public View getHandleImage()
	{
		return mHandleImage;
	}
	
	public void setHandleImage(View handleImage)
	{
		mHandleImage = handleImage;
	}

	@Override
	public void openMenu()
	{
		
	}

	@Override
	public void closeMenu(MotionEvent event)
	{
		
		
	}

	@Override
	public void cleanObject()
	{
		// Only the activity reference is released; the inflated pane and screen container stay
		// referenced by their fields.
		mActivity = null;
		
	}

	@Override
	public void toggleMenu()
	{
		
		
	}

	@Override
	public boolean getMenuState()
	{
		return false;
	}
	
	/**
	 * @return the screenContainer
	 */
	public View getScreenContainer()
	{
		return mScreenContainer;
	}

	/**
	 * @param mScreen
	 *            the screenContainer to set
	 */
	public void setScreenContainer(View mScreen)
	{
		this.mScreenContainer = mScreen;
	}
	
	/**
	 * @param leftPanResourceID
	 *            the leftPanResource to set
	 */
	private void setLeftPanResource(int leftPanResourceID)
	{
		this.mLeftPanResource = leftPanResourceID;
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
		
	}

}
