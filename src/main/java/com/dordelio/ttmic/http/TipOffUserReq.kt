/*
 * Immutable four-string value; unlike TipOffReq, screenshotPath is the last constructor argument.
 */
package com.dordelio.ttmic.http

data class TipOffUserReq(val liveId : String, val userId :String, val content : String, val screenshotPath : String)
