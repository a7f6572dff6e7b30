/*
 * Shows the location map screen. When LocationUtils reports no support for version 2 maps, it
 * opens DispAttributionActivity instead and finishes. Otherwise it picks one of four layouts from
 * pane mode and login state. It themes the header search field and buttons light or dark from
 * colContainer.assetIsLight(), and forwards window focus changes to LocationFragment. The fade
 * exit animation is skipped when mIsFromGrid was set through setIsFromGrid.
 */
package com.banking.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.banking.activities.fragment.LocationFragment;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.LocationUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * <h3>Class Description</h3> This class handles attaches layout to the LocationFragment. <br>
 * 
 */
public class LocationActivity extends IFSActivityController {
	
	/**
	 * Set only through setIsFromGrid. When it is true, finish skips the fade transition.
	 */
	private boolean mIsFromGrid;

	/**
	 * @return the mIsFromGrid
	 * 
	 */
	public boolean mIsFromGrid() {
		return mIsFromGrid;
	}

	/**
	 * 
	 * @param mIsFromGrid
	 *            the mIsFromGrid to set
	 * 
	 */
	public void setIsFromGrid(boolean mIsFromGrid) {
		this.mIsFromGrid = mIsFromGrid;
	}

	/** called once on activity creation */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!LocationUtils.supportMapV2(getApplicationContext())) {
			Intent intent = new Intent(Utils.getApplicationContext(),
					DispAttributionActivity.class);	
			boolean keyActivity = false;
			// Passes the MoreActivity flag on to the replacement activity, or false when the extra
			// is missing.
			if (this.getIntent().hasExtra("MoreActivity")) {
				keyActivity = this.getIntent().getExtras()
						.getBoolean("MoreActivity");
			}

			intent.putExtra("MoreActivity", keyActivity);
			startActivity(intent);
			
			// Finishes this activity so it does not stay behind the replacement. finish applies
			// the fade unless mIsFromGrid is set.
			finish();		
		}
		
		else {		
		// Four layouts cover pane mode and login state. For example, a guest on a phone gets
		// maplayout_activity.
		int layoutId = 0;
		if (isDualPan()) {
			if (SessionDataHolder.getDataStore().isLoggedIn()) {
				layoutId = R.layout.maplayout_login_activity_tab;
			} else {
				layoutId = R.layout.maplayout_activity_tab;
			}
		} else {
			if (SessionDataHolder.getDataStore().isLoggedIn()) {
				layoutId = R.layout.maplayout_login_activity;
			} else {
				layoutId = R.layout.maplayout_activity;
			}
		}
		setContentView(layoutId, new int[] { R.id.fragment_location });
		setHeaderButtons();
		// Only layouts that contain mapHost get a transparent region request on that view.
		ViewGroup vp = (ViewGroup) findViewById(R.id.mapHost);
		if (vp != null) {
			vp.requestTransparentRegion(vp);
		}
		TrackingHelper.trackCustomAppState(IfsAppState.LOCATIONS);
	}
	
	}
	@Override
	protected boolean enableMenu() {
		return SessionDataHolder.getDataStore().isLoggedIn();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus is forwarded only when the fragment in that container is a LocationFragment.
		Fragment f=getSupportFragmentManager().findFragmentById(R.id.fragment_location);
		if(f!=null && f instanceof LocationFragment){
		((LocationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_location))
					.onWindowFocusChanged(hasFocus);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// mIsFromGrid is false by default, so a fade is used unless setIsFromGrid(true) was
		// called.
		if(!mIsFromGrid)
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TrackingHelper.startActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TrackingHelper.stopActivity();
	}

	/**
	 * Each header view is optional in the chosen layout and is skipped when it is absent.
	 * assetIsLight picks the light or dark set of drawables and colors for the search field, the
	 * current-location button and the list button.
	 */
	private void setHeaderButtons() {

		IFSApplication app = (IFSApplication) getApplicationContext();
		EditText textField = (EditText) findViewById(R.id.SearchEditTxt);
		if (textField != null) {
			if (app.colContainer.assetIsLight()) {
				textField.setBackgroundResource(R.drawable.textfield_holo_white);
				textField.setHintTextColor(getResources().getColor(
						R.color.search_text_hint_color_light));
				textField.setTextColor(getResources().getColor(
						R.color.search_text_color_light));
			} else {
				textField.setBackgroundResource(R.drawable.textfield_holo_black);
				textField.setHintTextColor(getResources().getColor(
						R.color.search_text_hint_color_dark));
				textField.setTextColor(getResources().getColor(
						R.color.search_text_color_dark));
			}
		}
		ImageButton currentLoc = (ImageButton) findViewById(R.id.Btn_CurrentLocation);
		if (currentLoc != null) {
			if (app.colContainer.assetIsLight()) {
				currentLoc.setImageResource(R.drawable.icon_locator);
				currentLoc.setBackgroundResource(R.drawable.map_header_button_selector);
			} else {
				currentLoc.setImageResource(R.drawable.icon_locator_dark);
				currentLoc
						.setBackgroundResource(R.drawable.map_header_button_selector_dark);
			}
		}

		ImageButton mapList = (ImageButton) findViewById(R.id.Btn_ListLocation);
		if (mapList != null) {

			if (app.colContainer.assetIsLight()) {
				mapList.setImageResource(R.drawable.icon_list);
				mapList.setBackgroundResource(R.drawable.map_header_button_selector);
			} else {
				mapList.setImageResource(R.drawable.icon_list_dark);
				mapList.setBackgroundResource(R.drawable.map_header_button_selector_dark);
			}
		}

	}
}
