package push

/**
 * The screen that opens articles from pushes. PushController keeps the current one in pushView;
 * openPushContinuation hands it the url of an opened push.
 */
interface PushView {
    fun openArticle(
        url: String?, urls: java.util.ArrayList<String>? = null, isPushed: Boolean = true,
        isDeeplink: Boolean = false
    )
}
