// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary).
package com.sourcepoint.cmplibrary.model.exposed

data class TargetingParam(val key: String, val value: String?)
