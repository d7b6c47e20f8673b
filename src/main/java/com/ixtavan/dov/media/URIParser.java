/*
 * Stateless helper whose one static method resolves a Uri by its scheme.
 */
package com.ixtavan.dov.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a Uri into the path or address the player opens: the file path of file: and
 * content: Uris, the Uri text for everything else.
 */
public class URIParser {
    public static String getPath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // No scheme means a bare path such as "/sdcard/a.mp4", which is returned as it stands, the
        // same as for file: Uris.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the provider for the DATA column only. A null cursor or an empty result falls
            // through to the Uri text at the end.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // Closed in finally, so the cursor is freed on the early return too.
                    cursor.close();
                }
            }
        }
        return uri.toString();
    }
}
