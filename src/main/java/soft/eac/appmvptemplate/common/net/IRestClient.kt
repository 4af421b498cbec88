package soft.eac.appmvptemplate.common.net

/**
 * Builds REST services from their interfaces.
 */
interface IRestClient {
    fun <S> createService(serviceClass: Class<S>): S
    fun cancelAllRequests()
}
