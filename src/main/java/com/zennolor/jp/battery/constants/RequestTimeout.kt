/*
 * Holds a shared default request timeout of 15, whose setter is private to the companion.
 */
package com.zennolor.jp.battery.constants

class RequestTimeout{

    companion object {
        var DEFAULT_REQUEST_TIMEOUT = 15L
            private set
    }
}
