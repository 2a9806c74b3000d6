package tv.calbeto.android.play.logic

import android.os.Handler
import android.os.Looper

import tv.calbeto.android.play.Media
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult
import tv.calbeto.android.play.apiv3.responses.session.General
import tv.calbeto.android.play.domain.model.DomainData
import tv.calbeto.android.play.enums.PlayMode

/**
 * Decorator für ResponseHandler, welcher alle Callback-Aufrufe an den Main-Thread
 * weiterleitet. Sinn und Zweck davon ist, dass man sich als Aufrufer von Callbacks nicht
 * mehr um das Handling unterschiedlicher Threads kümmern muss!
 */
class MainThreadResponseHandler : MediaManagerInterface.ResponseHandler {
    private val origin: MediaManagerInterface.ResponseHandler
    private val mainThreadHandler: Handler
    /**
     * Read when each callback is called, so runnables already posted still run on the main thread
     * after it changes.
     */
    private var useOnlyOrigin = false

    // When set, callbacks go straight to the origin on the calling thread.
    override fun useOnlyOrigin(useOnlyOrigin: Boolean) {
        this.useOnlyOrigin = useOnlyOrigin
    }

    constructor(origin: MediaManagerInterface.ResponseHandler) {
        // Bound to the main looper, so this handler can be constructed on any thread.
        mainThreadHandler = Handler(Looper.getMainLooper())
        this.origin = origin
    }

    /**
     * Posted callbacks run on the main thread in the order they were posted. Direct calls made
     * while useOnlyOrigin is set can run before earlier posted ones.
     */
    override fun onDomainDataAvailable(DomainData: DomainData, sessionData: General, playMode: PlayMode) {
        if (useOnlyOrigin) origin.onDomainDataAvailable(DomainData, sessionData, playMode)
        else mainThreadHandler.post { origin.onDomainDataAvailable(DomainData, sessionData, playMode) }
    }

    override fun onMediaDataAvailable(media: List<Media>, data: MediaResult.StreamData?) {
        if (useOnlyOrigin) origin.onMediaDataAvailable(
            media,
            data
        )
        else mainThreadHandler.post { origin.onMediaDataAvailable(media, data) }
    }

    override fun onMediaError(e: Exception) {
        if (useOnlyOrigin) origin.onMediaError(e)
        else mainThreadHandler.post { origin.onMediaError(e) }
    }

    override fun onExitPlayMediaDataAvailable(media: List<Media>) {
        if (useOnlyOrigin) origin.onExitPlayMediaDataAvailable(media)
        else mainThreadHandler.post { origin.onExitPlayMediaDataAvailable(media) }
    }
}
