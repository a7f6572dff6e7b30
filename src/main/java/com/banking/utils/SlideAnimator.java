/*
 * Ties a view's visibility to an Animation. The constructor registers itself as the animation's
 * listener, the view is shown when the animation starts, and at the end it takes the given end
 * state, for example View.GONE after sliding out.
 */
package com.banking.utils;

import android.view.View;
import android.view.animation.Animation;

public class SlideAnimator implements Animation.AnimationListener
{
    private final View mView;
    private final Animation mAnimation;
    private final int mViewEndState;

    public SlideAnimator(Animation aAnimation, View aView, int aViewEndState)
    {
        mAnimation = aAnimation;
        mView = aView;
        mViewEndState = aViewEndState;
        // Registration here replaces any listener the Animation already had.
        mAnimation.setAnimationListener(this);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        mView.setVisibility(mViewEndState);
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        mView.setVisibility(View.VISIBLE);
    }

    public void startAnimation()
    {
        mView.setVisibility(View.VISIBLE);
        // Clearing first stops any running animation before this one starts.
        mView.clearAnimation();
        mView.startAnimation(mAnimation);
    }

}
