/*
 * Holds mutable, nullable match fields with defaults, and implements Serializable so instances can
 * be Java-serialized.
 */
package com.dordelio.ttmic.http

import java.io.Serializable

data class MatchInfo(
    var description: String? = "",
    var matchId: String? = "",
    var name: String? = "",
    var userCount: Int? = 0
): Serializable
