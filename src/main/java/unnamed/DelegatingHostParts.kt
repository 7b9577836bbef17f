/*
 * One class serves many unrelated callback roles. `kind` and an untyped `payload` decide which
 * role an instance plays. Each method casts payload to the type it needs, so a method only works
 * on an instance built with the matching payload. For example, the service-binding methods need
 * the ConcurrentHashMap that kind 1 makes, and the transform methods need a LayoutNodeHost. The
 * constructors fill payload according to kind, and onApplyWindowInsets uses kind to pick a branch.
 * The companion holds a lazily made shared kind-1 instance and factories that wrap accessibility
 * collection info.
 */
package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.recyclerview.widget.ListAdapter
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.ActionMenuView
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.domain.models.background.WallBitmap
import com.currency.exchange.widgetscrypto.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.material.appbar.AppBarLayout
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

/**
 * The primary constructor stores payload exactly as given. Only the secondary constructors pick a
 * payload from kind.
 */
class DelegatingHost(val kind: Int, var payload: Any?) :
    MenuPresenterCallback,
    MenuBuilderCallback,
    MenuItemHoverCallback,
    ProgressListener,
    OnConnectionFailedListener,
    WindowInsetsCompatCallback,
    TransformCallback,
    LayoutHost {


    /**
     * The payload for each kind: 23 is a BoundedSet of 8, 7 is a ViewHostCallback around this
     * instance, 17 is a counter starting at 0, 1 is a concurrent map, 21 is a copy-on-write list,
     * 2 and 4 are schema builders, and any other kind is an empty HashSet.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            23 -> {
                payload = BoundedSet(8)
            }

            7 -> {
                payload = ViewHostCallback(this)
            }

            17 -> {
                payload = AtomicInteger(0)
            }

            1 -> {
                payload = ConcurrentHashMap<Any, Any>()
            }

            21 -> {
                payload = CopyOnWriteArrayList<Any>()
            }

            2 -> {
                // Starts as emptyCache. It is replaced only if the descriptor class can be loaded
                // by reflection and its getInstance call succeeds.
                var messageInfoFactory: MessageInfoFactory = emptyCache
                try {
                    // First try to load the full implementation from the descriptor package
                    val clazz = Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                    messageInfoFactory = clazz.getDeclaredMethod("getInstance").invoke(null) as MessageInfoFactory
                } catch (e: Exception) {
                    // If that fails, keep the default factory
                }
                // The generated factory is put first, ahead of the descriptor factory or the
                // emptyCache fallback.
                val factories = arrayOf<MessageInfoFactory>(CacheHolder.generatedFactory, messageInfoFactory)
                payload = MessageSchemaBuilder().apply { this.factories = factories }
            }

            4 -> {
                // The value schema builder gets ModeHandler.defaultSchema first and sentinel
                // second.
                val schemaSources = arrayOf<SchemaSource>(ModeHandler.defaultSchema, sentinel)
                payload = ValueSchemaBuilder(10).apply { sources = schemaSources }
            }

            else -> {
                payload = HashSet<Any>()
            }
        }
    }

    /**
     * Always uses kind 18. The API 29 step and the API 32 step are added one after the other, so
     * on API 32 and above both are applied to the same builder.
     */
    constructor(source: AudioAttributesSource) : this(18, null) {
        val builder = AudioAttributes.Builder()
            .setContentType(0)
            .setFlags(0)
            .setUsage(1)
        val sdkInt = BuildInfo.sdkInt
        if (sdkInt >= 29) {
            AudioAttributesApi29.configure(builder)
        }
        if (sdkInt >= 32) {
            AudioAttributesApi32.configure(builder)
        }
        payload = builder.build()
    }

    fun translate(x: Float, y: Float) {
        val layoutHost = payload as LayoutNodeHost
        val transform = layoutHost.transform()
        transform.translate(x, y)
    }

    /**
     * Moves the transform to the offset packed in layoutSize, scales by (x, y), then moves back by
     * the same amount. The scale is therefore applied around that offset and not around the
     * origin.
     */
    fun applyTransform(x: Float, y: Float, layoutSize: Long) {
        val layoutHost = payload as LayoutNodeHost
        val transform = layoutHost.transform()

        val cx = PackedOffset.xOf(layoutSize)
        val cy = PackedOffset.yOf(layoutSize)
        transform.translate(cx, cy)

        transform.scale(x, y)

        transform.translate(-cx, -cy)
    }

    fun addExtraData(virtualViewId: Int, info: NodeInfoWrapper, extraDataKey: String?, arguments: Bundle?) {

    }

    /**
     * For a MenuItemImpl, the root of its parent menu is closed first. After that the call is
     * passed on to the payload's callback, if it has one.
     */
    override fun onMenuModeChanged(menuBuilder: MenuBuilder, closing: Boolean) {
        if (menuBuilder is MenuItemImpl) {
            menuBuilder.parentMenu.rootMenu().close(false)
        }
        val callback = (payload as androidx.appcompat.widget.b).w
        if (callback != null) {
            callback.onMenuModeChanged(menuBuilder, closing)
        }
    }

    /**
     * Offers the selection to each provider in the owner's menu host in turn. The first provider
     * whose onItemSelected returns true claims it. The result is false when there is no listener
     * or when no provider accepts.
     */
    override fun onMenuItemSelected(
        menuBuilder: MenuBuilder, a : MenuItem,
    ): Boolean {
        val listener = (payload as ActionMenuView).R
        if (listener != null) {
            ((listener as MenuPresenterHost).owner.menuHost.providers as CopyOnWriteArrayList<*>).iterator()
                .apply {
                    while (true) {
                        if (!hasNext()) {
                            return false
                        }
                        if ((next() as MenuItemEntry).provider.onItemSelected()) {
                            return true
                        }
                    }
                }
        }
        return false
    }

    override fun onMenuClosed(menuBuilder: MenuBuilder) {
        val callback = (payload as ActionMenuView).M
        if (callback != null) {
            callback.onMenuClosed(menuBuilder)
        }
    }

    /**
     * Returns false at once for the payload's own menu. For any other menu it records the item's
     * id first and then asks the callback, giving false if there is no callback.
     */
    override fun onPreparePanel(menu: MenuBuilder): Boolean {
        if (menu === (payload as androidx.appcompat.widget.b).i) {
            return false
        }
        (payload as androidx.appcompat.widget.b).Q = (menu as MenuItemImpl).item.itemId
        val callback = (payload as androidx.appcompat.widget.b).w
        return if (callback != null) callback.onPreparePanel(menu) else false
    }

    /**
     * Clears every pending message on the handler, then finds the popup that holds this menu. If
     * none holds it, nothing is posted. Otherwise a ScheduledAction with the following popup (null
     * when this menu is last) is posted 200 ms later on the uptime clock, using the menu as its
     * token.
     */
    override fun scheduleAction(menu: MenuBuilder, item: MenuItemData) {
        val toolbarHost = payload as ToolbarHost
        toolbarHost.handler.removeCallbacksAndMessages(null)
        val popups = toolbarHost.popups
        val index = popups.indexOfFirst { (it as MenuPopupInfo).menu === menu }
        if (index == -1) return
        val nextItem = popups.getOrNull(index + 1) as MenuPopupInfo?
        val scheduledAction = ScheduledAction(this, nextItem, item, menu, 0)
        toolbarHost.handler
            .postAtTime(
                scheduledAction,
                menu,
                SystemClock.uptimeMillis() + 200
            )
    }

    /**
     * Removes only the messages posted with this menu as their token, which are the ones
     * scheduleAction posts.
     */
    override fun cancelPendingAction(menu: MenuBuilder, item: MenuItemData) {
        (payload as ToolbarHost).handler.removeCallbacksAndMessages(
            menu
        )
    }

    /**
     * When the result's code is 0, the helper asks for the service again with its serviceArgs.
     * Otherwise the result goes to the failure listener, if there is one.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        val succeeded = connectionResult.e == 0
        val helper = payload as ConnectionHelper
        if (succeeded) {
            helper.requestService(null, helper.serviceArgs())
            return
        }
        val listener = helper.failureListener
        listener?.reportFailure(connectionResult)
    }

    override fun onConnectionSuspended(flag: Int) {}

    override fun onSecondaryConnectionSuspended(flag: Int) {}

    override fun onProgress(index: Int, value: Float) {}

    /**
     * When both items are present, the item callback decides. Two missing items count as the same.
     * One present and one missing throws AssertionError.
     */
    fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val diffHolder = (payload as DiffHolder<*, *>)
        val oldItem = diffHolder.oldItems.get(oldItemPosition)
        val newItem = diffHolder.newItems.get(newItemPosition)
        return if (oldItem != null && newItem != null) {
            (diffHolder.config.differConfig.itemCallback as ItemDiffCallback).areItemsTheSame(oldItem, newItem)
        } else if (oldItem == null && newItem == null) {
            true
        } else {
            throw AssertionError()
        }
    }

    /**
     * Unlike areItemsTheSame, one present and one missing item just gives false and does not
     * throw.
     */
    fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val diffHolder = (payload as DiffHolder<*, *>)
        val oldItem = diffHolder.oldItems.get(oldItemPosition)
        val newItem = diffHolder.newItems.get(newItemPosition)
        return if (oldItem != null && newItem != null) {
            (diffHolder.config.differConfig.itemCallback as ItemDiffCallback).areContentsTheSame(oldItem, newItem)
        } else {
            oldItem == null && newItem == null
        }
    }

    fun notifyItemRangeInserted(start: Int, count: Int) {
        val adapter = payload as ListAdapter<*>
        adapter.notifyRangeInserted(start, count)
    }

    fun notifyItemRangeRemoved(second: Int, third: Int) {
        (payload as ListAdapter<*>).notifyRangeRemoved(second, third)
    }


    /**
     * Builds the support value from the MIME type. A null or non-image type gives 0. JPEG, PNG,
     * WebP and BMP give 4. AVIF gives 4 only from API 34 and HEIC/HEIF only from API 26, and give
     * 1 below those levels. Any other image type gives 1. For example, image/heic on API 25 gives
     * 1.
     */
    fun getSupportedFormatFlags(format: androidx.media3.common.b): Int {
        val mimeType = format.n
        return if (mimeType != null && MimeTypeHelper.isImage(mimeType)) {
            when (format.n) {
                "image/avif" -> {
                    if (BuildInfo.sdkInt >= 34) TrackSupport.create(4, 0, 0, 0)
                    else TrackSupport.create(1, 0, 0, 0)
                }

                "image/heic", "image/heif" -> {
                    if (BuildInfo.sdkInt >= 26) TrackSupport.create(4, 0, 0, 0)
                    else TrackSupport.create(1, 0, 0, 0)
                }

                "image/jpeg", "image/png", "image/webp", "image/bmp" -> TrackSupport.create(
                    4,
                    0,
                    0,
                    0
                )

                else -> TrackSupport.create(1, 0, 0, 0)
            }
        } else {
            TrackSupport.create(0, 0, 0, 0)
        }
    }

    /**
     * Throws AssertionError if either position holds no item.
     */
    fun checkItemPair(oldItemPosition: Int, newItemPosition: Int) {
        val dh = (payload as DiffHolder<*, *>)
        val oldItem = dh.oldItems[oldItemPosition]
        val newItem = dh.newItems[newItemPosition]
        if (oldItem == null || newItem == null) {
            throw AssertionError()
        }
        dh.config.differConfig.itemCallback
    }

    fun createNodeInfo(virtualViewId: Int): NodeInfoWrapper? {
        return null
    }

    fun findFocusedNode(focus: Int): NodeInfoWrapper? {
        return null
    }

    /**
     * Shrinks the size by the four insets and shifts the transform by (left, top). For example,
     * 100×80 with left 10, right 5, top 4 and bottom 6 becomes 85×70, shifted by (10, 4). The
     * require check runs before setSize, so when the new size would be negative it throws
     * IllegalArgumentException and nothing is changed.
     */
    fun resizeBounds(left: Float, top: Float, right: Float, bottom: Float) {
        val layoutHost = payload as LayoutNodeHost
        val childTransform = layoutHost.transform()
        val oldSize = layoutHost.size()
        val newSize = ComposerSetter.packSize(
            SizeAccessor.width(oldSize) - (left + right),
            SizeAccessor.height(oldSize) - (top + bottom)
        )
        require(SizeAccessor.width(newSize) >= 0.0f && SizeAccessor.height(newSize) >= 0.0f) { "Width and height must be " +
                    "greater than or equal to zero" }
        layoutHost.setSize(newSize)
        childTransform.translate(left, top)
    }

    fun onPerformAction(action: Int, arg: Int, args: Bundle?): Boolean {
        return false
    }

    /**
     * A plain connection that was recorded by bindServiceSafely is unbound through its stored
     * target. Its map entry is removed in `finally`, even if unbinding throws something other than
     * the three exceptions it ignores. Wrappers and connections that were never recorded are
     * unbound directly.
     */
    fun unbindServiceQuietly(
        context: Context,
        connection: ServiceConnection
    ) {
        if (connection !is ServiceConnectionWrapper) {
            @Suppress("UNCHECKED_CAST")
            val connectionMap = payload as ConcurrentHashMap<ServiceConnection, ServiceConnection>
            if (connectionMap.containsKey(connection)) {
                try {
                    val target = connectionMap[connection]
                    try {
                        if (target != null) {
                            context.unbindService(target)
                        }
                    } catch (e: IllegalArgumentException) {
                        // ignore
                    } catch (e: IllegalStateException) {
                        // ignore
                    } catch (e: NoSuchElementException) {
                        // ignore
                    }
                } finally {
                    connectionMap.remove(connection)
                }

                return
            }
        }
        try {
            context.unbindService(connection)
        } catch (e: IllegalArgumentException) {
            // ignore
        } catch (e: IllegalStateException) {
            // ignore
        } catch (e: NoSuchElementException) {
            // ignore
        }
    }

    /**
     * Plain connections are recorded in the kind-1 map before binding, so unbindServiceQuietly can
     * find them later. The entry is removed again if binding throws or returns false. The executor
     * overload is used only on API 29 and above when an executor is given.
     * ServiceConnectionWrapper instances skip the map.
     */
    fun bindServiceSafely(
        context: Context,
        tag: String?,
        intent: Intent,
        connection: ServiceConnection,
        flags: Int,
        executor: Executor?
    ): Boolean {
        val component = intent.component
        if (component != null) {
            val packageName = component.packageName
            "com.google.android.gms" == packageName
            try {
                // Packages flagged as stopped are not bound
                if ((PackageManagerWrappers.of(context).applicationInfo(0, packageName).flags and 0x200000) != 0) {
                    return false
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // ignore
            }
        }
        val shouldBind: Boolean
        if (connection !is ServiceConnectionWrapper) {
            @Suppress("UNCHECKED_CAST")
            val connectionMap = payload as ConcurrentHashMap<ServiceConnection, ServiceConnection>
            // putIfAbsent keeps any existing entry. Removing with the pair (connection,
            // connection) deletes the entry only when the connection maps to itself.
            val previousConnection = connectionMap.putIfAbsent(connection, connection)
            if (previousConnection != null && connection !== previousConnection) {
                String.format(
                    "Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection,
                    tag, intent.action
                )
            }
            shouldBind = try {
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    context.bindService(intent, flags, executor, connection)
                } else {
                    context.bindService(intent, connection, flags)
                }
            } catch (e: Throwable) {
                connectionMap.remove(connection, connection)
                throw e
            }
            if (!shouldBind) {
                connectionMap.remove(connection, connection)
                return false
            }
            return shouldBind
        } else {
            return if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                context.bindService(intent, flags, executor, connection)
            } else {
                context.bindService(intent, connection, flags)
            }
        }
    }

    /**
     * Uses the context's class name as the tag and passes no executor, so binding always goes
     * through the three-argument bindService.
     */
    fun bindServiceForContext(
        context: Context,
        intent: Intent,
        connection: ServiceConnection,
        flags: Int
    ): Boolean {
        return bindServiceSafely(
            context, context.javaClass.name, intent, connection, flags, null
        )
    }

    /**
     * Takes the previous insetsCallback out of behavior's collection before it builds the new one
     * for these insets. It then applies the new callback to the window and adds it only if it is
     * not already there. The insets are returned unchanged.
     */
    private fun applyBottomSheetInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val owner = (payload as BottomSheetDialog)
        val bottomInsetOwner = owner.insetsCallback
        if (bottomInsetOwner != null) {
            val bottomSheetCallbackList = owner.behavior.o0
            bottomSheetCallbackList.remove(bottomInsetOwner)
        }
        val bottomInsetCallback = BottomSheetCallback(owner.container, insets)
        owner.insetsCallback = bottomInsetCallback
        bottomInsetCallback.applyTo(owner.window)
        val callbacks = owner.behavior.o0
        if (!callbacks.contains(bottomInsetCallback)) {
            callbacks.add(bottomInsetCallback)
        }
        return insets
    }

    /**
     * Keeps the insets only when the app bar fits system windows, and keeps null otherwise.
     * Drawing and layout are updated only when this value differs from the stored one. The insets
     * are always returned unchanged.
     */
    private fun applyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val appBarLayout = payload as AppBarLayout
        val newInsets = if (appBarLayout.fitsSystemWindows) insets else null
        if (!Objects.equals(appBarLayout.y, newInsets)) {
            appBarLayout.y = newInsets
            val shouldSkipTopInset = appBarLayout.M == null || appBarLayout.getTopInset() <= 0
            appBarLayout.setWillNotDraw(shouldSkipTopInset)
            appBarLayout.requestLayout()
        }
        return insets
    }

    /**
     * Kind 13 handles an AppBarLayout, and every other kind is treated as a BottomSheetDialog.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        return when (kind) {

            13 -> applyWindowInsets(view, insets)
            else -> applyBottomSheetInsets(view, insets)
        }
    }

    companion object {
        /**
         * Volatile so the double-checked locking in getSharedInstance sees a fully built instance.
         */
        @Volatile
        var primaryInstance: DelegatingHost? = null

        @Volatile
        var sharedInstance: DelegatingHost? = null

        val lock = Any()
        val emptyCache: CacheHolder = CacheHolder(1)
        /**
         * Built with the primary constructor, so its payload stays false and the kind switch never
         * runs for it.
         */
        val defaultHolder: DelegatingHost = DelegatingHost(3, false)
        val sentinel: EmptyDataHolder = EmptyDataHolder()

        /**
         * Checks once without the lock and again inside it, so at most one kind-1 instance is made
         * even when threads race. That instance's payload is the ConcurrentHashMap used by the
         * bind and unbind methods.
         */
        fun getSharedInstance(): DelegatingHost {
            if (sharedInstance == null) {
                synchronized(lock) {
                    if (sharedInstance == null) {
                        sharedInstance = DelegatingHost(1)
                    }
                }
            }
            val instance = sharedInstance
            Checks.checkNotNull(instance)
            return instance!!
        }

        /**
         * Wraps an obtained CollectionInfo with hierarchical set to false, as kind 5.
         * obtainCollectionItemInfo below does the same for item info as kind 6, with heading set
         * to false.
         */
        fun obtainCollectionInfo(
            rowCount: Int, columnCount: Int, flags: Int,
        ): DelegatingHost {
            val obtain: AccessibilityNodeInfo.CollectionInfo =
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, flags)
            val impl  = DelegatingHost(5, obtain)
            return impl
        }

        fun obtainCollectionItemInfo(
            selected: Boolean,
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
        ): DelegatingHost {
            val heading = false
            return DelegatingHost(
                6,
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected)
            )
        }
    }
}
