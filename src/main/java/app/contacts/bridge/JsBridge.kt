/*
 * Lets page JavaScript run native actions for devices, sharing, photos, contacts, location and
 * sessions. Each annotated method forwards its call, with arguments unchanged, to one of nine
 * helpers built once at construction. All helpers share one fragment, and six of them also share
 * the result callback. The bridge keeps no other state and needs no call order.
 */
package app.contacts.bridge

import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import types.UnitType
import functions.ValueCallback

/**
 * Implements nine bridge interfaces, so each method below is an override whose signature those
 * interfaces fix.
 */
class JsBridge(activity: FragmentActivity, fragment: BridgeFragment, callback: ValueCallback<String?,UnitType?>): QrScanInterface, NetworkStatusBridge, PrintBridge, DeviceBridge,
    PermissionsBridge, PhotoBridge, SessionBridge, PhotoCaptureBridge, TimeoutBridge {

    /**
     * checkNetworkStatus and getDeviceInfo both go to this one helper, so both answer through the
     * same callback.
     */
    val deviceInfo: DeviceInfoBridge = DeviceInfoBridge(fragment = fragment, callback = callback)
    val permissions: PermissionHandler = PermissionHandler(fragment = fragment, callback = callback)
    val contacts: ContactsBridge = ContactsBridge(fragment = fragment, callback = callback)
    val location: LocationBridge = LocationBridge(fragment = fragment, callback = callback)
    val qrCode: ScanQrBridge = ScanQrBridge(fragment = fragment, callback = callback)
    /**
     * Receives the callback under the name jsEvaluator. Width and height pass through with no
     * range check, so zero or negative sizes reach it as given.
     */
    val photos: PhotoBridge2 = PhotoBridge2(fragment = fragment, jsEvaluator = callback)
    /**
     * The share, popup and session helpers are handed only the fragment, not the callback.
     */
    val share: ShareBridge = ShareBridge(fragment = fragment)
    val popup: PopupBridge = PopupBridge(fragment = fragment)
    val session: SessionHandler = SessionHandler(fragment = fragment)

    @JavascriptInterface
    override fun scanQRCode() {
       qrCode.scanQRCode()
    }

    @JavascriptInterface
    override fun selectQRCodeFromPhotos() {
        qrCode.selectQRCodeFromPhotos()
    }
    @JavascriptInterface
    override fun printPhoto(photoURL: String, photoMessageTitle: String?, photoMessageText: String?) {
        share.printPhoto(photoURL, photoMessageTitle, photoMessageText)
    }
    @JavascriptInterface
    override fun checkNetworkStatus() {
        deviceInfo.checkNetworkStatus()
    }

    @JavascriptInterface
    override fun getDeviceInfo() {
        deviceInfo.getDeviceInfo()
    }
    @JavascriptInterface
    override fun checkPermissions() {
        permissions.checkPermissions()
    }

    @JavascriptInterface
    override fun selectFromPhotos(width: Int, height: Int) {
        photos.selectFromPhotos(width, height);
    }
    @JavascriptInterface
    override fun shareText(text: String, side: String?) {
        share.shareText(text, side)
    }

    @JavascriptInterface
    override fun dismissPopup() {
        popup.dismissPopup()
    }

    @JavascriptInterface
    override fun sharePhoto(photoURL: String, photoMessageTitle: String?, photoMessageText: String?) {
        share.sharePhoto(photoURL, photoMessageTitle, photoMessageText)
    }

    @JavascriptInterface
    override fun takePhoto(width: Int, height: Int) {
        photos.takePhoto(width, height);
    }

    @JavascriptInterface
    override fun fetchTag(tagName: String) {
        session.fetchTag(tagName)
    }

    @JavascriptInterface
    override fun sessionTimeout() {
        session.sessionTimeout()
    }

    /**
     * This overload is chosen by argument count, and the tagged form reaches a different
     * SessionHandler method than the bare one.
     */
    @JavascriptInterface
    override fun sessionTimeout(tag: String) {
        session.sessionTimeout(tag)
    }

    @JavascriptInterface
    override fun getContacts() {
        contacts.getContacts()
    }

    @JavascriptInterface
    override fun getOneContact() {
        contacts.getOneContact()
    }

    @JavascriptInterface
    override fun getLocation() {
        location.getLocation()
    }


}
