/*
 * Family details, Serializable; every field is nullable, with an empty or zero default.
 */
package com.dordelio.ttmic.http

import java.io.Serializable

data class FamilyInfo(
   var headPicPath: String? = "",
   var id: String? = "",
   var name: String? = "",
   var userCount: Int? = 0
): Serializable
