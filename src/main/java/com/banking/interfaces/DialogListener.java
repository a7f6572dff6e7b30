package com.banking.interfaces;

/**
 * interface responsible for implementation of positive, negative dialog listeners.
 */
public interface DialogListener {
    
    /**
     * @param dialogId - dialog id.
     */
    void onPositiveDialogButtonClick(int dialogId);
    
    /**
     * @param dialogId - dialog id.
     */
    void onNegativeDialogButtonClick(int dialogId);

    /**
     * Removes dialog from UI. Implementer should take care of remembering dialog status.
     */
    void removeDialogFromScreen();

    /**
     * Called when data is received and loading message of dialog needs to be changed.
     *
     * @param resId
     *            Resource id of the string to be set as dialog message.
     */
    void onChangeLoadingDialogMessage(final int resId);

}
