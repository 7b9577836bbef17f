package unnamed;

import android.service.wallpaper.WallpaperService;

/**
 * WallpaperService.Engine is an inner class, which Kotlin cannot extend from outside its
 * service; this base makes the outer-instance call so CryptoWallpaperEngine can.
 */
public abstract class WallpaperEngineBase extends WallpaperService.Engine {
    protected WallpaperEngineBase(WallpaperService service) {
        service.super();
    }
}
