/*
 * Models a REST result with a numeric code and an error message, and parses it from the error body
 * of a failed Retrofit call. Parsing goes from HttpException to Response to JSON, and any missing
 * or malformed step yields null.
 */
package info.talvelia.domain.models.rest

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import retrofit2.HttpException
import retrofit2.Response

// Базовый ответ REST
open class BaseResponse {
    @SerializedName(value = "code", alternate = ["CODE"]) // Код результата
    var code: Int = 0

    @SerializedName(value = "error", alternate = ["ERROR"]) // Сообщение об ошибке
    var errorMessage: String? = null

    /**
     * If the code field is absent, it keeps its default of 0, so that body reads as having no
     * error.
     */
    fun hasError() = code != 0

    companion object {
        const val WRONG_LOGIN_PASSWORD = 1
        const val NEED_LOGOUT = 2
        const val NEED_LOGOUT_1 = 3
        const val NEED_LOGOUT_2 = 4
        const val NEED_REFRESH_TOKEN = 6
        const val UNREGISTERED_USER = 14
        const val WRONG_SMS_CODE = 15
        const val USER_REGISTERED_ALREADY = 20

        fun fromHttpException(httpException: HttpException): BaseResponse? {
            val response = httpException.response() ?: return null
            return fromResponse(response)
        }

        fun fromResponse(response: Response<*>?, gson: Gson? = null): BaseResponse? {
            // Reading the error body as a string consumes it, so it can't be read again
            // afterwards.
            val text = response?.errorBody()?.string() ?: return null
            return fromJson(text, gson ?: Gson())
        }

        private fun fromJson(
            json: String,
            gson: Gson
        ): BaseResponse? {
            return try {
                gson.fromJson(json, BaseResponse::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        }
    }
}
