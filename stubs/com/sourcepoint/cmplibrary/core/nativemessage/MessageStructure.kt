// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary): a native message's content.
package com.sourcepoint.cmplibrary.core.nativemessage

data class MessageStructure(val title: String?, val body: String?)
