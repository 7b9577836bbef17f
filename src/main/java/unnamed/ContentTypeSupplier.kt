/*
 * Lazily reads one value from the response headers. Kind 0 parses the cache-control directives;
 * any other kind parses Content-Type into a media type, or gives null when the header is absent or
 * unparsable.
 */
package unnamed

class ContentTypeSupplier(val response: ResponseMetadata, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> DrawStyle.parseCacheControl(response.headers)
        else -> {
            val contentType = response.headers.get("Content-Type")
            var mediaType: MediaTypeValue? = null
            if (contentType != null) {
                try {
                    mediaType = MediaTypes.parse(contentType)
                } catch (e: IllegalArgumentException) {
                    // An unparsable content type is treated as missing
                }
            }
            mediaType
        }
    }
}
