/*
 * Hosts one fragment chosen at launch time. intent() packs the fragment's class name and an
 * optional string map into extras, and show() starts the activity with them. onCreate creates the
 * class by reflection, copies the map into a Bundle of string arguments and passes the fragment to
 * replace(). The fragment is kept so that key down and up events reach it first when it implements
 * IKeyListener; the activity's own handling runs only when the fragment does not consume the
 * event.
 */
package soft.eac.appmvptemplate.common.view

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import java.io.Serializable
import soft.eac.appmvptemplate.R
import soft.eac.appmvptemplate.databinding.ActivityFragmentContainerBinding
import soft.eac.appmvptemplate.views.ARequestActivity

open class FragmentContainerActivity
    : ARequestActivity(ActivityFragmentContainerBinding::class.java, R.id.container) {
    companion object {
        private const val KEY_FRAGMENT_CLASS = "KEY_FRAGMENT_CLASS"
        private const val KEY_FRAGMENT_ARGS = "KEY_FRAGMENT_ARGS"

        @JvmStatic
        @JvmOverloads
        fun <T: Fragment> intent(context: Context, clazz: Class<T>, args: HashMap<String, out String?>? = null): Intent {
            val intent = Intent(context, FragmentContainerActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and
            // CLEAR_TASK also clears that task before the new activity starts.
            if (context is Application) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT_CLASS, clazz.name)
            intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT_ARGS, args as Serializable?)
            return intent
        }

        @JvmStatic
        @JvmOverloads
        fun <T: Fragment> show(context: Context, clazz: Class<T>, args: HashMap<String, out String?>? = null) {
            context.startActivity(FragmentContainerActivity.intent(context, clazz, args))
        }
    }

    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a class-name extra, the activity stays open with an empty container.
        val className = intent.getStringExtra(KEY_FRAGMENT_CLASS) ?: return
        // This needs a public no-argument constructor; otherwise the reflective call throws and
        // onCreate fails.
        val fragment = Class.forName(className).newInstance()
        if (fragment is Fragment) {
            val args = intent.getSerializableExtra(KEY_FRAGMENT_ARGS)
            if (args is HashMap<*,*>) {
                fragment.arguments = Bundle().apply {
                    // Keys and values both go through toString(), so a null value arrives in the
                    // fragment as the string "null".
                    for(key in args.keys) putString(key.toString(), args[key.toString()].toString())
                }
            }
            // Kept only so that the key handlers below can forward events to it.
            this.fragment = fragment
            replace(fragment)
        }
        else throw IllegalArgumentException("${fragment.javaClass.simpleName} is not fragment")
    }

    interface IKeyListener {
        fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
        fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = when {
        // The fragment gets the first chance at the event, and a true result stops it reaching the
        // activity. event!! throws if the platform passes null.
        fragment is IKeyListener && (fragment as? IKeyListener)?.onKeyDown(keyCode, event!!) == true -> true
        super.onKeyDown(keyCode, event) -> true
        else -> false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean = when {
        fragment is IKeyListener && (fragment as? IKeyListener)?.onKeyUp(keyCode, event!!) == true -> true
        super.onKeyUp(keyCode, event) -> true
        else -> false
    }
}
