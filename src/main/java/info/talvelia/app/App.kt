/*
 * Application class that builds the Dagger graph and then sets up app-wide services in a fixed
 * order: Sentry, video, pushes, Realm, SIP, statistics and file logging. The companion keeps the
 * live instance and derives from it the application context, storage, a main-thread handler, a
 * random source and the build flags. Because the instance is set only when Dagger asks for the
 * injector, any companion member that needs it must not be read before the base onCreate has run.
 */
package info.talvelia.app

import android.Manifest
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import info.talvelia.common.logger.Log
import info.talvelia.common.notification.NotificationHelper
import info.talvelia.common.statistics.StatEvent
import info.talvelia.common.statistics.StatHelper
import info.talvelia.common.statistics.StatService
import info.talvelia.common.utils.StorageUtils
import info.talvelia.di.DaggerAppComponent
import info.talvelia.domain.repositories.common.local.Migration
import info.talvelia.presentation.call.CallReceiver
import io.realm.Realm
import io.realm.RealmConfiguration
import io.sentry.android.core.SentryAndroid
import javax.inject.Inject
import kotlin.random.Random
import soft.eac.appmvptemplate.common.Storage
import soft.eac.exoplayer.ExoVsPlayer
import soft.eac.pushes.PushService
import soft.eac.sipservice.SipManager
import soft.eac.sipservice.common.SipListener
import soft.eac.videoservice.VideoManager

open class App : DaggerApplication(), HasAndroidInjector {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var statService: StatService

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        // DaggerApplication calls this from its own onCreate before injecting, so the instance
        // becomes available at that point.
        instance = this
        return DaggerAppComponent.builder().create(this).build()
    }

    override fun androidInjector(): DispatchingAndroidInjector<Any> = dispatchingAndroidInjector

    override fun onCreate() {
        // This must come first: it sets the instance and injects statService, and initSip (through
        // context) and initStatisticsServices both depend on those.
        super.onCreate()

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        initSentry()
        initVideoManager()
        initPushes()
        initRealm()
        initSip()
        initStatisticsServices()
        initLog()
    }


    private fun initSip() {
        // context here is the companion getter, meaning instance.applicationContext.
        SipManager.setContext(context)
        SipManager.startPermissions = listOf(Manifest.permission.RECORD_AUDIO)
        SipManager.setCallReceiver(CallReceiver::class.java)
        SipManager.addListener(object : SipListener() {
            override fun onError(error: Throwable) {
                super.onError(error)
                error.printStackTrace()
            }
        })
    }


    private fun initPushes() {
        PushService.setAppContext(this)
        // The error argument is ignored, so a failed request prints a null token.
        PushService.getToken { token, error -> println("Push-token: $token") }
        PushService.addOnTokenListener { println("Push-token: $it") }
        PushService.addOnMessageListener {
            println("Push-message: $it")
            NotificationHelper.processPush(it)
        }
    }

    private fun initVideoManager() {
        VideoManager.setContext(this)
        VideoManager.setDefaultPlayer(ExoVsPlayer::class.java)
    }

    private fun initSentry() {
        // isRelease is the negation of isDebug, which is fixed to false, so Sentry is initialized
        // on every launch.
        if (isRelease()) {
            SentryAndroid.init(getApplicationContext())
        }
    }

    private fun initRealm() {
        Realm.init(this)
        val schemaVersion = 2L

        val config = RealmConfiguration
            .Builder()
            .schemaVersion(schemaVersion)

        // Builder methods change and return the same builder, so the migration still applies even
        // though the result is discarded.
        config.migration(Migration())//обновляемая версия

        Realm.setDefaultConfiguration(config.build())
    }

    private fun initLog() {
        Log.initDefaultLog(
            "Application controller onCreate",
            filesDir,
            "1.9.0",
            "info.talvelia"
        )

        // Captured before the replacement so the new handler can hand the crash on; without that,
        // the previous crash handling would be skipped.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            val className = javaClass.simpleName

            Log.eOnly(className, ex::class.java.simpleName, ex)
            // The log is written before delegating, because the chained handler may end the
            // process.
            Log.writeLog()

            // When no previous handler existed, the exception is only logged here.
            defaultUncaughtExceptionHandler?.uncaughtException(thread, ex)
        }
    }

    private fun initStatisticsServices() {
        StatHelper.initialize(statService)
        // isDebug always returns false, so Amplitude and the default channel type are always set
        // up; StatHelper is initialized in every case.
        if (isDebug()) return
        statService.activateAmplitude(this)
        StatEvent.setDefaultChannelType(1)
    }

    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
        /**
         * Created lazily on first use, which requires the instance to be set already.
         */
        val storage: Storage by lazy { Storage(instance, "info.talvelia") }
        val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
        /**
         * Seeded with the current time, so sequences differ between launches.
         */
        val random: Random by lazy { Random(System.currentTimeMillis()) }

        lateinit var instance: App
            private set

        /**
         * Reading this before applicationInjector runs throws UninitializedPropertyAccessException
         * from the lateinit instance.
         */
        val context: Context
            get() = instance.applicationContext

        private val isDebugValue: Boolean by lazy { false }
        @JvmStatic
        fun isDebug(): Boolean = isDebugValue

        private val isReleaseValue: Boolean by lazy { !isDebug() }
        fun isRelease(): Boolean = isReleaseValue

        fun isDemoModeEnabled(): Boolean = StorageUtils.isDemoModeEnabled()
    }
}
