/*
 * Caches sound data as files in the app cache directory, each named by OtherUtil.md5Code of its
 * source url. saveSound writes a stream to that file, while getFileInputStream and getSound look
 * up the same name and treat a file last modified 24 hours or more ago as absent, without deleting
 * it.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import com.pelvonor.chat.refactor.constants.FileDirs;
import com.pelvonor.chat.refactor.util.OtherUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MusicCache {
    /**
     * One day in milliseconds: 24 · 60 · 60 · 1000 = 86,400,000.
     */
    private static final long EXPIRATION = 24 * 60 * 60 * 1000;


    public static String saveSound(InputStream in, String url) {
        File tempDir = FileDirs.INSTANCE.getCacheDir();
        if (!tempDir.exists() || !tempDir.isDirectory()) {
            tempDir.mkdirs();
        }
        File tempFile = new File(tempDir + File.separator + OtherUtil.INSTANCE.md5Code(url));
        // An existing entry is deleted so the write starts fresh; if deletion fails the write is
        // skipped and the old file's path is returned.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        String tmpPath = tempFile.getAbsolutePath();
        BufferedOutputStream bos = null;
        try {
            if (!tempFile.exists()) {
                tempFile.createNewFile();
                BufferedInputStream bis;
                // The caller's stream is read to its end but not closed here.
                bis = new BufferedInputStream(in);
                bos = new BufferedOutputStream(new FileOutputStream(tempFile), 50 * 1024);
                byte buf[] = new byte[50 * 1024];
                int temp = 0;
                while ((temp = bis.read(buf)) > 0) {
                    bos.write(buf, 0, temp);
                }
                bos.flush();
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            tmpPath = null;
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            tempFile.delete();
        }
        return tmpPath;
    }


    public static InputStream getFileInputStream(String url) {
        File tempDir = FileDirs.INSTANCE.getCacheDir();
        if (!tempDir.exists() || !tempDir.isDirectory()) {
            return null;
        }
        File tempFile = new File(tempDir + File.separator + OtherUtil.INSTANCE.md5Code(url));
        if (tempFile != null && tempFile.exists()) {
            // Age is measured from lastModified: a file written 23 hours ago is served, one
            // written exactly 24 hours ago is not.
            boolean expired = (System.currentTimeMillis() - tempFile.lastModified() >= EXPIRATION);
            if (!expired) {
                try {
                    // The caller owns and must close this stream.
                    return new FileInputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getSound(String url) {
        File tempDir = FileDirs.INSTANCE.getCacheDir();
        if (!tempDir.exists() || !tempDir.isDirectory()) {
            return null;
        }
        File tempFile = new File(tempDir + File.separator + OtherUtil.INSTANCE.md5Code(url));
        if (tempFile != null && tempFile.exists()) {
            boolean expired = (System.currentTimeMillis() - tempFile.lastModified() >= EXPIRATION);
            if (!expired) {
                InputStream inputStream = null;
                try {
                    // Opening the stream only confirms the file can be read; finally closes it and
                    // the path is returned instead.
                    inputStream = new FileInputStream(tempFile);
                    return tempFile.getAbsolutePath();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }
}
