// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary): the library object. The
// message is a plain view offering "accept all" and "reject all"; the choice is stored by ConsentStore
// and reported through the client's callbacks in the library's order (onUIReady, onAction,
// onUIFinished, onConsentReady, onSpFinished).
package com.sourcepoint.cmplibrary.core

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.creation.SpConfig
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ActionType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.util.ConsentStore

class SpConsentLibStandIn(
    val spConfig: SpConfig,
    private var activity: Activity?,
    private var spClient: SpClient?
) : SpConsentLib {

    override fun loadMessage(authId: String?) {
        // authId is ignored, whereas the library uses it to load consent tied to that user; here
        // one stored choice serves the whole device.
        val act = activity ?: return
        if (ConsentStore.hasChoice(act)) {
            val consents = ConsentStore.read(act)
            spClient?.onConsentReady(consents)
            spClient?.onSpFinished(consents)
        } else {
            showMessage(CampaignType.GDPR)
        }
    }

    override fun loadPrivacyManager(pmId: String?, pmTab: PMTab, campaignType: CampaignType) {
        // pmId and pmTab are ignored, so the same two-button view appears instead of the chosen
        // privacy manager and tab.
        showMessage(campaignType)
    }

    override fun showView(view: View) {
        val act = activity ?: return
        val content = act.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (view.parent == null) {
            content.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    override fun dispose() {
        activity = null
        spClient = null
    }

    private fun showMessage(campaignType: CampaignType) {
        val act = activity ?: return
        // Only GERMAN gives German text; any other language shows English.
        val german = spConfig.messageLanguage == MessageLanguage.GERMAN
        val root = LinearLayout(act)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.setBackgroundColor(Color.WHITE)
        root.isClickable = true
        val padding = (24 * act.resources.displayMetrics.density).toInt()
        root.setPadding(padding, padding, padding, padding)
        val title = TextView(act)
        title.text = if (german) "Datenschutz-Einstellungen" else "Privacy settings"
        title.textSize = 20f
        title.setTextColor(Color.BLACK)
        root.addView(title)
        val body = TextView(act)
        body.text = if (german) "Wir nutzen Cookies und ähnliche Techniken für Statistik, Empfehlungen und Werbung. Sie können zustimmen oder ablehnen."
        else "We use cookies and similar techniques for statistics, recommendations and ads. You can accept or reject."
        body.setTextColor(Color.DKGRAY)
        root.addView(body)
        val accept = Button(act)
        accept.text = if (german) "Alle akzeptieren" else "Accept all"
        root.addView(accept)
        val reject = Button(act)
        reject.text = if (german) "Ablehnen" else "Reject all"
        root.addView(reject)
        accept.setOnClickListener { choose(root, true, campaignType) }
        reject.setOnClickListener { choose(root, false, campaignType) }
        spClient?.onUIReady(root)
    }

    private fun choose(view: View, acceptAll: Boolean, campaignType: CampaignType) {
        val act = activity ?: return
        val client = spClient
        val action = ConsentAction(if (acceptAll) ActionType.ACCEPT_ALL else ActionType.REJECT_ALL, campaignType)
        val chosen = client?.onAction(view, action) ?: action
        ConsentStore.store(act, chosen.actionType == ActionType.ACCEPT_ALL)
        client?.onUIFinished(view)
        val consents = ConsentStore.read(act)
        client?.onConsentReady(consents)
        client?.onSpFinished(consents)
    }
}
