package info.talvelia.domain.models.data

import com.google.gson.annotations.SerializedName

/**
 * Модель, представляющая контактные данные.
 *
 * @property phoneNumber Номер телефона (необязательно).
 * @property whatsappNumber Номер телефона WhatsApp (необязательно).
 * @property viberNumber Номер телефона Viber (необязательно).
 * @property instagramLogin Логин Instagram (необязательно).
 * @property telegramLogin Логин Telegram (необязательно).
 * @property email Электронная почта (необязательно).
 */
data class ContactDetails(
    @SerializedName("support_phone") val phoneNumber: String? = null,
    @SerializedName("support_whatsapp") val whatsappNumber: String? = null,
    @SerializedName("support_viber") val viberNumber: String? = null,
    @SerializedName("support_instagram") val instagramLogin: String? = null,
    @SerializedName("support_telegram") val telegramLogin: String? = null,
    @SerializedName("support_email") val email: String? = null
) {
    /**
     * Проверяет, задан ли номер телефона.
     *
     * @return `true`, если номер телефона не пустой, иначе `false`.
     */
    fun hasPhone(): Boolean = !phoneNumber.isNullOrBlank()

    /**
     * Проверяет, задан ли email.
     *
     * @return `true`, если email не пустой, иначе `false`.
     */
    fun hasEmail(): Boolean = !email.isNullOrBlank()

    /**
     * Проверяет, заданы ли данные для мессенджеров.
     *
     * @return `true`, если хотя бы один из логинов мессенджеров не пустой, иначе `false`.
     */
    fun hasMessenger(): Boolean {
        // True when at least one messenger contact has non-whitespace text. Phone and email do not
        // count here.
        return !(whatsappNumber.isNullOrBlank() &&
                viberNumber.isNullOrBlank() &&
                instagramLogin.isNullOrBlank() &&
                telegramLogin.isNullOrBlank())
    }
}
