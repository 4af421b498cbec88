/*
 * String constants used as analytics event names and attribute keys. The Russian text is the exact
 * value sent, so changing a constant changes the name that the channels record, not just a label.
 * Each value is a const val in a companion object, so it is a compile-time constant that callers
 * inline.
 */
package info.talvelia.common.statistics

class StatNames {

    class Event {
        companion object {
            const val NETWORK_ERROR_MESSAGE = "Ошибка сети"
            const val APP_START = "Запуск приложения"
            const val PUSH_RECEIVING = "Приход пуша"
            /**
             * The split literals are joined at compile time, so the result is still one const
             * value.
             */
            const val INTERCOM_OPEN_REQUEST_CAMERA_LIVE = "Запрос на открытие домофона " +
                    "с кнопки на экране камеры"
            const val INTERCOM_OPEN_REQUEST_CAMERA_LIST = "Запрос на открытие домофона " +
                    "с кнопки на экране списка камер"
            const val INTERCOM_OPEN_RESPONSE_CAMERA_LIVE = "Ответ на запрос открытия домофона " +
                    "с кнопки на экране камеры"
            const val INTERCOM_OPEN_RESPONSE_CAMERA_LIST = "Ответ на запрос открытия домофона " +
                    "с кнопки на экране списка камер"
            const val PUSH_REJECTING_AFTER_LIFETIME = "Отклонение пуша по истечению времени жизни"

            const val CALLING_DISPLAY_SHOWED = "Факт показа звонилки"
            const val CALLING_DISPLAY_REQUEST = "Запрос на показ звонилки"
            const val CALLING_DISPLAY_BUTTON_PRESSED_DECLINE = "Нажатие кнопок на звонилке: Отклонить"
            const val CALLING_DISPLAY_BUTTON_PRESSED_ACCEPT = "Нажатие кнопок на звонилке: Принять"
        }
    }

    /**
     * Attribute keys. LOGIN is the key under which AttrsGenerator puts the stored login into the
     * default user properties that are sent with every Amplitude event.
     */
    class Attr {
        companion object {

            const val TIMESTAMP = "Timestamp"
            const val ERROR_MESSAGE = "Сообщение об ошибке"
            const val LOGIN = "Логин"

            const val TIME_USER = "Время получения на устройстве"
            const val PUSH_TOKEN = "Пуш токен устройства"
            const val ERROR_GET_PUSH_TOKEN_MESSAGE = "Ошибка получения пуш токена"

            const val IS_UNLOCK_INTERCOM = "Дверь домофона открыта"

            // Разрешения устройства

            const val PERMISSION_NOTIFICATION = "Разрешение на получение уведомлений"
            const val PERMISSION_SYSTEM_ALERT_WINDOW = "Разрешение на работу поверх экрана"
        }
    }

}
