/*
 * Shows the step-up authentication screen with a themed toolbar whose logout icon and navigation
 * icon both get click listeners built with flag 0. A keyboard detector on the layout root hides
 * bottomView while the soft keyboard is shown and shows it again when the keyboard is hidden. The
 * back key closes the activity directly.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import app.auth.SoftKeyboardDetector
import app.auth.SoftKeyboardDetector.KeyboardVisibilityListener
import theme.ThemeColors
import tracking.AnalyticsTracker

/**
 * Activity class for StepUp Authentication feature.
 */
class StepUpAuthenticationActivity : IFSActivityController() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the layout that every findViewById below relies on.
        setUpContentView(R.layout.activity_step_up_authentication, false, R.id.fragment_step_up_authentication_id)

        AnalyticsTracker.trackState(IfsAppState.TRACK_STEP_UP_AUTHENTICATION_LAUNCH)
        appBar.g(false)
        val toolbar = findViewById<Toolbar>(R.id.sso_toolbar)
        toolbar.setBackgroundColor(ThemeColors.getToolbarColor())
        toolbar.setTitleTextColor(ThemeColors.getToolbarContentColor())
        // The overflow icon can be null, so it is tinted only when present.
        val overflow = toolbar.overflowIcon
        if (overflow != null)
            overflow.setTint(ThemeColors.getToolbarContentColor())
        // The title comes from the KEY_SSO_WEBVIEW_TITLE extra and is null when the extras or the
        // key are missing.
        val titleWebView = intent.extras?.getString("KEY_SSO_WEBVIEW_TITLE")
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = titleWebView
        val mLogout = findViewById<ImageView>(R.id.logout_icon)
        mLogout.visibility = View.VISIBLE
        mLogout.setColorFilter(ThemeColors.getToolbarContentColor())
        // INITIAL_FLAG 0 equals ActionClickListener's MODE_LOG_OUT, so tapping this icon runs
        // prepareLogout, tracks the logout event and calls performLogout.
        mLogout.setOnClickListener(ActionClickListener(this, StepUpAuthenticationActivity.INITIAL_FLAG))
       toolbar.setNavigationIcon(R.drawable.up_indicator)
       toolbar.setNavigationOnClickListener(NavigationClickListener(this, StepUpAuthenticationActivity.INITIAL_FLAG))
        val parent = findViewById<View>(R.id.step_up_authentication_activity_layout_parent)
        // Keyboard handling is attached only if the layout contains this parent view.
        if (parent != null) {
            val detector = SoftKeyboardDetector(parent)
            detector.addListener(loadingListener)
        }
    }

    /**
     * As a property initializer, this object already exists when onCreate registers it with the
     * detector.
     */
    val loadingListener: KeyboardVisibilityListener = object : KeyboardVisibilityListener {
        override fun onKeyboardShown(keyboardHeight: Int) {
            if (bottomView != null)
                bottomView!!.visibility = View.GONE
        }

        override fun onKeyboardHidden() {
            if (bottomView != null)
                bottomView!!.visibility = View.VISIBLE
        }
    }

    /**
     * The back key finishes the activity and returns false without passing the event to the
     * superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val INITIAL_FLAG = 0
    }
}
