/*
 * Packs a byte array into an in-memory ZIP archive with a single entry and reads bytes back out of
 * such an archive, so b returns the input given to a. Nothing is written to disk.
 */
package com.tencent.bugly.proguard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * ZIP implementation of {@link q2}
 */
public class zi implements q2 {

    public static void a(String[] args) {

    }

    /**
     * Unzips the data; returns the content of the last entry, or null if there is none.
     */
    @Override
    public byte[] b(byte[] strData) throws Exception {
        ByteArrayInputStream baiz = new ByteArrayInputStream(strData);
        ZipInputStream zis = new ZipInputStream(baiz);
        byte[] decompressBytes = null;
        // Each entry replaces decompressBytes, so only the last entry's bytes survive; an archive
        // with no entries returns null.
        while (zis.getNextEntry() != null) {
            byte[] buf = new byte[1024];
            int num;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // read returns -1 at the end of the current entry, not the whole archive.
            while ((num = zis.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            decompressBytes = baos.toByteArray();
            baos.flush();
            baos.close();
        }
        zis.close();
        baiz.close();
        return decompressBytes;
    }

    /**
     * Zips the data as a single entry named "zip".
     */
    @Override
    public byte[] a(byte[] str) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(baos);
        ZipEntry entry = new ZipEntry("zip");
        entry.setSize(str.length);
        zos.putNextEntry(entry);
        zos.write(str);
        zos.closeEntry();
        // Closing finishes the archive, writing its central directory; calling toByteArray before
        // this would return an incomplete ZIP.
        zos.close();
        byte[] compressBytes = baos.toByteArray();
        baos.close();
        return compressBytes;
    }

}
