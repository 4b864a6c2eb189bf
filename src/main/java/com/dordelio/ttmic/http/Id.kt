/*
 * Single read-only id string with generated equals, hashCode and toString.
 */
package com.dordelio.ttmic.http

data class Id(val id: String)
