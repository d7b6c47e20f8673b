/*
 * Each key and iv string must be 16 bytes, the size AES-128 and its CBC iv need.
 */
package com.callaria.gtlog

/**
 * 16-byte AES key and iv that Logan encrypts the log files with.
 */
enum class AesKey(val key: String, val iv: String) {
    PROD("gtlog-prod-key16", "gtlog-prod-iv-16")
}
