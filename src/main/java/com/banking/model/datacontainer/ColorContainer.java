package com.banking.model.datacontainer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.banking.utils.ColorConfig;

/**
 * This class is to get the Color objects from the ColorConfig and keep them for use anywhere.
 */
public final class ColorContainer {
    /**
     * Instance of the ColorContainer.
     */
    private static ColorContainer instance;
    /**
     * ActionBar accent color.
     */
    private static int actionBarAccentColor;
    /**
     * button color object.
     */
    private static int buttonColor;
    /**
     * actionBar color object.
     */
    private static GradientDrawable actionBarColor;
    /**
     * Section header color object.
     */
    private static GradientDrawable sectionHeaderColor;
    /**
     * login background color object.
     */
    private static int loginBackgroundColor;
    /**
     * login box background.
     */
    private static GradientDrawable loginBoxBackgroundColor;

    /**
     * action bar text color.
     */
    private static int actionBarTextColor;
    /**
     * button text color.
     */
    private static int buttonTextColor;
    /**
     * should button have a shadow.
     */
    private static boolean hasShadow;
    /**
     * If the asset is Light then return true, otherwise return false.
     */
    private static boolean logOutAssetIsLight;
    /**
     * Dialog headers's color.
     */
    private static GradientDrawable dialogheaderColor;

    /**
     * private constructor to create object.
     */
    private ColorContainer() {
    }

    /**
     * inits the color object.
     */
    public void init(Context ctx) {
        // init writes static fields, so every caller sees the values from the last init. Until
        // init runs, getters return 0, false or null.
        buttonColor = ColorConfig.getColor(ColorConfig.ColorObject.BUTTON, ctx);
        actionBarAccentColor = ColorConfig.getColor(ColorConfig.ColorObject.ACTIONBARACCENT, ctx);
        actionBarColor = ColorConfig.getGradientColor(ColorConfig.ColorObject.ACTIONBAR, ctx);
        sectionHeaderColor = ColorConfig.getGradientColor(ColorConfig.ColorObject.SECTIONHEADER, ctx);
        loginBoxBackgroundColor = ColorConfig.getGradientColor(ColorConfig.ColorObject.LOGINBOXBACKGROUND, ctx);
        loginBackgroundColor = ColorConfig.getColor(ColorConfig.ColorObject.LOGINBACKGROUND, ctx);
        actionBarTextColor = ColorConfig.getTextColor(ColorConfig.ColorObject.ACTIONBAR, ctx);
        buttonTextColor = ColorConfig.getTextColor(ColorConfig.ColorObject.BUTTON, ctx);
        hasShadow = ColorConfig.hasShadow(ctx);
        // Must stay after the action bar text color line, because it reads that value.
        logOutAssetIsLight = ColorConfig.isLightAsset(actionBarTextColor);
        dialogheaderColor = ColorConfig.getGradientColor(ColorConfig.ColorObject.DIALOGHEADER, ctx);
    }

    /**
     * provides the instance of ColorContainer.
     *
     * @return singleton object of ColorContainer
     */
    public static synchronized ColorContainer getInstance() {
        // Creation is synchronized, but init is a separate call without locking and must be made
        // before the getters are useful.
        if (instance == null) {
            instance = new ColorContainer();
        }
        return instance;
    }

    /**
     * button color.
     *
     * @return buttonColor
     */
    public int getButtonColor() {
        return buttonColor;
    }

    /**
     * actionBar accent color.
     *
     * @return actionBarAccentColor
     */
    public int getActionBarAccentColor() {
        return actionBarAccentColor;
    }

    /**
     * actionbar color.
     *
     * @return actionBarColor
     */
    public GradientDrawable getActionBarColor() {
        // Returns the shared drawable itself, so any change made to it is seen by every caller
        // holding it.
        return actionBarColor;
    }

    /**
     * section header color.
     *
     * @return sectionHeaderColor
     */
    public GradientDrawable getSectionHeaderColor() {
        return sectionHeaderColor;
    }

    /**
     * loginBackgroundColor.
     *
     * @return loginBackgroundColor
     */
    public int getLoginBackgroundColor() {
        return loginBackgroundColor;
    }

    /**
     * loginBoxbackground color.
     *
     * @return loginBoxBackgroundColor
     */
    public GradientDrawable getLoginBoxBackgroundColor() {
        return loginBoxBackgroundColor;
    }

    /**
     * actionbar text color.
     *
     * @return actionBarTextColor
     */
    public int getActionBarTextColor() {
        return actionBarTextColor;
    }

    /**
     * button text color.
     *
     * @return buttonTextColor
     */
    public int getButtonTextColor() {
        return buttonTextColor;
    }

    /**
     * hasShdow.
     *
     * @return hasShadow
     */
    public boolean getHasShadow() {
        return hasShadow;
    }

    /**
     * If the asset is Light then return true, otherwise return false.
     *
     * @return logOutAssetIsLight
     */
    public boolean assetIsLight() {
        return logOutAssetIsLight;
    }

    /**
     * provides the dialog header color.
     *
     * @return Gradient drawable
     */
    public GradientDrawable getDialogHeaderColor() {
        return dialogheaderColor;
    }


}
