package com.dordelio.ttmic.app

/**
 * Posted once camera and microphone are granted; data is whether the song is sung on video.
 */
class PermissionAll(val data: Boolean)

/**
 * Posted once the microphone is granted; data is whether the song is sung on video.
 */
class PermissionMic(val data: Boolean)
