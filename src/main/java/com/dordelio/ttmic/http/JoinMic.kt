/*
 * Empty class with no fields or members beyond what Any provides.
 */
package com.dordelio.ttmic.http

class JoinMic {
}
