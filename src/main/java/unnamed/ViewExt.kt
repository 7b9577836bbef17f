package unnamed

import androidx.viewbinding.ViewBindings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.SeekBar
import java.util.Locale

// Small view, context and preference helpers the screens call as top-level functions.

/** Hides the view without keeping its space (GONE). */
fun View.hide() {
    visibility = View.GONE
}

/** Calls [action] with the new progress on every change. */
fun SeekBar.onProgressChanged(action: (Int) -> Unit) {
    setOnSeekBarChangeListener(ProgressChangeListener(action, null, null))
}

/** The first locale of this context's configuration, or the JVM default when there is none. */
fun Context.currentLocale(): Locale {
    val locales = resources.configuration.locales
    return if (locales.isEmpty) Locale.getDefault() else locales[0]
}

/** The full size of the screen in pixels, system bars included. */
@Suppress("DEPRECATION")
fun screenSizeOf(context: Context): Size {
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val bounds = windowManager.currentWindowMetrics.bounds
        Size(bounds.width(), bounds.height())
    } else {
        val metrics = android.util.DisplayMetrics().also { windowManager.defaultDisplay.getRealMetrics(it) }
        Size(metrics.widthPixels, metrics.heightPixels)
    }
}

/** The view with [id] below [rootView], as generated view bindings look it up. */
fun findChildView(id: Int, rootView: View): View? = ViewBindings.findChildViewById<View>(rootView, id)

/** [dp] in pixels by the system display metrics, truncated toward zero. */
fun dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

/** This many dp in pixels by the system display metrics, truncated toward zero. */
@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)

/** Closes the soft keyboard opened for this view's window. */
fun View.hideKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(windowToken, 0)
}

/** Registers [receiver]; from API 33 it is registered as exported, as the app's broadcasts need. */
fun Context.registerReceiverCompat(receiver: BroadcastReceiver, filter: IntentFilter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED)
    } else {
        registerReceiver(receiver, filter, null, null, 0)
    }
}

/**
 * The value stored under [key] read as [type] (Boolean, String, Int, Long or Float). Nothing
 * stored reads as false, -1, 0 or 0.0; a String reads as "USD" for defaultCurrencyName, "XX" for
 * adv_type and "emptyBySharedPreference" for any other key.
 */
@Suppress("UNCHECKED_CAST")
fun <T> getPreference(preferences: SharedPreferences, key: String, type: Class<T>): T {
    val value: Any? = when (type) {
        Boolean::class.java, java.lang.Boolean::class.java -> preferences.getBoolean(key, false)
        String::class.java -> preferences.getString(
            key,
            when (key) {
                "defaultCurrencyName" -> "USD"
                "adv_type" -> "XX"
                else -> "emptyBySharedPreference"
            }
        )
        Int::class.java, Integer::class.java -> preferences.getInt(key, -1)
        Long::class.java, java.lang.Long::class.java -> preferences.getLong(key, 0L)
        Float::class.java, java.lang.Float::class.java -> preferences.getFloat(key, 0.0f)
        else -> throw IllegalStateException("Type of property $type is not supported")
    }
    return value as T
}
