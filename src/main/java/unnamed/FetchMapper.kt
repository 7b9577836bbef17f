/*
 * Maps an image request's data value to the form a fetcher takes, choosing the conversion by kind.
 * Byte arrays become a ByteBuffer, file-style URIs a File, web URLs their string. Resource ids and
 * named resource URIs become numeric android.resource URIs, and any other kind parses a string
 * into a Uri. Null is returned where a value can't be mapped.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer

class FetchMapper(val kind: Int) {

    fun mapValue(value: Any, options: ImageRequestOptions): Any? {
        return when (kind) {
            0 -> ByteBuffer.wrap(value as ByteArray)
            1 -> {
                val uri = value as Uri
                var file: File? = null
                if (!UriChecks.shouldSkip(uri)) {
                    val scheme = uri.scheme
                    if (scheme == null || scheme == "file") {
                        val path = uri.path ?: ""
                        if (path.isNotEmpty() && path[0] == '/' && uri.pathSegments.firstOrNull() != null) {
                            if (uri.scheme == "file") {
                                val filePath = uri.path
                                if (filePath != null) {
                                    file = File(filePath)
                                }
                            } else {
                                file = File(uri.toString())
                            }
                        }
                    }
                }
                file
            }
            2 -> (value as WebUrl).url
            3 -> {
                val resId = (value as Number).toInt()
                val context = options.context
                // The id is checked against this app's resources first, so an unknown id yields
                // null rather than a URI pointing at nothing.
                if (isValidResourceId(resId, context)) {
                    return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resId")
                } else {
                    return null
                }
            }
            4 -> {
                val uri = value as Uri

                // Return null if this is not a local resource URI.
                if (uri.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) {
                    return null
                }

                val authority = uri.authority
                if (authority == null || authority.isBlank() || uri.pathSegments.size != 2) {
                    return null
                }

                val packageName = uri.authority ?: ""
                val context = options.context
                val resources = context.packageManager.getResourcesForApplication(packageName)
                val pathSegments = uri.pathSegments
                // getIdentifier takes name, type, package, so segment 1 is the name and segment 0
                // the type; a result of 0 means no such resource and throws.
                val resId = resources.getIdentifier(pathSegments[1], pathSegments[0], packageName)
                if (resId == 0) {
                    error("Invalid android.resource URI: $uri")
                }
                return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$resId")
            }
            else -> Uri.parse(value as String)
        }
    }

    /**
     * True only when the id has an entry name; a missing id throws NotFoundException, which maps
     * to false.
     */
    private fun isValidResourceId(resId: Int, context: Context): Boolean {
        try {
            if (context.resources.getResourceEntryName(resId) == null) {
                return false
            }
        } catch (e: Resources.NotFoundException) {
            return false
        }
        return true
    }
}
