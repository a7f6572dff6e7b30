/*
 * Runs one of three deferred calls selected by isrunnable, casting adapter and model to the types
 * that branch expects. Value 0 passes a JSON payload, wrapped between two fixed strings, to a
 * ValueCallback. Value 1 gives a FirebaseMessaging instance and a TaskCompletionSource to
 * FirebaseMessaging.e, and any other value calls PulsateInAppManagerPrivate.a.
 */
package app.helpers

import androidx.appcompat.app.t_2

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.obvora.internal.features.inapp.PulsateInAppManagerPrivate
import com.obvora.internal.lifecycle.events.PulsateActivityEvent

import org.json.JSONObject

import callback.ValueCallback

class EventRunnable(
    val isrunnable: Int,
    private val adapter: Any,
    private val model: Any
) : Runnable {

    override fun run() {
        when (isrunnable) {

            0 -> {
                var onMessage = adapter as ValueCallback<String>
                val payload = model as JSONObject
                // The payload is inserted through its toString, so the callback receives one
                // concatenated string.
                onMessage.invoke(t_2.D0(2491, "") + payload + t_2.D0(-70, ""))
            }
            1 -> {
                var model = model as TaskCompletionSource<String>
                var adapter = adapter as FirebaseMessaging
                FirebaseMessaging.e(adapter, model)
            }
            else -> {
                var pulsateInAppManagerPrivate = adapter as PulsateActivityEvent
                var activity = model as PulsateInAppManagerPrivate
                PulsateInAppManagerPrivate.a(pulsateInAppManagerPrivate, activity)
            }
        }
    }

    
}
