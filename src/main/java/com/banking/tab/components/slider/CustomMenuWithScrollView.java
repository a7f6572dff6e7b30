package com.banking.tab.components.slider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.banking.adapters.MenuGridAdapter;
import com.banking.interfaces.GridClickListener;
import com.banking.tab.components.slider.interfaces.SliderComponent;
import com.banking.tab.components.slider.interfaces.SliderStateChangeListener;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * <p> 
 * This class is for Side Slider Menu used in main menu.
 * The left pane holds the menu grid; the screen container holds the activity layout.
 * </p>
 * 
 */
public class CustomMenuWithScrollView extends HorizontalScrollView implements SliderComponent{	
	/**
	 * Constant To Announce that Slider is open.
	 */
	private static final int SLIDER_OPEN = 1001;

	/**
	 * Constant To Announce that Slider is opening.
	 */
	private static final int SLIDER_OPENING = 1002;

	/**
	 * Constant To Announce that Slider is Close.
	 */
	private static final int SLIDER_CLOSED = 1004;

	/**
	 * Constant To Announce that Slider is Closing.
	 */
	private static final int SLIDER_CLOSING = 1003;

	/**
	 * Constant To Announce that Event is in Draw able Region and will be handled by
	 * the slider
	 */
	private static final int IN_RANGE_TRUE = 3005;

	/**
	 * Constant To Announce that Event is not in Draw able Region
	 */
	private static final int IN_RANGE_FALSE = 3006;

	/**
	 * Bundle key for the requested open/close state of a toggle event.
	 * 
	 */
	private static final String KEY_SLIDER_OPEN = "OpenSlider";

	/**
	 * Constant for saving previous Sliding distance of Drawer from
	 * ACTION_MOVE event.
	 * Note:Its not a static current Drawer position.
	 * 
	 */
	private static final String KEY_SLIDING_DISTANCE = "Slidingdistance";

	/**
	 * Constant To Announce that we got ACTION_MOVE event and we need to scroll
	 * the Slider
	 */
	private static final int EVENT_SCROLL = 2005;

	/**
	 * Constant To Announce that we got Fling close event.
	 */
	private static final int EVENT_FLING_CLOSE = 2007;

	/**
	 * Constant To Announce that we got Fling open event.
	 */
	private static final int EVENT_FLING_OPEN = 2006;

	/**
	 * Constant To Announce that we got ACTION_UP event and we need to open or
	 * close Slider Menu depending on position and some calculations
	 */
	private static final int EVENT_UP = 2008;

	/**
	 * Constant To Announce that we got Toggle event. The toggle is sent
	 * through the handler, optionally after some delay.
	 * 
	 */
	private static final int EVENT_TOGGLE = 2009;

	/**
	 * Constant To Announce that we got EVENT_FIRST_LAUNCH event and we need to open
	 * Slider Menu
	 */
	private static final int EVENT_FIRST_LAUNCH = 2010;

	/**
	 * Constant To Announce that we got EVENT_CLOSE_AFTER_DELAY event and we need to close
	 * the Slider Menu shown on first launch
	 */
	private static final int EVENT_CLOSE_AFTER_DELAY = 2011;


	/**
	 * Initial Negative velocity of ACTION_MOVE which can be consider as Fling
	 * event.
	 */
	private static final int mIntFlingVelocityTowardsLeft = -1000;

	/**
	 * Final Positive velocity of ACTION_MOVE which can be consider as Fling
	 * event.
	 */
	private static final int mIntFlingVelocityTowardsRight = 1000;

	/**
	 * Constant To avoid repeated call for some calculation.
	 */
	private static int mIntPaddingForLeftView=-1;

	/**
	 * Integer variable to hold current state of Slider.
	 */
	private int mSliderState = SLIDER_OPEN;

	/**
	 * Reference of LeftPan.
	 */
	private View mLeftPaneView = null;
	private SliderStateChangeListener mSliderEventChangeListener;

	/**
	 * Reference of Handle Image.
	 */
	private View mHandleImage = null;

	/**
	 * Reference of Screen View.
	 */
	private View mScreenContainer;

	/**
	 * Gesture detector for detecting Gestures like Fling,Scroll,etc.
	 */
	private GestureDetector detector;
	private Activity mActivity;

