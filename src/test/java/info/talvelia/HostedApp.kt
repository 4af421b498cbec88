package info.talvelia

import android.content.ContentProvider
import android.content.pm.PackageManager
import info.talvelia.app.App

/**
 * The app as the host starts it on a device: the content providers of its manifest (Firebase's
 * init provider, the file provider) are attached before Application.onCreate, which Robolectric
 * does not do by itself.
 */
class HostedApp : App() {
    override fun onCreate() {
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        providers.sortedByDescending { it.initOrder }.forEach { info ->
            (Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, info)
        }
        super.onCreate()
    }
}
