/*
 * Toggles the user's premiere membership through the API and reports the resulting state.
 */
package tv.calbeto.android.play.use_cases

import tv.calbeto.android.play.api.exeption.ApiFailedException
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoin
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoinResult

class PremiereJoinUseCase(private val apiController: IApiController) : IPremiereJoinUseCase {

    override fun execute(hasJoined: Boolean, streamtype: String, item: String): PremiereJoin {
        return apiController.let { con ->
            if (hasJoined) {
                // The user has already joined, so this unjoins. An "ok" message makes the
                // expression false and the result UNJOINED; any other message keeps the state
                // JOINED.
                ApiFailedException.checkResponse(con.premiereUnjoin(streamtype, item)).getResult().message != "ok"
            } else {
                ApiFailedException.checkResponse(con.premiereJoin(streamtype, item)).getResult().message == "ok"
            }
        }.let { if (it) PremiereJoin.JOINED else PremiereJoin.UNJOINED }
    }
}
