package com.dordelio.ttmic.http

/**
 * type goes to BaseMsg, and data is a reassignable payload whose type the caller picks.
 */
class RoomSystemMsg<T>(type: String, var data: T) : BaseMsg(type)
