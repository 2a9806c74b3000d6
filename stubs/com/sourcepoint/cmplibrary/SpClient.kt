// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary): the client callbacks.
package com.sourcepoint.cmplibrary

import android.view.View
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject

interface SpClient {
    fun onConsentReady(consent: SPConsents)
    fun onAction(view: View, consentAction: ConsentAction): ConsentAction
    fun onError(error: Throwable)
    fun onMessageReady(message: JSONObject)
    fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController)
    fun onNoIntentActivitiesFound(url: String)
    fun onSpFinished(sPConsents: SPConsents)
    fun onUIFinished(view: View)
    fun onUIReady(view: View)
}
