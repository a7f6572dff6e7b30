/*
 * Lets a web page's JavaScript pick or capture photos and reports each outcome back by evaluating
 * script strings through jsEvaluator. The entry points selectFromPhotos and takePhoto store the
 * caller's ids, then either start an activity at once or ask for a permission whose grant callback
 * starts it. All result and permission launchers are created as properties during construction,
 * because registerForActivityResult must run before the fragment is started. Result callbacks send
 * setMetadata and callJSEvent scripts, some delayed through callJavaScript and some sent at once,
 * reading the shared sourceId and callId fields.
 */
package app.contacts.bridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.webkit.JavascriptInterface
import androidx.activity.n_2
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.t_2
import androidx.window.core.a_2
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import java.io.File
import java.util.UUID
import org.json.JSONObject
import types.UnitType
import functions.ValueCallback

/**
 * fragment supplies the context, the bridge config and launcher registration, and jsEvaluator
 * receives each finished script string.
 */
class PhotoBridge2(
    val fragment: BridgeFragment,
    val jsEvaluator: ValueCallback<String?, UnitType?>
) : BridgeCallbacks {
    /**
     * Built once in the cache directory when the bridge is constructed, and reused by every
     * launchCameraWithOutput call.
     */
    val tempFile = File(fragment.requireContext().cacheDir, t_2.D0(41, ""))
    /**
     * Assigned only in launchCameraWithOutput, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var photoUri: Uri
    /**
     * Overwritten on each entry call; only selectedPhotoLauncher reports it.
     */
    var sourceId: Int = 0
    /**
     * Overwritten on each entry call, so a result arriving after a newer request reports the newer
     * id.
     */
    var callId: Int = 0
    /**
     * ${true} interpolates to the text true; a cancelled or failed capture sends no event, so the
     * page gets no reply.
     */
    val takePhotoLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            callJavaScript("callJSEvent({eventListenerId:'$callId',pluginResponse:'${true}'})")
        }
    }
    /**
     * A denied permission sends nothing back to the page.
     */
    val takePhotoPermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                launchCameraCapture()
            }
        }
    val selectedCaptureLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {

                // The Uri comes from the EXTRA_OUTPUT extra of the result intent, not from its
                // data; a Uri with no path yields an empty file name.
                val selectedImageUri = it.data?.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                selectedImageUri?.let {
                    val file = File(it.path ?: "")
                    val setMetadata = "setMetadata('deviceImageName',${JSONObject.quote(file.name)})"
                    callJavaScript(setMetadata)
                    // This event goes out at once, while setMetadata above waits one second, so
                    // the page receives callJSEvent before the name.
                    jsEvaluator("callJSEvent({eventListenerId:'$callId',pluginResponse:'true'})")
                }

        }
    }
    /**
     * Serves both openShareChooser and launchCameraWithOutput, and unlike the other launchers it
     * does not check resultCode.
     */
    val shareLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Handle result
        val selectedImageUri = it.data?.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        selectedImageUri?.let {
            val file = File(it.path!!)
            val setMetadata = "setMetadata('deviceImageName',${JSONObject.quote(file.name)})"
            // Both scripts are posted with the same one-second delay, so they run in posting
            // order: metadata first, then the event.
            callJavaScript(setMetadata)
            callJavaScript("callJSEvent({eventListenerId:'$callId',pluginResponse:'true'})")
        }


    }

    val storagePermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // Granted storage permission leads to the output-file intent.
                launchCameraWithOutput()
            }
        }
    val cameraPermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // Granted permission leads to launchCameraCapture, whichever entry point requested
                // it.
                launchCameraCapture()
            }
        }
    val photoLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val selectedImageUri = it.data?.data
            selectedImageUri?.let {
                // Clearing both fields runs immediately, before the delayed name below arrives.
                jsEvaluator("setMetadata('base64Content','')")
                jsEvaluator("setMetadata('deviceImageName','')")
                val file = File(it.path ?: "")
                // For example, time 123 and a UUID starting abcd1234 give 123_abcd1234;
                // file.extension has no dot, so a path ending .jpg makes 123_abcd1234jpg.
                val randomName =
                    "${System.currentTimeMillis()}_${UUID.randomUUID().toString().substring(0, 8)}"
                val setMetadata =
                    "setMetadata('deviceImageName',${JSONObject.quote(randomName + file.extension)})"
                callJavaScript(setMetadata)
                callJavaScript("callJSEvent({eventListenerId:'$callId',pluginResponse:'true'})")
            }

        }
    }
    val selectedPhotoLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Handle result
            if (it.resultCode == Activity.RESULT_OK) {
                val selectedImageUri = it.data?.data
                selectedImageUri?.let {
                    val file = File(it.path ?: "")
                    val setMetadata = "setMetadata('deviceImageName',${JSONObject.quote(file.name)})"
                    callJavaScript(setMetadata)

                    // Reports sourceId rather than callId, and sends the event at once while the
                    // name is delayed.
                    jsEvaluator("callJSEvent({eventListenerId:'$sourceId',pluginResponse:'true'})")
                }
            }
        }

    // Evaluates the script on the main thread after a one-second delay
    fun callJavaScript(script: String) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ jsEvaluator(script) }, 1000L)
    }

    @JavascriptInterface
    override fun selectFromPhotos(source: Int, callId: Int) {
        sourceId = source
        this.callId = callId
        // Below Android Q the check a_2.m.m decides; otherwise a_2.m.o does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val context = fragment.requireContext()
            if (a_2.m.m(
                    context
                )
            ) {
                launchCameraWithOutput()
            } else {
                // When the config's permission meta has the entry, its values become the two texts
                // passed to a_2.m.h; otherwise both are empty strings.
                val isPermissionMeta = fragment.getBridgeConfig().getPermissionMeta()
                if (isPermissionMeta.containsKey(n_2.F(3, ""))) {
                    val meta = fragment.getBridgeConfig().getPermissionMeta()[n_2.F(3, "")]
                    val notGrantedString = meta!![n_2.F(583, "")].toString()
                    val errorContent =
                        meta[n_2.F(6, "")]
                    a_2.m.h(
                        fragment,
                        notGrantedString,
                        errorContent.toString(), n_2.F(-54, ""), n_2.F(4, ""),
                        5,
                        launcher = storagePermissionLauncher
                    )
                } else {
                    a_2.m.h(
                        fragment,
                        "",
                        "",
                        n_2.F(935, ""),
                        n_2.F(5, ""),
                        5,
                        launcher = storagePermissionLauncher
                    )
                }
            }
        } else {
            // On Q and later, passing the check opens the share chooser, while a grant through
            // cameraPermissionLauncher opens camera capture instead.
            var context = fragment.requireContext()
            if (a_2.m.o(context)) {
                openShareChooser()
            } else {
                val isPermissionMeta = fragment.getBridgeConfig().getPermissionMeta()
                if (isPermissionMeta.containsKey(n_2.F(2013, ""))) {
                    val meta = fragment.getBridgeConfig().getPermissionMeta()[n_2.F(703, "")]
                    val notGrantedString = meta!![n_2.F(3, "")].toString()
                    val errorContent =
                        meta[n_2.F(89, "")]
                    a_2.m.h(
                        fragment,
                        notGrantedString,
                        errorContent.toString(), n_2.F(38, ""), n_2.F(-116, ""),
                        6,
                        launcher = cameraPermissionLauncher
                    )
                } else {
                    a_2.m.h(
                        fragment,
                        "",
                        "",
                        n_2.F(1419, ""),
                        n_2.F(206, ""),
                        6,
                        launcher = cameraPermissionLauncher
                    )
                }
            }
        }
    }

    /**
     * Wraps the built intent in a system chooser, and whatever app is picked returns its result to
     * shareLauncher.
     */
    fun openShareChooser() {
        val shareIntent = Intent(t_2.D0(104, "")).apply {
            type = t_2.D0(1221, "")
            action = t_2.D0(-13, "")
        }
// Create a chooser dialog
        val chooserIntent = Intent.createChooser(shareIntent, t_2.D0(81, ""))
        shareLauncher.launch(chooserIntent)
    }


    /**
     * Same flow as selectFromPhotos, with a single check a_2.m.k and takePhotoPermissionLauncher
     * for every SDK level.
     */
    @JavascriptInterface
    override fun takePhoto(source: Int, callId: Int) {
        sourceId = source
        this.callId = callId
        val context = fragment.requireContext()
        if (a_2.m.k(
                context
            )
        ) {
            launchCameraCapture()
        } else {
            val isPermissionMeta = fragment.getBridgeConfig().getPermissionMeta()
            // Like selectFromPhotos, meta values feed a_2.m.h when present, otherwise empty
            // strings are passed.
            if (isPermissionMeta.containsKey(n_2.F(18, ""))) {
                val meta = fragment.getBridgeConfig().getPermissionMeta()[n_2.F(-7, "")]
                val notGrantedString = meta!![n_2.F(120, "")].toString()
                val errorContent =
                    meta[n_2.F(817, "")]
                a_2.m.h(
                    fragment,
                    notGrantedString,
                    errorContent.toString(), n_2.F(60, ""), n_2.F(3, ""),
                    4,
                    launcher = takePhotoPermissionLauncher
                )
            } else {
                a_2.m.h(
                    fragment,
                    "",
                    "",
                    n_2.F(104, ""),
                    n_2.F(42, ""),
                    4,
                    launcher = takePhotoPermissionLauncher
                )
            }
        }
    }

    /**
     * A launch failure is only printed, so the page receives no event for that call.
     */
    fun launchCameraCapture() {
        val cameraIntent = Intent(n_2.F(5, ""))
        try {
            takePhotoLauncher.launch(cameraIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun launchCameraWithOutput() {
        val intent = Intent()
        intent.action = t_2.D0(5, "")

        // An existing file is replaced by a fresh empty one; a missing file is not created here.
        if (tempFile.exists()) {
            tempFile.delete()
            tempFile.createNewFile()
        }

        // Uri.fromFile yields a file scheme Uri, which is attached as an extra and read back by
        // shareLauncher.
        photoUri = Uri.fromFile(tempFile)
        intent.putExtra(t_2.D0(40, ""), photoUri)
        intent.type = t_2.D0(1813, "")
        shareLauncher.launch(intent)
    }

}
