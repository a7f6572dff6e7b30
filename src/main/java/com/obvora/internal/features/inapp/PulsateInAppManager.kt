/*
 * Exposes in-app notification settings to callers and reacts to session lifecycle events, handing
 * all display and deletion work to pulsateInAppManagerPrivate. Reads answer through the optional
 * listener: the small in-app duration comes from the settings Single in pulsateDataManager, and
 * the enabled flag comes from user data inside a coroutine. Writes go through the user or settings
 * use cases inside coroutines launched on mScope with mHandler. A successful session start shows
 * the in-app notification carried by the session data, and logout deletes the stored message.
 * Activity, app and fragment events are ignored.
 */
package com.obvora.internal.features.inapp

import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateInAppManager
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.settings.use_case.PulsateSettingsField
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.user.use_case.PulsateUserField
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent

import io.reactivex.rxjava3.core.SingleObserver

import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.launch

internal class PulsateInAppManager(
    private val pulsateInAppManagerPrivate: PulsateInAppManagerPrivate,
    private val pulsateUserUseCases: PulsateUserUseCases,
    private val pulsateSettingsUseCases: PulsateSettingsUseCases,
    val pulsateDataManager: PulsateDataManager,
) : PulsateLifecycleListener(),
    IPulsateInAppManager {

    init {
        log("PulsateInAppManager - init")
    }

    /**
     * The value arrives asynchronously from the settings Single. A null listener means the result
     * and any error are dropped.
     */
    override fun getSmallInAppNotificationDuration(listener: IPulsateValueListener<Int>?) {

        log("PulsateInAppManager - getSmallInAppNotificationDuration(listener = $listener)")

        pulsateDataManager.pulsateSettings.subscribe(object :
            SingleObserver<PulsateSettingsDBO> {
            // The Disposable is not kept, so this subscription cannot be cancelled from here.
            override fun onSubscribe(d: Disposable) {}
            override fun onError(e: Throwable) {
                listener?.onError(e)
            }

            override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                listener?.onSuccess(
                    pulsateSettingsDBO.inAppDuration
                )
            }
        })
    }

    override fun isInAppNotificationEnabled(listener: IPulsateValueListener<Boolean>?) {

        log("PulsateInAppManager - isInAppNotificationEnabled(listener = $listener)")

        // Any Exception from getUserData, or thrown by the listener's own onSuccess, is passed to
        // listener.onError. A listener that throws in onSuccess therefore also receives onError.
        mScope.launch(mHandler) {
            try {
                listener?.onSuccess(
                    pulsateUserUseCases.getUserData().isInAppEnabled
                )

            } catch (e: Exception) {
                listener?.onError(e)
            }
        }
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {}

    override fun onPulsateAppEvent(event: PulsateAppEvent) {}

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {}

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        handleSessionEvent(event)
    }

    private fun handleSessionEvent(event: PulsateSessionEvent) {
        log("PulsateInAppManager - handleSessionEvent()")

        // Only a session start and a logout lead to any action; the other session events do
        // nothing.
        when (event) {
            is PulsateSessionEvent.OnDefault -> {}
            is PulsateSessionEvent.OnPulsateSessionStart -> {
                // A failed start shows nothing. When pulsateStartAndGetData is null, null is
                // passed on as the notification.
                if (event.success) {
                    pulsateInAppManagerPrivate.showInAppMessageFromSession(
                        event.pulsateStartAndGetData?.inAppNotification
                    )
                }
            }
            is PulsateSessionEvent.OnPulsateSessionBlock -> {}
            is PulsateSessionEvent.OnPulsateSessionEnd -> {}
            is PulsateSessionEvent.OnPulsateLogout -> {
                pulsateInAppManagerPrivate.deleteInAppMessage()
            }
        }
    }

    override fun setInAppNotificationEnabled(enabled: Boolean) {

        log("PulsateInAppManager - setInAppNotificationEnabled(enabled = $enabled)")

        // Both calls run in one coroutine, so showLastInAppNotification runs only after
        // updateUserData returns. A failure in the update skips the show step.
        mScope.launch(mHandler) {

            // The flag is stored as the string "true" or "false", not as a Boolean.
            pulsateUserUseCases.updateUserData(
                field = PulsateUserField.UPDATE_INAPP,
                value = if (enabled) "true" else "false"
            )

            pulsateInAppManagerPrivate.showLastInAppNotification(
                enabled = enabled
            )
        }
    }

    override fun setSmallInAppNotificationDuration(seconds: Int) {

        log("PulsateInAppManager - setSmallInAppNotificationDuration(seconds = $seconds)")

        // Zero or negative durations are dropped without any error or callback. For example, 0 or
        // -5 returns here, while 10 is stored as "10".
        if (seconds <= 0) {
            return
        }

        mScope.launch(mHandler) {
            pulsateSettingsUseCases.updateSettings(
                field = PulsateSettingsField.UPDATE_IN_APP_DURATION,
                value = "$seconds"
            )
        }
    }

    /**
     * This is not part of IPulsateInAppManager; it forwards an event-driven notification straight
     * to the private manager.
     */
    fun showInAppMessageFromEvent(inAppNotification: PulsateInAppNotification) {

        log("PulsateInAppManager - showInAppMessageFromEvent(inAppNotification = $inAppNotification")

        pulsateInAppManagerPrivate.showInAppMessageFromEvent(
            inAppNotification
        )
    }

    override fun showLastInAppNotification(enabled: Boolean) {

        log("PulsateInAppManager - showLastInAppNotification()")

        pulsateInAppManagerPrivate.showLastInAppNotification(
            enabled = enabled
        )
    }

    /**
     * Unlike setSmallInAppNotificationDuration, the duration is passed on without a range check.
     */
    fun showTestInApp(duration: Int) {

        log("PulsateInAppManager - showTestInApp($duration)")

        pulsateInAppManagerPrivate.showTestInApp(
            duration = duration
        )
    }

    private fun log(string: String) {
        PulsateDebugLogger.showLog(
            loggingOption = PulsateDebugLogger.LOG_IN_APP_MANAGER,
            tag = PulsateLogTag.PULSATE_IN_APP_MANAGER,
            string = string
        )
    }
}
