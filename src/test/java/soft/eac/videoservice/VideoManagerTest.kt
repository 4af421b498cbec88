/*
 * Robolectric test that runs a three-source Playlist through VideoManager with ExoVsPlayer while
 * the backend's video server is down. The test steps through the sources with toNext after each
 * error, checking that every link is tried in order and that ExoPlayer's own PlaybackException
 * reaches the listeners.
 */
package soft.eac.videoservice

import android.view.TextureView
import info.talvelia.AppHost
import androidx.media3.common.PlaybackException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import soft.eac.exoplayer.ExoVsPlayer
import soft.eac.videoservice.playback.Playback
import soft.eac.videoservice.playback.Playlist
import soft.eac.videoservice.playback.Source
import soft.eac.videoservice.view.ViewScreen

@RunWith(RobolectricTestRunner::class)
class VideoManagerTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun aPlaylistOfTheThreeStreamKindsPlaysThroughExoVsPlayerAndEachSourcesErrorReachesTheListeners() {
        // With the video server down, every source fails, so one error is expected per link.
        host.backend.videoServerUp = false
        val base = host.backend.baseUrl.substringBefore("/mobile/").removePrefix("http://")
        val links = listOf("rtsp://$base/live/cam101", "wss://$base/live/cam103", "http://$base/live/cam102/index.m3u8")
        val states = mutableListOf<Int>()
        val errors = mutableListOf<Throwable>()
        val playback = Playback("TEST", Playlist(links.map { Source(it) }), ExoVsPlayer::class.java)
            .setScreen(ViewScreen(TextureView(RuntimeEnvironment.getApplication())))
            .addOnStateListener { states.add(it) }
            .addOnErrorListener { errors.add(it) }
        VideoManager.runPlayback(playback)
        links.forEachIndexed { i, link ->
            host.waitFor { errors.size > i }
            assertEquals(link, playback.source?.link)
            playback.toNext()
        }
        assertEquals(3, errors.size)
        assertTrue("the player's own errors", errors.all { it is PlaybackException })
        assertTrue("the player's start is reported", Playback.WORK_STATE_STARTING in states)
    }
}
