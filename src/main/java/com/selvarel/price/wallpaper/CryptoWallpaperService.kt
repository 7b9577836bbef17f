/*
 * Live wallpaper service whose drawing is done by CryptoWallpaperEngine, which receives this
 * service and so can reach its lazily injected dependencies, the renderer slot and a process-wide
 * running flag.
 */
package com.selvarel.price.wallpaper

import android.service.wallpaper.WallpaperService
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AppPrefs
import unnamed.CryptoWallpaperEngine
import unnamed.WallpaperRenderer
import unnamed.WidgetRoomDataSource
import unnamed.lazyInject

class CryptoWallpaperService : WallpaperService() {

    val cryptoRepository by lazyInject(WidgetRoomDataSource::class.java)

    val networkStatus by lazyInject(AppPrefs::class.java)

    override fun onCreateEngine(): Engine {
        return CryptoWallpaperEngine(this)
    }

    var wallpaperSettings: WallpaperRenderer? = null

    companion object {
        val runningFlag = AtomicBoolean()
    }
}
