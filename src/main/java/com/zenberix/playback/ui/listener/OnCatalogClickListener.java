/*
 * Single no-argument callback fired on a catalog click.
 */
package com.zenberix.playback.ui.listener;

public interface OnCatalogClickListener {
    void click();
}
