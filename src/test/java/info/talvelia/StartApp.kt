package info.talvelia

import android.graphics.Bitmap
import android.graphics.Canvas
import info.talvelia.presentation.launch.LaunchActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README): LaunchActivity under Robolectric, the host creating App as a device
 * would, against the backend stand-in; prints the activity in front and the texts it shows, and
 * writes a picture of that screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val host = AppHost()
        host.start(LaunchActivity::class.java)
        host.waitFor(8_000) { host.activity !is LaunchActivity }
        host.waitFor(1_000)
        val activity = host.activity
        println("On screen: ${activity?.javaClass?.name}")
        AppHost.texts(activity?.window?.decorView).forEach { println("  $it") }
        activity?.window?.decorView?.let { screen ->
            val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(picture))
            val file = File("target/start-screen.png").absoluteFile
            file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: $file")
        }
        host.stop()
    }
}
