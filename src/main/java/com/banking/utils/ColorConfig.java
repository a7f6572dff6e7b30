/*
 * Derives the app's brand colors, text colors and two-stop gradients for UI elements from resource
 * colors, resource booleans and a gradient theme string. getColor picks a base color per
 * ColorObject, choosing among primary, secondary and default navigation colors depending on
 * whether a distinct secondary color is configured; getTextColor and getGradientColor follow the
 * same choices, and the gradient blends the base toward white or black according to whether the
 * theme string contains LIGHT or DARK. Shading is per-channel linear interpolation, and
 * isLightAsset classifies a color by weighted gray level.
 */
package com.banking.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.ifs.mobilebanking.fiid3919.R;

public final class ColorConfig {

    /**
     * A gray level at or above this makes isLightAsset return true.
     */
    public static final double BLACKWHITE_THRESHOLD = 128;
    /**
     * Luma weights for red, green and blue; they sum to 1.0, so the gray level stays within 0 to
     * 255.
     */
    public static final double TOGAMMA_R = 0.299;
    public static final double TOGAMMA_G = 0.587;
    public static final double TOGAMMA_B = 0.114;
    /**
     * lightenColor blends each channel toward WHITE.
     */
    public static final int WHITE = 255;
    public static final int BLACK = 0;

    public static int getPrimaryColor(Context ctx)
    {
        return ctx.getResources().getColor(R.color.FI_Color);
    }

    public static boolean isButtonSecondary(Context ctx)
    {
        return ctx.getResources().getBoolean(R.bool.button_isSecondaryColor);
    }

    public static boolean isSectionHeaderSecondary(Context ctx)
    {
        return ctx.getResources().getBoolean(R.bool.section_header_isSecondaryColor);
    }

    public static int getSecondaryColor(Context ctx)
    {
        return ctx.getResources().getColor(R.color.FI_Color_Secondary);
    }

    public static int getPrimaryTextColor(Context ctx)
    {
        return ctx.getResources().getColor(R.color.FI_Primary_Text);
    }

    public static int getSecondaryTextColor(Context ctx)
    {
        return ctx.getResources().getColor(R.color.FI_Secondary_Text);
    }

    public static String getThemeOption(Context ctx)
    {
        return ctx.getResources().getString(R.string.gradient_theme);
    }

    /**
     * Without a distinct secondary color the action bar falls back to the default navigation start
     * color and its accent takes the primary color; BUTTON and SECTIONHEADER follow their own
     * resource booleans either way. DIALOGHEADER has no case and gets the primary color.
     */
    public static int getColor(ColorObject obj, Context ctx)
    {

        int clr;

        switch (obj)
        {
            case ACTIONBAR:
                if (hasSecondaryColor(ctx)) {
                    clr = getPrimaryColor(ctx);
                } else {
                    clr = ctx.getResources().getColor(R.color.DefaultNavColorStart);
                }
                break;
            case ACTIONBARACCENT:
                if (hasSecondaryColor(ctx)) {
                    clr = getSecondaryColor(ctx);
                } else {
                    clr = getPrimaryColor(ctx);
                }
                break;
            case BUTTON:
                if(isButtonSecondary(ctx)) {
                    clr = getSecondaryColor(ctx);
                } else {
                    clr = getPrimaryColor(ctx);
                }
                break;
            case LOGINBACKGROUND:
                clr = getPrimaryColor(ctx);
                break;
            case SECTIONHEADER:
                if(isSectionHeaderSecondary(ctx)) {
                    clr = getSecondaryColor(ctx);
                } else {
                    clr = getPrimaryColor(ctx);
                }
                break;
            case LOGINBOXBACKGROUND:
                clr = ctx.getResources().getColor(R.color.white);
                break;
            default:
                clr = getPrimaryColor(ctx);
                break;
        }
        return clr;
    }

