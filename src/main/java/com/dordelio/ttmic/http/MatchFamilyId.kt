/*
 * Carries a matchId and a familyId together as immutable values, and neither of them may be null.
 */
package com.dordelio.ttmic.http

data class MatchFamilyId(
    val matchId: String,
    val familyId: String
)
