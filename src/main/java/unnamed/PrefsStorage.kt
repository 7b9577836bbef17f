package unnamed

import android.content.SharedPreferences

/**
 * Typed reads and writes of single SharedPreferences values. A key that was never written reads
 * as false (Boolean), -1 (Int), 0 (Long, Float) or, for a String, "emptyBySharedPreference"
 * (except "defaultCurrencyName", which reads as "USD", and "adv_type", which reads as "XX").
 */
object PrefsStorage {

    const val EMPTY_STRING = "emptyBySharedPreference"

    fun getPreferenceValue(prefs: SharedPreferences, key: String, type: Class<*>): Any? = when (type) {
        Boolean::class.java, java.lang.Boolean::class.java -> prefs.getBoolean(key, false)
        String::class.java -> prefs.getString(key, emptyString(key))
        Int::class.java, java.lang.Integer::class.java -> prefs.getInt(key, -1)
        Long::class.java, java.lang.Long::class.java -> prefs.getLong(key, 0L)
        Float::class.java, java.lang.Float::class.java -> prefs.getFloat(key, 0.0f)
        else -> throw IllegalStateException("Type of property $type is not supported")
    }

    fun putPreferenceValue(prefs: SharedPreferences, key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            null -> editor.remove(key)
            else -> throw IllegalStateException("Type of property ${value.javaClass} is not supported")
        }
        editor.apply()
    }

    private fun emptyString(key: String): String = when (key) {
        "defaultCurrencyName" -> "USD"
        "adv_type" -> "XX"
        else -> EMPTY_STRING
    }
}
