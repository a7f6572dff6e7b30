/*
 * Hosts the login screen's row of shortcut buttons. An optional XML attribute, read by
 * getAttributes, chooses between the full login grid and the MFA-only grid. init inflates the
 * container layout into this view and builds a GridView sized to exactly one row of buttons, with
 * an adapter taken from the shared MenuGridHandler. onUnsecuredConfigChange rebuilds the grid
 * after the login icon set is invalidated. The SliderComponent slider calls leave the grid as it
 * is, and getMenuState reports false.
 */
package com.banking.tab.components.slider;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.banking.interfaces.GridClickListener;
import com.banking.tab.adapters.LoginGridAdapter;
import com.banking.tab.components.slider.interfaces.SliderComponent;
import com.banking.tab.components.slider.interfaces.SliderStateChangeListener;
import com.banking.utils.LoginMenuCreator;
import com.ifs.mobilebanking.fiid3919.R;

public class LoginGridContainer extends LinearLayout implements SliderComponent
{

	private View mHandleImage;
	private Activity mActivity;
	private GridClickListener mGridClickListener;
	private GridView mLoginGridView;
	private static final int MORE_GRID_ALL_OPTION = 0;
	private static final int MORE_GRID_OPTION_ONLY = 1;
	
	/**
	 * -1 means no valid attribute was given; only 1 selects the MFA grid, and any other value
	 * selects the login grid.
	 */
	private int mCurrentGridType = -1;

	public LoginGridContainer(Context context) {
		super(context);
		
	}
	
	public LoginGridContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttributes(attrs);
	}

	public LoginGridContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getAttributes(attrs);
	}
	
	private void getAttributes(AttributeSet attrs){
            TypedArray a=getContext().obtainStyledAttributes(attrs,R.styleable.LoginSliderElements);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; ++i) 
            {
                int attr = a.getIndex(i);
                // Only the styleable entry at index 0 is read. Its string is parsed as an integer,
                // and text that is not a number resets the type to -1.
                if(attr == MORE_GRID_ALL_OPTION)
                {
                	String myText = a.getString(attr);
                	try {
                		mCurrentGridType = Integer.parseInt(myText);
                	} catch (NumberFormatException exe) {
                		mCurrentGridType = -1;
                	}
                }
            }
            // A TypedArray must be recycled once its values have been read.
            a.recycle();
    }

	@Override
	protected void onAttachedToWindow()
	{
	}

	@Override
	public void init(int resourseID,Activity activity)
	{
		mActivity = activity;
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initLoginGrid looks up the grid container through the activity, so this view must
		// already be in the activity's hierarchy when init runs.
		inflater.inflate(R.layout.logingrid_layout, this, true);
		initLoginGrid();
	}

	/**
	 * Initialize the login grid
	 */
	private void initLoginGrid()
	{
		MenuGridHandler mMenuGridHandler = MenuGridHandler.getInstanse();
		// The click listener is copied into the shared handler only when the grid is built, so it
		// has to be set before init.
		mMenuGridHandler.setGridClickListener(mGridClickListener);

		ViewGroup leftGridViewContainer = (ViewGroup) mActivity.findViewById(R.id.gridviewcontainer); 
		// Each call adds a new GridView to the container and removes the one added before.
		GridView mMenuGridView = new GridView(mActivity);
		LoginGridAdapter menuGridAdapter = null;
		if(mCurrentGridType == MORE_GRID_OPTION_ONLY)
		{
			// The cast holds because the handler builds a LoginGridAdapter for both the MFA and
			// the login request ids.
			menuGridAdapter = (LoginGridAdapter) mMenuGridHandler.getMenuForID(MenuGridHandler.TAB_MFA_SLIDER);
			
		}
		else
		{
			menuGridAdapter = (LoginGridAdapter) mMenuGridHandler.getMenuForID(MenuGridHandler.TAB_LOGIN_SLIDER);
		}
		int elementCount = menuGridAdapter.getCount(); 
		// Each button gets its dimension width plus one pixel, and the row is one pixel taller
		// than a button. For example, 3 items with a width of 100 and a height of 80 give a 303 by
		// 81 grid.
		int gridWidth	 = elementCount * (1+(int)(mActivity.getResources().getDimension(R.dimen.login_slider_button_width)));
		int gridHeight	 = (int)(mActivity.getResources().getDimension(R.dimen.login_slider_button_height));
		
		LinearLayout.LayoutParams  param = new LinearLayout.LayoutParams(gridWidth,1+gridHeight); 
		if(mLoginGridView != null)
		{
			leftGridViewContainer.removeView(mLoginGridView);
		}
		mLoginGridView = mMenuGridView;
		leftGridViewContainer.addView(mMenuGridView, param);
		// One column per item keeps every button in a single row.
		mMenuGridView.setNumColumns(menuGridAdapter.getCount());
		mMenuGridView.setAdapter(menuGridAdapter);

	}
	

	public View getHandleImage()
	{
		return mHandleImage;
	}
	
	public void setHandleImage(View handleImage)
	{
		this.mHandleImage = handleImage;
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
		// Only the activity is released; the current GridView stays referenced by mLoginGridView.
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
	
	/* When secured to unsecured then adapter needs to re-created
	 * 
	 */
	public void onUnsecuredConfigChange()
	{
		// Invalidating first makes the next adapter build fetch fresh icons. init must already
		// have run, because the rebuild needs mActivity.
		LoginMenuCreator.invalidate();
		initLoginGrid();
		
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