	/**
	 * Full width of Slider Screen which can be visible on available Screen.
	 */
	private int mFullWidth;


	/**
	 * Width of the slider that stays visible when the slider is closed.
	 */
	private int mWidhtToLeaveOpen;

	/**
	 * Instance of MyOnGestureListener
	 */
	private MyOnGestureListener mMyOnGestureListener;

	/**
	 * Distance up to which the slider can scroll:
	 * full width of the left pane minus the width left open.
	 */
	private int mMaxScrollableDistance;

	/**
	 * Half of {@link #mMaxScrollableDistance}, used to decide whether to open or close on ACTION_UP.
	 */
	private int mHalfWidth;
	/**
	 * Window decor view set in init; the screen container, slider layout and handle are looked up
	 * from it.
	 */
	private View mParentViewContainer;

	/**
	 * Constant Default delay after which the toggle event is handled.
	 */
	private final static int DEFAULTDELAYINHANDLER = 20;

	/**
	 * Constant Default delay after which View should close for the first time
	 * after screen loads and shows the slider panel for few sec.
	 */
	private final static int FIRSTTIMEDELAYINHANDLER = 5000;

	/**
	 * isEventInRange to store whether event is in Draw able region which got out of screen
	 * or Passing through. 
	 */
	private int isEventInRange = -1;

	/**
	 * Last settled slider state, kept across instances to restore the position.
	 */
	private static int mPreviousState=SLIDER_OPEN;

	/**
	 * Set to true,When Menu is visible for first launch.
	 */
	private static boolean mIsFirstlaunchOfMenu = true;

	/**
	 * Handler to handle all the Touch events of Slider.
	 * Events are sent as messages so that they are handled in order
	 * and do not overlap.
	 */
	Handler handler = new Handler(){
		// Every slider move runs here, so moves are applied one at a time in the order they were
		// sent.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case EVENT_SCROLL: {
				int distanceX = msg.getData().getInt(KEY_SLIDING_DISTANCE);
				// Scroll is clamped at mMaxScrollableDistance; a step that would pass it goes
				// straight to the end.
				if(getScrollX() + distanceX >= mMaxScrollableDistance
						&& distanceX >0){
					smoothScrollTo(mMaxScrollableDistance, 0);
				}else{
					// While the pane is shifted by negative padding, drags change the padding
					// instead of the scroll. Example: padding -300 and distanceX -50 gives -250.
					// Once the padding reaches 0, later drags scroll.
					if(isPaddingset){
						currentPadding = currentPadding-distanceX;
						if(currentPadding>0){
							currentPadding = 0;
						}
						mLeftPaneView.setPadding( currentPadding, paddingTop, 0, 0);
						if(currentPadding < 0){
							isPaddingset = true;
						}else{
							isPaddingset = false;
						}
					}else{
						smoothScrollBy(distanceX, 0);
					}
				}
				mSliderState = distanceX > 0 ? SLIDER_OPENING : SLIDER_CLOSING;
				break;
			}

			case EVENT_FLING_OPEN: {
				if(isPaddingset){
					mLeftPaneView.setPadding(0, paddingTop, 0, 0);
					isPaddingset = false;
				}else{
					smoothScrollTo(0, 0);
				}
				mSliderState = SLIDER_OPEN;
				break;
			}

			case EVENT_FLING_CLOSE: {
				if(isPaddingset){
					currentPadding = -mMaxScrollableDistance;
					mLeftPaneView.setPadding(currentPadding, paddingTop, 0, 0);
				}else{
					smoothScrollTo(mMaxScrollableDistance, 0);
				}
				mSliderState = SLIDER_CLOSED;
				break;
			}

			case EVENT_UP: {
				// Past half the range the slider closes, otherwise it opens. Example: max 320 and
				// half 160, so scrollX 170 closes.
				int position = isPaddingset ? -currentPadding : getScrollX();
				if(position > mHalfWidth){
					if(isPaddingset){
						currentPadding = -mMaxScrollableDistance;
						mLeftPaneView.setPadding(currentPadding, paddingTop, 0, 0);
					}else if(getScrollX() < mMaxScrollableDistance){
						smoothScrollTo(mMaxScrollableDistance, 0);
					}
					mSliderState = SLIDER_CLOSED;
				}else{
					if(getScrollX() >=0){
						if(isPaddingset){
							mLeftPaneView.setPadding(0, paddingTop, 0, 0);
							isPaddingset = false;
						}else{
							smoothScrollTo(0, 0);
						}
					}
					mSliderState = SLIDER_OPEN;
				}

				break;
			}

