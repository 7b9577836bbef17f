/*
 * Drives a live wallpaper's redraw loop on the main thread. Each frame locks the surface, lets a
 * cached WallpaperRenderer draw, and posts the next frame after the delay the renderer returns,
 * while the wallpaper is visible. The update broadcast clears the service's cached renderer, so
 * the next frame rebuilds it from the stored wallpaper. Non-preview engines set the service's
 * running flag and enable the wallpaper in the network status on create; destroy clears the flag.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.wallpaper.CryptoWallpaperService
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The live wallpaper: draws the saved wallpaper (wallpaper_entity) with WallpaperRenderer, again
 * after the delay the renderer returns and whenever "ACTION_UPDATE_WALLPAPER" arrives.
 */
class CryptoWallpaperEngine(val service: CryptoWallpaperService) : WallpaperEngineBase(service) {

    /**
     * Frames are posted to the main looper, so scheduled draws and the receiver both run on the
     * main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val drawRunner = Runnable { drawFrame() }
    private var visible = false

    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The saved wallpaper may have changed: it is read again on the next draw.
            service.wallpaperSettings = null
            if (visible) drawFrame()
        }
    }

    override fun onCreate(surfaceHolder: SurfaceHolder) {
        super.onCreate(surfaceHolder)
        ContextCompat.registerReceiver(
            service, updateReceiver, IntentFilter("ACTION_UPDATE_WALLPAPER"), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        if (!isPreview) {
            CryptoWallpaperService.runningFlag.set(true)
            service.networkStatus.setWallpaperEnabled(true)
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(drawRunner)
        service.unregisterReceiver(updateReceiver)
        if (!isPreview) {
            CryptoWallpaperService.runningFlag.set(false)
        }
        super.onDestroy()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        this.visible = visible
        if (visible) {
            drawFrame()
        } else {
            handler.removeCallbacks(drawRunner)
        }
    }

    override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.onSurfaceChanged(holder, format, width, height)
        drawFrame()
    }

    override fun onSurfaceDestroyed(holder: SurfaceHolder) {
        super.onSurfaceDestroyed(holder)
        visible = false
        handler.removeCallbacks(drawRunner)
    }

    /** Draws one frame on the surface and schedules the next one. */
    fun drawFrame() {
        // Dropping any pending frame first keeps only one redraw scheduled, even when a broadcast
        // or a surface change draws early.
        handler.removeCallbacks(drawRunner)
        val holder = surfaceHolder
        var delay = 0L
        // With no canvas (the surface is not ready), no frame is drawn and nothing is rescheduled.
        // A later visibility or surface change starts drawing again.
        val canvas = holder.lockCanvas() ?: return
        try {
            delay = draw(canvas)
        } finally {
            holder.unlockCanvasAndPost(canvas)
        }
        // A zero delay from the renderer stops the loop until something else calls drawFrame.
        if (visible && delay > 0) {
            handler.postDelayed(drawRunner, delay)
        }
    }

    /** Draws the saved wallpaper onto [canvas]; returns the milliseconds until the next redraw. */
    fun draw(canvas: Canvas): Long {
        val renderer = service.wallpaperSettings ?: run {
            // Blocks the calling thread until the stored wallpaper loads; when none is stored, a
            // default WallpaperItemFull is used instead.
            val wallpaper = CoroutineLauncher.awaitBlocking(EmptyCoroutineContext) {
                service.cryptoRepository.loadWallpaper()
            } ?: WallpaperItemFull()
            WallpaperRenderer(service, wallpaper, wallpaper.cryptoList.isNotEmpty()).also {
                service.wallpaperSettings = it
            }
        }
        return renderer.renderAndGetDelay(canvas, WallpaperRenderMode.WALLPAPER)
    }
}
