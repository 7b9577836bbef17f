/*
 * Turns the current wallpaper's background into stored image bytes, saves the record, then enables
 * the wallpaper and signals success. A URI background is decoded and recompressed to JPEG, a
 * bitmap background supplies its bytes directly, and any other background clears the image. The
 * insert runs on the IO dispatcher, and the preference update and save event happen only after it
 * returns.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.provider.MediaStore
import com.selvarel.price.domain.models.background.WallBitmap
import com.selvarel.price.domain.models.background.WallUri
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

internal suspend fun WallpaperViewModel.loadWallpaperImage() {
    val data = currentWallpaper
    var imageToSave: ByteArray? = null
    if (data.background is WallUri) {
        var bitmap: Bitmap? = null
        val context = application.applicationContext
        val imageUri = (data.background as WallUri).uri
        try {
            // Before Android P the deprecated MediaStore call decodes the URI; from P on,
            // ImageDecoder is asked for a mutable software-allocated bitmap.
            bitmap = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)
            } else {
                val source = ImageDecoder.createSource(context.contentResolver, imageUri)
                ImageDecoder.decodeBitmap(source) { decoder, info, _ ->
                    decoder.isMutableRequired = true
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE)
                }
            }
            val stream = ByteArrayOutputStream()
            // Compresses to JPEG at quality 70 out of 100.
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 70, stream)
            val byteArray = stream.toByteArray()
            imageToSave = byteArray
        } catch (e: Exception) { /* ignore */ }
        data.image = imageToSave
    } else if (data.background is WallBitmap) {
        imageToSave = (data.background as WallBitmap).bytes
        data.image = imageToSave
    } else {
        data.image = null
    }
    val repository = roomUseCase.repository
    withContext(IoDispatcher.instance) {
        repository.wallpaperDao.insert(data)
    }
    prefsUseCase.setWallpaperEnabled(true)
    saveEvents.emit(true)
}
