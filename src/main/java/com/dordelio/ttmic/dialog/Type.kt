/*
 * Declares two roles, Host and Audience.
 */
package com.dordelio.ttmic.dialog

enum class Type {
    Host,
    Audience
}
