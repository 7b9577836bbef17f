/*
 * Passes the message to the text handler held in Singletons.
 */
package unnamed

suspend fun SuspendSendMessage(message: String) {
    Singletons.textHandler.handle(message)
}
