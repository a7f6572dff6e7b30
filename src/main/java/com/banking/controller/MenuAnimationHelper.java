/*
 * A RelativeLayout slider that shows and hides the menu view R.id.slidemenu with bottom slide
 * animations and fills the login icon grid. init must be called before toggleMenu or closeMenu,
 * because it creates both animators. It picks layout rules by orientation so that this layout sits
 * beside the menu in landscape and above it in portrait while the menu is open. The grid click
 * listener must be set before init, since init hands it to the shared MenuGridHandler.
 */
package com.banking.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.banking.adapters.MenuGridAdapter;
import com.banking.interfaces.GridClickListener;
import com.banking.tab.components.slider.MenuGridHandler;
import com.banking.tab.components.slider.interfaces.SliderComponent;
import com.banking.tab.components.slider.interfaces.SliderStateChangeListener;
import com.banking.utils.SlideAnimator;
import com.banking.utils.SlideDrawerCreator;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class MenuAnimationHelper extends RelativeLayout implements SliderComponent
{
	/**
	 * Both stay null until init runs, and they are rebuilt on each init call for the orientation
	 * current at that time.
	 */
	private SlideAnimator mSlideOutAnimator, mSlideInAnimator;
	private GridClickListener mGridClickListener;

	public MenuAnimationHelper(Context context)
	{
		super(context);
	}

	public MenuAnimationHelper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MenuAnimationHelper(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Flipped as soon as an animation starts, not when it ends, so a second toggle during an
	 * animation reverses the state at once.
	 */
	private boolean mSlideMenuOpen = false;
	
	@Override
	public void toggleMenu()
	{
		// Open menus slide out and become GONE; closed menus slide in and become VISIBLE.
		if (mSlideMenuOpen)
		{
			mSlideOutAnimator.startAnimation();
		}
		else
		{
			mSlideInAnimator.startAnimation();
		}
		mSlideMenuOpen = !mSlideMenuOpen;

	}

	@Override
	public void openMenu()
	{

	}

	@Override
	public void closeMenu(MotionEvent e)
	{
		// The touch event is ignored; the call does nothing while the menu is already closed.
		if (mSlideMenuOpen)
		{
			mSlideOutAnimator.startAnimation();
			mSlideMenuOpen = false;
		}
	}

	@Override
	public void setMenuState(boolean isOpen)
	{

	}

	@Override
	public boolean getMenuState()
	{
		return mSlideMenuOpen;
	}

	@Override
	public void init(int resourseID, Activity activity)
	{

		final View slidemenu = activity.findViewById(R.id.slidemenu);

		MenuGridHandler mMenuGridHandler = MenuGridHandler.getInstanse();
		// Passes the listener held now, so setGridClickListener has to come before init for clicks
		// to reach it.
		mMenuGridHandler.setGridClickListener(mGridClickListener);
		GridView lgv = (GridView) activity.findViewById(R.id.logingrid);
		MenuGridAdapter loginMenuAdapter = mMenuGridHandler.getMenuForID(MenuGridHandler.PHONE_SLIDER);
		Configuration configuration = activity.getResources().getConfiguration();
		// Only landscape and portrait are handled; with any other orientation value, both
		// animators stay unset and the adapter keeps its current icons, though it is still
		// attached to the grid below.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Animation anim = AnimationUtils.loadAnimation(Utils.getApplicationContext(), R.anim.slide_in_from_bottom);
			//Set the animation parameters.
			mSlideInAnimator = new SlideAnimator(anim, slidemenu, View.VISIBLE)
			{
				@Override
				public void onAnimationEnd(Animation anim)
				{
					super.onAnimationEnd(anim);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) MenuAnimationHelper.this.getLayoutParams();
					// Once the menu is fully shown, the right-edge alignment is cleared (a rule
					// value of 0 removes it) and this layout is placed left of the menu so the two
					// sit side by side.
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					lp.addRule(RelativeLayout.LEFT_OF, R.id.slidemenu);
					MenuAnimationHelper.this.setLayoutParams(lp);
				}
			};

			//Make animation instance
			Animation slideOut = AnimationUtils.loadAnimation(Utils.getApplicationContext(), R.anim.slide_out_to_bottom);
			//Set animation parameters
			mSlideOutAnimator = new SlideAnimator(slideOut, slidemenu, View.GONE)
			{
				@Override
				public void onAnimationStart(Animation anim)
				{
					super.onAnimationStart(anim);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) MenuAnimationHelper.this.getLayoutParams();
					// Reverses the end-of-slide-in rules at the start of slide-out, so this layout
					// returns to the right edge before the menu becomes GONE.
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lp.addRule(RelativeLayout.LEFT_OF, 0);
					MenuAnimationHelper.this.setLayoutParams(lp);
				}
			};
			loginMenuAdapter.setIcons(SlideDrawerCreator.getLoginIconLandScape());
		}
		else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Animation anim = AnimationUtils.loadAnimation(Utils.getApplicationContext(), R.anim.slide_in_from_bottom);
			//Set animation parameters
			mSlideInAnimator = new SlideAnimator(anim, slidemenu, View.VISIBLE)
			{
				@Override
				public void onAnimationEnd(Animation anim)
				{
					super.onAnimationEnd(anim);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) MenuAnimationHelper.this.getLayoutParams();
					// Portrait uses the vertical version of the same swap: this layout moves from
					// the parent bottom to just above the opened menu.
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					lp.addRule(RelativeLayout.ABOVE, R.id.slidemenu);
					MenuAnimationHelper.this.setLayoutParams(lp);
				}
			};

			//Make animation instance.
			Animation slideOut = AnimationUtils.loadAnimation(Utils.getApplicationContext(), R.anim.slide_out_to_bottom);
			//Set animation parameters.
			mSlideOutAnimator = new SlideAnimator(slideOut, slidemenu, View.GONE)
			{
				@Override
				public void onAnimationStart(Animation anim)
				{
					super.onAnimationStart(anim);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) MenuAnimationHelper.this.getLayoutParams();
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					lp.addRule(RelativeLayout.ABOVE, 0);
					MenuAnimationHelper.this.setLayoutParams(lp);
				}
			};
			// One column per portrait icon puts every icon in a single row; for example, four
			// icons give four columns. Landscape leaves the column count as it is.
			lgv.setNumColumns(SlideDrawerCreator.getLoginIconPortrait().size());
			loginMenuAdapter.setIcons(SlideDrawerCreator.getLoginIconPortrait());
		}

		lgv.setAdapter(loginMenuAdapter);

	}

	@Override
	public void onActivityPause()
	{

	}

	@Override
	public void setToDefaultState()
	{

	}

	@Override
	public void cleanObject()
	{

	}

	@Override
	public void setGridClickListener(GridClickListener gridClickListener)
	{
		mGridClickListener = gridClickListener;
	}

	@Override
	public void setSliderEventChangeListner(SliderStateChangeListener sliderEventChangeListener)
	{
		//No implementation is needed here
	}
}
