/*
 * Stream quality levels; LivePlayerFrame marks the HD button active only for HD.
 */
package info.talvelia.presentation.cameras.players.live

enum class StreamType {
    HD, SD
}
