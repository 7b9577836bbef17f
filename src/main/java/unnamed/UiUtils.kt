/*
 * Shared UI and platform helpers for an Android app, all held in the companion object of an
 * abstract class so Java callers can use them as static methods. The main groups are view
 * visibility and alpha with reflection fallbacks, dp/px/sp conversions,
 * SharedPreferences/Bundle/SavedStateHandle conversion, guarded NavController moves, permission
 * checks, onboarding step binding with an ExoPlayer video, a Compose chart card, accessors for
 * five-int packed records, and byte/short/int index tables. The companion flags
 * tryHiddenTransitionAlpha, viewFlagsField and viewFlagsFieldFetched are shared by every instance
 * and only ever move one way, so each reflective probe is paid for once per process. For
 * onboarding, bindStepView calls setupPlayer, which calls updateStepButtons and then
 * setNextVisibility. A table from createTable must be passed back unchanged to tableGet and
 * tableSet, which pick the element width from its runtime type.
 */
package unnamed

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.common.MimeTypes
import androidx.lifecycle.SavedStateHandle
import androidx.core.content.res.ColorStateListInflaterCompat
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.foundation.lazy.layout.IntervalList
import androidx.room.RoomSQLiteQuery
import android.app.AppOpsManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.Paint
import android.graphics.PorterDuff
import android.media.MediaCodecInfo
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.IBinder
import android.os.Parcelable
import android.os.Process
import android.os.UserManager
import android.text.TextUtils
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.SeekBar
import android.widget.TextView

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.media3.common.Format
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo as CodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil as DecoderLookup
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException as DecoderLookupException
import androidx.room.CoroutinesRoom
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController

import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.Step
import com.currency.exchange.widgetscrypto.R

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.lang.reflect.Field
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt
import kotlinx.coroutines.delay

/**
 * Instance methods that change a view's transition alpha and visibility, falling back when the
 * platform lacks the hidden members; the stateless helpers live in the companion object below.
 */
abstract class UiUtils {

    /**
     * Reads the alpha used during transitions, falling back to the plain alpha property once the
     * platform has shown it lacks transitionAlpha.
     */
    open fun getTransitionAlpha(view: View): Float {
        // The flag is a companion field, so one NoSuchMethodError on any instance turns the probe
        // off for every later call in the process.
        if (tryHiddenTransitionAlpha) {
            try {
                return view.transitionAlpha
            } catch (e: NoSuchMethodError) {
                // Turned off for good, so later calls skip the try and its exception cost.
                tryHiddenTransitionAlpha = false
            }
        }
        // Reached when the probe is off or has just failed; the ordinary view alpha is read
        // instead.
        return view.alpha
    }

    /**
     * Writes the transition alpha, or ordinary alpha when the hidden setter is missing; the probe
     * is switched off the same way as in getTransitionAlpha.
     */
    open fun setTransitionAlpha(view: View, alpha: Float) {
        if (tryHiddenTransitionAlpha) {
            try {
                view.transitionAlpha = alpha
                // Returning here is needed: without it a successful transitionAlpha write would
                // also overwrite view.alpha below.
                return
            } catch (e: NoSuchMethodError) {
                tryHiddenTransitionAlpha = false
            }
        }
        view.alpha = alpha
    }

    /**
     * Changes a view's visibility bits directly through the private mViewFlags field, which skips
     * the work the public setVisibility does; when the field can't be found or written, the call
     * changes nothing.
     */
    open fun setTransitionVisibility(view: View, visibility: Int) {
        // The reflective lookup runs only once; afterwards the cached Field, or null, is reused.
        if (!viewFlagsFieldFetched) {
            try {
                // getDeclaredField finds private fields, and isAccessible must be set before
                // getInt/setInt will work on them.
                val field = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = field
                field.isAccessible = true
            } catch (e: NoSuchFieldException) {
                // the field is missing on this platform version
            }
            // Set even when the lookup failed, so a missing field is not looked up again on each
            // call.
            viewFlagsFieldFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                val flags = field.getInt(view)
                // 0xc is the View.VISIBILITY_MASK bit pair (VISIBLE 0, INVISIBLE 4, GONE 8); the
                // mask clears those two bits and ORs in the new value. E.g. flags 0x...4 with
                // visibility 8 becomes 0x...8, and every other flag bit stays as it was.
                field.setInt(view, visibility or (flags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
                // visibility stays unchanged when the field can't be written
            }
        }
    }

    companion object {

        @JvmField
        val placeholder: Any? = null

        @JvmField
        var flag: Boolean = false

        @JvmField
        var count: Int = 0


        /**
         * Starts true and only the two alpha methods ever set it to false; it is never set back.
         */
        @JvmField
        var tryHiddenTransitionAlpha: Boolean = true

        /**
         * Cached reflective handle on View.mViewFlags; stays null when the lookup failed.
         */
        @JvmField
        var viewFlagsField: Field? = null

        /**
         * True once the mViewFlags lookup has been tried, whether it succeeded or not.
         */
        @JvmField
        var viewFlagsFieldFetched: Boolean = false


        @JvmField
        val flags = BooleanArray(3)

        @JvmField
        val lock = Any()

        /**
         * Resolves a color resource through the given context, so theme and night-mode qualifiers
         * apply, and sets it on the TextView.
         */
        @JvmStatic
        fun TextView.setTextColorRes(context: Context, colorRes: Int) {
            this.setTextColor(context.getColor(colorRes))
        }

        /**
         * Scales value by the dp_1 dimension and rounds to the nearest pixel; e.g. if dp_1
         * resolves to 2.75 px, value 4 gives 11.
         */
        @JvmStatic
        fun dimenDpToPx(context: Context, value: Float): Int {
            return (context.resources.getDimension(R.dimen.dp_1) * value).roundToInt()
        }

        /**
         * Looks up one attribute of the platform Animation_Activity style and returns its resource
         * id, or -1 when the style does not set it.
         */
        @JvmStatic
        fun resolveActivityAnimation(context: Context, attr: Int): Int {
            val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            // Index 0 because only one attribute was requested in the array above.
            val resourceId = array.getResourceId(0, -1)
            // The TypedArray must be recycled before returning; its value was already copied into
            // resourceId.
            array.recycle()
            return resourceId
        }

        /**
         * Reads a preference by Java class, returning a per-type default when the key is absent.
         * Only Boolean, String, Int, Long and Float are handled; any other class throws
         * IllegalStateException.
         */
        @JvmStatic
        fun SharedPreferences.getPreference(key: String, type: Class<*>): Any? {
            // Value used when nothing has been stored under the key yet
            fun emptyValue(): Any = when (type) {
                Boolean::class.java -> false
                // Two keys have their own String defaults ("USD" and "XX"); every other String key
                // falls back to "emptyBySharedPreference".
                String::class.java -> when (key) {
                    "defaultCurrencyName" -> "USD"
                    "adv_type" -> "XX"
                    else -> "emptyBySharedPreference"
                }
                // -1 rather than 0 for Int, so callers can tell a missing value from a stored
                // zero.
                Int::class.java -> -1
                Long::class.java -> 0L
                Float::class.java -> 0.0f
                else -> throw IllegalStateException("Empty type of property $type is not supported")
            }
            // The class comparisons match the primitive classes (Boolean::class.java is boolean),
            // so boxed classes such as java.lang.Integer reach the throwing branch.
            return when (type) {
                Boolean::class.java -> getBoolean(key, emptyValue() as Boolean)
                String::class.java -> getString(key, emptyValue() as String)
                Int::class.java -> getInt(key, emptyValue() as Int)
                Long::class.java -> getLong(key, emptyValue() as Long)
                Float::class.java -> getFloat(key, emptyValue() as Float)
                else -> throw IllegalStateException("Type of property $type is not supported")
            }
        }

        /**
         * Maps integer blend codes 0 to 28 onto android.graphics.BlendMode; any other code,
         * negatives included, falls back to SRC_OVER. BlendMode needs API 29.
         */
        @JvmStatic
        fun toAndroidBlendMode(mode: Int): BlendMode = when {
            mode == 0 -> BlendMode.CLEAR
            mode == 1 -> BlendMode.SRC
            mode == 2 -> BlendMode.DST
            mode == 3 -> BlendMode.SRC_OVER
            mode == 4 -> BlendMode.DST_OVER
            mode == 5 -> BlendMode.SRC_IN
            mode == 6 -> BlendMode.DST_IN
            mode == 7 -> BlendMode.SRC_OUT
            mode == 8 -> BlendMode.DST_OUT
            mode == 9 -> BlendMode.SRC_ATOP
            mode == 10 -> BlendMode.DST_ATOP
            mode == 11 -> BlendMode.XOR
            mode == 12 -> BlendMode.PLUS
            mode == 13 -> BlendMode.MODULATE
            mode == 14 -> BlendMode.SCREEN
            mode == 15 -> BlendMode.OVERLAY
            mode == 16 -> BlendMode.DARKEN
            mode == 17 -> BlendMode.LIGHTEN
            mode == 18 -> BlendMode.COLOR_DODGE
            mode == 19 -> BlendMode.COLOR_BURN
            mode == 20 -> BlendMode.HARD_LIGHT
            mode == 21 -> BlendMode.SOFT_LIGHT
            mode == 22 -> BlendMode.DIFFERENCE
            mode == 23 -> BlendMode.EXCLUSION
            mode == 24 -> BlendMode.MULTIPLY
            mode == 25 -> BlendMode.HUE
            mode == 26 -> BlendMode.SATURATION
            mode == 27 -> BlendMode.COLOR
            mode == 28 -> BlendMode.LUMINOSITY
            else -> BlendMode.SRC_OVER
        }

        /**
         * Converts dp to px with the system display metrics instead of a context, and truncates;
         * e.g. density 2.625 and 3 dp gives 7.875, returned as 7. dimenDpToPx rounds instead.
         */
        @JvmStatic
        fun dpToPx(dp: Int): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                Resources.getSystem().displayMetrics
            ).toInt()
        }

