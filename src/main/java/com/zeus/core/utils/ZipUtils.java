/*
 * Compresses and decompresses whole byte arrays with gzip, entirely in memory.
 */
package com.zeus.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩与解压
 */
public class ZipUtils {

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream writes the trailer, so the bytes are taken only after the try
        // block ends; reading earlier would give incomplete data.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }

    public static byte[] unGzip(byte[] data) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        } catch (IOException e) {
            // Input that is not valid gzip surfaces as an unchecked exception, unlike gzip, which
            // throws the checked IOException.
            throw new UncheckedIOException(e);
        }
    }
}
