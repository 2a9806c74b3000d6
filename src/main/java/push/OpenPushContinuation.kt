package push

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits until a [PushView] is attached, checking every 200 ms,
 * then opens the article on the main thread.
 */
internal suspend fun PushController.openPushContinuation(navigationUrl: String) {
    while (pushView == null) {
        delay(200)
    }
    // pushView is read again on Main, so if it has been cleared by then, nothing opens.
    withContext(Dispatchers.Main) {
        pushView?.openArticle(navigationUrl)
    }
}
