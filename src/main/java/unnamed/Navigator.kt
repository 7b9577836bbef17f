package unnamed

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context

/**
 * Questions about the device that screens and background work ask (the "androidUseCase").
 */
class Navigator(private val context: Context) {

    /** True while this app's CryptoWallpaperService is the live wallpaper. */
    fun isWallpaperActive(): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.component == ComponentName(context.packageName, WALLPAPER_SERVICE)
    }

    /**
     * The premium status read by CryptoWidgetProvider (which only picks goAsync or runBlocking
     * from it). The app sells nothing and keeps no purchase, so the status is always unpaid.
     */
    fun isEnabled(): Boolean = false

    private companion object {
        const val WALLPAPER_SERVICE = "com.selvarel.price.wallpaper.CryptoWallpaperService"
    }
}
