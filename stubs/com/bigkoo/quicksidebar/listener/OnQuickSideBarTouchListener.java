// Stand-in for QuickSideBar (com.bigkoo:quicksidebar), which Maven Central does not serve.
package com.bigkoo.quicksidebar.listener;

/**
 * Hears a finger move over the letters of a side bar.
 */
public interface OnQuickSideBarTouchListener {
    /** The finger is on another letter: its text, its index, and the y of its centre in the bar. */
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
