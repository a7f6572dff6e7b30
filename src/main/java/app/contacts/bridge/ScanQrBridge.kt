/*
 * Connects a web page to native QR scanning and image picking. The two @JavascriptInterface
 * methods first run a check through a_2. They then either start the work at once, or hand a_2.h a
 * title, a message and one of three permission launchers whose grant callback resumes the same
 * flow. Scanning opens ScanQRActivity through scanQrLauncher, while photo selection goes through
 * launchCamera below Android 10 or openImageChooser from 10 on, and both photo paths return
 * through imageChooserLauncher. Every reply is a JSON string with "Status" and "result" passed to
 * evaluator, at once for scans and after a one-second main-thread delay for images.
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
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.t_2
import androidx.window.core.a_2
import com.fiserv.dps.mobile.sdk.activity.ScanQRActivity
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import java.io.File
import org.json.JSONObject

/**
 * Every launcher is registered in a property initializer, so an instance must be built before the
 * fragment reaches the CREATED state, because AndroidX rejects later registration. The photoUri
 * field is the one piece of mutable state shared between launchCamera and the chooser callback.
 */
class ScanQrBridge(private val fragment: BridgeFragment, private val evaluator: (String) -> Unit) : QrScanInterface {

    /**
     * The permission name is given when launch is called, and in the code shown this launcher is
     * only handed to a_2.h. Only a grant continues to launchScanner; a denial calls nothing, so
     * the page gets no reply.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<String> = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted: Boolean ->
        if (granted) {
            launchScanner()
        }
    }
    private val cameraLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result?.let { activityResult ->
            val jsonResponse = JSONObject().apply {
                put("Status", "Success")
                put("result", photoUri ?: activityResult.data?.data.toString())
            }
            postDelayedResult(jsonResponse)
        } ?: run {
            // If result is null, but photoUri is already set, we can still create response
            photoUri?.let { uri ->
                val jsonResponse = JSONObject().apply {
                    put("Status", "Success")
                    put("result", uri.toString())
                }
                postDelayedResult(jsonResponse)
            }
        }
    }
    /**
     * Receives the results of both openImageChooser and launchCamera. On RESULT_OK it overwrites
     * photoUri with the returned data URI, replacing any file URI that launchCamera stored, and
     * queues the reply through postDelayedResult.
     */
    private val imageChooserLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Uri? = result.data?.data
            photoUri = data
            val jsonResponse = JSONObject().apply {
                put("Status", "Success")
                // When no URI came back, org.json's put with a null value removes the key, so the
                // page receives {"Status":"Success"} with no "result".
                put("result", photoUri?.toString())
            }
            postDelayedResult(jsonResponse)
        } else {
            // Any other result code still replies with Success when an Intent came back. The local
            // photoUri shadows the field, so the field stays as it was. A null data URI becomes
            // the text "null" through Kotlin's nullable toString.
            result.data?.let { intent ->
                val photoUri = intent.data
                val jsonResponse = JSONObject().apply {
                    put("Status", "Success")
                    put("result", photoUri.toString())
                }
                postDelayedResult(jsonResponse)
            }
            // This only changes the returned Intent, after the reply has already been queued.
            result.data?.removeExtra(MediaStore.EXTRA_OUTPUT)
        }
    }
    /**
     * Used only by the pre-Android-10 branch of selectQRCodeFromPhotos. A grant resumes that
     * branch at launchCamera, and a denial sends nothing to the page.
     */
    private val readStoragePermissionLauncher: ActivityResultLauncher<String> = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted: Boolean ->
        if (granted) {
            launchCamera()
        }
    }
    /**
     * The Android 10 and later counterpart: a grant resumes at openImageChooser.
     */
    private val mediaPermissionLauncher: ActivityResultLauncher<String> = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted: Boolean ->
        if (granted) {
            openImageChooser()
        }
    }
    /**
     * It is declared after the launchers that read it, which works because their lambdas read the
     * property only when a result arrives, and that happens after construction and launch.
     */
    private var photoUri: Uri? = null

    private val photoPickerLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            photoUri = result.data?.data
            val jsonResponse = JSONObject().apply {
                put("Status", "Success")
                put("result", photoUri?.toString())
            }
            postDelayedResult(jsonResponse)
        }
    }

    private val galleryLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            photoUri = result.data?.data
            val jsonResponse = JSONObject().apply {
                put("Status", "Success")
                put("result", photoUri?.toString())
            }
            postDelayedResult(jsonResponse)
        }
    }
    /**
     * Only RESULT_OK produces a reply, so a cancelled scan leaves the page waiting. Unlike the
     * image paths, evaluator is called directly from this callback with no delay.
     */
    private val scanQrLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent: Intent? = result.data
            // If the "QRCodeData" extra is missing, put with null drops "result" and the page gets
            // {"Status":"Success"} alone.
            val scannedData = intent?.getStringExtra("QRCodeData")
            val jsonResponse = JSONObject().apply {
                put("Status", "Success")
                put("result", scannedData)
            }
            jsonResponse.toString().let { evaluator(it) }
        }
    }
    /**
     * Builds the Intent from strings returned by n_2.F and wraps it in a system chooser, so the
     * user picks the handling app. The selection comes back to imageChooserLauncher.
     */
    fun openImageChooser() {
        val intent = Intent(n_2.E().let { n_2.F(6, if (it * 4 % it != 0) n_2.F(103, "") else "") }).apply {
            type = n_2.E().let { n_2.F(123, if (it * 2 % it == 0) "" else t_2.D0(64, "")) }
            action = n_2.E().let { n_2.F(2209, if (it * 2 % it == 0) "" else t_2.D0(112, "")) }
        }
        val chooserIntent = Intent.createChooser(
            intent,
            n_2.E().let { n_2.F(4, if (it * 5 % it != 0) n_2.F(24, "") else "") }
        )
        imageChooserLauncher.launch(chooserIntent)
    }

    /**
     * Posts to a new Handler on the main looper, so evaluator runs on the UI thread about 1000 ms
     * later, whichever thread calls this. The JSON is turned into a string when the Runnable runs,
     * not when it is queued.
     */
    fun postDelayedResult(result: JSONObject) {
        Handler(Looper.getMainLooper()).postDelayed(if (Integer.parseInt("") != 0) null else Runnable {
            result.toString().let { evaluator(it) }
        }, 1000)
    }

    /**
     * Prepares an output file, stores its file URI in photoUri before launching, and passes that
     * URI as an extra under a key from t_2.D0. The result still arrives through
     * imageChooserLauncher, which replaces photoUri on success.
     */
    fun launchCamera() {

        val intent = Intent()
        intent.action = t_2.C0().let { t_2.D0(136, if (it * 2 % it != 0) t_2.D0(79, "") else "") }
        // getExternalFilesDir can return null, and so can a detached fragment's context. In that
        // case File treats the null parent as absent, and the name resolves against the process
        // working directory.
        val storageDir = fragment.context?.getExternalFilesDir(null)?.absolutePath
        val photoFile = File(
            storageDir,
            t_2.C0().let { t_2.D0(2583, if (it * 3 % it == 0) "" else t_2.D0(40, "")) }
        )
        // An existing file is replaced by an empty one. A missing file is not created here, so the
        // launched activity receives only the URI.
        if (photoFile.exists()) {
            photoFile.delete()
            photoFile.createNewFile()
        }
        photoUri = Uri.fromFile(photoFile)
        intent.putExtra(
            t_2.C0().let { t_2.D0(305, if (it * 4 % it != 0) n_2.F(9, "") else "") },
            photoUri
        )
        // Intent.setType clears any data URI, which changes nothing here because only the action
        // and an extra were set.
        intent.type = t_2.C0().let { t_2.D0(-7, if (it * 2 % it == 0) "" else t_2.D0(5, "")) }
        imageChooserLauncher.launch(intent)
    }

    fun launchScanner() {
        // requireActivity throws IllegalStateException when the fragment is detached, so this must
        // run while the fragment is attached.
        val intent = Intent(fragment.requireActivity(), ScanQRActivity::class.java)
        scanQrLauncher.launch(intent)
    }

    // QR CODE
    // Function to handle the QR code scanning process
    @JavascriptInterface
    override fun scanQRCode() {
        // When a_2.k returns true for the context, the scanner opens directly. Otherwise the scan
        // waits for a grant delivered to cameraPermissionLauncher.
        if (!a_2.k(fragment.requireContext())) {
            // Use the configured permission texts when present, else empty ones
            val map: Map<String, Map<String, String>>?
            val keySeed: Int
            if (Integer.parseInt("") != 0) {
                keySeed = 1
                map = null
            } else {
                map = fragment.Y0().d()
                keySeed = t_2.C0()
            }
            // The outer map from fragment.Y0().d() chooses the texts. If it holds this key, an
            // inner map supplies the title and message; if not, a_2.h gets two empty strings.
            if (map!!.containsKey(t_2.D0(169, if (keySeed * 5 % keySeed != 0) t_2.D0(8, "") else ""))) {
                var entrySeed = 1
                val permissionTexts: Map<String, Map<String, String>>?
                if (Integer.parseInt("") != 0) {
                    permissionTexts = null
                } else {
                    permissionTexts = fragment.Y0().d()
                    entrySeed = t_2.C0()
                }
                var entryKey = if (entrySeed * 2 % entrySeed == 0) "" else n_2.F(125, "")
                val step: Int
                if (Integer.parseInt("") != 0) {
                    step = 5
                } else {
                    entryKey = t_2.D0(73, entryKey)
                    step = 9
                }
                // The inner entry is read by entryKey, which is built separately from the key
                // tested above. texts!! throws NullPointerException when that entry is absent.
                val texts = if (step != 0) permissionTexts!![entryKey] else null
                // Both values go through Kotlin's nullable toString, so a missing title or message
                // becomes the text "null" instead of failing.
                val title = texts!![t_2.C0().let { t_2.D0(5, if (it * 3 % it == 0) "" else n_2.F(110, "")) }].toString()
                val rawMessage = texts[t_2.C0().let { t_2.D0(11, if (it * 4 % it == 0) "" else n_2.F(22, "")) }]
                val message: String?
                val bridge: ScanQrBridge?
                if (Integer.parseInt("") != 0) {
                    message = null
                    bridge = null
                } else {
                    message = rawMessage.toString()
                    bridge = this
                }
                val launcher = bridge!!.cameraPermissionLauncher
                // This flow passes 4 together with cameraPermissionLauncher. The photo flows pass
                // 5 and 6, each with its own launcher.
                a_2.h(
                    fragment,
                    title,
                    message!!,
                    t_2.C0().let { t_2.D0(1617, if (it * 4 % it == 0) "" else n_2.F(75, "")) },
                    t_2.C0().let { t_2.D0(24, if (it * 5 % it == 0) "" else t_2.D0(41, "")) },
                    4, launcher = launcher
                )
            } else {
                a_2.h(
                    fragment,
                    "",
                    "",
                    t_2.C0().let { t_2.D0(63, if (it * 4 % it == 0) "" else t_2.D0(64, "")) },
                    t_2.C0().let { t_2.D0(14, if (it * 2 % it == 0) "" else n_2.F(106, "")) },
                    4, launcher = cameraPermissionLauncher
                )
            }
        } else {
            launchScanner()
        }
    }

    // Function to select a QR Code from photos
    @JavascriptInterface
    override fun selectQRCodeFromPhotos() {
        // These locals are shared by both API branches and only feed the integer arguments given
        // to n_2.F for map keys.
        val empty = ""
        var keyBase = 256
        var mediaGuard = 15
        var keyOffset = 0
        var guard = 8
        var seed = 1
        // The API level picks both the check and the follow-up. Below Q it uses a_2.m,
        // readStoragePermissionLauncher and launchCamera; from Q on it uses a_2.o,
        // mediaPermissionLauncher and openImageChooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // For Android versions below 10 (API level 29)
            if (a_2.m(fragment.requireContext())) {
                launchCamera()
            } else {
                val step: Int
                val map: Map<String, Map<String, String>>?
                if (Integer.parseInt("") != 0) {
                    step = 11
                    map = null
                } else {
                    map = fragment.Y0().d()
                    keyOffset = 86
                    step = 12
                }
                val keySeed: Int
                if (step != 0) {
                    // Worked through: keyOffset is set to 86 above, and 86 - 43 = 43, so
                    // containsKey tests the string that n_2.F builds from 43.
                    keyOffset -= 43
                    keySeed = n_2.E()
                } else {
                    keySeed = 1
                    keyOffset = 1
                }
                if (map!!.containsKey(n_2.F(keyOffset, if (keySeed * 3 % keySeed != 0) n_2.F(74, "") else ""))) {
                    val permissionTexts: Map<String, Map<String, String>>?
                    if (Integer.parseInt("") != 0) {
                        permissionTexts = null
                    } else {
                        permissionTexts = fragment.Y0().d()
                        keyBase = 815
                        guard = 9
                    }
                    val entryCode: Int
                    if (guard != 0) {
                        // 815 / 160 is 5 in integer division, so entryKey is built from 5.
                        entryCode = keyBase / 160
                        seed = n_2.E()
                    } else {
                        entryCode = 1
                    }
                    val entryKey = n_2.F(entryCode, if (seed * 2 % seed != 0) t_2.D0(10, "") else empty)
                    val texts = if (Integer.parseInt("") != 0) null else permissionTexts!![entryKey]
                    // As in scanQRCode, texts!! throws when the inner entry is missing, and absent
                    // values become "null" through toString.
                    val title = texts!![n_2.E().let { n_2.F(-44, if (it * 5 % it != 0) t_2.D0(89, "") else "") }].toString()
                    val rawMessage = texts[n_2.E().let { n_2.F(120, if (it * 4 % it != 0) n_2.F(99, "") else "") }]
                    val message: String?
                    val bridge: ScanQrBridge?
                    if (Integer.parseInt("") != 0) {
                        message = null
                        bridge = null
                    } else {
                        message = rawMessage.toString()
                        bridge = this
                    }
                    val launcher = bridge!!.readStoragePermissionLauncher
                    // Passes 5 with readStoragePermissionLauncher, whose grant resumes at
                    // launchCamera.
                    a_2.h(
                        fragment,
                        title,
                        message!!,
                        n_2.E().let { n_2.F(73, if (it * 4 % it == 0) "" else n_2.F(100, "")) },
                        n_2.E().let { n_2.F(13, if (it * 3 % it != 0) n_2.F(66, "") else "") },
                        5,
                        launcher = launcher
                    )
                } else {
                    // Without the key, the same launcher and number are used, only with an empty
                    // title and message.
                    a_2.h(
                        fragment,
                        "",
                        "",
                        n_2.E().let { n_2.F(3, if (it * 2 % it == 0) "" else t_2.D0(15, "")) },
                        n_2.E().let { n_2.F(-36, if (it * 4 % it == 0) "" else t_2.D0(53, "")) },
                        5,
                        launcher = readStoragePermissionLauncher
                    )
                }
            }
        } else {
            // For Android 10 (API level 29) and above
            if (a_2.o(fragment.requireContext())) {
                openImageChooser()
            } else {
                val map: Map<String, Map<String, String>>?
                if (Integer.parseInt("") != 0) {
                    map = null
                } else {
                    map = fragment.Y0().d()
                    keyOffset = 23
                    guard = 5
                }
                val keySeed: Int
                if (guard != 0) {
                    // keyOffset becomes 23 + 75 = 98, so this branch tests the key that n_2.F
                    // builds from 98.
                    keyOffset += 75
                    keySeed = n_2.E()
                } else {
                    keyOffset = 1
                    keySeed = 1
                }
                if (map!!.containsKey(n_2.F(keyOffset, if (keySeed * 3 % keySeed == 0) "" else t_2.D0(97, "")))) {
                    val permissionTexts: Map<String, Map<String, String>>?
                    if (Integer.parseInt("") != 0) {
                        permissionTexts = null
                    } else {
                        permissionTexts = fragment.Y0().d()
                        keyBase = 1027
                        mediaGuard = 14
                    }
                    val entryCode: Int
                    if (mediaGuard != 0) {
                        // 1027 / 184 is 5 with remainder 107, so this branch reads its entry with
                        // the same code, 5, as the pre-Android-10 branch.
                        entryCode = keyBase / 184
                        seed = n_2.E()
                    } else {
                        entryCode = 1
                    }
                    val entryKey = n_2.F(entryCode, if (seed * 3 % seed != 0) t_2.D0(123, "") else empty)
                    val texts = if (Integer.parseInt("") != 0) null else permissionTexts!![entryKey]
                    val title = texts!![n_2.E().let { n_2.F(279, if (it * 5 % it != 0) t_2.D0(52, "") else "") }].toString()
                    val rawMessage = texts[n_2.E().let { n_2.F(69, if (it * 4 % it != 0) t_2.D0(44, "") else "") }]
                    val message: String?
                    val bridge: ScanQrBridge?
                    if (Integer.parseInt("") != 0) {
                        message = null
                        bridge = null
                    } else {
                        message = rawMessage.toString()
                        bridge = this
                    }
                    val launcher = bridge!!.mediaPermissionLauncher
                    // Passes 6 with mediaPermissionLauncher; a grant resumes at openImageChooser,
                    // and a denial sends nothing to the page.
                    a_2.h(
                        fragment,
                        title,
                        message!!,
                        n_2.E().let { n_2.F(81, if (it * 3 % it == 0) "" else t_2.D0(51, "")) },
                        n_2.E().let { n_2.F(-45, if (it * 5 % it != 0) n_2.F(82, "") else "") },
                        6,
                        launcher = launcher
                    )
                } else {
                    // With no matching key, a_2.h still gets mediaPermissionLauncher and 6, only
                    // with an empty title and message.
                    a_2.h(
                        fragment,
                        "",
                        "",
                        n_2.E().let { n_2.F(4, if (it * 3 % it == 0) "" else t_2.D0(117, "")) },
                        n_2.E().let { n_2.F(5, if (it * 2 % it == 0) "" else n_2.F(112, "")) },
                        6,
                        launcher = mediaPermissionLauncher
                    )
                }
            }
        }
    }
}
