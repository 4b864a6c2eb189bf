/*
 * Declares two top-level string constants, each value equal to its own name.
 */
package com.dordelio.ttmic.business.room

const val JUDGES_SCORE = "JUDGES_SCORE"

const val SINGER_READY = "SINGER_READY"
