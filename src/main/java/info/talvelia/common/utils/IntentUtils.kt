/*
 * Builds Intents for email, phone dialing and several messenger or social apps. It only builds
 * them, and the caller starts them. The Viber, Instagram and Telegram builders go through
 * intentByPackage. That method asks PackageManager whether the app is installed, then picks the
 * app deep link or falls back to a web or store URL.
 */
package info.talvelia.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri

object IntentUtils {

    fun emailIntent(email: String): Intent {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The address is joined
        // into the URI without escaping.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:" + email)
        return emailIntent
    }

    fun getCallPhoneIntent(phone: String): Intent {
        val intentUri = Uri.parse("tel:$phone")
        // ACTION_DIAL opens the dialer with the number filled in but places no call.
        return Intent(Intent.ACTION_DIAL, intentUri)
    }

    fun whatsappIntent(phone: String): Intent {
        val whatsAppIntent = Intent(Intent.ACTION_VIEW)
        val uri = "https://api.whatsapp.com/send?phone=$phone"
        whatsAppIntent.data = Uri.parse(uri)
        return whatsAppIntent
    }

    fun viberIntent(context: Context, phone: String): Intent {
        val viberPhone = "$phone"
        val uri = "viber://add?number=$viberPhone"
        // If Viber is missing, the fallback opens its Play Store page rather than a web profile.
        return intentByPackage(context, VIBER_PACKAGE, uri.toUri(), getViberStoreLink().toUri())
    }

    fun instagramIntent(context: Context, login: String): Intent {
        // The /_u/ path is used when the app is installed, and the plain profile URL otherwise.
        return intentByPackage(context, INSTAGRAM_PACKAGE, "http://instagram.com/_u/$login".toUri(), "http://instagram.com/$login".toUri())
    }

    fun telegramIntent(context: Context, phone: String): Intent {
        val tgPhone = "$phone"
        val telegramAppLink = "tg://resolve?domain=$tgPhone"
        val telegramLink = "http://www.telegram.me/$tgPhone"

        return intentByPackage(context, TELEGRAM_PACKAGE, telegramAppLink.toUri(), telegramLink.toUri())
    }

    /**
     * Opens [appLink] if [packageName] is installed, otherwise [webLink].
     */
    private fun intentByPackage(context: Context, packageName: String, appLink: Uri, webLink: Uri): Intent {
        return try {
            // getPackageInfo throws when the package is absent. Because any Exception is caught,
            // every lookup failure falls back to the web link.
            context.packageManager.getPackageInfo(packageName, 0)
            Intent(Intent.ACTION_VIEW, appLink)
        } catch (e: Exception) {
            Intent(Intent.ACTION_VIEW, webLink)
        }
    }

    private const val TELEGRAM_PACKAGE = "org.telegram.messenger"
    private const val VIBER_PACKAGE = "com.viber.voip"
    private const val VIBER_ID = "VIBER_ID_PLACEHOLDER"
    private const val INSTAGRAM_PACKAGE = "com.instagram.android"

    private fun getViberStoreLink() : String {
        return "https://play.google.com/store/apps/details?id=$VIBER_PACKAGE"
    }

}
