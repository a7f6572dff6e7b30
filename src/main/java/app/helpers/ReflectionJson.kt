package app.helpers

import androidx.activity.n_2

import org.json.JSONObject

import model.Payload

object ReflectionJson {

   

    //generates Json obj at runtime by knowing the fields and their values
    @Throws(org.json.JSONException::class, java.lang.IllegalAccessException::class)
    fun toJson(Obj: Payload): JSONObject {
        val jsonObj = JSONObject()
        val clazz: Class<*> = Payload::class.java
        for (field in clazz.declaredFields) {
            field.isAccessible = true
            val key = field.name
            val value: Any = (field.get(Obj) as Any?).toString() // May need to check if primitive
            if (value != n_2.F(-3, ""))
                jsonObj.put(key, value)
        }
        return jsonObj
    }
}
