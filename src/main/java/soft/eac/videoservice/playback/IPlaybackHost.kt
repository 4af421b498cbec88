package soft.eac.videoservice.playback

/**
 * Something that a playback is shown in.
 */
interface IPlaybackHost {
    var playback: Playback?
}