    public static int getTextColor(ColorObject obj, Context ctx)
    {
        // Objects without a case, such as DIALOGHEADER, SECTIONHEADER and LOGINBOXBACKGROUND, keep
        // black text.
        int clr = Color.BLACK;

        switch (obj)
        {
            case ACTIONBAR:
                if(hasSecondaryColor(ctx)) {
                    clr = getPrimaryTextColor(ctx);
                } else {
                    clr = Color.WHITE;
                }
                break;
            case BUTTON:
                // Secondary text is used only when a distinct secondary color exists and the
                // button is set to secondary; otherwise the primary text color applies.
                if (hasSecondaryColor(ctx) && isButtonSecondary(ctx)) {
                    clr = getSecondaryTextColor(ctx);
                } else {
                    clr = getPrimaryTextColor(ctx);
                }
                break;
            case LOGINBACKGROUND:
                clr = getPrimaryTextColor(ctx);
                break;
            default:
                break;
        }
        return clr;
    }

    public static GradientDrawable getGradientColor(ColorObject obj, Context ctx)
    {
        GradientDrawable gd;
        // Upper-cased so LIGHT or DARK matches in any letter case; matching uses contains, and
        // LIGHT is tested first wherever both are checked.
        String gradient_option = getThemeOption(ctx).toUpperCase();
        // Every case without its own override uses this base for both stops, giving a solid fill.
        int clr = getColor(obj, ctx);
        int startColor = clr;
        int endColor = clr;

        switch (obj)
        {
            case ACTIONBAR:

                if (hasSecondaryColor(ctx)) {

                    // LIGHT starts 15% of the way to white and ends at the base; DARK starts at
                    // the base and ends 17% toward black; any other theme keeps the solid base. A
                    // channel of 100 lightens to 123 and darkens to 83.
                    if(gradient_option.contains(ColorTheme.LIGHT.theme)) {
                        //Lighten the color by a slight factor
                        startColor = lightenColor(clr, (float)0.15);
                        endColor = clr;
                    } else if(gradient_option.contains(ColorTheme.DARK.theme)) {
                        //Darken the color by a slight factor
                        startColor = clr;
                        endColor = darkenColor(clr, (float)0.17);
                    }

                } else {
                    // Without a distinct secondary color the theme is ignored and the fixed
                    // default navigation pair is used.
                    startColor = ctx.getResources().getColor(R.color.DefaultNavColorStart);
                    endColor = ctx.getResources().getColor(R.color.DefaultNavColorEnd);
                }
                break;
            case DIALOGHEADER:

                // Same blend as the action bar, but clr comes from the default branch of getColor,
                // which is the primary color.
                if (hasSecondaryColor(ctx)) {
                    if(gradient_option.contains(ColorTheme.LIGHT.theme)) {
                        //Lighten the color by a slight factor
                        startColor = lightenColor(clr, (float)0.15);
                        endColor = clr;
                    } else if(gradient_option.contains(ColorTheme.DARK.theme)) {
                        //Darken the color by a slight factor
                        startColor = clr;
                        endColor = darkenColor(clr, (float)0.17);
                    }
                } else {
                    startColor = ctx.getResources().getColor(R.color.DefaultNavColorStart);
                    endColor = ctx.getResources().getColor(R.color.DefaultNavColorEnd);
                }
                break;

            // This repeats getColor's choice for the accent, so the result is a solid fill of that
            // color.
            case ACTIONBARACCENT:
                if (hasSecondaryColor(ctx)) {
                    clr = getSecondaryColor(ctx);
                } else {
                    clr = getPrimaryColor(ctx);
                }
                startColor = clr;
                endColor = clr;
                break;
            case BUTTON:
                if(isButtonSecondary(ctx)) {
                    clr = getSecondaryColor(ctx);
                } else {
                    clr = getPrimaryColor(ctx);
                }
                startColor = clr;
                endColor = clr;
                break;
            case LOGINBACKGROUND:
                clr = getPrimaryColor(ctx);
                startColor = clr;
                endColor = clr;
                break;
            case SECTIONHEADER:

                // Section headers end up close to white: a factor of 0.9 moves a channel of 100 to
                // 239.5, truncated to 239; with a LIGHT or DARK theme the bottom stop uses 0.85,
                // giving 231.
                if(gradient_option.contains(ColorTheme.LIGHT.theme) || gradient_option.contains(ColorTheme.DARK.theme)) {
                    // Provide very general gradient
                    startColor = lightenColor(clr, (float)0.9);
                    endColor = lightenColor(clr, (float)0.85);
                } else {
                    startColor = lightenColor(clr, (float)0.9);
                    endColor = lightenColor(clr, (float)0.9);
                }
                break;
            case LOGINBOXBACKGROUND:

                // The base here comes from the white color resource in getColor; with a DARK theme
                // a channel of 255 darkened by 0.05 becomes 242.
                if(gradient_option.contains(ColorTheme.LIGHT.theme)) {
                    //Fade the color almost to white
                    startColor = clr;
                    endColor = lightenColor(clr, (float)0.99);
                } else if(gradient_option.contains(ColorTheme.DARK.theme)) {
                    //Darken the color by a slight factor
                    startColor = clr;
                    endColor = darkenColor(clr, (float)0.05);
                } else {
                    startColor = clr;
                    endColor = clr;
                }

                break;

            default:
                break;
        }

        // Stops run top to bottom, with startColor at the top.
        gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {startColor,endColor});

