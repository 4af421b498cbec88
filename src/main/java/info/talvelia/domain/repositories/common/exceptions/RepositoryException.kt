/*
 * Wraps a repository error, optionally holding the server's parsed BaseResponse, its code and an
 * HTTP status; getErrorMessageOrNull prefers the server message over the exception's own.
 */
package info.talvelia.domain.repositories.common.exceptions

import com.google.gson.Gson
import info.talvelia.domain.models.rest.BaseResponse
import retrofit2.Response

class RepositoryException : Exception {
    /**
     * Stays at 400 unless a constructor sets it, as with the constructor that takes only a
     * BaseResponse.
     */
    var httpCode: Int = 400
    var errorModel: BaseResponse? = null
    var code: Int = 0

    var origin: Throwable? = null
        private set

    constructor(errorResponse: BaseResponse) : super(errorResponse.errorMessage) {
        errorModel = errorResponse
        code = errorResponse.code
    }

    constructor(errorResponse: BaseResponse?, httpCode: Int) : super(errorResponse?.errorMessage) {
        errorModel = errorResponse
        // A null response leaves code at 0 and the message null.
        code = errorResponse?.code ?: 0
        this.httpCode = httpCode
    }

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(message: String?, cause: Throwable?, enableSuppression: Boolean, writableStackTrace: Boolean)
            : super(message, cause, enableSuppression, writableStackTrace)

    constructor(cause: Throwable) : super(cause)

    constructor(response: Response<*>, gson: Gson) : super() {
        // With no error body, everything keeps its default: httpCode 400, code 0, no model and a
        // null message.
        val errorBody = response.errorBody() ?: return
        try {
            errorModel = gson.fromJson(errorBody.string(), BaseResponse::class.java)
            errorModel?.let {
                httpCode = response.code()
                code = errorModel!!.code
            }
        } catch (e: Throwable) {
            // A parse failure is stored in origin rather than thrown, so httpCode stays at 400.
            origin = e
        }
    }

    fun getErrorMessageOrNull(): String? {
        return errorModel?.errorMessage ?: this.localizedMessage ?: this.message
    }
}