			case EVENT_TOGGLE: {
				boolean toggleSliderStatus = msg.getData().getBoolean(KEY_SLIDER_OPEN);
				// Acts only from the opposite settled state, so toggles that arrive while OPENING
				// or CLOSING are dropped.
				if(toggleSliderStatus && mSliderState == SLIDER_CLOSED){
					if(isPaddingset){
						mLeftPaneView.setPadding(0, paddingTop, 0, 0);
						isPaddingset = false;
					}else{
						smoothScrollTo(0, 0);
					}
					mSliderState = SLIDER_OPEN;
				}else if(!toggleSliderStatus && mSliderState == SLIDER_OPEN){
					smoothScrollTo(mMaxScrollableDistance, 0);
					mSliderState = SLIDER_CLOSED;
				}
				break;
			}
			case EVENT_FIRST_LAUNCH: {
				smoothScrollTo(0, 0);
				mSliderState = SLIDER_OPEN;
				break;
			}
			case EVENT_CLOSE_AFTER_DELAY: {
				smoothScrollTo(mMaxScrollableDistance, 0);
				mSliderState = SLIDER_CLOSED;
				// Ends the first-launch preview, so later layouts can start closed.
				mIsFirstlaunchOfMenu = false;
				break;
			}

			default:
				break;
			}

			// Listener and handle image change only for settled states. They fire on every message
			// that leaves the state OPEN or CLOSED, even if the state did not change.
			if (mSliderState == SLIDER_OPEN) {
				// Open Listener
				if(mSliderEventChangeListener != null){
					mSliderEventChangeListener.onDrawerOpened();
				}
				mHandleImage.setBackgroundResource(R.drawable.arrow_in);
				setScreenLayoutParams();
				mLeftPaneView.invalidate();
				// Static, so the next instance restores this position on its first layout.
				mPreviousState = mSliderState;
			} else if (mSliderState == SLIDER_CLOSED) {

				if(mSliderEventChangeListener != null){
					mSliderEventChangeListener.onDrawerClosed();
				}

				mHandleImage.setBackgroundResource(R.drawable.arrow_out);
				mLeftPaneView.invalidate();
				mPreviousState = mSliderState;
			}
		};
	};
	private int paddingTop;
	private boolean isPaddingset=false;
	private int currentPadding;

	private final Context mContext;

	/**
	 * Constructor used when this class is being used by XML
	 * And 2 other paramater which going to pass default by android
	 * 
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CustomMenuWithScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Static value, rewritten by every instance; the dimension is rounded to the nearest
		// pixel.
		mIntPaddingForLeftView = (int)Math.round(getResources().getDimension(R.dimen.slider_padding_for_LeftView));
	}

	public CustomMenuWithScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		mIntPaddingForLeftView = (int)Math.round(getResources().getDimension(R.dimen.slider_padding_for_LeftView));
	}

	public CustomMenuWithScrollView(final Context context) {
		super(context);
		mContext = context;
		mIntPaddingForLeftView = (int)Math.round(getResources().getDimension(R.dimen.slider_padding_for_LeftView));
	}

	public void setActivityInstanse(Activity activity) {
		mActivity = activity;
	}

	public static void setFirstlaunchOfMenu(boolean mIsFirstlaunchOfMenu) {
		CustomMenuWithScrollView.mIsFirstlaunchOfMenu = mIsFirstlaunchOfMenu;
	}

	/**
	 * Returns the left pane view
	 * 
	 */	
	public View getLeftPane() {
		return mLeftPaneView;
	}

	/**
	 * set the left pane view
	 * 
	 * @param myAccordian
	 */
	public void setLeftPane(View myAccordian) {
		this.mLeftPaneView = myAccordian;
	}

	/**
	 * Returns the Handle Image View
	 * 
	 */
	public View getHandleImage() {
		return mHandleImage;
	}

	/**
	 * set the Handle Image View
	 * 
	 * @param handlerImage 
	 */
	public void setHandleImage(View handlerImage) {
		this.mHandleImage = handlerImage;
	}

	/**
	 * Returns the Screen Container
	 * 
	 */
	public View getScreenContainer() {
		return mScreenContainer;
	}

	/**
	 * set the Screen Container
	 * 
	 * @param mScreen
	 */
	public void setScreenContainer(View mScreen) {
		this.mScreenContainer = mScreen;
	}
	/**
	 * Method for CustomMenuWithScrollView class to work properly
	 * 1.this method also set the default Layout of the Given Activity.
	 */	
	@Override
	public void init(int resourseID, Activity activity){
		// Must run before the view is attached. The first layout uses the decor view and the left
		// pane set here. The decor view must contain screen_container and slider_layout.
		mActivity = activity;
		mParentViewContainer = mActivity.getWindow().getDecorView();
		// Setting Screen Container
		LinearLayout screenContainer = (LinearLayout)mParentViewContainer.findViewById(R.id.screen_container);
		mActivity.getLayoutInflater().inflate(resourseID, screenContainer);
		initLeftPan();
	}

	/**
	 * Inflates the left pane into the slider layout and fills its menu grid.
	 * In portrait the grid gets one column per item and is centered when it has few items.
	 */
	private void initLeftPan() {
		// The grid listener is set on a shared MenuGridHandler, so the last slider to call this
		// receives the grid clicks.
		MenuGridHandler mMenuGridHandler = MenuGridHandler.getInstanse();
		mMenuGridHandler.setGridClickListener(mGridClickListener);

		LinearLayout layout = (LinearLayout)mParentViewContainer.findViewById(R.id.slider_layout);
		// Inflated without a parent, so the root's layout_ attributes are ignored and addView uses
		// default params.
		mLeftPaneView = LayoutInflater.from(mActivity).inflate(mLeftPanResource, null);
		layout.addView(mLeftPaneView);
		GridView mMenuGridView = (GridView) mLeftPaneView.findViewById(R.id.menu_for_tab);
		MenuGridAdapter menuGridAdapter;
		if(Utils.isLandcape()){
			menuGridAdapter = mMenuGridHandler.getMenuForID(MenuGridHandler.TAB_SLIDER_LANDSCAPE);
		}else{
			menuGridAdapter = mMenuGridHandler.getMenuForID(MenuGridHandler.TAB_SLIDER_PORTRAIT);

			int itemSize = menuGridAdapter.getCount();
			int width = Utils.calculateWindowWidth();
			int coloumWidth = (int)getResources().getDimension(R.dimen.Menu_colum_width);
			// With fewer than 5 items the grid is centred. Example: width 800, 3 items, column 200
			// gives padding 200, so the left inset is 100.
			int padding = width - itemSize * coloumWidth ;
			if(itemSize <5)
				mMenuGridView.setPadding(padding/2, 0, 0, 0);
			mMenuGridView.setNumColumns(itemSize);
		}

		if(Utils.isLandcape()){
			layout.setClickable(false);
			layout.setOnClickListener(null);
		}
		mMenuGridView.setAdapter(menuGridAdapter);
	}

	/**
	 * Sizes are known only after layout, so setup waits for the first global layout and then
	 * removes the listener, running once per attach.
	 */
	private void initTreeObserver() {

		// Open/Close the menu only after getting the height and width of slider
		// main layout on click.
		ViewTreeObserver viewTreeOberver = getViewTreeObserver();
		viewTreeOberver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				if(Utils.isLandcape()){
					mHandleImage = mParentViewContainer.findViewById(R.id.handleImage);
					mScreenContainer = findViewById(R.id.screen_container);
					Log.e("Tree", "OnGlobalLayout CustomSlider" );
					mFullWidth = mLeftPaneView.getWidth(); 
					float sliderClosedStateWidht = getResources().getDimension(R.dimen.slider_size_colapsed_view)+ mIntPaddingForLeftView;  
					mWidhtToLeaveOpen = (int) sliderClosedStateWidht;
					Log.d("mWidhtToLeaveOpen ", "" + mWidhtToLeaveOpen);
					// Example: pane 400, collapsed 60 plus padding 20 leaves 80 open, so max is
					// 320 and half is 160.
					mMaxScrollableDistance = mFullWidth - mWidhtToLeaveOpen ;
					mHalfWidth = mMaxScrollableDistance/2;

					ImageView handleImageView = (ImageView)findViewById(R.id.handler);
					if(handleImageView != null) {
						handleImageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								toggleDrawer(!(mSliderState == SLIDER_OPEN), DEFAULTDELAYINHANDLER);		    			
							}
						});
						handleImageView.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View view, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_UP) {
									toggleDrawer((mSliderState == SLIDER_OPEN) ? false : true, DEFAULTDELAYINHANDLER);
								}
								return false;
							}
						});
					}
					// A fresh activity launch forces a closed start once, whatever the stored
					// state was.
					if(isActivityFreshlaunch){
						mPreviousState = SLIDER_CLOSED;
						isActivityFreshlaunch = false;
					}
					// Starts closed through negative padding, not scrolling. From now on, opening
					// must reset the padding (isPaddingset) instead of scrolling.
					if(mPreviousState != SLIDER_OPEN && !mIsFirstlaunchOfMenu){
						// Start closed: shift the left pane out with negative padding
						paddingTop = (int)getResources().getDimension(R.dimen.Slider_Grid_PaddingTOP);
						mSliderState = SLIDER_CLOSED;
						currentPadding = -mMaxScrollableDistance;
						mLeftPaneView.setPadding( currentPadding, paddingTop, 0, 0);
						mLeftPaneView.invalidate();
						isPaddingset = true;
					}else {
						// First launch shows the menu open and closes it after
						// FIRSTTIMEDELAYINHANDLER ms.
						handler.sendEmptyMessage(EVENT_FIRST_LAUNCH);
						if(mIsFirstlaunchOfMenu){
							handler.sendEmptyMessageDelayed(EVENT_CLOSE_AFTER_DELAY, FIRSTTIMEDELAYINHANDLER);
						}
					}
				}
				setScreenLayoutParams();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(getResources().getColor(R.color.Application_backGround));
		super.onDraw(canvas);
	}

	/**
	 * The detector and gesture listener exist only after attach. onTouchEvent, openMenu and
	 * closeMenu rely on them.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		detector = new GestureDetector(mContext.getApplicationContext(), getMyGestureListner());
		setSmoothScrollingEnabled(true);
		initTreeObserver();
	}

	/**
	 * This method contains complete logic of gathering child touch events and calling 
	 * Activities ontouch event.
	 * 
	 * @return: Boolean flag for calling activities onTouch event.
	 *
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches outside the handled region go to the activity and are not intercepted. A missing
		// activity or handled region falls back to the default scroll logic. Any exception leaves
		// result true, so the touch is intercepted.
		boolean result = true;

		try{
			if (isEventOnHandle(ev) == IN_RANGE_TRUE || mActivity == null) {
				result = super.onInterceptTouchEvent(ev);
			}else {
				mActivity.onTouchEvent(ev);
				result= false;				
			}
		} catch (Exception e) {
		} 
		return result;
	}


	private void openForFirstLaunch() {
		handler.sendEmptyMessage(EVENT_FIRST_LAUNCH);
	}

	/**
	 * This will handle gesture events.
	 * @param event
	 * @return: Boolean flag for calling activities onTouch event.	 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// GestureDetector has no up callback, so an ACTION_UP it did not consume is passed to onUp
		// to settle the slider. Always returns true so the rest of the gesture keeps arriving.
		final boolean isUp = event.getAction() == MotionEvent.ACTION_UP;
		boolean result = detector.onTouchEvent(event);
		if (!result) {
			if (isUp) {
				mMyOnGestureListener.onUp(event);
			}
		}
		return true;
	}

	/**
	 * Checks whether the touch is inside the region handled by the slider,
	 * i.e. between the left edge of the left pane and the right edge of the handle.
	 * 
	 * @param event:MotionEvent
	 * @return 
	 * <li> 3005: touch is inside the handled region.</li>
	 * <li> 3006: touch is outside the handled region and is passed on to the activity.</li>
	 * <li> -1: event, left pane or handle is missing.</li>
	 */
	public int isEventOnHandle(MotionEvent event) {
		int resultInRange;
		if(event != null && mLeftPaneView != null && mHandleImage != null){
			Rect rectangleLeftPan = new Rect();
			mLeftPaneView.getHitRect(rectangleLeftPan);

			Rect rectHandle = new Rect();
			mHandleImage.getHitRect(rectHandle);
			// The handle's right edge is extended by the padding so touches just past it count.
			rectHandle.right += mIntPaddingForLeftView;
			int handleRightPosition;
			if(isPaddingset){
				if(mSliderState== SLIDER_CLOSED){
					handleRightPosition = rectHandle.right + mIntPaddingForLeftView;
				}else{
					handleRightPosition = rectHandle.right;
				}
			}else{
				if(mSliderState== SLIDER_CLOSED){
					// When closed by scrolling, the handle has moved left by the full scroll
					// range, so its edge is shifted to match.
					handleRightPosition = rectHandle.right + mIntPaddingForLeftView - mMaxScrollableDistance;
				}else{
					handleRightPosition = rectHandle.right;
				}
			}
			// Strict bounds: a touch exactly on either edge is out of range.
			resultInRange = (rectangleLeftPan.left < event.getX() && event.getX() < handleRightPosition) ?IN_RANGE_TRUE:IN_RANGE_FALSE;


		}else{
			resultInRange = -1;
		}

		return resultInRange;
	}

	/**
	 * Opens the menu completely if it is in closed state<br>
	 * Does nothing if it is in open state.<br>
	 */
	public void openMenu() {
		// Does nothing before attach, when the gesture listener does not exist yet.
		if (mMyOnGestureListener != null
				&& mSliderState == SLIDER_CLOSED) {
			Log.e("-","openMenu + isEventInRange"+ isEventInRange);
			toggleDrawer(true, DEFAULTDELAYINHANDLER);
		}
	}

	/**
	 * Closes the menu completely if it is in open state.<br>
	 * Does nothing if it is in closed state.<br>
	 */
	@Override
	public void closeMenu(final MotionEvent event) {
		// A null event closes unconditionally when open; a touch inside the handled region does
		// not close.
		if ((event == null || !(isEventOnHandle(event) == IN_RANGE_TRUE))
				&& mMyOnGestureListener != null
				&& mSliderState == SLIDER_OPEN) {
			toggleDrawer(false, DEFAULTDELAYINHANDLER);
		}
	}

	private void toggleDrawer( boolean slideropen,int time) {
		// The toggle is queued through the handler after time ms instead of running now, so it
		// follows pending moves.
		Message message=new Message();
		message.what=EVENT_TOGGLE;
		Bundle bundle=new Bundle();
		bundle.putBoolean(KEY_SLIDER_OPEN, slideropen);
		message.setData(bundle);
		handler.sendMessageDelayed(message, time);
	}

	/**
	 * Drops pending handler messages and releases the activity reference.
	 */
	@Override
	public void cleanObject() {
		mIsFirstlaunchOfMenu = false;
		// Drops the pending first-launch close so it cannot fire after teardown. With mActivity
		// null, intercepts fall back to the default handling.
		handler.removeCallbacksAndMessages(null);
		mActivity=null;
	}

	/**
	 * Returns true if the menu is opened and false if it is closed.
	 * 
	 * @return true if the menu is opened and false if it is closed.
	 */
	public boolean isOpen() {
		return (mSliderState == SLIDER_OPEN);
	}

	private int mLeftPanResource = R.layout.menu_fixed_potrait;
	public class MyOnGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent event) {
			Log.e("-","onDown");
			// Range is decided once per gesture and kept until onUp resets it, so a drag that
			// leaves the region is still handled.
			if(isEventInRange == -1){
				isEventInRange = isEventOnHandle(event);
			}
			return false;
		}


		/**
		 * Opens or closes the slider when a fast horizontal fling starts in the handled region.
		 */
		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2,
				float velocityX, float velocityY) {

			if(isEventInRange == -1){
				isEventInRange = isEventOnHandle(event2);
			}

			if(isEventInRange == IN_RANGE_TRUE){
				// Flings slower than 1000 px/s either way are ignored; the slider then settles on
				// ACTION_UP.
				if(velocityX < mIntFlingVelocityTowardsLeft ){
					handler.sendEmptyMessage(EVENT_FLING_CLOSE);
				}else if(velocityX > mIntFlingVelocityTowardsRight){
					handler.sendEmptyMessage(EVENT_FLING_OPEN);
				}
			}

			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {

			if(isEventInRange == -1){
				isEventInRange = isEventOnHandle(e2);
			}
			if(isEventInRange == IN_RANGE_TRUE){
				Message message = new Message();
				message.what = EVENT_SCROLL;

				Bundle bundle = new Bundle();
				// Fractions are truncated, so moves under one pixel have no effect.
				bundle.putInt(KEY_SLIDING_DISTANCE, (int) distanceX);
				message.setData(bundle);

				handler.sendMessage(message);
			}

			return false;		
		}


		@Override
		public void onLongPress(MotionEvent event) {
		}


		/**
		 * Called from {@link CustomMenuWithScrollView#onTouchEvent(MotionEvent)} on ACTION_UP
		 * when the gesture detector did not consume the event.
		 * Settles the slider and resets the stored range.
		 */
		public boolean onUp(MotionEvent ev) {
			if(isEventInRange == -1){
				isEventInRange = isEventOnHandle(ev);
			}
			if(isEventInRange  == IN_RANGE_TRUE){
				handler.sendEmptyMessage(EVENT_UP);

			}
			// Reset on every up so the next gesture checks its range again.
			isEventInRange = -1;
			return false;
		}


		@Override
		public void onShowPress(MotionEvent event) {
		}


		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}
	}

	public boolean getMenuState(){
		return mSliderState == SLIDER_OPEN;
	}

	/**
	 * it toggle the slider with animation
	 */
	@Override
	public void toggleMenu() {
		Log.e("-","toggleMenu + isOpen"+isOpen());
		if(isOpen()){
			closeMenu(null);
		}else{
			openMenu();	
		}
	}

	/**
	 * Returns the GestureListener attached to this slider.
	 * 
	 * @return the GestureListener attached to this slider.
	 */
	public MyOnGestureListener getMyGestureListner() {
		// Created once and reused across attaches.
		if (mMyOnGestureListener == null) {
			mMyOnGestureListener = new MyOnGestureListener();
		} 
		return mMyOnGestureListener;
	}

	/**
	 * 
	 * Make the Screen Container to resize to perfect size when landscape mode is on.
	 */
	public void setScreenLayoutParams() {
		if (mActivity != null) {
			Display display = mActivity.getWindowManager().getDefaultDisplay();
			// The screen container takes the width that the collapsed slider leaves. Example: 1280
			// minus 80 gives 1200. Before the landscape layout runs, the width left open is 0, so
			// the container takes the full width.
			int screenWidth = display.getWidth();
			if(mScreenContainer != null){
				mScreenContainer.setLayoutParams(new LinearLayout.LayoutParams(
						screenWidth - mWidhtToLeaveOpen, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * To Set Resource of LeftPan.
	 * @param mLeftPanResourceID: layout
	 */
	private void setLeftPanResource(int mLeftPanResourceID){
		this.mLeftPanResource = mLeftPanResourceID;
	}

	private GridClickListener mGridClickListener;

	/**
	 * To set callback for grid 
	 * @param gridClickListener: GridClickListener
	 */
	@Override
	public void setGridClickListener(GridClickListener gridClickListener){
		mGridClickListener = gridClickListener;
	}

	/**
	 * To add slider state change listener
	 */
	@Override
	public void setSliderEventChangeListner(SliderStateChangeListener sliderStateChangelistener){
		this.mSliderEventChangeListener = sliderStateChangelistener;
	}

	@Override
	public void setToDefaultState(){
		// Only the stored state changes, so the next instance's first layout starts closed.
		mPreviousState=SLIDER_CLOSED;
	}

	@Override
	public void onActivityPause(){
		// Saves the state for the next instance and ends the first-launch preview.
		mPreviousState = mSliderState;
		mIsFirstlaunchOfMenu = false;
	}

	private static boolean isActivityFreshlaunch = true;

	public static void setFreshActivityLaunch(boolean ismFreshActivitylaunch){
		isActivityFreshlaunch = ismFreshActivitylaunch;
	}

	@Override
	public void setMenuState(boolean boolMenuOpen){
	}
}
