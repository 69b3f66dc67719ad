/*
 * Static helpers that move whole files through memory. readFile and save turn text to and from
 * UTF-8 bytes. copyFile copies raw bytes. All of them rely on readAll, which loads an entire
 * stream into one byte array.
 */
package com.welbetia.store.utility;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读写本地文件（UTF-8 文本）。
 */
public class FileHelper {

    public static String readFile(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            // The whole file is decoded at once. The stream is closed even if decoding throws.
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    public static void save(String path, String content) throws IOException {
        File file = new File(path);
        // Missing parent directories are created first. The existing file at the path is truncated
        // and overwritten.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static void copyFile(String src, String dst) throws IOException {
        File file = new File(dst);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out;
        try {
            // If the destination cannot be opened, the source is closed before rethrowing, so no
            // stream is left open.
            out = new FileOutputStream(file);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            out.write(readAll(in));
        } finally {
            in.close();
            out.close();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads 8 KB chunks until read reports the end of the stream with -1. The result holds
        // every byte in memory.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Closes the stream if there is one; a failure to close is only printed. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
