/*
 * Writes a folder tree into one zip file. zipDirectory owns the stream, and addDir recurses depth
 * first, passing a prefix so each entry name is relative to the root folder. The finally block
 * closes the stream even when a folder cannot be listed, which leaves a partial zip behind.
 */
package com.drarelix.service.fileutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Zips a folder with everything under it.
 */
public class ZipUtility {

    /**
     * Writes zip with the files and folders of dir, named relative to dir.
     */
    public static void zipDirectory(File dir, File zip) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            addDir(dir, "", out);
        } finally {
            out.close();
        }
    }

    private static void addDir(File dir, String prefix, ZipOutputStream out) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a folder or cannot be read.
        if (files == null) {
            throw new IOException("cannot list " + dir);
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                // Each folder gets its own slash-ended entry, so empty folders survive. For
                // example, dir/a/b.txt yields the entries a/ and then a/b.txt.
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                addDir(file, name + "/", out);
            } else {
                out.putNextEntry(new ZipEntry(name));
                FileUtils.copyFile(file, out);
                out.closeEntry();
            }
        }
    }
}
