// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary).
package com.sourcepoint.cmplibrary.exception

enum class CampaignType { GDPR, CCPA }
