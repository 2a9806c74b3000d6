// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary): the configuration builder.
package com.sourcepoint.cmplibrary.creation

import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.exposed.TargetingParam

data class SpCampaign(val campaignType: CampaignType, val targetingParams: List<TargetingParam>, val groupPmId: String?)

data class SpConfig(
    val accountId: Int,
    val propertyId: Int,
    val propertyName: String,
    val messageLanguage: MessageLanguage,
    val messageTimeout: Long,
    val campaigns: List<SpCampaign>
)

class SpConfigDataBuilder {
    private var accountId = 0
    private var propertyId = 0
    private var propertyName = ""
    private var messageLanguage = MessageLanguage.ENGLISH
    private var messageTimeout = 5000L
    private val campaigns = mutableListOf<SpCampaign>()

    fun addAccountId(accountId: Int) = apply { this.accountId = accountId }
    fun addPropertyId(propertyId: Int) = apply { this.propertyId = propertyId }
    fun addPropertyName(propertyName: String) = apply { this.propertyName = propertyName }
    fun addMessageLanguage(messageLanguage: MessageLanguage) = apply { this.messageLanguage = messageLanguage }
    fun addMessageTimeout(messageTimeout: Long) = apply { this.messageTimeout = messageTimeout }
    fun addCampaign(campaignType: CampaignType, params: List<TargetingParam>, groupPmId: String?) =
        apply { campaigns.add(SpCampaign(campaignType, params, groupPmId)) }

    fun build(): SpConfig = SpConfig(accountId, propertyId, propertyName, messageLanguage, messageTimeout, campaigns.toList())
}
