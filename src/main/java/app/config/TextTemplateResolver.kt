package app.config

import android.content.Context
import androidx.sqlite.db.framework.d_2
import com.banking.core.models.response.ErrorResponse
import org.json.JSONObject

abstract class TextTemplateResolver(@JvmField val context: Context) {

    @JvmField
    val emptyError = ErrorResponse(0, "Empty response", "")

    /**
     * Replaces each |name] marker with the value stored under that name in the feature or
     * agreement configurations, then fills in the bracketed placeholders from the stored values.
     */
    fun resolveTemplate(template: String): String {
        var result = template

        // Non-greedy, so each match runs from a "|" to the first "]" after it, e.g. "call
        // |support#] now" yields "|support#]".
        val findRegex = Regex("\\|(.*?)]")

        val matches = findRegex.findAll(result)

        // Matches are copied out before the loop rewrites result.
        val matchList: MutableList<String> = mutableListOf()
        matches.forEach {
            matchList.add(it.value)
        }

        for (match in matchList) {
            // Drops the leading "|" and trailing "]".
            var dataName = match.substring(1, match.length - 1)
            var data: String
            val isPhoneNumber = dataName.contains("#")

            if (isPhoneNumber) {
                // Strips the "#" from this marker only.
                result = result.replace(match, match.replace("#", ""))
                dataName = dataName.replace("#", "")
            }

            // Preferences are read again for every marker.
            val editPref = context.getSharedPreferences("FEATURE_CONFIGURATIONS", Context.MODE_PRIVATE)
            val featureConfigs = editPref.getString("feature_configs", null)
            val agreementConfigs = editPref.getString("agreements_configs", null)

            // Attempt to fetch data from featureConfigs
            data = if (featureConfigs != null) {
                // A missing key, unparsable JSON or absent preference all give "", which falls
                // through to the agreement configs.
                try {
                    val jsonObject = JSONObject(featureConfigs)
                    jsonObject.getString(dataName)
                } catch (e: Exception) {
                    ""
                }
            } else {
                ""
            }

            // If data is still empty, attempt to fetch from agreementConfigs
            if (data.isEmpty()) {
                data = agreementConfigs?.let {
                    try {
                        val jsonObject = JSONObject(it)
                        jsonObject.getString(dataName)
                    } catch (e: Exception) {
                        ""
                    }
                } ?: ""
            }

            if (isPhoneNumber) {
                data = "tel:$data"
            }

            // Replace data in result, ignoring case
            result = result.replace("|$dataName]", data, ignoreCase = true)
        }

        // After initial replacements, check for placeholders filled from stored values
        // 1. Handle '[genericSupportText]'
        if (result.contains("[genericSupportText]")) {
            result = result.replace("[genericSupportText]", d_2.s)
            // Stored texts may contain markers or placeholders themselves, so the result is
            // resolved again.
            result = resolveTemplate(result)  // Recursively resolve new template
        }

        // 2. Handle '[regSupportText]'
        if (result.contains("[regSupportText]")) {
            result = result.replace("[regSupportText]", d_2.r)
            result = resolveTemplate(result)  // Recursively resolve new template
        }

        if (result.contains("[sellAllCutOffPercentage]")) {
            result = result.replace("[sellAllCutOffPercentage]", d_2.t)
            result = resolveTemplate(result)
        }

        if (result.contains("[fiName]")) {
            result = result.replace("[fiName]", d_2.u)
            result = resolveTemplate(result)
        }

        return result
    }

}
