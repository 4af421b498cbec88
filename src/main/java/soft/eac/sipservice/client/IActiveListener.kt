/*
 * Receives start and stop notifications; both methods default to no-ops.
 */
package soft.eac.sipservice.client

interface IActiveListener {
    fun onStarted() {}
    fun onStoped() {}
}
