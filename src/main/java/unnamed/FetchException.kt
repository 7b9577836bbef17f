package unnamed

import java.io.IOException

class FetchException : IOException {

    // The int argument is ignored.
    constructor(message: String, flags: Int) : super(message, null)

    /**
     * The message and the cause may both be null.
     */
    constructor(message: String?, throwable: Throwable?) : super(message, throwable)

}
