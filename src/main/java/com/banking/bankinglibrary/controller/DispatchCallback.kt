/*
 * Routes several unrelated callbacks through one class, with the constructor's kind and the
 * interface method called deciding the work done. The single-argument apply either POSTs a
 * gzip-compressed JSON payload and turns the HTTP outcome into a Response, or marks each row of a
 * cursor as dropped, or hands its input to the inbox repository. The navigation listener and the
 * activity-result callback run UI and bridge work. The navigation listener keeps the current
 * selection in a static field shared by all instances. The caller must pass a target whose type
 * matches the branch the kind selects, or the cast there throws ClassCastException.
 */
package com.banking.bankinglibrary.controller

import android.content.Context
import android.database.Cursor
import android.util.Log
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.t_2
import androidx.window.core.a_2
import backend.HttpTransport
import backend.HttpTransport.Response
import app.contacts.bridge.ContactsBridge
import app.contacts.bridge.LocationBridge
import com.banking.bankinglibrary.utils.Utils
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.encoders.EncodingException
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.room.inbox.PulsateInboxRepo
import functions.BiFunction
import functions.Function
import handlers.Handler
import log.Logging
import model.ServerResponse
import org.json.JSONObject
import persistence.SqlStore
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

class DispatchCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    NavigationBarView.OnItemSelectedListener, ActivityResultCallback<Any?>,
    SqlStore.Mapper<Any?, Any?>, BiFunction<Any?, Any?, Any?>, Function<Any?, Any?> {

    /**
     * Only kinds 3 and 4 have their own branches here; every other kind, including 1, reaches the
     * else branch.
     */
    override fun apply(input: Any?): Any? {
        when {
            // kind 3: posts the gzip-encoded payload and reads the server's reply
            kind == 3 -> {
                val t = target as HttpTransport
                val request = input as HttpTransport.Request
                val url = request.url
                val isLoggable = Log.isLoggable(Logging.tag("CctTransportBackend"), 4)
                if (isLoggable) {
                    String.format("Making request to: %s", url)
                }
                val conn = request.url.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30000 ms (30 s); the read timeout comes from the
                // transport.
                conn.setConnectTimeout(30000)
                conn.setReadTimeout(t.readTimeout)
                conn.setDoOutput(true)
                // Redirects are not followed automatically, so 301, 302 and 307 reach the status
                // check below and their Location is handed back to the caller.
                conn.setInstanceFollowRedirects(false)
                conn.setRequestMethod("POST")
                conn.setRequestProperty(
                    "User-Agent",
                    String.format("datatransport/%s android/", "3.1.8")
                )
                // The body is gzip-compressed, so this header must stay in step with the
                // GZIPOutputStream below; Accept-Encoding lets the server compress its reply,
                // which is unwrapped further down.
                conn.setRequestProperty("Content-Encoding", "gzip")
                conn.setRequestProperty("Content-Type", "application/json")
                conn.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey = request.apiKey
                // The API key header is sent only when the request carries a key.
                if (apiKey != null) {
                    conn.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                try {
                    // The nested use blocks close the gzip stream first, which writes its trailer,
                    // then the connection stream, so the body is complete before the status is
                    // read.
                    conn.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { gzipOS ->
                            t.encoder.encode(request.payload, BufferedWriter(OutputStreamWriter(gzipOS)))
                        }
                    }
                } catch (e: ConnectException) {
                    Log.isLoggable(Logging.tag("CctTransportBackend"), 6)
                    // No failure is thrown to the caller: connection and unknown-host errors
                    // become status 500, encoding and other I/O errors become 400, each with no
                    // redirect URL and a zero next-request delay.
                    return Response(500, null, 0L)
                } catch (e: UnknownHostException) {
                    Log.isLoggable(Logging.tag("CctTransportBackend"), 6)
                    return Response(500, null, 0L)
                } catch (e: EncodingException) {
                    Log.isLoggable(Logging.tag("CctTransportBackend"), 6)
                    return Response(400, null, 0L)
                } catch (e: IOException) {
                    Log.isLoggable(Logging.tag("CctTransportBackend"), 6)
                    return Response(400, null, 0L)
                }
                val responseCode = conn.responseCode
                val isLoggable2 = Log.isLoggable(Logging.tag("CctTransportBackend"), 4)
                if (isLoggable2) {
                    String.format("Status Code: %d", responseCode)
                }
                Logging.debug("CctTransportBackend", "Content-Type: %s", conn.getHeaderField("Content-Type"))
                Logging.debug("CctTransportBackend", "Content-Encoding: %s", conn.getHeaderField("Content-Encoding"))
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    // Any other status, for example 404 or 503, returns at once without reading a
                    // body, and the next-request delay is 0.
                    if (responseCode != 200) {
                        return Response(responseCode, null, 0L)
                    }
                    val inputs = conn.inputStream
                    inputs.use {
                        val str = "gzip"
                        // An absent Content-Encoding header yields null, which never equals
                        // "gzip", so the raw stream is read; the match is case-sensitive.
                        val stream = if (str == conn.getHeaderField("Content-Encoding")) {
                            GZIPInputStream(inputs)
                        } else {
                            inputs
                        }
                        stream.use {
                            // Returning from inside both use blocks still closes the decoded and
                            // raw input streams.
                            val nextResponse = ServerResponse.parse(BufferedReader(InputStreamReader(stream))).nextRequestMillis
                            return Response(responseCode, null, nextResponse)
                        }
                    }
                }
                // redirects hand back the new location
                return Response(responseCode, URL(conn.getHeaderField("Location")), 0L)
            }
            // kind 4: marks every event in the cursor as dropped after too many retries
            kind == 4 -> {
                val t = target as SqlStore
                val cursor = input as Cursor
                val defaults = SqlStore.DEFAULTS

                // Column 0 is read as an int id and column 1 as a string. Each row is recorded
                // with reason MAX_RETRIES_REACHED, an empty cursor records nothing, and the cursor
                // is not closed here.
                while (cursor.moveToNext()) {
                    val event = cursor.getInt(0)
                    val value = cursor.getString(1)
                    t.recordDropped(event, LogEventDropped.Reason.MAX_RETRIES_REACHED, value)
                }
                return null
            }
            else -> {
                // Both the target and the input may be null and are passed on unchanged.
                val str = target as String?
                val throwable = input as Throwable?
                return PulsateInboxRepo.b(str, throwable)
            }
        }
    }


    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity: IFSActivityController = target as IFSActivityController
        // Selecting the item that is already current does nothing but still returns true.
        // selectedItemId is static, so the check spans every instance.
        if (IFSActivityController.selectedItemId != item.itemId) {
           IFSActivityController.selectedItemId = item.itemId
            Utils.navigationFlag = false
           activity.onMenuItemSelected(item)
        }
        return true
    }

    /**
     * This overload ignores kind; the target must be a Handler or null.
     */
    override fun apply(t: Any?, u: Any?): Any? {
        return PulsateDataManager.e(target as Handler?, t, u)
    }

    override fun onActivityResult(activityResult: Any?) {
        // Kind 1 uses the contacts bridge; any other kind takes the location-bridge branch.
        // Neither branch reads the ActivityResult itself.
        if (kind == 1)
        {
            val t = target as ContactsBridge
            val result = activityResult as ActivityResult?

            val fragment: BridgeFragment = t.fragment
            // requireContext throws IllegalStateException when the fragment is not attached.
            val context: Context = fragment.requireContext()

            // When this check on the context is false, nothing is written to the bridge data and
            // the callback is not passed on.
            if (a_2.p(context)) {
                val data: JSONObject = t.data
                val keySeed = t_2.C0()
                val key = t_2.D0(65, if (4 * keySeed % keySeed == 0) "" else t_2.D0(13, ""))
                val valueSeed = t_2.C0()
                val value = t_2.D0(107, if (4 * valueSeed % valueSeed == 0) "* !!855" else t_2.D0(90, ""))
                // The entry is written before commitResult, and both happen before the fragment
                // and callback are handed on below.
                data.put(key, value)
                t.commitResult()

                a_2.j(fragment, t.callback)
            }
        }else{

            val t = target as LocationBridge
            val result = activityResult as ActivityResult?

            // this path always ends in a failure
            kotlin.jvm.internal.f_2.d(null)
            throw NullPointerException()
        }
    }

}
