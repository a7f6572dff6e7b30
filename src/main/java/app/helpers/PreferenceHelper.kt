package app.helpers

import android.content.Context
import androidx.appcompat.app.t_2

class PreferenceHelper {

    companion object {
        //Reading value at particular key in given context
        fun getString(context: Context, key: String): String {
            val sharedPreferences =
                context.getSharedPreferences(t_2.D0(-19, ""), Context.MODE_PRIVATE)
            return sharedPreferences.getString(key, "")!!
        }

        //writing value on particular key in given context
        fun setString(context: Context, key: String, value: String) {
            val sharedPreferences =
                context.getSharedPreferences(t_2.D0(5, ""), Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString(key, value)
            editor.apply()
            editor.commit()
        }
    }
}
