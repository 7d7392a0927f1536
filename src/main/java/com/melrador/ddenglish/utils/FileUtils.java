/*
 * File helpers that work on path strings: existence and delete checks, reading a text file as
 * lines, moving a folder tree and trimming a name's extension. moveFolder calls itself for each
 * subfolder, so a whole tree is merged depth first.
 */
package com.melrador.ddenglish.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Null when the file is absent or cannot be read.
     */
    public static List<String> readLines(String path, String charset) {
        File file = new File(path);
        // A directory also fails this test and gives null.
        if (!file.isFile()) {
            return null;
        }
        List<String> lines = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                // Closing in finally releases the file even when a read throws.
                reader.close();
            }
        } catch (IOException e) {
            // An unknown charset name also ends here, since InputStreamReader reports it as an
            // UnsupportedEncodingException, a subtype of IOException.
            return null;
        }
        return lines;
    }

    /**
     * Moves a folder's contents into another, replacing files of the same name, and removes the
     * source.
     */
    public static void moveFolder(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        if (!source.exists()) {
            return;
        }
        if (!target.exists()) {
            target.getParentFile().mkdirs();
            // When the target is absent, one rename moves the whole folder; only if that rename
            // fails are the children moved one by one.
            if (source.renameTo(target)) {
                return;
            }
            target.mkdirs();
        }
        File[] children = source.listFiles();
        if (children != null) {
            for (File child : children) {
                File dest = new File(target, child.getName());
                if (child.isDirectory()) {
                    moveFolder(child.getPath(), dest.getPath());
                } else {
                    // The old file is deleted first so that the moved one takes its place.
                    dest.delete();
                    child.renameTo(dest);
                }
            }
        }
        // Deleting a folder succeeds only once it is empty, so a source whose children failed to
        // move stays in place.
        source.delete();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * "/a/b/abc.zip" gives "abc".
     */
    public static String getNameWithoutExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot, so ".nomedia" stays ".nomedia", and only the last extension
        // goes: "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
