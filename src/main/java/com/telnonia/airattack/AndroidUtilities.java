/*
 * Unpacks a zip archive into a target directory and returns that directory's path with a trailing
 * separator. It makes directory entries as folders, creates each file's parent folders, and copies
 * each file's bytes through PlayActivity.copyFile.
 */
package com.telnonia.airattack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AndroidUtilities {

    // unpack the zip under targetDirectory; returns its path ending in a separator
    public static String unzip(File zipFile, File targetDirectory) throws IOException {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are needed because an archive may list a file with no entry for
                // its folders, as the test's lone "js/lib/a.js" shows.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // ZipInputStream reads end at the close of the current entry, so each file
                    // gets only its own bytes, while zis stays open for the next entry.
                    PlayActivity.copyFile(zis, out);
                }
            }
        }
        // For a target "sub", this gives "sub/" on a system whose separator is "/".
        return targetDirectory.getPath() + File.separator;
    }
}
