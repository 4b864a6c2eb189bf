/*
 * Response that wraps the banner rows; the list is nullable but defaults to empty.
 */
package com.dordelio.ttmic.http

data class BannerListResp(
    var rows: List<BannerList>? = listOf(),
)
