/*
 * Converts a time zone offset given in hours into milliseconds relative to the device's own zone
 * offset.
 */
package info.talvelia.common.utils

import java.util.Calendar
import java.util.GregorianCalendar

object ConvertHelper {

    @JvmStatic
    fun getOffsetForUTCTimeZone(timeZoneOffset: Int): Int {
        // With 3 hours on a device at +2 hours: 10800000 - 7200000 = 3600000.
        return timeZoneOffset * 3600 * 1000 - deviceTimeZoneOffset
    }

    private val deviceTimeZoneOffset by lazy {
        GregorianCalendar().get(Calendar.ZONE_OFFSET)
    }

}
