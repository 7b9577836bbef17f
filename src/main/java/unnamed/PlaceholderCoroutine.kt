/*
 * Its suspending run always throws NullPointerException when called.
 */
package unnamed

class PlaceholderCoroutine {
    suspend fun run() {
        throw NullPointerException()
    }
}
