/*
 * Lets a view be dragged sideways by touch, then either snaps it back or slides it off screen and
 * reports a dismissal. ACTION_DOWN records the starting raw position. ACTION_MOVE decides once
 * whether the gesture is a horizontal swipe and then moves the view with the finger. ACTION_UP or
 * ACTION_CANCEL chooses the outcome by comparing the drag distance with half the view width.
 * Subclasses hook in through onSwipeEvent and onDismissEvent. Gesture state is reset only when an
 * end animation finishes.
 */
package com.obvora.internal.features.inapp

import android.animation.Animator
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class PulsateInAppSwipeListener : View.OnTouchListener {

    /**
     * Raw screen coordinates are used, so moving the view itself does not change the measured
     * delta.
     */
    private var mDownX = 0f
    private var mDownY = 0f
    private var mSwiping = false
    /**
     * This signed offset is subtracted while dragging, so the view starts from zero instead of
     * jumping by the threshold when a swipe begins.
     */
    private var mSwipingSlop = 0

    open fun onSwipeEvent() {}
    open fun onDismissEvent() {}

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                mDownX = event.rawX
                mDownY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.rawX - mDownX
                val deltaY = event.rawY - mDownY
                // A swipe starts only after more than 70 px of horizontal travel, with vertical
                // travel under half of that. For example, deltaX 80 with deltaY 30 starts a swipe
                // (30 < 40), but deltaY 45 does not.
                if (!mSwiping && abs(deltaX) > SWIPING_OFFSET && abs(deltaY) < abs(deltaX) / 2) {
                    mSwiping = true
                    mSwipingSlop = if (deltaX > 0) SWIPING_SLOP else -SWIPING_SLOP
                }
                if (mSwiping) {
                    // This is called on every move event once swiping, not only once per gesture.
                    onSwipeEvent()

                    // For example, deltaX 100 to the right gives slop 70 and translation 30;
                    // deltaX -100 gives slop -70 and translation -30.
                    v.translationX = deltaX - mSwipingSlop
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // A touch released without becoming a swipe counts as a click; ACTION_CANCEL does not.
                if (!mSwiping && event.actionMasked == MotionEvent.ACTION_UP) {
                    v.performClick()
                }
                // With width 400, a translation of 150 snaps back, while 250 slides out to 400.
                if (abs(v.translationX) < v.width / 2f) {
                    v.animate()
                        .translationX(0f)
                        .setDuration(100)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}

                            override fun onAnimationEnd(animation: Animator) {
                                mSwiping = false
                                // The listener is cleared so later animations on this view's
                                // animator do not rerun this callback.
                                v.animate().setListener(null)
                            }

                            override fun onAnimationCancel(animation: Animator) {}

                            override fun onAnimationRepeat(animation: Animator) {}
                        })
                } else {
                    val finalTranslation = if ((v.translationX < 0)) {
                        -v.width.toFloat()
                    } else v.width.toFloat()
                    v.animate()
                        .translationX(finalTranslation)
                        .setDuration(100)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}

                            // The gesture state is reset before onDismissEvent, so a handler that
                            // reuses the view starts from a clean state.
                            override fun onAnimationEnd(animation: Animator) {
                                mSwiping = false
                                mDownX = 0f
                                mDownY = 0f
                                mSwipingSlop = 0
                                v.animate().setListener(null)

                                onDismissEvent()
                            }

                            override fun onAnimationCancel(animation: Animator) {}

                            override fun onAnimationRepeat(animation: Animator) {}
                        })
                }

            }
        }
        // Every event is consumed, so the view's click handling happens only through the
        // performClick call above.
        return true
    }

    companion object {
        private const val SWIPING_OFFSET = 70
        private const val SWIPING_SLOP = SWIPING_OFFSET
    }
}
