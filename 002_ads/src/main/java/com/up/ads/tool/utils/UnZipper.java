package com.up.ads.tool.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZipper {

    private static final int UNZIP_FAILED = 2;
    public static final int UNZIP_SUCCESS = 3;

    /** Unpacks the zip into the directory: UNZIP_SUCCESS when every entry is written, UNZIP_FAILED when not. */
    public static int unzip(String zipPath, String destDir) {
        try {
            String root = new File(destDir).getCanonicalPath() + File.separator;
            ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
            try {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    File file = new File(root, entry.getName());
                    if (!file.getCanonicalPath().startsWith(root)) {
                        return UNZIP_FAILED;
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                    } else {
                        file.getParentFile().mkdirs();
                        FileReadUtil.write(zip, file);
                    }
                }
            } finally {
                zip.close();
            }
            return UNZIP_SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            return UNZIP_FAILED;
        }
    }
}
