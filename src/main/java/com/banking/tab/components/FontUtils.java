/*
 * Loads a set of Roboto typefaces from the app's assets once and hands them out by numeric ID.
 * initFonts must run first, because getFontForID reads the loaded fields and getAttributes reads
 * the stored context. getAttributes turns a numeric string from a view's XML attributes into an ID
 * and resolves it through getFontForID.
 */
package com.banking.tab.components;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.ifs.mobilebanking.fiid3919.R;

public class FontUtils {

	/* Typeface IDs */
	public static final int ROBOTO_BLACK = 0;
	/**
	 * IDs run from 0 to 15 and each has exactly one case in getFontForID; only some are public.
	 */
	private static final int ROBOTO_BLACK_ITALIC = 1;
	public static final int ROBOTO_BOLD = 2;
	private static final int ROBOTO_BOLD_CONDENSED = 3;
	private static final int ROBOTO_BOLD_CONDENSED_ITALIC = 4;
	private static final int ROBOTO_BOLD_ITALIC = 5;
	private static final int ROBOTO_CONDENSED = 6;
	private static final int ROBOTO_CONDENSED_ITALIC = 7;
	private static final int ROBOTO_ITALIC = 8;
	public static final int ROBOTO_LIGHT = 9;
	private static final int ROBOTO_LIGHT_ITALIC = 10;
	public static final int ROBOTO_MEDIUM = 11;
	private static final int ROBOTO_MEDIUM_ITALIC = 12;
	public static final int ROBOTO_REGULAR = 13;
	private static final int ROBOTO_THIN = 14;
	private static final int ROBOTO_THIN_ITALIC = 15;

	/* Loaded typefaces */
	private static Typeface mRoboto_Black;
	private static Typeface mRoboto_BlackItalic;
	private static Typeface mRoboto_Bold;
	private static Typeface mRoboto_BoldCondensed;
	private static Typeface mRoboto_BoldCondensedItalic;
	private static Typeface mRoboto_BoldItalic;
	private static Typeface mRoboto_Condensed;
	private static Typeface mRoboto_CondensedItalic;
	private static Typeface mRoboto_talic;
	private static Typeface mRoboto_Light;
	private static Typeface mRoboto_LightItalic;
	private static Typeface mRoboto_Medium;
	private static Typeface mRoboto_MediumItalic;
	private static Typeface mRoboto_Regular;
	private static Typeface mRoboto_Thin;
	private static Typeface mRoboto_ThinItalic;

	/**
	 * Doubles as the loaded flag: initFonts does nothing once it is set.
	 */
	private static AssetManager mAssestManager;
	/**
	 * The context from the first initFonts call; getAttributes uses it to read styled attributes.
	 */
	private static Context mContext;

	/* Initialize TypeFace and AssestManagers */
	public static void initFonts(Context context) {
		if (mAssestManager == null) {
			mContext = context;
			mAssestManager = mContext.getAssets();
			// All sixteen typeface fields are filled here, one asset file each.
			mRoboto_Black = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-Black.ttf");
			mRoboto_BlackItalic = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-BlackItalic.ttf");
			mRoboto_Bold = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-Bold.ttf");
			mRoboto_BoldCondensedItalic = Typeface
					.createFromAsset(mAssestManager,
							"fonts/Roboto-BoldCondensedItalic.ttf");
			mRoboto_BoldItalic = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-BoldItalic.ttf");
			mRoboto_Condensed = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-Condensed.ttf");
			mRoboto_CondensedItalic = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-CondensedItalic.ttf");
			mRoboto_talic = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-Italic.ttf");
			mRoboto_Light = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-Light.ttf");
			mRoboto_LightItalic = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-LightItalic.ttf");
			mRoboto_BoldCondensed = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-BoldCondensed.ttf");
			mRoboto_Medium = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-Medium.ttf");
			mRoboto_MediumItalic = Typeface.createFromAsset(mAssestManager,
					"fonts/Roboto-MediumItalic.ttf");
			mRoboto_Regular = Typeface.createFromAsset(mAssestManager, "fonts/Roboto-Regular.ttf");
			mRoboto_Thin = Typeface.createFromAsset(mAssestManager, "fonts/Roboto-Thin.ttf");
			mRoboto_ThinItalic = Typeface.createFromAsset(mAssestManager, "fonts/Roboto-ThinItalic.ttf");
		}
	}

	/* Get Custom Attribute from XML */
	public static Typeface getAttributes(AttributeSet attrs) {
	
		// Reads the attributes of the MyCustomWidget styleable from the XML attribute set.
		TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.MyCustomWidget);
		Typeface mTypeFace = null;
		int indexCount = attributes.getIndexCount();
		for (int i = 0; i < indexCount; ++i) {
			int attr = attributes.getIndex(i);
			switch (attr) {
			// getIndex returns the position within the styleable, so 0 is its first attribute.
			case 0:
				String myText = attributes.getString(attr);

				try {

					// The attribute is a number such as "13", which resolves to the Regular
					// typeface.
					mTypeFace = FontUtils.getFontForID(Integer.parseInt(myText));

				} catch (NumberFormatException e) {

				}

				break;

			default:
				break;
			}
		}

		// The TypedArray is recycled once its values are read and must not be used afterwards.
		attributes.recycle();
		return mTypeFace;
	}

	/* Method to Select typeface for ID from Custom Attributes */
	public static Typeface getFontForID(final int id) {

		// Stays null for an ID outside 0 to 15, or before initFonts has loaded the fields.
		Typeface typeface = null;

		switch (id) {
		case ROBOTO_BLACK:
			typeface = mRoboto_Black;
			break;

		case ROBOTO_BLACK_ITALIC:
			typeface = mRoboto_BlackItalic;
			break;

		case ROBOTO_BOLD:
			typeface = mRoboto_Bold;
			break;

		case ROBOTO_BOLD_CONDENSED:
			typeface = mRoboto_BoldCondensed;
			break;

		case ROBOTO_BOLD_CONDENSED_ITALIC:
			typeface = mRoboto_BoldCondensedItalic;
			break;

		case ROBOTO_BOLD_ITALIC:
			typeface = mRoboto_BoldItalic;
			break;

		case ROBOTO_CONDENSED:
			typeface = mRoboto_Condensed;
			break;

		case ROBOTO_CONDENSED_ITALIC:
			typeface = mRoboto_CondensedItalic;
			break;

		case ROBOTO_ITALIC:
			typeface = mRoboto_talic;
			break;

		case ROBOTO_LIGHT:
			typeface = mRoboto_Light;
			break;

		case ROBOTO_LIGHT_ITALIC:
			typeface = mRoboto_LightItalic;
			break;

		case ROBOTO_MEDIUM:
			typeface = mRoboto_Medium;
			break;

		case ROBOTO_MEDIUM_ITALIC:
			typeface = mRoboto_MediumItalic;
			break;

		case ROBOTO_REGULAR:
			typeface = mRoboto_Regular;
			break;

		case ROBOTO_THIN:
			typeface = mRoboto_Thin;
			break;

		case ROBOTO_THIN_ITALIC:
			typeface = mRoboto_ThinItalic;
			break;
		}

		return typeface;
	}
}
