// Stand-in for RichText (com.zzhoujay.richtext), which Maven Central does not serve.
package com.zzhoujay.richtext.callback;

import java.util.List;

/**
 * Hears a tap on an image of rich text: all image URLs of the text, and the index of the tapped one.
 */
public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
