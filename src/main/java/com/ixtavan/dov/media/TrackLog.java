/*
 * Appends text to a log file named after the creation time in milliseconds, in the directory given
 * to the constructor. Each write checks that the file exists and has enough free space, then
 * opens, writes and closes it in append mode, so no file handle is held between calls.
 */
package com.ixtavan.dov.media;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrackLog {
    private File mFile;
    private String mPath;
    private String mFileName;
    public TrackLog(String path) {
        mPath = path;
        setFileName();
        openFile();
    }

    // Logging stops when less than 1 MB is free.
    private Boolean checkFreeSpace() {
        // Returns false when mFile is null or the file is gone, so deleting the file stops all
        // logging; writeLog never recreates it.
        Boolean result = false;
        if (mFile != null && mFile.exists()) {
            long space = 0;
            space = mFile.getFreeSpace();
            if ((space = mFile.getFreeSpace()) < (1 << 20)) {
            } else {
                result = true;
            }
        }

        return result;
    }
    private void openFile() {
        // A null path leaves mFile null, which makes every writeLog return at once.
        if (mFile == null && mPath != null){
            if (mFileName == null) {
                setFileName();
            }
            mFile = new File(mPath + "/" + mFileName);
            try {
                // If creation fails, mFile is still set, and the existence check in checkFreeSpace
                // then blocks writes.
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void setFileName() {
        Date t = new Date();
        // Adding milliseconds to the name keeps two logs created in the same second apart.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        mFileName = "player_" + format.format(t) + ".log";
    }
    public void writeLog(String log) {
        if (mFile == null || log == null) {
            return;
        } else {
            if (!checkFreeSpace()) {
                return;
            }
        }
        FileWriter writer;
        try {
            // true opens in append mode, keeping earlier text and header lines.
            writer = new FileWriter(mFile, true);
            writer.write(log);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
