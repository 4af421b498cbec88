/*
 * Gson target; a non-null response means the reply has a top-level response key.
 */
package soft.eac.appmvptemplate.services.geocode.yandex

data class Response(
    val response: EmptyObject? = null
)
