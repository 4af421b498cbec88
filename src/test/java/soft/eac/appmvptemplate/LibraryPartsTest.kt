/*
 * Robolectric tests that drive the library's screens through the AppHost rule: each test starts
 * FragmentContainerActivity, then shows CameraFragment or ShowImagesFragment in it, or fills it
 * with the five custom views. The camera tests wait for the fragment to attach before looking up
 * its views by id. They then act through clicks and taps and read back the preview's controller,
 * the shutter's visibility and the file passed to the callback.
 */
package soft.eac.appmvptemplate

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Parcel
import android.view.View
import android.widget.TextView
import android.widget.FrameLayout
import info.talvelia.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import soft.eac.appmvptemplate.common.Photo
import soft.eac.appmvptemplate.common.view.CameraFragment
import soft.eac.appmvptemplate.common.view.FragmentContainerActivity
import soft.eac.appmvptemplate.common.view.ShowImagesFragment
import soft.eac.customviews.FlowView
import soft.eac.customviews.ForwardView
import soft.eac.customviews.GridView
import soft.eac.customviews.ImageCompareView
import soft.eac.customviews.SlimeView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    @get:Rule
    val host = AppHost()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test starts with the camera permission granted;
        // theShutterComesBackWhenNoCameraIsBound withdraws it again so that no camera gets bound.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @Test
    fun fragmentContainerOpensTheCameraFragmentWithItsPreviewAndFlash() {
        host.start(FragmentContainerActivity::class.java, Intent(app, FragmentContainerActivity::class.java))
        // Filled only by the callback given to show, so it stays null until a photo is accepted
        // with tvAccept.
        var photo: File? = null
        CameraFragment.show(host.activity!!, "shot") { photo = it }
        host.waitFor { (host.activity as? FragmentContainerActivity)?.supportFragmentManager?.fragments?.any { it is CameraFragment } == true }
        val activity = host.activity as FragmentContainerActivity
        // Gives the fragment time to bind the camera before the preview's controller is read.
        host.waitFor(500)
        val preview = activity.findViewById<androidx.camera.view.PreviewView>(R.id.previewView)
        assertTrue("the camera is bound to the preview", preview.controller != null)
        val flashMode = preview.controller!!.imageCaptureFlashMode
        activity.findViewById<android.view.View>(R.id.flFlash).performClick()
        // Only checks that a click changes the mode, not which mode comes next.
        assertTrue(preview.controller!!.imageCaptureFlashMode != flashMode)

        // A shot that can't be written gives the shutter back at once, with no photo.
        val shutter = activity.findViewById<View>(R.id.ibTakePhoto)
        // mkdirs on this File makes shot.jpg a directory, and the file inside keeps it non-empty,
        // so the photo can't be written at that path.
        val blocked = File(app.getExternalFilesDir(null), "shot.jpg").apply { mkdirs(); File(this, "x").writeText("x") }
        AppHost.tap(shutter)
        host.waitFor(3_000) { shutter.isShown }
        assertTrue(shutter.isShown)
        // A hidden flPreview means no photo was offered for accepting.
        assertFalse(activity.findViewById<View>(R.id.flPreview).isShown)
        // Frees the path so the next shot can be written there.
        blocked.deleteRecursively()

        // With an overlay, the photo is kept plain and once more with the overlay drawn on it.
        activity.supportFragmentManager.fragments.filterIsInstance<CameraFragment>().single().addOverlay(TextView(activity).apply { text = "12:00" })
        host.waitFor(500)
        AppHost.tap(shutter)
        host.waitFor { activity.findViewById<View>(R.id.flPreview).isShown }
        activity.findViewById<View>(R.id.tvAccept).performClick()
        // The name "shot" given to show becomes shot.jpg in the app's external files dir, and its
        // overlay copy is shot.overlay.jpg.
        assertEquals(File(app.getExternalFilesDir(null), "shot.jpg"), photo)
        assertTrue(photo!!.length() > 0 && CameraFragment.getFileOverlay(photo)!!.name == "shot.overlay.jpg")
    }

    @Test
    fun theShutterComesBackWhenNoCameraIsBound() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        host.start(FragmentContainerActivity::class.java, Intent(app, FragmentContainerActivity::class.java))
        CameraFragment.show(host.activity!!, "shot") { }
        host.waitFor { (host.activity as? FragmentContainerActivity)?.supportFragmentManager?.fragments?.any { it is CameraFragment } == true }
        val shutter = host.waitFor(500)!!.findViewById<View>(R.id.ibTakePhoto)
        AppHost.tap(shutter)
        // The shutter hides as soon as it is tapped and must come back within 12 s although no
        // camera was bound.
        assertFalse(shutter.isShown)
        host.waitFor(12_000) { shutter.isShown }
        assertTrue(shutter.isShown)
    }

    @Test
    fun showImagesPagesThroughTheImages() {
        val activity = host.start(FragmentContainerActivity::class.java, Intent(app, FragmentContainerActivity::class.java))
        val images = listOf(Photo.Image("a.jpg", bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), Photo.Image("b.jpg"))
        // Index 1 selects b.jpg, the second image, which has no bitmap.
        ShowImagesFragment.show(activity.supportFragmentManager, images, 1)
        host.waitFor(1_000)
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ShowImagesFragment>().single()
        val pager = dialog.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpImages)
        assertEquals(2, pager.adapter?.itemCount)
        assertEquals(1, pager.currentItem)
        // Leaving the app writes the screen's saved state into a parcel.
        Parcel.obtain().apply { writeBundle(host.saveState()) }.recycle()
    }

    @Test
    fun theFiveCustomViewsInflateInALayout() {
        val activity = host.start(FragmentContainerActivity::class.java, Intent(app, FragmentContainerActivity::class.java))
        val root = FrameLayout(activity)
        // Each view is built from a context alone, with no attributes.
        listOf(FlowView(activity), GridView(activity), ForwardView(activity), ImageCompareView(activity), SlimeView(activity)).forEach { root.addView(it) }
        activity.setContentView(root)
        host.waitFor(200)
        assertEquals(5, root.childCount)
    }
}
