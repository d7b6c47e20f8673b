package com.valravia.player.sdk.base.entity;

/**
 * Data of the library-version answer; no caller reads a field of it.
 */
public class LibVersion {
}
