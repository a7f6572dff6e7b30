/*
 * Routes a click by an integer kind. Kind 0 forwards the bound AccountCardModel to an
 * AccountCardAdapter's onCardClick, and kind 1 calls a function with a map entry's key. Kind 2
 * builds a JSONObject from a contact picker selection, and any other kind hands target, payload
 * and the view to PulsateDebugMapFragment.k1. In kind 2 the contact's a field and the clicked
 * value go into the object under keys returned by n_2.F. The JSON string then goes to the
 * ContactDetailActivity's X0 with -1, or, when t_2.A0 returns false for that field, the activity
 * and texts from F go to a_2.g.
 */
package app.accounts.ui

import android.view.View
import androidx.activity.n_2
import androidx.appcompat.app.t_2
import androidx.room.j_2
import com.banking.accounts.models.AccountCardModel
import com.fiserv.dps.mobile.sdk.activity.ContactDetailActivity
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment
import contactpicker.ContactOptionAdapter
import org.json.JSONObject

/**
 * kind decides how target and payload are cast, so a pairing that does not match the kind fails
 * with ClassCastException on click.
 */
class AccountClickListener(val kind: Int, val target: Any, val payload: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // AccountCardAdapter creates kind 0 with itself as target and the bound card as
            // payload.
            0 -> (target as AccountCardAdapter).onCardClick.apply { invoke(payload as AccountCardModel) }
            // For kind 1, payload must be a Map.Entry, and only its key reaches the target
            // function.
            1 -> (target as (Any?) -> Unit)(
                (payload as Map.Entry<*, *>).key
            )
            2 -> {
                val adapter = target as ContactOptionAdapter
                val value = payload as String
                var branchCode = 3
                // contact.a is read as a String and used both as a JSON value and as the A0
                // argument below; contact.b is read as the ContactDetailActivity.
                val contact = adapter.contactBridge as j_2
                // Keys are decoded at runtime; the arithmetic only selects the decoding input
                var seed = n_2.E()
                n_2.F(-66, if (seed * 2 % seed != 0) t_2.D0(110, "") else "")
                val parsed = Integer.parseInt("")
                var activity: ContactDetailActivity? = null
                val identifier: JSONObject? = if (parsed != 0) null else JSONObject()
                seed = n_2.E()
                // For any nonzero seed, seed * 3 % seed is 0 (seed 7 gives 21 % 7 = 0), so F gets
                // the empty string here and in the similar checks.
                identifier!!.put(n_2.F(84, if (seed * 3 % seed != 0) n_2.F(94, "") else ""), contact.a as String)
                var factor = 0
                val matches = kotlin.text.j_2.d0(value, "", false)
                var multiplier = 1
                // Each branch adds two entries: the value itself or E0's result under a key from
                // F, plus a type entry whose key and value come from F with different indexes per
                // branch.
                if (matches) {
                    val trimmed = kotlin.text.l_2.E0(1, value)
                    seed = n_2.E()
                    identifier.put(n_2.F(110, if (seed * 5 % seed == 0) "" else n_2.F(60, "")), trimmed)
                    seed = n_2.E()
                    val typeKey = n_2.F(35, if (seed * 3 % seed == 0) "" else n_2.F(8, ""))
                    seed = n_2.E()
                    identifier.put(typeKey, n_2.F(495, if (seed * 3 % seed == 0) "" else t_2.D0(65, "")))
                } else {
                    seed = n_2.E()
                    identifier.put(n_2.F(76, if (seed * 4 % seed != 0) t_2.D0(37, "") else ""), value)
                    seed = n_2.E()
                    val typeKey = n_2.F(87, if (seed * 2 % seed == 0) "" else n_2.F(107, ""))
                    seed = n_2.E()
                    identifier.put(typeKey, n_2.F(1085, if (seed * 2 % seed == 0) "" else t_2.D0(6, "")))
                }
                // When A0 returns true, the whole object, serialized with toString, goes to X0
                // with -1; otherwise it is not passed on.
                if (t_2.A0(contact.a as String)) {
                    val contactDetailActivity = contact.b as ContactDetailActivity
                    val result = identifier.toString()
                    contactDetailActivity.X0(-1, result)
                } else {
                    var numberText: String
                    val extra: String?
                    if (Integer.parseInt("") != 0) {
                        branchCode = 9
                        numberText = ""
                        extra = null
                    } else {
                        activity = contact.b as ContactDetailActivity
                        extra = ""
                        numberText = ""
                    }
                    val base: Int
                    // branchCode starts at 3 and may become 9, never 0, so base 25 and factor 9
                    // are taken, and titleIndex below becomes 9 * 25 = 225.
                    if (branchCode != 0) {
                        numberText = ""
                        base = 25
                        factor = 9
                    } else {
                        base = 0
                    }
                    val titleSeed: Int
                    val titleIndex: Int
                    if (Integer.parseInt(numberText) != 0) {
                        titleSeed = 1
                        titleIndex = 1
                    } else {
                        titleIndex = factor * base
                        titleSeed = n_2.E()
                    }
                    val title = n_2.F(titleIndex, if (titleSeed * 2 % titleSeed == 0) "" else n_2.F(68, ""))
                    val limit: Int
                    val messageIndex: Int
                    if (Integer.parseInt("") != 0) {
                        limit = 13
                        messageIndex = 1
                    } else {
                        messageIndex = 735
                        limit = 4
                    }
                    val divisor: Int
                    // limit is 4 or 13, both nonzero, so divisor comes from E and multiplier
                    // becomes 4.
                    if (limit != 0) {
                        divisor = n_2.E()
                        multiplier = 4
                    } else {
                        divisor = 1
                    }
                    androidx.window.core.a_2.g(
                        activity, extra, title,
                        n_2.F(messageIndex, if (multiplier * divisor % divisor != 0) n_2.F(54, "") else "")
                    )
                }
            }
            else -> PulsateDebugMapFragment.k1(target as PulsateLocationHistoryDBO, payload as PulsateDebugMapFragment, v)
        }
    }
}
