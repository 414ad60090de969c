/*
 * Click handler that opens either a web page or the app's system notification settings, depending
 * on index.
 */
package app.listing

import android.content.Context
import android.content.Intent

class LinkClickAction(private val context: Context, private val index: Int) : () -> Unit {
    override fun invoke() {
        // Index 0 and 2 both open the conditions page, 1 opens notification settings, and any
        // other value opens the confidentiality page.
        if (index != 0 && index != 2) {
            if (index == 1) {
                // Opens the system notification settings of this app
                val intent: Intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // startActivity throws when no activity handles the intent, and runCatching
                // swallows that so the click does nothing instead of crashing.
                runCatching {
                    context.startActivity(intent)
                }
            } else {
                openUrl(context, buildUrl("/confidentialite"))
            }
        } else {
            openUrl(context, buildUrl("/conditions"))
        }
    }
}
