// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary), which no registry serves.
// Only the members the app calls. The consent message is a plain view with two buttons; the user's
// choice is kept in the app's shared preferences (see ConsentStore) and answered by userConsents().
package com.sourcepoint.cmplibrary

import android.view.View
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.PMTab

interface SpConsentLib {
    /** Shows the consent message unless a choice is already stored; then reports the stored one. */
    fun loadMessage(authId: String?)

    /** Shows the privacy manager (the same two choices) whether or not a choice is stored. */
    fun loadPrivacyManager(pmId: String?, pmTab: PMTab, campaignType: CampaignType)

    fun showView(view: View)

    fun removeView(view: View)

    fun dispose()
}
