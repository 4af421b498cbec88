package soft.eac.appmvptemplate

import android.Manifest
import android.content.Intent
import android.widget.FrameLayout
import info.talvelia.AppHost
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    @get:Rule
    val host = AppHost()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @Test
    fun fragmentContainerOpensTheCameraFragmentWithItsPreviewAndFlash() {
        host.start(FragmentContainerActivity::class.java, Intent(app, FragmentContainerActivity::class.java))
        CameraFragment.show(host.activity!!, "shot") { }
        host.waitFor { (host.activity as? FragmentContainerActivity)?.supportFragmentManager?.fragments?.any { it is CameraFragment } == true }
        val activity = host.activity as FragmentContainerActivity
        host.waitFor(500)
        val preview = activity.findViewById<androidx.camera.view.PreviewView>(R.id.previewView)
        assertTrue("the camera is bound to the preview", preview.controller != null)
        val flashMode = preview.controller!!.imageCaptureFlashMode
        activity.findViewById<android.view.View>(R.id.flFlash).performClick()
        assertTrue(preview.controller!!.imageCaptureFlashMode != flashMode)
    }

    @Test
    fun showImagesPagesThroughTheImages() {
        val activity = host.start(FragmentContainerActivity::class.java, Intent(app, FragmentContainerActivity::class.java))
        val images = listOf(Photo.Image("a.jpg"), Photo.Image("b.jpg"))
        ShowImagesFragment.show(activity.supportFragmentManager, images, 1)
        host.waitFor(1_000)
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ShowImagesFragment>().single()
        val pager = dialog.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpImages)
        assertEquals(2, pager.adapter?.itemCount)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun theFiveCustomViewsInflateInALayout() {
        val activity = host.start(FragmentContainerActivity::class.java, Intent(app, FragmentContainerActivity::class.java))
        val root = FrameLayout(activity)
        listOf(FlowView(activity), GridView(activity), ForwardView(activity), ImageCompareView(activity), SlimeView(activity)).forEach { root.addView(it) }
        activity.setContentView(root)
        host.waitFor(200)
        assertEquals(5, root.childCount)
    }
}
