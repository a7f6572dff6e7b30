/*
 * Adds pinch zoom, stepped double-tap zoom, drag panning and fling notifications to the
 * ImageViewTouchBase image view. On API 8 and above, each touch event goes first to a
 * ScaleGestureDetector and, only while no pinch is in progress, to a GestureDetector; their
 * listeners call zoomTo and scrollBy on the base class. mCurrentScaleFactor is the shared scale
 * that pinches multiply and double taps replace, and mDoubleTapDirection records whether the next
 * double tap zooms in or resets to 1. Below API 8 only taps and flings are handled. A fling is
 * reported to the listener instead of panning when the whole bitmap fits in the view.
 */
package com.banking.components.checkimageview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * ImageViewTouch class is used to implement pinch to zoom functionality on the
 * captured cheque.
 * 
 * 
 */
@SuppressLint("NewApi")
@TargetApi(8)
public class ImageViewTouch extends ImageViewTouchBase {

	/**
	 * Reference to the OnFlingNotificationListener.
	 */
	private OnFlingNotificationListener mOnFlingNotificationListener;

	/**
	 * Reference to OnSingleTapListener.
	 */
	private OnSingleTapListener mOnSingleTapListener;

	/**
	 * Reference to the GestureListenerAPI7.
	 */
	private GestureListenerAPI7 mGestureListenerAPI7;

	/**
	 * Reference to ScaleGestureDetector.
	 */
	private ScaleGestureDetector mScaleDetector;

	/**
	 * Reference to the GestureDetector.
	 */
	private GestureDetector mGestureDetector;

	/**
	 * Reference to the GestureListener.
	 */
	private GestureListener mGestureListener;

	/**
	 * Reference to the ScaleListener.
	 */
	private ScaleListener mScaleListener;

	/**
	 * CurrentScaleFactor Factor.
	 */
	private float mCurrentScaleFactor;

	/**
	 * Double Tap Direction.
	 */
	private int mDoubleTapDirection;

	/**
	 * Scale Factor
	 */
	private float mScaleFactor;

	/**
	 * Min Zoom
	 */
	static final float MIN_ZOOM = 0.9f;