        /**
         * Builds the chart palette for the current configuration; it reads LocalConfiguration, so
         * it recomposes and switches palette when night mode changes.
         */
        @JvmStatic
        @Composable
        fun createChartTheme(): ChartPalette {
            // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_UNDEFINED counts as
            // light.
            val isDarkTheme = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES
            return if (isDarkTheme) {
                // Arguments are positional, so the two branches must list the same slots in the
                // same order; the green and red chart colors, the transparent slot and the line
                // width divided by 1.75 are the same in both branches.
                ChartPalette(
                    colorResource(R.color.cycle_gray),
                    ChartDefaults.lineWidth(),
                    Color(0x14FFFFFF),
                    Color(0x1FFFFFFF),
                    Color(0xFFFFFFFF),
                    colorResource(R.color.info_color_gray_background),
                    colorResource(R.color.white),
                    colorResource(R.color.light_green_chart),
                    colorResource(R.color.red_chart),
                    colorResource(R.color.light_green_chart),
                    colorResource(R.color.red_chart),
                    Color.Transparent,
                    colorResource(R.color.info_color_gray_background),
                    ChartDefaults.lineWidth() / 1.75f,
                    Color(0xFF313339),
                    Color(0x99FFFFFF)
                )
            } else {
                ChartPalette(
                    colorResource(R.color.cycle_white),
                    ChartDefaults.lineWidth(),
                    Color(0xFFD6D6D6),
                    Color(0xFFC4C4C4),
                    Color(0xFF434D57),
                    colorResource(R.color.info_color_white_background),
                    colorResource(R.color.black),
                    colorResource(R.color.light_green_chart),
                    colorResource(R.color.red_chart),
                    colorResource(R.color.light_green_chart),
                    colorResource(R.color.red_chart),
                    Color.Transparent,
                    colorResource(R.color.info_color_white_background),
                    ChartDefaults.lineWidth() / 1.75f,
                    Color(0x4DFFFFFF),
                    Color(0x99000000)
                )
            }
        }

        /**
         * Maps the same integer codes as toAndroidBlendMode onto PorterDuff.Mode where one exists.
         * 12 becomes ADD and 13 MULTIPLY; codes 18 to 28 have no PorterDuff match and fall to
         * SRC_OVER, like unknown codes.
         */
        @JvmStatic
        fun toPorterDuffMode(mode: Int): PorterDuff.Mode = when {
            mode == 0 -> PorterDuff.Mode.CLEAR
            mode == 1 -> PorterDuff.Mode.SRC
            mode == 2 -> PorterDuff.Mode.DST
            mode == 3 -> PorterDuff.Mode.SRC_OVER
            mode == 4 -> PorterDuff.Mode.DST_OVER
            mode == 5 -> PorterDuff.Mode.SRC_IN
            mode == 6 -> PorterDuff.Mode.DST_IN
            mode == 7 -> PorterDuff.Mode.SRC_OUT
            mode == 8 -> PorterDuff.Mode.DST_OUT
            mode == 9 -> PorterDuff.Mode.SRC_ATOP
            mode == 10 -> PorterDuff.Mode.DST_ATOP
            mode == 11 -> PorterDuff.Mode.XOR
            mode == 12 -> PorterDuff.Mode.ADD
            mode == 14 -> PorterDuff.Mode.SCREEN
            mode == 15 -> PorterDuff.Mode.OVERLAY
            mode == 16 -> PorterDuff.Mode.DARKEN
            mode == 17 -> PorterDuff.Mode.LIGHTEN
            // The order of the branches doesn't matter because every code is distinct; 13 only
            // sits last.
            mode == 13 -> PorterDuff.Mode.MULTIPLY
            else -> PorterDuff.Mode.SRC_OVER
        }