        return gd;
    }

    public static boolean hasShadow(Context ctx)
    {
        // Unlike getGradientColor, the theme string is not upper-cased here, so only the
        // upper-case words match.
        String gradient_option = getThemeOption(ctx);

        return (gradient_option.contains(ColorTheme.LIGHT.theme) ||
                gradient_option.contains(ColorTheme.DARK.theme));

    }

    public static boolean hasSecondaryColor(Context ctx)
    {
        // A secondary color equal to the primary counts as none configured; every secondary-color
        // branch above depends on this test.
        return ctx.getResources().getColor(R.color.FI_Color_Secondary) != ctx.getResources().getColor(R.color.FI_Color);
    }

    /**
     * Moves each RGB channel toward 0 by factor (0 keeps the color, 1 gives black) and keeps
     * alpha; the int cast truncates, so 200 with factor 0.17 gives 166.
     */
    public static int darkenColor(int clr, float factor)
    {

        float sr = Color.red(clr);
        float sg = Color.green(clr);
        float sb = Color.blue(clr);

        int r = (int)colorShader(sr, (float)0, factor);
        int g = (int)colorShader(sg, (float)0, factor);
        int b = (int)colorShader(sb, (float)0, factor);

        return Color.argb(Color.alpha(clr), r, g, b);
    }

    /**
     * Mirror of darkenColor that moves each channel toward 255 instead of 0, keeping alpha.
     */
    private static int lightenColor(int clr, float factor)
    {

        float sr = Color.red(clr);
        float sg = Color.green(clr);
        float sb = Color.blue(clr);

        int r = (int)colorShader(sr, (float)WHITE, factor);
        int g = (int)colorShader(sg, (float)WHITE, factor);
        int b = (int)colorShader(sb, (float)WHITE, factor);

        return Color.argb(Color.alpha(clr), r, g, b);
    }

    private static float colorShader(float start, float end, float factor)
    {
        // Linear interpolation: factor 0 returns start and 1 returns end; values outside 0 to 1
        // are not clamped.
        return start + ((end - start) * factor);
    }

    public static boolean isLightAsset(int assetColor) {
        // Reasonably accurate conversion of gamma corrected RGB to gray scale
        double r = Color.red(assetColor);
        double g = Color.green(assetColor);
        double b = Color.blue(assetColor);

        // Pure red (255, 0, 0) gives 0.299 * 255 = 76.2, below 128, so it is dark; pure yellow
        // gives about 225.9 and counts as light.
        double gray = (double)(TOGAMMA_R * r) + (TOGAMMA_G * g) + (TOGAMMA_B * b);

        // A gray level of exactly 128 counts as light.
        return !(gray < BLACKWHITE_THRESHOLD);
    }

    /**
     * UI elements the color getters switch on; an entry without a case in a given method takes
     * that method's default.
     */
    public enum ColorObject
    {
        ACTIONBAR,
        DIALOGHEADER,
        ACTIONBARACCENT,
        BUTTON,
        LOGINBACKGROUND,
        SECTIONHEADER,
        LOGINBOXBACKGROUND
    }

    public enum ColorTheme
    {
        LIGHT("LIGHT"),
        DARK("DARK"),
        NONE("NONE");

        /**
         * Upper-case word matched with contains against the theme resource string.
         */
        public final String theme;

        ColorTheme(String option)
        {
            this.theme = option;
        }

    }
}
