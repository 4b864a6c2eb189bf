/*
 * Open base message class, so subclasses share a single type string.
 */
package com.dordelio.ttmic.http

open class BaseMsg(
    var type: String
)
