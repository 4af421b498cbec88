/*
 * Carries one page of a list result: count, page, total and nullable items.
 */
package info.talvelia.domain.models.rest

data class ResponsePage<out T>(
    val count: Int,
    val page: Int,
    val total: Int,
    val data: List<T>?
)
