/*
 * Exception type that carries a findTime value and no message.
 */
package info.talvelia.presentation.cameras.players.archive

class TimelineNotFoundException(val findTime: Long) : Exception()
