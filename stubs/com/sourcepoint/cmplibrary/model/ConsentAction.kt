// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary): the user's action on a message.
package com.sourcepoint.cmplibrary.model

import com.sourcepoint.cmplibrary.exception.CampaignType

enum class ActionType { ACCEPT_ALL, REJECT_ALL }

data class ConsentAction(val actionType: ActionType, val campaignType: CampaignType)
