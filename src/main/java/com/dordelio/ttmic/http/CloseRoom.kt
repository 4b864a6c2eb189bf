/*
 * Declares a class with no fields or members of its own.
 */
package com.dordelio.ttmic.http

class CloseRoom
