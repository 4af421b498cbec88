/*
 * Checks under Robolectric that each view-binding class with a source file in two binding
 * directories can inflate its layout. All failures are gathered and asserted as one list.
 */
package info.talvelia.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import info.talvelia.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /** Every view-binding class of the app finds its views in its layout. */
    @Test
    fun everyBindingFindsItsViews() {
        // The app theme wraps the context so that layouts inflate in it.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // Class names come from the file names in each directory, so a binding class with no file
        // there is not checked.
        val failures = listOf("info/talvelia/databinding", "soft/eac/appmvptemplate/databinding").flatMap { dir ->
            File("src/main/java/$dir").listFiles()!!.map { it.nameWithoutExtension }.sorted().mapNotNull { name ->
                val type = Class.forName(dir.replace('/', '.') + "." + name)
                // Each static inflate is called reflectively with no parent. A failure becomes a
                // line naming the binding and the innermost cause of the exception.
                runCatching {
                    type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                        .invoke(null, inflater, null, false)
                }.exceptionOrNull()?.let { "$name: ${generateSequence(it) { e -> e.cause }.last()}" }
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
