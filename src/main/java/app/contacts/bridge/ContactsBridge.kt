/*
 * Exposes contact access to a web page through two JavaScript-callable methods and reports
 * outcomes as JSON strings through the callback. getOneContact either opens the picker directly or
 * goes through a_2.h with permissionLauncher, whose grant leads to pickContact and
 * contactLauncher, where a background thread reads the name and phone and posts onContactSelected.
 * getContacts compares a stored last-sync value with today and either starts ContactSyncTask on a
 * new thread or reports that 24 hours have not yet passed; when a_2.p is false it routes through
 * permissionRequest instead. Results reach the callback on the main thread, most after a
 * one-second delay.
 */
package app.contacts.bridge

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.webkit.JavascriptInterface
import androidx.activity.n_2
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.t_2
import androidx.window.core.a_2
import app.helpers.DateRangeHelper
import app.helpers.PreferenceHelper
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the fragment whose context, activity and plugin permissions it uses, and the callback that
 * this class invokes only from the main thread.
 */
class ContactsBridge(
    private val fragment: BridgeFragment,
    private val callback: (String) -> Unit
) : DeviceBridge {
    private val json = JSONObject()

    /**
     * Registered at construction because androidx requires result launchers to be registered
     * before the fragment is started. A missing result intent or contact URI ends here with no
     * message to the page.
     */
    private val contactLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data ?: return@registerForActivityResult
        val contactUri = data.data ?: return@registerForActivityResult

        // Content-provider queries run on a plain thread to stay off the main thread; the result
        // goes back through postResultDelayed, which posts to the main looper.
        Thread {
            try {
                val resolver = fragment.requireContext().contentResolver
                var name = ""
                var phone = ""

                // The first query reads the picked contact row for its _ID, phone flag and display
                // name; a null or empty cursor leaves name and phone as empty strings.
                val cursor1 = resolver.query(
                    contactUri, null, null, null, null
                )
                if (cursor1 != null && cursor1.moveToFirst()) {
                    val id = cursor1.getString(
                        cursor1.getColumnIndex(ContactsContract.Contacts._ID)
                    )
                    val hasPhone = cursor1.getInt(
                        cursor1.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                    )
                    name = cursor1.getString(
                        cursor1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                    ) ?: ""
                    cursor1.close()

                    // Phone rows are looked up only when HAS_PHONE_NUMBER is positive, binding the
                    // _ID from the first query as the CONTACT_ID selection argument.
                    if (hasPhone > 0) {
                        val cursor2 = resolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            arrayOf(id),
                            null
                        )
                        if (cursor2 != null) {
                            while (cursor2.moveToNext()) {
                                val raw = cursor2.getString(
                                    cursor2.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER
                                    )
                                )
                                // Each row overwrites phone, so the last number returned wins,
                                // with every non-digit stripped: "+1 (555) 010-2000" becomes
                                // "15550102000".
                                phone = raw?.replace(Regex("[^0-9]"), "") ?: ""
                            }
                            cursor2.close()
                        }
                    }
                } else {
                    cursor1?.close()
                }

                // Empty strings are sent when nothing was found, so the page receives
                // onContactSelected with both name and phone keys whenever the queries do not
                // throw.
                val obj = JSONObject()
                obj.put("phone", phone)
                obj.put("name", name)
                val payload = JSONObject()
                payload.put("onContactSelected", obj)
                postResultDelayed(payload)
            } catch (ex: Exception) {
                // Any exception in the queries is reported as onContactsFetchFinished with
                // dataFetched false and the exception text.
                fragment.requireActivity().runOnUiThread {
                    ex.printStackTrace()

                    val obj = JSONObject()
                    obj.put("error", ex.toString())
                    obj.put("dataFetched", false)
                    val payload = JSONObject()
                    payload.put(
                        "onContactsFetchFinished",
                        obj
                    )
                    postResultDelayed(payload)
                }
            }
        }.start()
    }

    /**
     * Runs the full sync only when the launched activity returns RESULT_OK; any other result code
     * is dropped.
     */
    private val intentLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        startWorker()
    }

    /**
     * Permission callback for the single-contact path: a grant opens the picker, a denial is
     * reported as onContactsFetchFinished with dataFetched false.
     */
    private val permissionLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            pickContact()
        } else {
            val obj = JSONObject()
            obj.put("error", "Contacts Permission Denied")
            obj.put("dataFetched", false)
            val payload = JSONObject()
            payload.put("onContactsFetchFinished", obj)
            postResultDelayed(payload)
        }
    }

    /**
     * Each call spawns a new thread with its own ContactSyncTask, so repeated calls can run syncs
     * concurrently; the task receives the fragment and callback directly.
     */
    fun startWorker() {
        Thread(ContactSyncTask(fragment, callback)).start()
    }

    /**
     * Permission callback for the full-sync path: even after a grant the sync starts only if a_2.p
     * also returns true; otherwise, as on denial, onAllContactsFetched with dataFetched false is
     * sent at once, without the one-second delay used elsewhere.
     */
    private val permissionRequest = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {

            if (a_2.p(fragment.requireContext())) {
                startWorker()
            } else {
                val obj = JSONObject()
                obj.put("error", "Contacts and Contacts call log Permission Denied")
                obj.put("dataFetched", false)
                val toPost = JSONObject()
                toPost.put("onAllContactsFetched", obj)
                fragment.requireActivity().runOnUiThread {
                    callback.invoke(toPost.toString())
                }
            }
        } else {
            val obj = JSONObject()
            obj.put("error", "Contacts and Contacts call log Permission Denied")
            obj.put("dataFetched", false)
            val toPost = JSONObject()
            toPost.put("onAllContactsFetched", obj)
            fragment.requireActivity().runOnUiThread {
                callback.invoke(toPost.toString())
            }
        }
    }

    private val pickLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    private val settingsLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    /**
     * Posts to the main looper after 1000 ms, so runOnUiThread then runs the callback immediately;
     * requireActivity throws if the fragment is no longer attached when the delay ends.
     */
    fun postResultDelayed(result: JSONObject) {
        Handler(Looper.getMainLooper()).postDelayed({
            fragment.requireActivity().runOnUiThread {
                callback.invoke(result.toString())
            }
        }, 1000)
    }

    /**
     * Launches an intent built from a computed action string and the contacts content URI; its
     * result arrives in contactLauncher.
     */
    fun pickContact() {
        val intent = Intent(
            n_2.E().let { n -> n_2.F(4, if (n * 5 % n == 0) "" else t_2.D0(29, "")) },
            ContactsContract.Contacts.CONTENT_URI
        )
        contactLauncher.launch(intent)
    }

    @JavascriptInterface
    override fun getContacts() {
        // The stored last-sync value is read before the permission check but used only once a_2.p
        // returns true.
        val lastDateSynced = PreferenceHelper.readString(
            fragment.requireContext(),
            n_2.E().let { n -> n_2.F(81, if (n * 3 % n != 0) t_2.D0(95, "") else "") }
        )
        // When a_2.p returns false, a_2.h is called with permissionRequest and the method returns;
        // two text arguments come from the plugin permissions map when it holds the looked-up key,
        // otherwise empty strings are passed.
        if (!a_2.p(fragment.requireContext())) {
            val permissions = fragment.getPlugins()
                .getPermissions()

            if (permissions.containsKey(n_2.E().let { n -> n_2.F(645, if (n * 4 % n == 0) "" else n_2.F(12, "")) })) {
                with(
                    fragment.getPlugins().getPermissions()[
                        n_2.E().let { n -> n_2.F(41, if (n * 5 % n == 0) "" else t_2.D0(37, "")) }
                    ]!!
                ) {
                    a_2.h(
                        fragment,
                        this[n_2.E().let { n -> n_2.F(101, if (n * 3 % n != 0) n_2.F(41, "") else "") }].toString(),
                        this[n_2.E().let { n -> n_2.F(225, if (n * 3 % n != 0) n_2.F(109, "") else "") }].toString(),
                        n_2.E().let { n -> n_2.F(3, if (n * 4 % n != 0) n_2.F(26, "") else "") },
                        n_2.E().let { n -> n_2.F(55, if (n * 5 % n == 0) "" else t_2.D0(67, "")) },
                        3,
                        requestLauncher = permissionRequest
                    )
                }
            } else {
                a_2.h(
                    fragment,
                    "",
                    "",
                    n_2.E().let { n -> n_2.F(15, if (n * 3 % n != 0) n_2.F(83, "") else "") },
                    n_2.E().let { n -> n_2.F(-12, if (n * 5 % n == 0) "" else n_2.F(72, "")) },
                    3,
                    requestLauncher = permissionRequest
                )
            }
            return
        }

        // An empty stored value means no earlier sync, so the else branch starts the worker right
        // away.
        if (lastDateSynced != "" && lastDateSynced.isNotEmpty()) {
            val date = SimpleDateFormat(
                t_2.C0().let { n -> t_2.D0(715, if (n * 5 % n == 0) "" else n_2.F(88, "")) }
            )
            // This parse sits outside the try below, so a stored value that does not match the
            // format throws ParseException out of getContacts.
            val prevDate = date.parse(lastDateSynced)!!
            val cal = Calendar.getInstance()
            cal.time = prevDate
            // nextSync is the last sync plus 24 hours, formatted back to text so it can be
            // reparsed with rangeFormat alongside today.
            cal.add(Calendar.HOUR, 24)
            val nextSync = date.format(cal.time)
            val today = DateRangeHelper.today()
            val rangeFormat = SimpleDateFormat(
                t_2.C0().let { n -> t_2.D0(189, if (n * 3 % n != 0) t_2.D0(123, "") else "") }
            )
            // A parse failure is only printed, leaving DateRangeHelper's earlier start and end
            // dates in place for the comparison below.
            try {
                DateRangeHelper.startDate = rangeFormat.parse(nextSync)!!
                DateRangeHelper.endDate = rangeFormat.parse(today)!!
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Hours and minutes left until 24 hours have passed since the last sync
            val diffTime = DateRangeHelper.startDate.time - DateRangeHelper.endDate.time
            // diffTime is how far nextSync lies ahead of today. Example: 5,400,000 ms gives
            // diffDays 0, diffHours 1 and diffMinutes 30, so the sync is held back; once today
            // passes nextSync the difference turns negative, both parts clamp to 0 and the worker
            // starts.
            val diffDays = diffTime / (24 * 60 * 60 * 1000)
            var diffHours = (diffTime - diffDays * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
            var diffMinutes =
                (diffTime - diffDays * (24 * 60 * 60 * 1000) - diffHours * (60 * 60 * 1000)).toInt() / (60 * 1000L)
            if (diffHours < 0) diffHours = 0
            if (diffMinutes < 0) diffMinutes = 0

            return if (diffHours <= 0 && diffMinutes <= 0) {
                startWorker()
            } else {
                // Otherwise the page gets two delayed messages; JSONArray throws JSONException if
                // the stored text is not a JSON array.
                val permissionDecline =
                    JSONArray(
                        PreferenceHelper.readString(
                            fragment.requireContext(),
                            t_2.C0().let { n -> t_2.D0(363, if (n * 5 % n != 0) n_2.F(112, "") else "") }
                        )
                    )
                // The first message is a raw string, not a JSON object: a prefix, the stored
                // array's text and a trailing semicolon.
                val toPost = StringBuilder()
                    .append(
                        t_2.C0().let { n -> t_2.D0(6, if (n * 2 % n != 0) t_2.D0(1, "") else "") }
                    )
                    .append(permissionDecline)
                    .append(';')
                    .toString()
                // Both posts use a 1000 ms delay on the main looper and this one is queued first,
                // so the string is delivered before the object posted below.
                Handler(Looper.getMainLooper()).postDelayed({
                    fragment.requireActivity().runOnUiThread {
                        callback.invoke(toPost)
                    }
                }, 1000)

                // The second message is a JSON object with a single key set to true.
                val obj = JSONObject()
                obj.put(t_2.C0().let { n -> t_2.D0(5, if (n * 2 % n != 0) t_2.D0(44, "") else "") }, true)
                postResultDelayed(obj)
            }
        } else {
            startWorker()
            return
        }
    }

    /**
     * If a_2.p returns true the picker opens at once; otherwise a_2.h is called with
     * permissionLauncher, whose grant callback opens the picker later, taking its texts from the
     * plugin permissions map when it holds the looked-up key and empty strings otherwise.
     */
    @JavascriptInterface
    override fun getOneContact() {
        if (a_2.p(fragment.requireContext())) {
            pickContact()
            return
        }

        val permissions = fragment.getPlugins()
            .getPermissions()
        if (permissions.containsKey(t_2.C0().let { n -> t_2.D0(6, if (n * 4 % n == 0) "" else t_2.D0(63, "")) })) {
            with(
                fragment.getPlugins().getPermissions()[
                    t_2.C0().let { n -> t_2.D0(1855, if (n * 2 % n == 0) "" else t_2.D0(99, "")) }
                ]!!
            ) {
                a_2.h(
                    fragment,
                    this[t_2.C0().let { n -> t_2.D0(103, if (n * 2 % n != 0) t_2.D0(67, "") else "") }].toString(),
                    this[t_2.C0().let { n -> t_2.D0(29, if (n * 2 % n == 0) "" else n_2.F(10, "")) }].toString(),
                    t_2.C0().let { n -> t_2.D0(305, if (n * 2 % n == 0) "" else n_2.F(109, "")) },
                    t_2.C0().let { n -> t_2.D0(116, if (n * 3 % n != 0) n_2.F(65, "") else "") },
                    3,
                    requestLauncher = permissionLauncher
                )
            }
        } else {
            a_2.h(
                fragment,
                "",
                "",
                t_2.C0().let { n -> t_2.D0(5, if (n * 2 % n == 0) "" else t_2.D0(80, "")) },
                t_2.C0().let { n -> t_2.D0(3135, if (n * 4 % n == 0) "" else t_2.D0(35, "")) },
                3,
                requestLauncher = permissionLauncher
            )
        }
    }

}
