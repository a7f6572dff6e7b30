/*
 * Routes many unrelated callback interfaces through one object that holds a target and an integer
 * type. Each callback casts target to the class it expects. It then either acts on that object
 * directly or passes it to a static method on that class. The caller must therefore pair each
 * instance with the right target, because a mismatch throws ClassCastException when the callback
 * fires. Only onActivityResult reads type: 5 handles a photo result for PhotoBridge2, and every
 * other value handles a picked image for ScanQrBridge by decoding a code from its pixels and
 * sending a JSON reply.
 */
package app.callback

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.activity.n_2
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.t_2
import androidx.core.widget.NestedScrollView
import androidx.window.core.a_2
import app.auth.DisplayUtils
import app.contacts.bridge.PhotoBridge2
import app.contacts.bridge.ScanQrBridge
import barcode.BarcodeReader
import barcode.BinaryImage
import barcode.DecodeResult
import barcode.PixelSource
import binarizer.LocalBinarizer
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.JackHenryZelleActivity
import com.banking.bankinglibrary.activities.fragment.ScrollingFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.utils.Utils
import com.banking.cardhub.CardHubConfigurator
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment
import com.obvora.internal.features.debug.ui.logs.PulsateDebugLogsActivity
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager
import completion.CompletionListener
import completion.CompletionResult
import events.EventListener
import okhttp3.l_2
import org.json.JSONObject
import tasks.BackgroundTask
import tasks.StateListener

/**
 * Объединённый обработчик нескольких callback-интерфейсов.
 * Объект, с которым работает обработчик, лежит в [target];
 * для результата активности вариант поведения выбирается по [type].
 */
