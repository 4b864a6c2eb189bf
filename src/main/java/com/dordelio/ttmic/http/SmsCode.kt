/*
 * Holds a phone number; it is mutable, so one instance can be reused.
 */
package com.dordelio.ttmic.http

data class SmsCode(var phone: String )