	public ImageViewTouch( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	/* (non-Javadoc)
	 * @see ImageViewTouchBase#init()
	 */
	@Override
	@TargetApi(8)
	protected void init() {
		super.init();
		// The scale detector needs API 8, so older devices get a listener that handles only taps
		// and flings; the scale fields stay null there, which is why the methods using them check
		// the same version first.
		if ( Build.VERSION.SDK_INT >= 8 ) {
			mGestureListener = new GestureListener();
			mScaleListener = new ScaleListener();
			mScaleDetector = new ScaleGestureDetector( this.getContext(), mScaleListener );
			// Passing true tells the detector to ignore multitouch, leaving two-finger gestures to
			// the scale detector.
			mGestureDetector =
					new GestureDetector( this.getContext(), mGestureListener, null, true );
			mCurrentScaleFactor = 1.0f;
			mDoubleTapDirection = 1;
		}
		else {
			mGestureListenerAPI7 = new GestureListenerAPI7();
			mGestureDetector = new GestureDetector( this.getContext(), mGestureListenerAPI7 );
		}
	}

	/* (non-Javadoc)
	 * @see ImageViewTouchBase#setImageRotateBitmapReset(RotateBitmap, boolean)
	 */
	@Override
	public void setImageRotateBitmapReset( RotateBitmap bitmap, boolean reset ) {
		super.setImageRotateBitmapReset( bitmap, reset );
		// Each double tap steps by a third of the maximum zoom; with a maximum of 3 the step is 1,
		// so taps go 1 to 2, then 3, then back to 1.
		mScaleFactor = getMaxZoom() / 3;
	}


	/* (non-Javadoc)
	 * @see ImageViewTouchBase#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	@TargetApi(8)
	public boolean onTouchEvent( MotionEvent event ) {
		boolean res = true;
		if ( Build.VERSION.SDK_INT >= 8 ) {
			// The scale detector sees every event so it can track a pinch's start and end, while
			// the gesture detector is fed only outside a pinch so the pinch is not also read as a
			// scroll or fling.
			mScaleDetector.onTouchEvent( event );
			if ( !mScaleDetector.isInProgress() ) {
				mGestureDetector.onTouchEvent( event );
			}
			int action = event.getAction();
			switch ( action & MotionEvent.ACTION_MASK ) {
				case MotionEvent.ACTION_UP: {
					// On lift, a scale below 1, which a pinch can reach down to MIN_ZOOM, is
					// zoomed back to 1.
					if ( getScale() < 1f ) {
						zoomTo( 1f, 50 );
					}
					break;
				}
			}
		}
		else{
			res = mGestureDetector.onTouchEvent(event);
		}

		return res;
	}

	/* (non-Javadoc)
	 * @see ImageViewTouchBase#onZoom(float)
	 */
	@Override
	@TargetApi(8)
	protected void onZoom( float scale ) {
		super.onZoom( scale );
		if ( Build.VERSION.SDK_INT >= 8 ) {
			// During a pinch onScale keeps mCurrentScaleFactor itself; other zooms update it here
			// so the next pinch starts from the scale on screen.
			if ( !mScaleDetector.isInProgress() ) {
				mCurrentScaleFactor = scale;
			}
		}
	}

	/**
	 * Computes the target scale for a double tap, stepping up by the scale
	 * factor until the maximum zoom is reached and then back to 1.
	 */
	protected float onDoubleTapPost( float scale, float maxZoom ) {
		if ( Build.VERSION.SDK_INT >= 8 ) {
			if ( mDoubleTapDirection == 1 ) {
				// Stepping continues only while there is room for two more steps, so the last step
				// jumps straight to maxZoom; for example, at 2.5 with a step of 1 and a maximum of
				// 3, 4.5 exceeds 3 and the result is 3.
				if ( ( scale + ( mScaleFactor * 2 ) ) <= maxZoom ) {
					return scale + mScaleFactor;
				}
				else {
					mDoubleTapDirection = -1;
					return maxZoom;
				}
			}
			else {
				mDoubleTapDirection = 1;
				return 1f;
			}
		}
		else
			return 0;
	}


	/**
	 * The GestureDetector listener for API level 8 and above.
	 * 
	 *
	 */
	@TargetApi(8)
	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/* (non-Javadoc)
		 * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android.view.MotionEvent)
		 */
		@Override
		public boolean onDoubleTap( MotionEvent e ) {
			float scale = getScale();
			float targetScale = ImageViewTouch.this.onDoubleTapPost( scale, getMaxZoom() );
			// The step result is clamped to between MIN_ZOOM and the maximum zoom before it is
			// stored, so a later pinch multiplies from the scale actually shown.
			targetScale = Math.min( getMaxZoom(), Math.max( targetScale, MIN_ZOOM ) );
			mCurrentScaleFactor = targetScale;
			// The zoom is centred on the tapped point.
			ImageViewTouch.this.zoomTo( targetScale, e.getX(), e.getY(), 200f );
			invalidate();
			return super.onDoubleTap( e );
		}

		/* (non-Javadoc)
		 * @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
		 */
		@Override
		@TargetApi(8)
		public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
			boolean superRet = false;
			// If either event is null, the scroll is ignored and false is returned.
			if ( e1 != null && e2 != null ) {
				// Multi-finger moves, an active pinch and an image at exactly 1x produce no pan.
				if ( ( e1.getPointerCount() > 1 ) || ( e2.getPointerCount() > 1 ) ) {
					return false;
				}
				if ( mScaleDetector.isInProgress() ) {
					return false;
				}
				if ( getScale() == 1f ) {
					return false;
				}
				// The distances are old position minus new, so they are negated to move the image
				// along with the finger.
				scrollBy( -distanceX, -distanceY );
				invalidate();
				superRet = super.onScroll( e1, e2, distanceX, distanceY );
			}
			return superRet;
		}

