package info.talvelia.domain.extensions

import kotlinx.coroutines.delay

private const val DEFAULT_RETRY_COUNT = 10
private const val INIT_TRY = 1

/**
 * Функция повтора сета действий в корутинах.
 *
 * @param numberOfRetries кол-во попыток повторений.
 * @param initDelay первоначальная задержка перед повтором.
 * @param maxDelay максимальная задержка между повторами.
 * @param multiplier множивель задержки.
 * @param errorHandler вызывается при ошибке последней попытки в цикле.
 * @param action основной блок для повторений.
 */
suspend fun <T> withRetry(
        numberOfRetries: Int = DEFAULT_RETRY_COUNT,
        initDelay: Long = 100,
        maxDelay: Long = 1000,
        multiplier: Int = 2,
        errorHandler: ((e: Exception) -> (Unit))? = null,
        action: suspend () -> T
): T {
    var tryCount = INIT_TRY
    var retryDelay = initDelay
    // Failures in this loop are caught; errorHandler runs only on the last one, before the final try.
    repeat(numberOfRetries) {
        try {
            return action()
        } catch (e: Exception) {
            println("Error on $tryCount try...")
            e.printStackTrace()
            if (tryCount == numberOfRetries)
                errorHandler?.invoke(e)
        }
        tryCount++
        delay(retryDelay)
        // Defaults give waits of 100, 200, 400, 800, then 1000 ms.
        retryDelay = (retryDelay * multiplier).coerceAtMost(maxDelay)
    }
    // This attempt is uncaught, so its failure reaches the caller; numberOfRetries + 1 calls at
    // most.
    return action()
}