class MultiCallback(
    @JvmField val target: Any,
    @JvmField val type: Int
) : Callback,
    ErrorHandler.ErrorActionListener,
    NestedScrollView.c_2,
    BackgroundTask,
    StateListener,
    ActivityResultCallback<ActivityResult>,
    EventListener,
    GoogleMap.OnCircleClickListener,
    TabLayoutMediator.TabConfigurationStrategy,
    CompletionListener,
    l_2.b_2 {

    /**
     * The state argument is ignored, and every call casts target to Application and runs
     * CardHubConfigurator.configure on it again.
     */
    override fun onStateChanged(state: Int) {
        val application = target as Application
        CardHubConfigurator.configure(application)
    }

    /**
     * Sets the app bar elevation from the scroll offset in three steps: flat at offset 0, the
     * smallest margin dimension below 40, and the very-small margin dimension from 40 up. Each
     * dimension is converted from dp to pixels. For example, scrollY 25 picks
     * margin_padding_smallest and scrollY 120 picks margin_padding_very_small. Negative offsets
     * also fall into the middle step.
     */
    override fun a(
        view: NestedScrollView,
        scrollY: Int
    ) {
        val fragment = target as ScrollingFragment
        val appBar = fragment.appBar
        // A fragment whose appBar is null is left untouched, so scroll events that arrive before
        // the bar exists do nothing.
        if (appBar != null) {
            if (scrollY == 0) {
                appBar.elevation = 0f
            } else if (scrollY < 40) {
                // The dimension is truncated to Int, treated as dp and converted for the
                // fragment's context. requireContext throws if the fragment is not attached.
                appBar.elevation = DisplayUtils
                    .dpToPx(
                        fragment.requireContext(),
                        Utils.getDimension(R.dimen.margin_padding_smallest).toInt()
                    )
                    .toFloat()
            } else {
                appBar.elevation = DisplayUtils
                    .dpToPx(
                        fragment.requireContext(),
                        Utils.getDimension(R.dimen.margin_padding_very_small).toInt()
                    )
                    .toFloat()
            }
        }
    }

    /**
     * The handler is chosen by type, not by the result: type 5 expects target to be a
     * PhotoBridge2, and any other type expects a ScanQrBridge.
     */
    override fun onActivityResult(result: ActivityResult) {
        val instance = a_2.m
        when (type) {
            5 -> {
                val bridge = target as PhotoBridge2
                // On success the bitmap is read from the result extras. If the extras are missing
                // or the value is not a Bitmap, the cast throws and the catch sends a fallback
                // string to the bridge instead of the bitmap.
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        val bitmap = result.data?.extras?.get(
                            n_2.F(5, n_2.E().let { if (it * 3 % it != 0) t_2.D0(83, "") else "" })
                        ) as Bitmap
                        bridge.sendResult(BridgeFragment.W0(bitmap))
                    } catch (e: Exception) {
                        bridge.sendResult(
                            n_2.F(37, n_2.E().let { if (it * 4 % it == 0) "" else n_2.F(112, "") })
                        )
                    }
                } else {
                    // A result other than RESULT_OK sends nothing through the bridge and instead
                    // calls a_2.h with the bridge's fragment.
                    val fragment = bridge.fragment
                    // Маскирующие вычисления индекса строки; условия и порядок важны
                    val parsed = Integer.parseInt("")
                    var step = 8
                    val offset: Int
                    val base: Int
                    if (parsed != 0) {
                        offset = 0
                        base = 0
                    } else {
                        base = -23
                        step = 3
                        offset = 8
                    }
                    val key: Int
                    val salt: Int
                    if (step != 0) {
                        key = base - offset
                        salt = n_2.E()
                    } else {
                        salt = 1
                        key = 1
                    }
                    a_2.h(
                        instance,
                        fragment,
                        null,
                        n_2.F(key, if (salt * 5 % salt != 0) n_2.F(111, "") else ""),
                        null,
                        null,
                        if (Integer.parseInt("") != 0) 0 else 1,
                        null,
                        null,
                        218
                    )
                }
            }
            else -> {
                val bridge = target as ScanQrBridge
                val callback = bridge.callback
                val fragment = bridge.fragment
                // Only an OK result with non-null data is handled. Any other outcome returns
                // without sending a reply or calling a_2.j.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        try {
                            val context = fragment.context
                            // Loads the full bitmap for the returned content URI. Any failure from
                            // here to the send, such as an unreadable URI, lands in the catch and
                            // produces the empty reply.
                            val bitmap = MediaStore
                                .Images
                                .Media
                                .getBitmap(
                                    context?.contentResolver,
                                    data.data
                                )

                            // Распознавание кода по пикселям изображения;
                            // маскирующие проверки сохранены как есть
                            var width = 1
                            val height: Int
                            var step: Int
                            var guard: String
                            var flag = ""
                            if (Integer.parseInt("") != 0) {
                                guard = ""
                                step = 6
                                height = 1
                            } else {
                                width = bitmap.width
                                height = bitmap.height
                                step = 15
                                guard = ""
                            }
                            val pixels: IntArray?
                            if (step != 0) {
                                // Holds one ARGB int per pixel, so a 640 by 480 bitmap needs
                                // 307200 entries. Width and height come from the bitmap in the
                                // branch above.
                                pixels = IntArray(width * height)
                                step = 0
                                guard = ""
                            } else {
                                step += 13
                                pixels = null
                            }
                            if (Integer.parseInt(guard) != 0) {
                                step += 12
                            } else {
                                // Copies from offset 0 with a stride equal to the bitmap width,
                                // which fills the array row by row with no gaps. The stride must
                                // not be smaller than the width, or getPixels throws.
                                bitmap.getPixels(
                                    pixels,
                                    0,
                                    bitmap.width,
                                    0,
                                    0,
                                    bitmap.width,
                                    bitmap.height
                                )
                                step += 13
                                guard = ""
                            }
                            var counter = 0
                            val source: PixelSource?
                            if (step != 0) {
                                // Wraps the pixel array with the same width and height that were
                                // used to fill it, so the source indexes rows correctly.
                                source = PixelSource(
                                    pixels,
                                    bitmap.width,
                                    bitmap.height
                                )
                                guard = ""
                            } else {
                                counter = step + 13
                                source = null
                            }
                            var image: BinaryImage?
                            if (Integer.parseInt(guard) != 0) {
                                counter += 14
                                image = null
                                flag = guard
                            } else {
                                // LocalBinarizer turns the pixel source into the black-and-white
                                // image that BarcodeReader.decode works on.
                                image = BinaryImage(LocalBinarizer(source))
                                counter += 12
                            }
                            val reader: BarcodeReader?
                            if (counter != 0) {
                                reader = BarcodeReader()
                                flag = ""
                            } else {
                                image = null
                                reader = null
                            }
                            var decoded: DecodeResult? = null
                            if (Integer.parseInt(flag) == 0) {
                                // The decoded text becomes the second JSON entry below. A null
                                // result makes the !! read throw, which routes to the empty reply.
                                decoded = reader!!.decode(image)
                            }

                            val resultJson = JSONObject()
                            resultJson.put(
                                t_2.D0(3465, t_2.C0().let { if (it * 3 % it == 0) "" else n_2.F(118, "") }),
                                t_2.D0(-74, t_2.C0().let { if (it * 5 % it != 0) t_2.D0(80, "") else "" })
                            )
                            resultJson.put(
                                t_2.D0(4, t_2.C0().let { if (it * 2 % it != 0) t_2.D0(113, "") else "" }),
                                decoded!!.text
                            )
                            if (Integer.parseInt("") == 0) {
                                bridge.sendResult(resultJson)
                            }
                            // Runs after the reply in both the success path and the failure path,
                            // with the bridge's fragment and callback.
                            a_2.j(fragment, callback)
                        } catch (e: Exception) {
                            // При ошибке — пустой результат
                            val emptyJson = JSONObject()
                            // The failure reply also has two entries, with an empty string as the
                            // second value where the success reply puts the decoded text.
                            emptyJson.put(
                                t_2.D0(-85, t_2.C0().let { if (it * 5 % it != 0) n_2.F(19, "") else "" }),
                                t_2.D0(151, t_2.C0().let { if (it * 2 % it == 0) "" else n_2.F(66, "") })
                            )
                            emptyJson.put(
                                t_2.D0(31, t_2.C0().let { if (it * 2 % it != 0) n_2.F(75, "") else "" }),
                                ""
                            )
                            if (Integer.parseInt("") == 0) {
                                bridge.sendResult(emptyJson)
                            }
                            a_2.j(fragment, callback)
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes target, which must be a PulsateGeofenceManager, to that class's static b method
     * together with the completion result.
     */
    override fun onComplete(task: CompletionResult) {
        PulsateGeofenceManager.b(target as PulsateGeofenceManager, task)
    }

    override fun onCircleClick(circle: Circle) {
        // Target must be a PulsateDebugMapFragment; the clicked circle is passed along unchanged.
        PulsateDebugMapFragment.c1(target as PulsateDebugMapFragment, circle)
    }

    override fun onConfigureTab(
        tab: TabLayout.Tab,
        position: Int
    ) {
        // Target must be a PulsateDebugLogsActivity; the tab and its position are forwarded as
        // received.
        PulsateDebugLogsActivity.X0(target as PulsateDebugLogsActivity, tab, position)
    }

    /**
     * BACK and DISMISS close the activity, and any other action, including null, leaves it open.
     * Comparing from the enum constant keeps a null action from throwing.
     */
    override fun onAction(action: ErrorStatus.Action?) {
        val activity: Activity = target as JackHenryZelleActivity
        if (ErrorStatus.Action.BACK == action || ErrorStatus.Action.DISMISS == action) {
            activity.finish()
        }
    }

    /**
     * Runs the repository's static e method with target, which must be a PulsateGeofenceRepo.
     */
    override fun run() {
        PulsateGeofenceRepo.e(target as PulsateGeofenceRepo)
    }
}
