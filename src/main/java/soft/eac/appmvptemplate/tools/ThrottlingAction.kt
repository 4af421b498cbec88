/*
 * Runs an action at most once per timeout milliseconds, dropping calls that come too soon.
 */
package soft.eac.appmvptemplate.tools

open class ThrottlingAction(
    private val timeout: Long,
    private val block: (() -> Unit)?
) {
    open fun actionProvider(): () -> Unit = block ?: {}
    private var lastTimeOfCall = 0L

    operator fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Timing uses the wall clock, and the first call always runs.
        if (currentTime - lastTimeOfCall > timeout) {
            lastTimeOfCall = currentTime
            (block ?: actionProvider()).invoke()
        }
    }
}
