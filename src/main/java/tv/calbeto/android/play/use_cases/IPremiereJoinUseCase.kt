package tv.calbeto.android.play.use_cases

import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoin

/**
 * Joins or leaves the premiere of a media. Blocking; a failed call throws.
 */
interface IPremiereJoinUseCase {

    /**
     * @param hasJoined the current state: true leaves, false joins
     * @return the state afterwards
     */
    fun execute(hasJoined: Boolean, streamtype: String, item: String): PremiereJoin
}
