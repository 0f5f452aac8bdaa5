/*
 * Implemented by callers that register a host with SwitchHostUtils, which calls it with that
 * host's key once failures reach the limit.
 */
package com.tortenor.mobile.http

interface SwitchHostListener {
    fun switchHost(hostKey: String?)
}
