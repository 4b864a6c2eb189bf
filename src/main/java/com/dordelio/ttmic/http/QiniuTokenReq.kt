/*
 * Pairs a directory and a file extension; neither has a default.
 */
package com.dordelio.ttmic.http

data class QiniuTokenReq(val dir: String, val ext: String)
