package com.banking.accounts.ui

import android.view.animation.Animation
import android.view.animation.RotateAnimation

/**
 * Accounts widget of the other version; here only its group-arrow animation.
 */
class AccountsWidget {

    companion object {
        private const val ROTATE_DURATION_MS = 300L

        /**
         * Turns a view about its centre from one angle to another and keeps it there, e.g. the
         * group arrow from 180 to 360 degrees when its group closes.
         */
        @JvmStatic
        fun rotateAnimation(fromDegrees: Float, toDegrees: Float): Animation {
            val animation = RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = ROTATE_DURATION_MS
            animation.fillAfter = true
            return animation
        }
    }
}
