package com.banking.components;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.banking.controller.IFSApplication;
import com.banking.tab.components.FontUtils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * Edit text that shows a search icon while empty and a clear button
 * once it holds text; tapping the clear button empties the field.
 */
public class EditTextClear extends EditText {

	private Drawable imgClearButton;
	private Drawable imgSearchButton;

	public EditTextClear(Context context) {
		super(context);
		init(context);
	}
	
	public EditTextClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		Typeface typeFace = FontUtils.getAttributes(attrs);
		if (typeFace != null) {
			//Set Font Type
			setTypeface(typeFace);
		}
	}

	public EditTextClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		Typeface typeFace = FontUtils.getAttributes(attrs);
		if (typeFace != null) {
			//Set Font Type
			setTypeface(typeFace);
		}
	}

	/**
	 * Picks the light or dark icon set from the app's colour theme. Bounds must be set here
	 * because setCompoundDrawables draws each drawable at its own bounds, and freshly loaded
	 * drawables have none.
	 */
	void init(Context context) {
		if(context.getApplicationContext() instanceof IFSApplication){
			IFSApplication app = (IFSApplication) context.getApplicationContext();
			if(app.colContainer.assetIsLight()){
				imgClearButton = getResources().getDrawable(R.drawable.icon_x);
				imgSearchButton = getResources().getDrawable(R.drawable.icon_search);
			}else{
				imgClearButton = getResources().getDrawable(R.drawable.icon_x_dark);
				imgSearchButton = getResources().getDrawable(R.drawable.icon_search_dark);
			}
		}

		// Set bounds of button
		imgClearButton.setBounds(0, 0, imgClearButton.getIntrinsicWidth(),
				imgClearButton.getIntrinsicHeight());

		imgSearchButton.setBounds(0, 0, imgSearchButton.getIntrinsicWidth(),
				imgSearchButton.getIntrinsicHeight());
		
		// There may be initial text, so display the button
		// if necessary:
		handleClearButton();

		// if the clear button is pressed, fire up the handler.
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditTextClear et = EditTextClear.this;

				// Index 2 is the right-hand drawable, which is only present while the field has
				// text. Without it there is nothing to hit-test.
				if (et.getCompoundDrawables()[2] == null)
					return false;

				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;

				// The hit zone is an icon-wide strip inside the right padding. For example, width
				// 400, right padding 10 and icon width 48 give x > 342.
				if (event.getX() > et.getWidth() - et.getPaddingRight()
						- imgClearButton.getIntrinsicWidth()) {
					et.setText("");
					handleClearButton();
				}
				// Always false, so EditText still handles the touch normally for focus and cursor
				// placement.
				return false;
			}
		});

		// if text changes, take care of the button
		this.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the icons in step with every change, including programmatic setText calls.
				handleClearButton();
			}

		});
	}

	/**
	 * An empty field shows the search icon on the left and nothing on the right. Otherwise the
	 * clear icon shows on the right and the left is removed. Top and bottom drawables are always
	 * kept.
	 */
	void handleClearButton() {
		if (this.getText().toString().equals(""))
			this.setCompoundDrawables(imgSearchButton, this
					.getCompoundDrawables()[1], null, this
					.getCompoundDrawables()[3]);
		else
			this.setCompoundDrawables(null, this.getCompoundDrawables()[1],
					imgClearButton, this.getCompoundDrawables()[3]);
	}

}
