package com.banking.components;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.ColorContainer;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Arrays;

/**
 * A class which represents and IFS Button control in our 
 * application.
 * 
 * The IFS styles its button controls by programmatically
 * creating a new button background, and creating an actionable
 * drawable match the color container to be used for the button.
 *
 */

@SuppressWarnings("deprecation")
public class IFSButton extends Button {
	
	protected ColorContainer mcolorCont;
	protected StateListDrawable mBackgroudStateDrawable;
	
	/**
	 * Sizes are given in dp and converted to pixels. A radius of 0 means square corners. A stroke
	 * of 3dp at density 2.0 gives 6px.
	 */
	protected float mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, getResources().getDisplayMetrics());
	protected float mWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, getResources().getDisplayMetrics());

	/**
	 * Default constructor for an IFSButton.
	 */
	public IFSButton(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Constructor for an IFSButton, with attributes supplied 
	 * from an AttributeSet.
	 */
	public IFSButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}	

	/**
	 * Constructor for an IFSButton, with attributes supplied 
	 * from an AttributeSet with a custom style 
	 * style definition.
	 */
	public IFSButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Text colour depends on the enabled state, so it is re-applied on every change. mcolorCont is
	 * null until init has run.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (mcolorCont != null) {
			// Set enable/disable color text state
			initTextColor(mcolorCont.getButtonTextColor());
		}
	}	
	
	/**
	 * An initialization stub which will mutate the style of 
	 * the specified theme supplied in the application context.
	 * 
	 * @param context	the application context, which should be of 
	 * 					type IFSApplication
	 */
	protected void init(Context context) {
		// The application object must be an IFSApplication, or this cast throws.
		IFSApplication app = (IFSApplication) context.getApplicationContext();
		mcolorCont = app.colContainer;
		int fiColor = getResources().getColor(R.color.FI_Color);

		// The XML background is only replaced when the configured button colour differs from the
		// FI_Color resource.
		if(mcolorCont.getButtonColor() != fiColor) {
			
			Drawable d = getBackground();
			
			if(d instanceof StateListDrawable) {
				StateListDrawable sld = (StateListDrawable) d;
				mBackgroudStateDrawable = sld;
				
				Drawable.ConstantState cs = sld.getConstantState();
				
				// The constant state exposes the children for every state (pressed, focused,
				// default), so each one gets recoloured.
				DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) cs;
				Drawable[] children  = dcs.getChildren();
				for(Drawable child : children){
					if(child instanceof LayerDrawable){
						LayerDrawable ld = (LayerDrawable) child;
						// OR-ing with 0xff000000 forces full opacity, for example 0x336699 becomes
						// 0xff336699.
						setLayer(ld, 0xff000000 | mcolorCont.getButtonColor());
					}
				}
			}	
		}
		
		//Set enable/disable color text state
		initTextColor(mcolorCont.getButtonTextColor());
	}
	
	/**
	 * Replaces the background and stroke layers of the given
	 * LayerDrawable with drawables in the given color.
	 * 
	 * @param ld	a LayerDrawable state of the IFSButton background.
	 * 
	 * @param buttonColor	the color being mapped to the layers.
	 */
	@SuppressWarnings("deprecation")
	protected void setLayer(LayerDrawable ld, int buttonColor) {
		Drawable d = createButtonBackGround(buttonColor, mRadius);
		
		// Only layers carrying these ids are replaced. A layer list without them keeps its
		// original drawables.
		ld.setDrawableByLayerId(R.id.ifsBtnBkgrd, d);
		
		d = createButtonStrokeOvrly(buttonColor, mRadius, mWidth);
		ld.setDrawableByLayerId(R.id.ifsBtnStrk, d);
	}
	

	/**
	 * A drawable that represents a filled background for the IFSbutton.
	 * 
	 * @param bkgrdColor	an integer color value to be mapped to the current button.
	 * 
	 * @param radius	the OuterRadius of the BackgroundDrawable
	 * 
	 * @return	a ShapeDrawable object which represents the 
	 * 			button background.
	 */
	@SuppressWarnings("deprecation")
	protected static Drawable createButtonBackGround(int bkgrdColor, float radius) {
		// The 8 values are x/y radius pairs for the four corners, all set equal here.
		float[] outerRadii = new float[8];
		
		Arrays.fill(outerRadii,radius);
		
		Shape sh = new RoundRectShape(outerRadii, null, null);

		ShapeDrawable sd = new ShapeDrawable(sh);
		sd.getPaint().setColor(bkgrdColor);
		
		return sd;
	}	
	
	/**
	 * Sets the text color: the given color while enabled,
	 * the disabled text color otherwise.
	 * 
	 * @param buttonTextColor	a color integer which can be arbitrated to be the
	 * 							IFSButton's text color.
	 */
	@SuppressWarnings("deprecation")
	protected void initTextColor(int buttonTextColor){
		if(isEnabled()){
			setTextColor(buttonTextColor);
		}
		else{
			setTextColor(getResources().getColor(R.color.disabled_btn_text));
		}
	}
	
	/**
	 * A stroke drawable is rendered over the top of the button
	 * to serve as a button stroke layer and rendered with 
	 * generated colors
	 * 
	 * @param strokeColor	an integer color value to be mapped to the current stroke.
	 * 
	 * @param radius	the OuterRadius of the BackgroundDrawable
	 * 
	 * @param width		the thickness of the strokeLayer
	 * 
	 * @return	a ShapeDrawable object which represents the stroke Layer for the button.
	 */
	@SuppressWarnings("deprecation")
	protected static Drawable createButtonStrokeOvrly(int strokeColor, float radius, float width) {
		
		float[] outerRadii = new float[8];
		
		Arrays.fill(outerRadii,radius);
		
		Shape sh = new RoundRectShape(outerRadii, null, null);

		ShapeDrawable sd = new ShapeDrawable(sh);
		Paint p = sd.getPaint();
		// STROKE draws only the outline, so the fill layer underneath stays visible.
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(width);
		p.setColor(strokeColor);
		
		return sd;
	}

}