		/* (non-Javadoc)
		 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
		 */
		@Override
		public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
			boolean superRet = false;
			if ( e1 == null || e2 == null ) {
				return false;
			}
			if ( ( e1.getPointerCount() > 1 ) || ( e2.getPointerCount() > 1 ) ) {
				return false;
			}
			if ( mScaleDetector.isInProgress() ) {
				return false;
			}
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			// setOnFlingNotificationListener must have been called before a fling can reach this
			// call.
			if ( isNotificationToBeSend( diffX ) ) {
				mOnFlingNotificationListener.onFlingPerformed( diffX );
			}
			else {
				// Otherwise only a fast fling, over 800 pixels per second on either axis, pans the
				// image, by half the finger's travel.
				if ( ( Math.abs( velocityX ) > 800 || Math.abs( velocityY ) > 800 ) ) {
					scrollBy( diffX / 2, diffY / 2, 300 );
					invalidate();
				}
				superRet = super.onFling( e1, e2, velocityX, velocityY );
			}
			return superRet;
		}

		@Override
		public boolean onSingleTapConfirmed( MotionEvent e ) {
			// setOnSingleTapListener must have been called before a confirmed tap arrives.
			mOnSingleTapListener.onSingleTap();
			return super.onSingleTapConfirmed( e );
		}
	}

	/**
	 * The GestureListener for API levels below 8.
	 * 
	 */
	private class GestureListenerAPI7 implements GestureDetector.OnGestureListener {
		@Override
		public void onShowPress( MotionEvent e ) {

		}

		@Override
		public boolean onSingleTapUp( MotionEvent e ) {
			// Here a tap is reported on finger lift, without waiting to rule out a double tap.
			mOnSingleTapListener.onSingleTap();
			return true;
		}

		@Override
		public boolean onDown( MotionEvent e ) {
			// Returning true makes onTouchEvent return true on ACTION_DOWN, so the view keeps
			// receiving the rest of the gesture.
			return true;
		}

		@Override
		public void onLongPress( MotionEvent e ) {

		}

		@Override
		public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
			// Dragging does not pan the image on these versions.
			return false;
		}

		@Override
		public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
			// Only horizontal travel matters here, because flings are never turned into panning on
			// these versions.
			float diffX = e2.getX() - e1.getX();
			if ( isNotificationToBeSend( diffX ) ) {
				mOnFlingNotificationListener.onFlingPerformed( diffX );
			}
			return true;
		}
	}

	/**
	 * The ScaleGestureDetector listener for API level 8 and above.
	 *
	 */
	@TargetApi(8)
	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		/* (non-Javadoc)
		 * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScale(android.view.ScaleGestureDetector)
		 */
		@SuppressLint("NewApi")
		@TargetApi(8)
		@Override
		public boolean onScale( ScaleGestureDetector detector ) {
			float span = detector.getCurrentSpan() - detector.getPreviousSpan();
			// getScaleFactor is the change since the previous scale event, so multiplying
			// accumulates the pinch; for example, 1.5 × 1.1 gives 1.65, which is then clamped.
			float targetScale = mCurrentScaleFactor * detector.getScaleFactor();
			targetScale = Math.min( getMaxZoom(), Math.max( targetScale, MIN_ZOOM ) );
			ImageViewTouch.this.zoomTo( targetScale, detector.getFocusX(), detector.getFocusY() );
			mCurrentScaleFactor = Math.min( getMaxZoom(), Math.max( targetScale, MIN_ZOOM ) );
			// After a pinch, the next double tap always zooms in.
			mDoubleTapDirection = 1;
			invalidate();
			return true;
		}
	}

	/**
	 * Checks whether a fling notification should be sent: the bitmap fits in
	 * the view and the horizontal movement exceeds the touch slop.
	 * 
	 * @param diffX - Movement along the X-axis
	 * @return true if the notification is to be sent
	 */
	private boolean isNotificationToBeSend( float diffX ) {

		boolean isNotificationToBeSend = false;
		RectF rect = getBitmapRect();
		// Without a bitmap rectangle no notification is sent.
		if ( rect != null ) {
			float height = rect.height();
			float width = rect.width();
			int viewportHeight = getHeight();
			int viewportWidth = getWidth();
			// The whole bitmap must fit inside the view, so swipes on a zoomed-in image pan
			// instead.
			if ( height <= viewportHeight && width <= viewportWidth ) {
				// Horizontal travel must exceed the touch slop in either direction, so small
				// jitters are not reported.
				if ( diffX != 0 && !( Math.abs( diffX ) <= ViewConfiguration.getTouchSlop() ) ) {
					isNotificationToBeSend = true;
				}
			}
		}
		return isNotificationToBeSend;
	}

	/**
	 * Set the OnFlingNotificationListener
	 * 
	 * @param onFlingNotificationListener - OnFlingNotificationListener to be set
	 */
	public void setOnFlingNotificationListener( OnFlingNotificationListener onFlingNotificationListener ) {
		this.mOnFlingNotificationListener = onFlingNotificationListener;
	}

	public void setOnSingleTapListener( OnSingleTapListener mOnSingleTapListener ) {
		this.mOnSingleTapListener = mOnSingleTapListener;
	}
}
