/*
 * An EditText for the tablet login screen that can take a typeface from its layout attributes and
 * reacts to the first key press by sliding the screen's logo container down.
 * dispatchKeyEventPreIme starts animateDown, which checks a dummy1 view and then animates the
 * fi_logo_linear container. When the animation ends, a runnable posted on the view's Handler shows
 * the logo again, removes dummy1 from layout and turns the cursors of the user id and password
 * fields back on. Both steps reset the focused-field preference to 0.
 */
package com.banking.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.banking.components.EditTextMasking;
import com.banking.tab.fragment.LoginFragmentTab;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.ifs.mobilebanking.fiid3919.R;

public class MyEditText extends EditText {

    private Handler mHandler;

    /**
     * Only this constructor reads a typeface from the layout attributes, and only on tablets; the
     * other two constructors keep the default typeface.
     */
    public MyEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);

        if (PlatformUtils.isTablet()) {
            // Initialize and Set the typeface
            Typeface typeFace = FontUtils.getAttributes(attrs);

            if (typeFace != null) {
                setTypeface(typeFace);
            }
        }
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyEditText(Context context) {
        super(context);
        init(context);
    }

    /**
     * The Handler is created once and, built with no Looper argument, posts to the looper of the
     * thread that constructs the view; animateDown's end runnable runs there.
     */
    private void init(Context context) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Slides the logo container down by login_anim_height over 500 ms. The method does nothing
     * unless dummy1 is present and visible. The end runnable sets dummy1 to GONE, so later calls
     * return at that check and the slide plays only once while dummy1 stays gone.
     */
    public void animateDown(View v) {
        final View rootView = v.getRootView();
        SharedPreferencesUtils.putIntegerForKey(
                LoginFragmentTab.mFocusedField, 0);
        if (rootView != null) {
            final EditTextMasking vUserid = (EditTextMasking) rootView
                    .findViewById(R.id.Edt_UserId);
            final MyEditText vPassword = (MyEditText) rootView
                    .findViewById(R.id.Edt_Password);

            final TextView dummy = (TextView) rootView
                    .findViewById(R.id.dummy1);
            if ((dummy == null) || (dummy.getVisibility() != View.VISIBLE))
                return;

            float animHeight = getResources().getDimension(
                    R.dimen.login_anim_height) * 1;
            TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                    animHeight);
            // With fill-after off, the container goes back to its starting position once the
            // animation ends instead of staying shifted.
            anim.setFillAfter(false);
            anim.setDuration(500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LinearLayout linear = (LinearLayout) rootView
                            .findViewById(R.id.fi_logo_linear);
                    // The container is hidden at the end of the animation. The zero-delay post
                    // then runs on the next pass of the message loop, where it shows the container
                    // again, takes dummy1 out of layout and restores both cursors.
                    linear.setVisibility(View.INVISIBLE);
                    if (dummy != null) {
                        SharedPreferencesUtils.putIntegerForKey(
                                LoginFragmentTab.mFocusedField, 0);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayout linear = (LinearLayout) rootView
                                        .findViewById(R.id.fi_logo_linear);
                                linear.setVisibility(View.VISIBLE);
                                dummy.setVisibility(View.GONE);
                                vUserid.setCursorVisible(true);
                                vPassword.setCursorVisible(true);
                            }
                        }, 0);
                    }

                }
            });

            LinearLayout linear = (LinearLayout) rootView
                    .findViewById(R.id.fi_logo_linear);

            // Cursors stay hidden for the whole animation and are restored only by the end
            // runnable.
            vUserid.setCursorVisible(false);
            vPassword.setCursorVisible(false);

            linear.startAnimation(anim);
        }

    }

    public boolean isVolumeKey(KeyEvent key) {
        int keyCode = key.getKeyCode();
        return (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP);
    }

    /**
     * Pre-IME dispatch sees hardware keys before the input method does. Only a key's first
     * ACTION_DOWN (repeat count 0) starts the animation, so holding a key does not restart it.
     * Volume keys, non-tablets and devices for which checkKindleFire is true are skipped. The
     * event is always passed on to super and never consumed here.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        int keyAction = event.getAction();
        int repeatCount = event.getRepeatCount();
        if ((keyAction == KeyEvent.ACTION_DOWN) && (repeatCount == 0)
                && !PlatformUtils.checkKindleFire() && PlatformUtils.isTablet()
                && !isVolumeKey(event)) {
            animateDown(this);
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
