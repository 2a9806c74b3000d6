// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary): native message controller.
package com.sourcepoint.cmplibrary

import com.sourcepoint.cmplibrary.model.ConsentAction

interface NativeMessageController {
    fun sendConsent(action: ConsentAction)
}
