/*
 * Exposes four fixed directory names as companion getters, each returning the same literal on
 * every access.
 */
package com.dordelio.ttmic.http

class QiniuDir {
    companion object {
        val video: String
            get() = "video"
        val videoimage: String
            get() = "videoimage"
        val avatar: String
            get() = "avatar"
        val music: String
            get() = "music"
    }
}
