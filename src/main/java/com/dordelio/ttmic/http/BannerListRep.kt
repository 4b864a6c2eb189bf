/*
 * Request body that carries an optional search string for the banner list.
 */
package com.dordelio.ttmic.http

data class BannerListRep(
    var search: String? = "",
)
