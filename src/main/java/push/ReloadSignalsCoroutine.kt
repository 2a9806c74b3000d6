/*
 * Suspends for the given delay, then sends two local broadcasts: inbox refresh first, then inbox
 * count refresh.
 */
package push

import android.content.Intent
import com.fenrevia.noz_shz.App
import kotlinx.coroutines.delay

suspend fun reloadSignalsCoroutine(delayMillis: Long) {
    delay(delayMillis)

    App.instance.sendLocalBroadcast(Intent("refresh_inbox"))
    App.instance.sendLocalBroadcast(Intent("refresh_inbox_count"))
}
