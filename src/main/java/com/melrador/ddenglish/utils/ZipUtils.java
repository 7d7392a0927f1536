/*
 * Extracts zip archives: the path overload opens the file and hands the stream to the stream
 * overload, which writes each entry under a destination folder.
 */
package com.melrador.ddenglish.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static void unzip(String zipPath, String destDir) throws IOException {
        InputStream in = new FileInputStream(zipPath);
        try {
            unzip(in, destDir);
        } finally {
            // The file stream is closed in finally, even when extraction throws; a caller of the
            // stream overload keeps and closes its own stream.
            in.close();
        }
    }

    /**
     * Writes every entry under destDir, making the folders it needs.
     */
    public static void unzip(InputStream in, String destDir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File file = new File(destDir, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // An archive may list files without their folder entries, so the parent folders are
            // made for each file.
            file.getParentFile().mkdirs();
            // An existing file of the same name is overwritten.
            OutputStream out = new FileOutputStream(file);
            try {
                int read;
                // read returns -1 at the end of the current entry, not of the archive;
                // getNextEntry then moves on to the next entry.
                while ((read = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        }
    }
}
