package info.talvelia.common.logger

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's log: each line goes to logcat and into a buffer that writeLog appends to a file under
 * the files dir (initDefaultLog names it).
 */
object Log {
    private const val FILE_NAME = "app.log"
    private val buffer = StringBuilder()
    private var file: File? = null
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @JvmStatic
    fun initDefaultLog(name: String, filesDir: File, version: String, packageName: String) {
        synchronized(buffer) { file = File(filesDir, FILE_NAME) }
        d(name, "$packageName $version")
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
        add("D", tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String?, th: Throwable? = null) {
        android.util.Log.e(tag, message, th)
        add("E", tag, message + (th?.let { "\n" + getStackTraceString(it) } ?: ""))
    }

    /**
     * Only into the log file, not to logcat.
     */
    @JvmStatic
    fun eOnly(tag: String, message: String?, th: Throwable?) {
        add("E", tag, message + (th?.let { "\n" + getStackTraceString(it) } ?: ""))
    }

    @JvmStatic
    fun getStackTraceString(th: Throwable?): String = android.util.Log.getStackTraceString(th)

    /**
     * Appends what was logged since the last call to the log file.
     */
    @JvmStatic
    fun writeLog() {
        synchronized(buffer) {
            val target = file ?: return
            if (buffer.isEmpty()) return
            target.appendText(buffer.toString())
            buffer.setLength(0)
        }
    }

    private fun add(level: String, tag: String, message: String?) {
        synchronized(buffer) {
            buffer.append(format.format(Date())).append(' ').append(level).append('/').append(tag)
                .append(": ").append(message).append('\n')
        }
    }
}
