// Stand-in for the Meishe SDK's rational number (an aspect ratio).
package com.meicam.sdk

class NvsRational(@JvmField var num: Int, @JvmField var den: Int)
