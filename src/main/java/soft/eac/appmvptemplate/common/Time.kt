/*
 * Splits a duration into days, hours, minutes and seconds, with leftover millis when built from
 * milliseconds. It formats these as a clock string, optionally prefixed by a day count. The
 * constructor's argument type picks the unit: Long means milliseconds, Int means seconds. The add
 * methods change one field without carrying, so 59 minutes plus one gives 60. format chooses
 * fields by the bit flags in the companion.
 */
package soft.eac.appmvptemplate.common

import kotlin.math.floor

class Time {
    var days: Int = 0
        private set
    var hours: Int = 0
        private set
    var millis: Int = 0
        private set
    var minutes: Int = 0
        private set
    var seconds: Int = 0
        private set

    constructor(time: Long) {
        setByMillis(time)
    }

    constructor(time: Int) {
        setBySeconds(time)
    }

    fun addDays(value: Int = 1) {
        this.days += value
    }

    fun addHours(value: Int = 1) {
        this.hours += value
    }

    fun addMinutes(value: Int = 1) {
        this.minutes += value
    }

    fun addSeconds(value: Int = 1) {
        this.seconds += value
    }

    override fun toString(): String {
        return format()
    }

    /**
     * 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second; format() yields the day word from
     * Tools.morph followed by 01:01:01, and format(HOUR or MINUTE) yields 01:01. Days appear only
     * when positive.
     */
    fun format(output: Int = ALL): String {
        val builder = StringBuilder()
        if (output and DAY == DAY && days > 0) {
            builder.append("$days ${Tools.morph(days, "день", "дня", "дней")} ")
        }
        if (output and HOUR == HOUR) {
            builder.append("${string(hours)}:")
        }
        if (output and MINUTE == MINUTE) {
            builder.append("${string(minutes)}:")
        }
        if (output and SECOND == SECOND) {
            builder.append(string(seconds))
        }
        // Trimming removes the trailing colon left when SECOND is off, and the space after the day
        // text when only DAY is selected.
        return builder.toString().trim(' ', ':')
    }

    fun setByMillis(value: Long) {
        // 1500 ms gives sec 1 and millis 500; setBySeconds leaves millis at its previous value.
        val sec = value / 1000
        setSeconds(sec.toDouble())
        millis = (value - sec * 1000).toInt()
    }

    fun setBySeconds(value: Long) {
        setSeconds(value.toDouble())
    }

    fun setBySeconds(value: Int) {
        setSeconds(value.toDouble())
    }

    private fun setSeconds(value: Double) {
        // 86400 seconds in a day
        days = floor(value / 86400).toInt()
        // Each step subtracts the whole units already taken: 3725 seconds leaves 125 after 1 hour,
        // then 2 minutes and 5 seconds.
        val nDays = value - days * 86400
        hours = floor(nDays / 3600).toInt()
        val nHours = nDays - (hours * 3600)
        minutes = floor(nHours / 60).toInt()
        seconds = floor(nHours - (minutes * 60)).toInt()
    }

    companion object {
        const val SECOND = 1 shl 3
        const val MINUTE = 1 shl 2
        const val HOUR = 1 shl 1
        const val DAY = 1 shl 0
        const val ALL = DAY or HOUR or MINUTE or SECOND

        /**
         * Pads values below 10 to two digits, so 5 becomes 05.
         */
        fun string(v: Int): String {
            if (v < 10) {
                return "0$v"
            } else {
                return v.toString()
            }
        }
    }
}
