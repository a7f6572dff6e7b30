package com.banking.tab.components.slider.interfaces;

import android.app.Activity;
import android.view.MotionEvent;

import com.banking.interfaces.GridClickListener;

/**
 * This interface defines the SliderLayout component that is used to display
 * a list of menu items as a slide out view.
 *
 */
public interface SliderComponent {

	/**
	 * Prepares the component for the given activity. min_distance is passed on unchanged, so its
	 * unit and meaning are set by the implementing class.
	 */
	public abstract void init(int min_distance, Activity activity);

	/**
	 * This function opens the menu irrespective of the current state of the menu.
	 */
	public abstract void openMenu();

	/**
	 * This function toggles the state of the menu component between hidden and shown.
	 */
	public abstract void toggleMenu();

	/**
	 * This function closes the menu irrespective of the current state of the menu.
	 * @param event MotionEvent which caused the request to make the function call
	 */
	public abstract void closeMenu(MotionEvent event);

	/**
	 * This function does the clean up such that the memory held by the component gets freed.
	 */
	public abstract void cleanObject();
	/**
	 * This function can be called by any class to register for open and close events of the slider component
	 * @param l object of the {@link SliderStateChangeListener} class
	 */
	public abstract void setSliderEventChangeListner(
			SliderStateChangeListener l);

	/**
	 * This function can be called by any class to register for event of key press on the slider component
	 * @param pressListener object of the class that has implements the {@link GridClickListener} interface.
	 */
	public abstract void setGridClickListener(
			GridClickListener pressListener);
	/**
	 * Which boolean value of the menu state means open is decided by the implementing class;
	 * getMenuState returns whatever setMenuState last stored.
	 */
	public void setToDefaultState();
	public void setMenuState(boolean temp);
	public boolean getMenuState();
	public void onActivityPause();
}
