/*
 * Holds one page of audience rows together with the total record count.
 */
package com.dordelio.ttmic.http

data class AudienceList(
    var recordCount: Int = 0,
    var rows: List<Audience> = listOf()
)