        /**
         * Treats the argument as a dimension resource id, reads it in pixels and divides by the
         * dp_1 dimension, rounding to an Int; e.g. a 24 px resource with dp_1 at 3 px gives 8.
         */
        @JvmStatic
        fun pxToDp(context: Context, px: Int): Int {
            return (context.resources.getDimension(px) /
                    context.resources.getDimension(R.dimen.dp_1)).roundToInt()
        }

        /**
         * Applies one visibility change to both RemoteViews of a pair, so both stay in step; an
         * element that is not a RemoteViews throws ClassCastException.
         */
        @JvmStatic
        fun setRemoteViewsVisibility(views: Pair<*, *>, viewId: Int, visibility: Int) {
            (views.first as RemoteViews).setViewVisibility(viewId, visibility)
            (views.second as RemoteViews).setViewVisibility(viewId, visibility)
        }

        /**
         * Same division as pxToDp without rounding, so 25 px over 3 px per dp gives 8.333 instead
         * of 8.
         */
        @JvmStatic
        fun pxToDpFloat(context: Context, px: Int): Float {
            return context.resources.getDimension(px) / context.resources.getDimension(R.dimen.dp_1)
        }

        /**
         * Gives a readable name for a resource id, or its decimal form when no name can be had.
         */
        @JvmStatic
        fun getResourceName(context: Context, id: Int): String {
            // Ids not above 16777215 are returned as decimal text without a lookup, e.g. 42 gives
            // "42".
            return if (id <= 16777215) {
                id.toString()
            } else {
                try {
                    context.resources.getResourceName(id)
                } catch (e: Resources.NotFoundException) {
                    // An unknown id also falls back to decimal text instead of throwing.
                    id.toString()
                }
            }
        }

        /**
         * Picks the first locale of the context's configuration, which reflects per-app or system
         * language order, and falls back to the JVM default when the list is empty.
         */
        @JvmStatic
        fun getPrimaryLocale(
            context: Context
        ): Locale {
            val localeList = context.resources.configuration.locales
            return if (localeList.isEmpty) {
                Locale.getDefault()!!
            } else {
                localeList[0]!!
            }
        }

        @JvmStatic
        fun getFcmPreferences(context: Context): SharedPreferences {
            // The application context is preferred so the preferences object doesn't depend on a
            // short-lived activity; the given context is used only when it has none.
            return (context.applicationContext ?: context)
                .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
        }

        /**
         * Forces the shared lazy holder and casts its value; the first call creates the instance
         * and later calls return the same one.
         */
        @JvmStatic
        fun getOnboardingPreferences(): OnboardingPreferences =
            (OnboardingComponents.preferencesLazy as Lazy<*>).value as OnboardingPreferences

