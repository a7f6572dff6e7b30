package com.banking.tab.components.slider.interfaces;

/**
 * Registered through SliderComponent.setSliderEventChangeListner to be told when the menu opens
 * and closes.
 */
public interface SliderStateChangeListener {

	/**
	 * This method will be invoked in which the sliding drawer's menu is going to close
	 */
	public void onDrawerClosed();
	
	/**
	 * This method will be invoked in which the sliding drawer's menu is going to open
	 */
	public void onDrawerOpened();
}
