package com.ixtavan.dov.data.listener;

/**
 * Listener for a file's demotion, kept by MediaData per fid.
 */
public interface OnDemoteListener {
}
