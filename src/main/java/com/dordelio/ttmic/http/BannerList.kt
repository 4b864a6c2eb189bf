/*
 * Describes one banner entry by its id, target type and picture path.
 */
package com.dordelio.ttmic.http

data class BannerList(
    var id: String? = "",
    var targetType: String? = "",
    var picPath: String? = ""
)