        /**
         * Chooses the dark or light video of a step from the night bits of the binding root's
         * configuration, the same test that createChartTheme uses.
         */
        @JvmStatic
        fun pickStepVideoRes(stepView: OnboardingStep, binding: OnboardingBinding): Int {
            val outline = binding.root
            val isDark = (outline.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            return if (isDark) stepView.darkVideoRes else stepView.lightVideoRes
        }

        /**
         * Returns the 53-bit significand of a finite double as a Long, adding the implicit leading
         * bit for normal numbers.
         */
        @JvmStatic
        fun getSignificand(value: Double): Long {
            // isFinite rejects NaN and infinities, whose exponent field reads as 1024.
            if (!isFinite(value)) {
                throw IllegalArgumentException("not a normal value")
            }
            // Math.getExponent gives the unbiased exponent, which is -1023 for zero and
            // subnormals.
            val exponent = Math.getExponent(value)
            // The mask keeps the 52 stored fraction bits.
            val bits = java.lang.Double.doubleToRawLongBits(value) and 0xfffffffffffffL
            // Normal values get bit 52 (the implicit 1) added, e.g. 1.0 gives 0x10000000000000.
            // Subnormals are shifted left by one instead, which scales them to match exponent
            // -1022.
            return if (exponent == -1023) bits shl 1 else bits or 0x10000000000000L
        }

        /**
         * Packs the double, narrowed to Float, with unit type 1 shl 32 through packTextUnit;
         * precision beyond Float is lost.
         */
        @JvmStatic
        fun spFromDouble(value: Double): Long {
            return packTextUnit(value.toFloat(), 4294967296L)
        }

        /**
         * Int version of spFromDouble; ints above 2^24 in size lose low digits when converted to
         * Float.
         */
        @JvmStatic
        fun spFromInt(value: Int): Long {
            return packTextUnit(value.toFloat(), 4294967296L)
        }

        /**
         * Reads the launcher size extras from an app widget options Bundle; the result is null
         * unless all four min/max values are positive.
         */
        @JvmStatic
        fun readWidgetSize(opts: Bundle): LauncherSize? {
            val lowWidth = opts.getInt("appWidgetMinWidth", 0)
            val bigWidth = opts.getInt("appWidgetMaxWidth", 0)
            val lowHeight = opts.getInt("appWidgetMinHeight", 0)
            val bigHeight = opts.getInt("appWidgetMaxHeight", 0)
            // The two span extras are optional and default to -1 when absent; they don't affect
            // whether a size is returned.
            val userWidth = opts.getInt("semAppWidgetColumnSpan", -1)
            val userHeight = opts.getInt("semAppWidgetRowSpan", -1)
            return if (lowWidth > 0 && bigWidth > 0 && lowHeight > 0 && bigHeight > 0) {
                LauncherSize(lowWidth, bigWidth, lowHeight, bigHeight, userWidth, userHeight)
            } else null
        }

        /**
         * GONE takes the view out of layout; showView undoes it.
         */
        @JvmStatic
        fun hideView(view: View) {
            view.visibility = View.GONE
        }

        @JvmStatic
        fun hideKeyboard(view: View) {
            // Looked up by the literal service name "input_method", i.e.
            // Context.INPUT_METHOD_SERVICE, then cast.
            val manager = view.context.getSystemService("input_method") as InputMethodManager
            // Both hide calls use the same window token, one as a window owner and one as an
            // input-method token; flags 0 hides without conditions.
            manager.hideSoftInputFromWindow(view.windowToken, 0)
            manager.hideSoftInputFromInputMethod(view.windowToken, 0)
        }

        /**
         * Runs update only when the newest update_entity time is missing or older than
         * thresholdInMinutes. E.g. with a threshold of 15 the window is 900000 ms, so a row
         * written 10 minutes ago causes a skip.
         */
        @JvmStatic
        suspend fun ensureRecentUpdate(repository: WidgetRoomDataSource, thresholdInMinutes: Int, update: suspend () -> Unit) {
            val dao = repository.roomRepository
            // RoomSQLiteQuery.acquire with 0 arguments, since the statement has no bind
            // parameters.
            val query = RoomSQLiteQuery.acquire("select MAX(time) from update_entity", 0)
            val signal = CancellationSignal()
            val callable = UpdateQueryCallable(dao, query, 8)
            // Run through CoroutinesRoom.execute, so the query suspends off the caller's thread;
            // false means no transaction is wrapped around it.
            val lastUpdate = CoroutinesRoom.execute(dao.database, false, signal, callable) as Long?
            if (lastUpdate != null && System.currentTimeMillis() - lastUpdate < TimeUnit.MINUTES.toMillis(thresholdInMinutes.toLong())) {
                // Return instead of throw: a recent enough update is a normal skip.
                return
            }
            // Also reached when MAX(time) is null, i.e. the table is empty, so the first run
            // always updates.
            update()
        }

        /**
         * Reloads the onboarding PlayerView with the video for one step. The player is detached
         * from the view first and attached again last, so the view never shows the player while
         * its item list is being swapped.
         */
        @JvmStatic
        fun setupPlayer(
            player: ExoPlayer,
            videoRes: Int,
            binding: OnboardingBinding,
            step: Int,
            listener: Player.Listener,
        ) {
            // Only rewind is left visible among the transport buttons; the outline clip rounds the
            // corners with the radius given to RoundedOutlineProvider.
            with(binding.playerView) {
                setPlayer(null)
                setShowNextButton(false)
                setShowPreviousButton(false)
                setShowFastForwardButton(false)
                setShowRewindButton(true)
                setOutlineProvider(RoundedOutlineProvider(0))
                setClipToOutline(true)
            }
            // Stop, then drop the previous step's item at index 0, so the list holds only the new
            // item once it is added.
            player.stop()
            player.removeMediaItem(0)
            // Called with isCompleted false, so loading a video only refreshes the Next button and
            // never marks a step done.
            updateStepButtons(step, binding, false)
            // The android.resource URI form package/resId lets ExoPlayer open a raw resource of
            // this app; videoRes must name a raw resource.
            val mediaItem = MediaItem.fromUri("android.resource://" + binding.root.context.packageName + "/" + videoRes)
            player.addMediaItem(mediaItem)
            player.playWhenReady = true
            // playWhenReady is set before prepare, so playback starts on its own once buffering
            // ends.
            player.prepare()
            // Removing before adding keeps the same listener from being registered twice when
            // steps are bound again.
            player.removeListener(listener)
            player.addListener(listener)
            binding.playerView.setPlayer(player)
        }

        /**
         * Math.getExponent returns 1024 for NaN and infinities and at most 1023 otherwise, so this
         * holds for every finite value, zero included.
         */
        @JvmStatic
        fun isFinite(value: Double): Boolean {
            return Math.getExponent(value) <= 1023
        }

        /**
         * True when bits 32 to 39 of a packed text-unit value are all zero; a value packed with
         * type 1 shl 32 has bit 32 set and gives false.
         */
        @JvmStatic
        fun isUnspecifiedUnit(packed: Long): Boolean {
            return (packed and 0xff00000000L) == 0L
        }

        /**
         * A device still locked since boot reports false; the !! throws if the service is
         * unavailable.
         */
        @JvmStatic
        fun isUserUnlocked(context: Context): Boolean {
            return context.getSystemService(UserManager::class.java)!!.isUserUnlocked
        }

        @JvmStatic
        fun getJobScheduler(context: Context): JobScheduler {
            return context.getSystemService("jobscheduler") as JobScheduler
        }

        /**
         * Subtracts a frame's padding from its payload length; flag bit 8 is the PADDED flag. E.g.
         * length 10, flags 8, padding 3 gives 10-1-3 = 6.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun lengthWithoutPadding(length: Int, flags: Int, padding: Int): Int {
            var remaining = length
            // the padding length byte is part of the frame when PADDED is set
            if ((flags and 8) != 0) {
                remaining--
            }
            // Padding longer than what is left is a protocol error and throws IOException, e.g.
            // length 10, flags 8, padding 10.
            if (padding > remaining) {
                throw IOException("PROTOCOL_ERROR padding $padding > remaining length $remaining")
            }
            return remaining - padding
        }

        /**
         * Draws one chart card: a header row with coin icon, trading pair and change, then a
         * one-line auto-sized price, then a preview bitmap that fills the remaining height and is
         * drawn again when its size changes.
         */
        @JvmStatic
        @Composable
        fun CryptoChartItem(item: CryptoChartsItem) {
            val scope = rememberCoroutineScope()
            // The key is captured once per composition slot and passed to ChartUpdateAction.
            val keyState = remember { mutableStateOf(item.getKey()) }
            // An 8x8 placeholder bitmap until the first size change replaces it through
            // ChartUpdateAction; replacing the state value recomposes the Image.
            val previewBitmap = remember { mutableStateOf(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) }
            val cycleColor = LocalChartPalette.current.cycleColor
            val lineColor = ChartItemFormatter.lineColor(item)
            val chartBackground = LocalChartPalette.current.chartBackground
            val changeColor = ChartItemFormatter.changeColor(item)
            // Stroke width in pixels from a dimension resource, read with the current context's
            // density.
            val strokeWidth = LocalContext.current.resources.getDimension(R.dimen.catalog_chart_preview_stroke_width)

            // Padding order is start, top, end, bottom, so the top gets 12 dp and the other sides
            // 8 dp.
            Column(modifier = Modifier.fillMaxWidth().padding(8.dp, 12.dp, 8.dp, 8.dp)) {
                Row(
                    modifier = Modifier.height(20.dp).fillMaxWidth(1.0f),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.width(14.dp).fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        val iconColor = cycleColor.toArgb()
                        // ENGLISH locale for uppercasing, so symbols still match the icon map keys
                        // under locales with special case rules, such as Turkish dotless i.
                        val symbol = item.getSymbol().uppercase(Locale.ENGLISH)
                        @Suppress("UNCHECKED_CAST")
                        val icons = (CryptoIcons.icons as Map<String, IntArray>)
                            .getOrDefault(symbol, IconDefaults.fallbackIcons)
                        // a symbol may have separate icons for light and dark backgrounds
                        val iconRes = if (icons.size == 1) {
                            // With a single entry there is no variant to pick.
                            icons[0]
                        } else {
                            // With several entries the index comes from the cycle color, so the
                            // icon matches the current palette.
                            icons[ColorUtilsKt.iconVariantIndex(iconColor)]
                        }
                        Image(
                            painter = painterResource(iconRes),
                            contentDescription = null,
                            modifier = Modifier.width(14.dp).height(14.dp)
                        )
                    }
                    // weight(1f) lets the pair text take the width the icon and the change text
                    // leave, and the ellipsis cuts it when it doesn't fit.
                    Box(
                        modifier = Modifier.fillMaxHeight().padding(start = 8.dp).weight(1.0f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = ComposeNodeKeys.formatTradingPair(item.fCurrentPrice, item.tradingPair),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                color = LocalChartPalette.current.infoColor,
                                fontSize = 12.sp,
                                fontWeight = FontWeight(500),
                                textAlign = TextAlign.Start
                            )
                        )
                    }
                    Box(
                        modifier = Modifier.wrapContentWidth().fillMaxHeight(),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The change text wraps its own width, so it is never cut; the pair text
                        // shrinks instead.
                        Text(
                            text = ChartItemFormatter.formatChange(item, androidx.compose.ui.text.intl.Locale.current.platformLocale),
                            modifier = Modifier,
                            style = TextStyle(
                                color = changeColor,
                                fontSize = 12.sp,
                                fontWeight = FontWeight(700),
                                textAlign = TextAlign.End
                            )
                        )
                    }
                }

                // fontSize is passed both directly and in the style; AutoSizeText gets 26 sp as
                // its starting size.
                AutoSizeText(
                    text = ChartItemFormatter.formatDisplayPrice(item, androidx.compose.ui.text.intl.Locale.current.platformLocale),
                    modifier = Modifier.fillMaxWidth(1.0f).padding(top = 3.dp),
                    fontSize = 26.sp,
                    maxLines = 1,
                    style = TextStyle(
                        color = LocalChartPalette.current.textColor,
                        fontSize = 26.sp,
                        fontWeight = FontWeight(700)
                    )
                )

                // weight(1f) inside the Column gives the chart whatever height is left under the
                // header and price.
                Box(modifier = Modifier.fillMaxWidth().weight(1.0f)) {
                    // The size callback is rebuilt only when one of the listed keys changes, so
                    // recompositions with the same inputs keep the same callback object.
                    val onSizeChanged = remember(item, scope, strokeWidth, lineColor, chartBackground) {
                        ChartUpdateAction(item, keyState, scope, previewBitmap, strokeWidth, lineColor, chartBackground, 3)
                    }
                    Image(
                        bitmap = previewBitmap.value.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().onSizeChanged(onSizeChanged)
                    )
                }
            }
        }

        @JvmStatic
        fun maskCombine(prefix: Int, suffix: Int, mask: Int): Int {
            // Takes bits outside mask from prefix and bits inside mask from suffix; e.g. prefix
            // 0b1100, suffix 0b1010, mask 0b0011 gives 0b1110.
            return prefix and mask.inv() or (suffix and mask)
        }

        /**
         * Sets this Paint's textSize from the dimension resource and measures string, so the Paint
         * keeps the new size afterwards; the pixel width is then divided by dp_1.
         */
        @JvmStatic
        fun Paint.measureTextDp(context: Context, string: String, dimenRes: Int): Float {
            textSize = context.resources.getDimension(dimenRes)
            val measureText = measureText(string)
            return measureText / context.resources.getDimension(R.dimen.dp_1)
        }

        // Group records are stored as five ints: key, info flags, size, parent anchor, data anchor
        @JvmStatic
        fun hasFlagBit26(data: IntArray, index: Int): Boolean {
            // Reads bit 26 (0x4000000) of the second int of record index; the record starts at
            // index * 5.
            return (data[index * 5 + 1] and 0x4000000) != 0
        }

        @JvmStatic
        fun formatDuration(millis: Long) {
            String.format("%.2f", millis / 1000.0)
        }

        /**
         * Returns the fifth int of record index, i.e. offset 4.
         */
        @JvmStatic
        fun getValueField(data: IntArray, index: Int): Int {
            return data[index * 5 + 4]
        }

        /**
         * Hidden means INVISIBLE, not GONE, so the Next button keeps its layout space.
         */
        @JvmStatic
        fun setNextVisibility(isVisible: Boolean, binding: OnboardingBinding) {
            val nextButton: View = binding.next
            if (isVisible) showView(nextButton) else nextButton.visibility = View.INVISIBLE
        }

        /**
         * Returns the int at offset 3 of record index; setSizeField writes the same slot.
         */
        @JvmStatic
        fun getSizeField(data: IntArray, index: Int): Int {
            return data[index * 5 + 3]
        }

        @JvmStatic
        fun getNotificationManager(context: Context): NotificationManager {
            return context.getSystemService("notification") as NotificationManager
        }

        /**
         * Bit 28 (0x10000000) of the record's second int.
         */
        @JvmStatic
        fun hasFlagBit28(data: IntArray, index: Int): Boolean {
            return (data[index * 5 + 1] and 0x10000000) != 0
        }

        /**
         * Stores the float's raw IEEE bits in the low 32 bits and ORs the unit type into the high
         * bits. The 0xffffffffL mask stops sign extension of negative float bits from spoiling the
         * high word.
         */
        @JvmStatic
        fun packTextUnit(value: Float, unitType: Long): Long {
            return unitType or (java.lang.Float.floatToIntBits(value).toLong() and 0xffffffffL)
        }

        /**
         * Bit 29 (0x20000000) of the record's second int.
         */
        @JvmStatic
        fun hasFlagBit29(data: IntArray, index: Int): Boolean {
            return (data[index * 5 + 1] and 0x20000000) != 0
        }

        /**
         * Tries each destination in order and stops at the first one found on the back stack; the
         * destination itself stays (inclusive false). If none match, nothing happens.
         */
        @JvmStatic
        fun NavController.popToAny(vararg destinations: Int) {
            for (destination in destinations) {
                if (popBackStack(destination, false)) {
                    return
                }
            }
        }

        /**
         * Bit 30 (0x40000000) of the record's second int.
         */
        @JvmStatic
        fun hasFlagBit30(data: IntArray, index: Int): Boolean {
            return (data[index * 5 + 1] and 0x40000000) != 0
        }

        /**
         * Pops back to popId if it is on the stack; otherwise navigates to destinationId, but only
         * while currentId is showing, so a stale call after a screen change does nothing.
         */
        @JvmStatic
        fun NavController.popOrNavigate(currentId: Int, popId: Int, destinationId: Int) {
            if (!popBackStack(popId, false)) {
                val destination = currentDestination
                if (destination != null && destination.id == currentId) {
                    navigate(destinationId, null, null)
                }
            }
        }

        @JvmStatic
        fun dumpBundle(bundle: Bundle) {
            val builder = StringBuilder()
            for (key in bundle.keySet()) {
                builder.append(key)
                builder.append(" = ")
                builder.append(bundle.get(key))
                builder.append("\n")
            }
            builder.toString()
        }

        /**
         * Low 26 bits of the record's second int; the bits above 26 hold the flags tested by the
         * hasFlagBit methods.
         */
        @JvmStatic
        fun getIndexField(data: IntArray, index: Int): Int {
            return data[index * 5 + 1] and 0x3ffffff
        }

        /**
         * Writes one value with its own editor and apply(), so each call commits separately and
         * asynchronously; null or an unsupported type throws IllegalStateException.
         */
        @JvmStatic
        fun SharedPreferences.putPreference(key: String, value: Any?) {
            when (value) {
                is Boolean -> edit().putBoolean(key, value).apply()
                is String -> edit().putString(key, value).apply()
                is Int -> edit().putInt(key, value).apply()
                is Long -> edit().putLong(key, value).apply()
                is Float -> edit().putFloat(key, value).apply()
                else -> throw IllegalStateException("Type of property $key is not supported")
            }
        }

        /**
         * Returns the int at offset 2 of record index.
         */
        @JvmStatic
        fun getLinkField(data: IntArray, index: Int): Int {
            return data[index * 5 + 2]
        }

        @JvmStatic
        fun Context.readRawText(resId: Int): String {
            // The stream is closed when use finishes the reader, even if readText throws.
            val stream = resources.openRawResource(resId)
            // Decoded as UTF-8 through an 8192-char buffer; the whole resource is read into one
            // String.
            val reader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192)
            return reader.use { it.readText() }
        }

        /**
         * Adds the number of set flag bits 28 to 30 to the data anchor at offset 4.
         */
        @JvmStatic
        fun getOffsetField(values: IntArray, index: Int): Int {
            val base = index * 5
            val dataAnchor = values[base + 4]
            // shr 28 moves bits 28 to 30 down to 0 to 2; e.g. bits 28 and 30 set give 5,
            // countOneBits(5) = 2, so the result is anchor + 2.
            return countOneBits(values[base + 1] shr 28) + dataAnchor
        }

        /**
         * Registers a receiver with no permission and no handler, so onReceive runs on the main
         * thread.
         */
        @JvmStatic
        fun registerReceiverCompat(
            context: Context,
            receiver: BroadcastReceiver,
            filter: IntentFilter,
        ) {
            // API 33 and higher take an explicit export flag, and RECEIVER_EXPORTED is passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED)
            } else {
                // Older releases get flags 0, their default registration behavior.
                context.registerReceiver(receiver, filter, null, null, 0)
            }
        }

        @JvmStatic
        fun setSizeField(index: Int, value: Int, data: IntArray) {
            // Slot 3 accepts any non-negative value; a negative one throws
            // IllegalArgumentException.
            require(value >= 0)
            data[index * 5 + 3] = value
        }

        @JvmStatic
        fun setValueField(index: Int, value: Int, data: IntArray) {
            // Range check for the 26-bit field in the second int; bad values throw
            // IllegalArgumentException before anything is written.
            require(value >= 0 && value < 67108863)
            val i = index * 5 + 1
            // Keeps the top six flag bits (0xfc000000) and replaces the low 26, so the flags read
            // by hasFlagBit26..30 and getOffsetField survive.
            data[i] = value or (data[i] and 0xfc000000.toInt())
        }

        /**
         * Runs block up to times times, waiting between failures with a delay that grows by factor
         * and is capped at maxDelay; the last attempt is outside the try, so its exception reaches
         * the caller.
         */
        @JvmStatic
        suspend fun retryWithBackoff(
            times: Int,
            initialDelay: Long,
            maxDelay: Long,
            factor: Double,
            block: suspend () -> Any?,
        ): Any? {
            var currentDelay = initialDelay
            // E.g. times 3, initialDelay 100, factor 2.0, maxDelay 150: fail, wait 100, fail, wait
            // 150 (200 capped), then a final uncaught try. With times 1 or fewer the loop is
            // skipped and block runs once.
            repeat(times - 1) {
                try {
                    // A success returns at once from the whole function, not just from this
                    // lambda.
                    return block()
                } catch (e: Exception) {
                    // retried after the delay below
                }
                delay(currentDelay)
                // The cap applies after multiplying, so the delay can only rise to maxDelay and
                // then stays there.
                currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
            }
            return block()
        }

        /**
         * Builds a Bundle from key/value pairs, choosing the typed put method from each value's
         * runtime type; types it can't handle throw IllegalArgumentException naming the key.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
            // Sized to the number of pairs; a repeated key is simply overwritten by its later
            // pair.
            val bundle = Bundle(pairs.size)
            for (pair in pairs) {
                val key = pair.first
                val value = pair.second
                when (value) {
                    // A null value is stored through putString, which records the key with a null
                    // value.
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        // Typed arrays are checked before the Serializable branch because every
                        // JVM array is Serializable and would be caught there first.
                        val componentType = value.javaClass.componentType!!
                        when {
                            // Component type checks run from most to least specific: Parcelable,
                            // then String, then CharSequence, and Serializable last.
                            Parcelable::class.java.isAssignableFrom(componentType) ->
                                bundle.putParcelableArray(key, value as Array<Parcelable>)
                            String::class.java.isAssignableFrom(componentType) ->
                                bundle.putStringArray(key, value as Array<String>)
                            CharSequence::class.java.isAssignableFrom(componentType) ->
                                bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                            else -> {
                                if (!Serializable::class.java.isAssignableFrom(componentType)) {
                                    val canonicalName = componentType.canonicalName
                                    throw IllegalArgumentException(
                                        "Illegal value array type $canonicalName for key \"$key\""
                                    )
                                }
                                // E.g. an Array<Int> has a Serializable component type and is
                                // stored whole as one Serializable.
                                bundle.putSerializable(key, value as Serializable)
                            }
                        }
                    }
                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> bundle.putBinder(key, value)
                    is Size -> bundle.putSize(key, value)
                    is SizeF -> bundle.putSizeF(key, value)
                    else -> {
                        // Reached by types such as plain objects that are neither Parcelable,
                        // Serializable nor IBinder.
                        val canonicalName = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type $canonicalName for key \"$key\"")
                    }
                }
            }
            return bundle
        }

        /**
         * Navigates only while currentId is the visible destination, so a second call after the
         * first navigation has changed the screen does nothing.
         */
        @JvmStatic
        fun NavController.navigateIfCurrent(currentId: Int, destinationId: Int, args: Bundle?) {
            val destination = currentDestination
            if (destination != null && destination.id == currentId) {
                navigate(destinationId, args, null)
            }
        }

        /**
         * Same guard as navigateIfCurrent, and block runs only after navigation has happened.
         */
        @JvmStatic
        fun NavController.navigateIfCurrentThen(currentId: Int, destinationId: Int, args: Bundle?, block: () -> Unit) {
            val destination = currentDestination
            if (destination != null && destination.id == currentId) {
                navigate(destinationId, args, null)
                // block runs after navigate has returned, so it sees the new destination as
                // current.
                block()
            }
        }

        /**
         * Returns 0 for granted and -1 for denied.
         */
        @JvmStatic
        fun checkSelfPermission(context: Context, permission: String?): Int {
            if (permission == null) {
                throw NullPointerException("permission must be non-null")
            }
            // Before API 33 POST_NOTIFICATIONS can't be granted at runtime, so whether
            // notifications are enabled for the app stands in for the result.
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                return if (NotificationManagerCompat.from(context).areNotificationsEnabled()) 0 else -1
            }
            return context.checkPermission(permission, Process.myPid(), Process.myUid())
        }

        /**
         * Navigates if the current destination id is one of the set, then runs block; with no
         * current destination it looks for null in the set.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun NavController.navigateIfCurrentIn(currents: Set<*>, destinationId: Int, args: Bundle?, block: () -> Unit) {
            val iterable = currents as Iterable<Any?>
            if (iterable.contains(currentDestination?.id)) {
                navigate(destinationId, args, null)
                block()
            }
        }

        /**
         * Combines the runtime permission check with the matching app-op: -1 when the permission
         * is denied, -2 when it is granted but the op is not allowed, and 0 otherwise.
         */
        @JvmStatic
        fun checkPermission(context: Context, permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            var packageName: String? = context.packageName
            val checkPermission = context.checkPermission(permission, myPid, myUid)
            var result = -1
            // Only a granted permission goes on to the app-op check; a denied one keeps result -1.
            if (checkPermission != -1) {
                // Permissions that have no app-op return null here and count as granted.
                val op = AppOpsManager.permissionToOp(permission)
                if (op != null) {
                    // Without a package name the first package sharing this uid is used; a uid
                    // with no packages returns -1.
                    if (packageName == null) {
                        val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                        if (packagesForUid == null || packagesForUid.size <= 0) {
                            return result
                        }
                        packageName = packagesForUid[0]
                    }
                    val currentUid = Process.myUid()
                    val currentPackageName = context.packageName
                    val mode: Int
                    if (currentUid == myUid && Objects.equals(currentPackageName, packageName)) {
                        // On API 29 and higher the op is first checked for the calling uid, then
                        // again for this process under opPackageName. Both checks must report mode
                        // 0 (MODE_ALLOWED).
                        if (Build.VERSION.SDK_INT >= 29) {
                            val appOps = context.getSystemService(AppOpsManager::class.java)
                            val callingUid = Binder.getCallingUid()
                            // A missing AppOpsManager counts as mode 1 (MODE_IGNORED), which leads
                            // to -2 below.
                            var opMode = if (appOps == null) 1 else appOps.checkOpNoThrow(op, callingUid, packageName)
                            if (opMode == 0) {
                                val opPackageName = context.opPackageName
                                opMode = if (appOps != null) appOps.checkOpNoThrow(op, myUid, opPackageName) else 1
                            }
                            mode = opMode
                        } else {
                            // Before API 29 noteProxyOpNoThrow both checks and records the op on
                            // behalf of packageName.
                            mode = context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
                        }
                    } else {
                        mode = context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
                    }
                    // Any mode other than MODE_ALLOWED, such as ignored or errored, gives -2 at
                    // once.
                    if (mode != 0) {
                        return -2
                    }
                }
                result = 0
            }
            return result
        }

        /**
         * Hides Next first, then for steps 0 to 3 shows it again only if that step is completed in
         * the onboarding preferences; other step numbers leave it GONE.
         */
        @JvmStatic
        fun updateStepButtons(currentStep: Int, binding: OnboardingBinding, isCompleted: Boolean) {
            val button = binding.next
            hideView(button)
            // When isCompleted is true the step is saved first, so the read that follows already
            // sees it and shows Next.
            when (currentStep) {
                0 -> {
                    if (isCompleted) getOnboardingPreferences().setStepCompleted(Step.FIRST_STEP, true)
                    setNextVisibility(getOnboardingPreferences().isStepCompleted(Step.FIRST_STEP), binding)
                }
                1 -> {
                    if (isCompleted) getOnboardingPreferences().setStepCompleted(Step.SECOND_STEP, true)
                    setNextVisibility(getOnboardingPreferences().isStepCompleted(Step.SECOND_STEP), binding)
                }
                2 -> {
                    if (isCompleted) getOnboardingPreferences().setStepCompleted(Step.THIRD_STEP, true)
                    setNextVisibility(getOnboardingPreferences().isStepCompleted(Step.THIRD_STEP), binding)
                }
                3 -> {
                    if (isCompleted) getOnboardingPreferences().setStepCompleted(Step.FOURTH_STEP, true)
                    setNextVisibility(getOnboardingPreferences().isStepCompleted(Step.FOURTH_STEP), binding)
                }
            }
        }

        @JvmStatic
        fun setStepLinesColor(binding: OnboardingBinding, drawableResId: IntArray) {
            // Each id must name an ImageView in the root layout; a missing one makes the !! throw.
            for (id in drawableResId) {
                (binding.root.findViewById<ImageView>(id))!!
                    .setBackgroundColor(binding.root.context.getColor(R.color.onboard_step_line_color))
            }
        }

        /**
         * Counts set bits for the values 0 to 7 that getOffsetField passes in, e.g. 6 gives 2;
         * every other value, 7 included, gives 3.
         */
        @JvmStatic
        fun countOneBits(value: Int): Int = when (value) {
            0 -> 0
            1, 2, 4 -> 1
            3, 5, 6 -> 2
            else -> 3
        }

        @JvmStatic
        fun SeekBar.setOnProgressChanged(onProgressChangedAction: (Int) -> Unit) {
            // Only the progress callback is given; the other two constructor arguments are null.
            setOnSeekBarChangeListener(ProgressChangeListener(onProgressChangedAction, null, null))
        }

        /**
         * Creates a SavedStateHandle: from the parallel keys/values lists of a restored Bundle
         * when there is one, else from the defaults Bundle, else empty.
         */
        @JvmStatic
        fun createHandle(restoredState: Bundle?, defaultState: Bundle?): SavedStateHandle {
            if (restoredState == null) {
                return if (defaultState == null) {
                    SavedStateHandle()
                } else {
                    // Defaults are copied key by key into a HashMap, so their order is not kept.
                    val state = HashMap<String, Any?>()
                    for (key in defaultState.keySet()) {
                        state[key] = defaultState.get(key)
                    }
                    SavedStateHandle(state)
                }
            }
            val classLoader = SavedStateHandle::class.java.classLoader!!
            // The class loader must be set before the lists are read, so that Parcelable values of
            // the handle's own classes can be rebuilt.
            restoredState.classLoader = classLoader
            // A missing list or lists of different length throw IllegalStateException, since keys
            // and values are paired by position.
            val keys = restoredState.getParcelableArrayList<Parcelable>("keys") as ArrayList<*>?
            val values = restoredState.getParcelableArrayList<Parcelable>("values") as ArrayList<*>?
            if (keys == null || values == null || keys.size != values.size) {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }
            // LinkedHashMap keeps the order of restored keys, e.g. keys [a, b] with values [1, 2]
            // become a->1 then b->2.
            val state = LinkedHashMap<String, Any?>()
            val size = keys.size
            for (i in 0 until size) {
                state[keys[i] as String] = values[i]
            }
            return SavedStateHandle(state)
        }

        /**
         * Fills the onboarding screen for one step: the step's own line gets step_view_color, the
         * other three get onboard_step_line_color, the title and description text are set, the
         * button label is chosen and the step's video is loaded.
         */
        @JvmStatic
        fun bindStepView(
            step: Int,
            player: ExoPlayer,
            stepView: OnboardingStep,
            binding: OnboardingBinding,
            listener: Player.Listener,
        ) {
            val outline = binding.root
            val systemColor = outline.context.getColor(R.color.step_view_color)
            (outline.findViewById<ImageView>(stepView.stepLineId))!!
                .setBackgroundColor(systemColor)
            binding.title.text = outline.context.getString(stepView.titleRes)
            binding.description.text = outline.context.getString(stepView.descriptionRes)
            val actionBtn: TextView = binding.next
            // Local helper so each branch only states which lines to dim and which label to show;
            // the video is loaded last, after the labels and colors.
            fun activate(lines: IntArray, label: String) {
                setStepLinesColor(binding, lines)
                actionBtn.text = label
                setupPlayer(player, pickStepVideoRes(stepView, binding), binding, step, listener)
            }
            // Branches on the step's ordinal; each branch dims the three lines that don't belong
            // to that step.
            when (stepView.ordinal) {
                0 -> activate(
                    intArrayOf(R.id.step_line_2, R.id.step_line_3, R.id.step_line_4),
                    outline.resources.getString(R.string.next)
                )
                1 -> activate(
                    intArrayOf(R.id.step_line_1, R.id.step_line_3, R.id.step_line_4),
                    outline.resources.getString(R.string.next)
                )
                2 -> activate(
                    intArrayOf(R.id.step_line_1, R.id.step_line_2, R.id.step_line_4),
                    outline.resources.getString(R.string.next)
                )
                // The fourth step shows the explore label instead of next.
                3 -> activate(
                    intArrayOf(R.id.step_line_1, R.id.step_line_2, R.id.step_line_3),
                    outline.resources.getString(R.string.explore)
                )
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Allocates a bucket table whose element type is the narrowest that covers buckets
         * distinct values; tableGet and tableSet recognize the type again at run time.
         */
        @JvmStatic
        fun createTable(buckets: Int): Any {
            // The size must be a power of two from 2 to 2^30; e.g. 6 or 1 throws
            // IllegalArgumentException.
            if (buckets < 2 || buckets > 1073741824 || Integer.highestOneBit(buckets) != buckets) {
                throw IllegalArgumentException("must be power of 2 between 2^1 and 2^30: $buckets")
            }
            // the smallest element type that can hold every bucket index
            if (buckets <= 256) {
                // Up to 256 buckets fit in unsigned bytes, read back through the 0xff mask in
                // tableGet.
                return ByteArray(buckets)
            }
            // Up to 65536 buckets fit in unsigned shorts.
            if (buckets <= 65536) {
                return ShortArray(buckets)
            }
            return IntArray(buckets)
        }

        @JvmStatic
        fun hasAllBits(value: Int, bits: Int): Boolean {
            // True only when every bit of bits is set in value; e.g. value 0b1011 with bits 0b0011
            // gives true, with 0b0110 false.
            return (value and bits) == bits
        }

        @JvmStatic
        fun isSame(first: Int, second: Int): Boolean {
            return first == second
        }

        @JvmStatic
        fun showView(view: View) {
            view.visibility = View.VISIBLE
        }

        /** 0 when no AVC decoder is found, 1 when the performance point is not covered, 2 when it is. */
        @JvmStatic
        fun performancePointCoverage(secure: Boolean): Int {
            try {
                // A format with only the AVC sample MIME type is enough for the decoder query.
                val builder = Format.Builder()
                builder.setSampleMimeType(MimeTypes.normalizeMimeType("video/avc"))
                val format = builder.build()
                if (format.sampleMimeType != null) {
                    // Soft matching includes decoders registered for aliases of the MIME type; the
                    // two booleans ask for secure decoders as requested and exclude tunneling.
                    val decoders = DecoderLookup.getDecoderInfosSoftMatch(MediaCodecSelector.DEFAULT, format, secure, false)
                    for (index in 0 until decoders.size) {
                        val capabilities = (decoders[index] as CodecInfo).capabilities
                        // Decoders without video capabilities are skipped.
                        if (capabilities != null && capabilities.videoCapabilities != null) {
                            val supportedPerformancePoints: List<MediaCodecInfo.VideoCapabilities.PerformancePoint>? =
                                capabilities.videoCapabilities.supportedPerformancePoints
                            // Only the first decoder with a non-empty performance-point list
                            // decides the answer; later decoders are not looked at.
                            if (supportedPerformancePoints != null && supportedPerformancePoints.isNotEmpty()) {
                                // The test point is 1280x720 at 60 frames per second.
                                val point = MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60)
                                for (i in 0 until supportedPerformancePoints.size) {
                                    if (supportedPerformancePoints[i].covers(point)) {
                                        return 2
                                    }
                                }
                                // That decoder lists points but none covers 720p60.
                                return 1
                            }
                        }
                    }
                }
            } catch (e: DecoderLookupException) {
                // treated as no decoder available
            }
            // Also reached when no decoder lists any performance point.
            return 0
        }

        /**
         * Reads one bucket as a non-negative Int whatever the table's element width.
         */
        @JvmStatic
        fun tableGet(index: Int, table: Any): Int {
            if (table is ByteArray) {
                // Masks undo sign extension, so a stored byte -1 reads back as 255 and a short -1
                // as 65535.
                return table[index].toInt() and 0xff
            }
            if (table is ShortArray) {
                return table[index].toInt() and 0xffff
            }
            // Anything that is not a byte or short table must be an IntArray, or the cast throws.
            return (table as IntArray)[index]
        }

        /**
         * Joins the list's elements with separator between them, not before the first or after the
         * last; e.g. [a, null, 3] with ", " gives "a, null, 3".
         */
        @JvmStatic
        fun joinWithSeparator(separator: String, list: List<*>): String {
            val builder = StringBuilder()
            builder.append("")
            val size = list.size
            var count = 0
            for (index in 0 until size) {
                val element = list[index]
                // count only numbers the elements, so a separator goes before every element after
                // the first.
                if (++count > 1) {
                    builder.append(separator)
                }
                when {
                    // A null element reaches StringBuilder.append as a null CharSequence and is
                    // written as the text "null".
                    element == null || element is CharSequence -> builder.append(element as CharSequence?)
                    element is Char -> builder.append(element)
                    else -> builder.append(element.toString())
                }
            }
            builder.append("")
            return builder.toString()
        }

        /**
         * Stores a bucket value, narrowing to the table's element type; values above the width
         * keep only their low bits, so storing 300 in a ByteArray reads back as 44.
         */
        @JvmStatic
        fun tableSet(index: Int, value: Int, table: Any) {
            if (table is ByteArray) {
                table[index] = value.toByte()
            } else if (table is ShortArray) {
                table[index] = value.toShort()
            } else {
                (table as IntArray)[index] = value
            }
        }

    }
}
