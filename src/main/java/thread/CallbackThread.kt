/*
 * Runs the given lambda once on a new thread after start().
 */
package thread

class CallbackThread(private val action: () -> Unit) : Thread() {
    override fun run() = action()
}
