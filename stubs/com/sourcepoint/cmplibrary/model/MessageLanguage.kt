// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary).
package com.sourcepoint.cmplibrary.model

enum class MessageLanguage(val value: String) { GERMAN("DE"), ENGLISH("EN") }
