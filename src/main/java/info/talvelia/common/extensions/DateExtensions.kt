/*
 * Kotlin extension shortcuts that read or write one Calendar field each through get and set, so
 * callers name the field by function instead of by Calendar constant.
 */
package info.talvelia.common.extensions

import java.util.Calendar

fun Calendar.millisecond(): Int = get(Calendar.MILLISECOND)

fun Calendar.second(): Int = get(Calendar.SECOND)

fun Calendar.minute(): Int = get(Calendar.MINUTE)

// [0..23]
fun Calendar.hour24(): Int = get(Calendar.HOUR_OF_DAY)

fun Calendar.year(): Int = get(Calendar.YEAR)

// [0..11]
fun Calendar.month(): Int = get(Calendar.MONTH)

fun Calendar.dayOfMonth(): Int = get(Calendar.DAY_OF_MONTH)

fun Calendar.year(value: Int) = set(Calendar.YEAR, value)

/**
 * Takes the same zero-based month that month() returns.
 */
fun Calendar.month(value: Int) = set(Calendar.MONTH, value)

fun Calendar.dayOfMonth(value: Int) = set(Calendar.DAY_OF_MONTH, value)
