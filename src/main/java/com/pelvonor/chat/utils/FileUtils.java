package com.pelvonor.chat.utils;

import java.io.File;

public class FileUtils {

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteFile(File file) {
        deleteFileNoDirectory(file);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Deletes the files under a directory and keeps the directories. */
    public static void deleteFileNoDirectory(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFileNoDirectory(child);
            } else {
                child.delete();
            }
        }
    }

    /** Size in bytes, 0 for a missing file. */
    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
