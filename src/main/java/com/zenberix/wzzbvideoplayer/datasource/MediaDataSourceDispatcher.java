/*
 * Reads media bytes from the on-disk cache and, when the cache has nothing for a position, asks
 * the matching download task to jump to that position's page. The total size, the page mapping and
 * the hit flag come from BaseMediaDataSource.
 */
package com.zenberix.wzzbvideoplayer.datasource;

import com.valravia.android.zenberix_download.OkDLCore;

import java.io.IOException;

class MediaDataSourceDispatcher extends BaseMediaDataSource {
    private static final String Tag = "MediaDataSource";
    private DiskMediaDataSource diskMediaDataSource;
    private String reqTag;
    private String sessionId;

    MediaDataSourceDispatcher(String url, String reqTag, String sessionId, long totalSize) {
        this.totalSize = totalSize;
        this.reqTag = reqTag;
        this.sessionId = sessionId;
        this.diskMediaDataSource = new DiskMediaDataSource(url, totalSize);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public int readAt(long offsetPosition, byte[] buffer, int offset, int size) throws IOException {
        if (size == 0) {
            return 0;
        }
        int page = getPageForPosition(offsetPosition);
        // A 0 return means no cached bytes at this position, and it is passed back unchanged while
        // the flag and the seek let the download catch up. The sync item key is reqTag + sessionId
        // with "0" appended.
        int length = diskMediaDataSource.readAt(offsetPosition, buffer, offset, size);
        if (length == 0) {
            BaseMediaDataSource.isHitCache = false;
            // Nothing cached locally: ask the running download to fetch this page.
            if (OkDLCore.getInstance().getIjkSyncItem(reqTag, reqTag + sessionId + 0) != null) {
                try {
                    OkDLCore.getInstance().getTask(reqTag).ijkSeekPage(reqTag + sessionId + 0, page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return length;
    }
}
