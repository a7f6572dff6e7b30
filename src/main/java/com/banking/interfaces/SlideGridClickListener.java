package com.banking.interfaces;

/**
 * Interface to handle click event of select option in slide grid.
 */
public interface SlideGridClickListener {
	
	/**
	 * Launches activity for given Row Id from Drawer Slide Grid.
	 *
	 * @param id
	 */
	void startActivityForId(final int id);
}
