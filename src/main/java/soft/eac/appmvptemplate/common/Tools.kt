package soft.eac.appmvptemplate.common

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.InputStream
import java.util.Random

/**
 * Shared helpers of the template: files picked by the user, plural forms, links.
 */
object Tools {
    /**
     * Set by the application; file helpers resolve content through it.
     */
    var appContext: Context? = null

    private val random = Random()

    /**
     * A file read for the caller.
     */
    class FileData(val name: String?, val bytes: ByteArray)

    /**
     * How a picked file is read: files over maxSize bytes are not read.
     */
    class Config(val maxSize: Long = Long.MAX_VALUE)

    fun openInputStream(uri: Uri, resolver: ContentResolver): InputStream? = try {
        resolver.openInputStream(uri)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * The file path of a file:// uri, or the DATA column of a content:// one.
     */
    fun getRealPath(uri: Uri, resolver: ContentResolver): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        return try {
            resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getTempFile(context: Context): File =
        File.createTempFile("tmp_", null, context.cacheDir)

    fun readFile(
        provider: IPermissionAndResultProvider,
        config: Config,
        stream: InputStream,
        callback: (FileData?) -> Unit
    ) {
        val bytes = stream.use { it.readBytes() }
        callback(if (bytes.size <= config.maxSize) FileData(null, bytes) else null)
    }

    /**
     * Asks the provider for read access first; without it the callback gets null.
     */
    fun readFile(
        provider: IPermissionAndResultProvider,
        config: Config,
        path: String,
        callback: (FileData?) -> Unit
    ) {
        provider.runRequestPermissions(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)) { granted ->
            val file = File(path)
            if (!granted || !file.isFile) return@runRequestPermissions callback(null)
            readFile(provider, config, file.inputStream()) { data ->
                callback(data?.let { FileData(file.name, it.bytes) })
            }
        }
    }

    /**
     * The Russian plural form for n: 1 день, 2 дня, 5 дней, 21 день, 11 дней.
     */
    fun morph(n: Int, one: String, few: String, many: String): String {
        val tens = Math.abs(n) % 100
        val units = tens % 10
        return when {
            tens in 11..19 -> many
            units == 1 -> one
            units in 2..4 -> few
            else -> many
        }
    }

    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * A request code that fits the 16 bits that activity results allow.
     */
    fun getRandomRequestCode(): Int = random.nextInt(Short.MAX_VALUE.toInt())
}
