/*
 * Shows check images for a list of history items held in the session, letting the user page
 * between checks with buttons or flings and flip between front and back. On a fresh start it reads
 * the start index and account id from the intent and passes a CheckImageInfoObj to sendRequest;
 * onPostRequest then calls showImage, which takes the parsed CheckImageDataContainer from the
 * session store and loads the matching private file into the zoomable view. After a restore it
 * skips the request and calls showImage directly. setImageScreen refreshes the counter, amount and
 * date line and button states for the current index, while mIntCheckSide and mShowControl carry
 * side and control visibility between calls.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.components.checkimageview.ImageLoader;
import com.banking.components.checkimageview.ImageViewTouch;
import com.banking.components.checkimageview.OnFlingNotificationListener;
import com.banking.components.checkimageview.OnSingleTapListener;
import com.banking.controller.IFSFragmentController;
import com.banking.model.datacontainer.CheckImageDataContainer;
import com.banking.model.datacontainer.checkimage.CheckImageData;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.model.request.beans.CheckImageInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Display the check image
 * 
 */
public class CheckImageDisplayFragment extends IFSFragmentController implements View.OnClickListener,
		OnFlingNotificationListener, OnSingleTapListener {

	/**
	 * Intent extra holding the zero-based start index into the check list; onActivityCreated uses
	 * 0 when it is absent.
	 */
	public static final String KEY_POSITON = "KEY_POSITON";

	/**
	 * Keys for the saved instance state; onSaveInstanceState writes them and onActivityCreated
	 * reads them back after recreation.
	 */
	private static final String KEY_CURRENT_CHECK_POSITION = "KEY_CURRENT_CHECK_POSITION";
	private static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
	private static final String KEY_CEHCK_SIDE = "KEY_CEHCK_SIDE";
	private static final String KEY_CHECK_NUMBER = "KEY_CHECK_NUMBER";

	private int mIntCurrentCheckPosition;
	private String mStrAccountId;
	private String mCheckNumber;
	/**
	 * Static, so it is shared by all instances; onActivityCreated reloads it from the session
	 * store before anything indexes it.
	 */
	private static List<HistoryItem> mCheckItemPositionList;

	private ImageViewTouch mImageViewTouch;

	public static final int CHECK_IMAGE_BOTH = 0;

	public static final int CHECK_IMAGE_FRONT = 1;

	public static final int CHECK_IMAGE_BACK = 2;

	/**
	 * -1 means no side chosen yet; showImage switches it to CHECK_IMAGE_FRONT once two images are
	 * present.
	 */
	private int mIntCheckSide = -1;

	/**
	 * When true, the next toggleControlVisibility shows the top and bottom bars and clears the
	 * flag; when false, it hides them.
	 */
	private boolean mShowControl = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mImageViewTouch = (ImageViewTouch) findViewById(R.id.img_checkImage);
		mImageViewTouch.setOnFlingNotificationListener(this);
		mImageViewTouch.setOnSingleTapListener(this);
		// Must be loaded before getCheckImage and setImageScreen, which both call get with
		// mIntCurrentCheckPosition and throw if the index is out of range.
		mCheckItemPositionList = SessionDataHolder.getDataStore().getCheckImageList();

		// On a fresh start the image is requested from the server; after recreation the restored
		// side and check number are used with the data already parsed in the session.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			mIntCurrentCheckPosition = intent.getIntExtra(KEY_POSITON, 0);
			mStrAccountId = intent.getStringExtra("Account identifier");
			getCheckImage();
		} else {
			mIntCurrentCheckPosition = savedInstanceState.getInt(KEY_CURRENT_CHECK_POSITION);
			mStrAccountId = savedInstanceState.getString(KEY_ACCOUNT_ID);
			mIntCheckSide = savedInstanceState.getInt(KEY_CEHCK_SIDE);
			mCheckNumber = savedInstanceState.getString(KEY_CHECK_NUMBER);
			showImage();
		}
		setUpScreen();
		setImageScreen();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup contianer, Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(R.layout.check_display_layout, null);
		return mParentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_CHECK_POSITION, mIntCurrentCheckPosition);
		outState.putString(KEY_ACCOUNT_ID, mStrAccountId);
		outState.putInt(KEY_CEHCK_SIDE, mIntCheckSide);
		outState.putString(KEY_CHECK_NUMBER, mCheckNumber);
	}

	/**
	 * Setting up the check navigation buttons
	 */
	public void setUpScreen() {
		ImageButton buttonLeft = (ImageButton) findViewById(R.id.imgBtn_left);
		buttonLeft.setOnClickListener(this);
		ImageButton buttonRight = (ImageButton) findViewById(R.id.imgBtn_right);
		buttonRight.setOnClickListener(this);
	}

	private void setImageScreen() {
		HistoryItem historyItem = mCheckItemPositionList.get(mIntCurrentCheckPosition);
		TextView txtCheckCount = (TextView) findViewById(R.id.txt_chkNumber);

		String size = String.valueOf(mCheckItemPositionList.size());
		// The counter is one-based, so index 2 in a list of 5 shows position "3" of "5".
		String position = "" + (mIntCurrentCheckPosition + 1);
		txtCheckCount.setText(Utils.getStringForId(R.string.Txt_chk_image_number, position, size));

		try {
			// If the date fails to parse, the detail text is blanked, but the buttons are still
			// updated below.
			Date date = DateTimeUtils.parseISO8601(historyItem.getTransactionDate(),
					"yyyy-MM-ddz");

			TextView txtCheckDescription = (TextView) findViewById(R.id.txt_chkDetail);
			String description = Utils.convertFormatOfMoney(historyItem.getAmount());
			// Debits get a leading minus, so a formatted amount "$12.00" shows as "-$12.00".
			if (!historyItem.getCreditTransaction()) {
				description = "-" + Utils.convertFormatOfMoney(historyItem.getAmount());
			}
			description = description + " | ";

			// Only landscape layouts add the posted label before the date.
			if (Utils.isLandcape()) {
				description = description + Utils.getStringForId(R.string.Txt_chk_posted) + " ";
			}
			description = description + DateTimeUtils.checkImageDateFormat(date);
			txtCheckDescription.setText(description);
		} catch (ParseException e) {
			((TextView) findViewById(R.id.txt_chkDetail)).setText("");
			e.printStackTrace();
		}

		setLeftButton();
		setRightButton();
	}

	private void getCheckImage() {
		CheckImageInfoObj checkImageInfoObj = new CheckImageInfoObj();
		HistoryItem historyItem = mCheckItemPositionList.get(mIntCurrentCheckPosition);
		// Stays null if parsing fails and is still passed to dateServerFormat.
		Date date = null;
		try {
			date = DateTimeUtils.parseISO8601(historyItem.getTransactionDate(),
					"yyyy-MM-ddz");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Kept in a field so onSaveInstanceState can store it across recreation.
		mCheckNumber = historyItem.getCheckNumber();
		checkImageInfoObj.setAccountId(mStrAccountId);
		checkImageInfoObj.setAccoutIdType("IB");
		checkImageInfoObj.setCheckNumber(mCheckNumber);
		checkImageInfoObj.setTransactionDate(DateTimeUtils.dateServerFormat(date));
		checkImageInfoObj.setUserId(SessionDataHolder.getDataStore().getFiCustomerId());

		sendRequest(checkImageInfoObj);
	}

	@Override
	public void onPostRequest() {
		super.onPostRequest();
		// If the previous check was showing its back, toggleCheckSide resets to front and calls
		// showImage, so a newly loaded check starts on its front; showImage then runs a second
		// time.
		if (mIntCheckSide == CHECK_IMAGE_BACK) {
			toggleCheckSide();
		}
		showImage();
	}

	@Override
	public void onPositiveDialogButtonClick(int dialogId) {
		// Dialog id 103 deletes the stored files and closes the screen; every other id goes to the
		// superclass handler.
		if (dialogId == 103) {
			cleanFiles();
			finish();
		} else {
			super.onPositiveDialogButtonClick(dialogId);
		}

	}

	private void showImage() {
		removeDialogFromScreen();
		File file = null;

		CheckImageDataContainer checkImageDataContainer = (CheckImageDataContainer) SessionDataHolder.getDataStore()
				.getParseDataObj(CheckImageDataContainer.class.getName());
		// With no parsed container in the session, nothing is displayed and the previous image
		// stays.
		if (checkImageDataContainer != null) {
			List<CheckImageData> checkImageDataList = checkImageDataContainer.getCheckImageDataList();
			TextView txtCheckSide = (TextView) findViewById(R.id.txt_chkSide);
			RelativeLayout checkSideParent = (RelativeLayout) findViewById(R.id.chkSideParent);

			// The old image is released before any new one is loaded; if no file is chosen below,
			// the view is left without the new image.
			mImageViewTouch.dispose();
			// With two or more entries, the first is treated as the front and the second as the
			// back; each file name is the entry's image side in lower case, resolved in private
			// storage.
			if (checkImageDataList.size() > 1) {
				if (mIntCheckSide == -1) {
					mIntCheckSide = CHECK_IMAGE_FRONT;
				}
				checkSideParent.setVisibility(View.VISIBLE);
				checkSideParent.setOnClickListener(this);

				switch (mIntCheckSide) {
				case CHECK_IMAGE_FRONT:
					file = getFileStreamPath(checkImageDataList.get(0).getImageSide().toLowerCase());
					txtCheckSide.setText(R.string.Txt_view_back_check);
					break;
				case CHECK_IMAGE_BACK:
					file = getFileStreamPath(checkImageDataList.get(1).getImageSide().toLowerCase());
					txtCheckSide.setText(R.string.Txt_view_front_check);
					break;
				// Any other side value leaves file null, so no image is loaded.
				case CHECK_IMAGE_BOTH:
				default:

					break;
				}
			} else if (checkImageDataList.size() == 1) {
				// A single image hides the side switch and always shows the first entry.
				checkSideParent.setVisibility(View.GONE);
				file = getFileStreamPath(checkImageDataList.get(0).getImageSide().toLowerCase());
			}

			if (file != null) {
				Uri filePath = Uri.fromFile(file);
				try {
					Bitmap bitmap = ImageLoader
							.loadFromUri(getApplicationContext(), filePath.toString(), 1024, 1024);
					mImageViewTouch.setImageBitmapReset(bitmap, 0, true);
					mImageViewTouch.setEnabled(true);
					mShowControl = true;
					// mShowControl is set true first so this toggle always leaves the controls
					// visible.
					toggleControlVisibility();
				} catch (IOException e) {
					// A failed load disables touch on the view, which has already been disposed
					// above.
					mImageViewTouch.setEnabled(false);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_left:
			moveLeft();
			break;
		case R.id.imgBtn_right:
			moveRight();
			break;
		case R.id.chkSideParent:
			toggleCheckSide();
			break;
		default:
			break;
		}

	}

	private void toggleCheckSide() {
		if (mIntCheckSide == CHECK_IMAGE_FRONT) {
			mIntCheckSide = CHECK_IMAGE_BACK;
		} else {
			mIntCheckSide = CHECK_IMAGE_FRONT;
		}
		showImage();
	}

	@Override
	public void onFlingPerformed(float diff) {
		// A negative difference moves to the next check and a positive one to the previous; zero
		// does nothing.
		if (diff < 0) {
			moveRight();
		} else if (diff > 0) {
			moveLeft();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key deletes the stored files before default handling runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			cleanFiles();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void moveLeft() {
		// Only moves when a previous check exists; the chosen side is kept, and onPostRequest
		// resets it to front.
		if (mIntCurrentCheckPosition > 0) {
			mIntCurrentCheckPosition--;
			getCheckImage();
			setImageScreen();
		}
	}

	private void moveRight() {
		// Index of the last item, for example 4 for a list of 5; movement stops there.
		int index = (mCheckItemPositionList.size() - 1);
		if (mIntCurrentCheckPosition < index) {
			mIntCurrentCheckPosition++;
			getCheckImage();
			setImageScreen();
		}
	}

	private void setLeftButton() {
		ImageButton buttonLeft = (ImageButton) findViewById(R.id.imgBtn_left);
		// Disabled at the first check so moveLeft's guard and the button state agree.
		if (mIntCurrentCheckPosition > 0) {
			buttonLeft.setEnabled(true);
		} else {
			buttonLeft.setEnabled(false);
		}
	}

	private void setRightButton() {
		ImageButton buttonRight = (ImageButton) findViewById(R.id.imgBtn_right);
		// Uses the same last-index bound as moveRight.
		int index = (mCheckItemPositionList.size() - 1);
		if (mIntCurrentCheckPosition < index) {
			buttonRight.setEnabled(true);
		} else {
			buttonRight.setEnabled(false);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the displayed image before the superclass teardown.
		mImageViewTouch.dispose();
		super.onDestroy();
	}

	/**
	 * Deletes every file in the app's private file storage, including the downloaded check images
	 */
	protected void cleanFiles() {
		// fileList returns every file in private storage, so any other private files are deleted
		// too.
		String[] files = fileList();
		for (int i = 0; i < files.length; i++) {
			deleteFile(files[i]);
		}
	}

	@Override
	public void cleanUpActivity() {
		// Files are deleted before the superclass cleanup runs.
		cleanFiles();
		super.cleanUpActivity();
	}

	@Override
	public void onSingleTap() {
		toggleControlVisibility();
	}

	/**
	 * Flips both bars together based on mShowControl, then inverts the flag so the next single tap
	 * does the opposite.
	 */
	private void toggleControlVisibility() {
		RelativeLayout topParent = (RelativeLayout) findViewById(R.id.topParent);
		LinearLayout bottomParent = (LinearLayout) findViewById(R.id.bottomParent);
		if (mShowControl) {
			topParent.setVisibility(View.VISIBLE);
			bottomParent.setVisibility(View.VISIBLE);

			mShowControl = false;
		} else {
			topParent.setVisibility(View.GONE);
			bottomParent.setVisibility(View.GONE);
			mShowControl = true;
		}
	}
}
