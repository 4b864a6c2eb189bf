/*
 * Every field is nullable and defaulted, so Song() builds with no arguments.
 */
package com.dordelio.ttmic.http

data class Song( var id: String ?= "", var name: String ?= "", var singer: String ?= "" )
