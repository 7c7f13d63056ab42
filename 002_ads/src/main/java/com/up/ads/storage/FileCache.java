/*
 * Maps asset URLs to files under a private app directory, which has subfolders for unzipped
 * content, finished cache files and in-progress downloads. Each folder getter creates its folder
 * when it is missing. toFileName turns a URL into a relative path, so getCachedFile and isCached
 * agree on where a given URL's file lives.
 */
package com.up.ads.storage;

import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.strings.StringConstants;

import java.io.File;
import java.net.URL;

/**
 * 文件缓存管理工具类
 * 提供基础目录、缓存目录、下载目录的创建和文件查询功能
 */
public class FileCache {

    /**
     * 获取应用内部存储的基础目录
     * 不存在时自动创建
     */
    private static File getBaseDir() {
        File baseDir = UPAdsSdk.getContext().getDir(StringConstants.BASE_DIR_NAME, Context.MODE_PRIVATE);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        return baseDir;
    }

    /** 获取解压目录 */
    public static File getUnzipDir() {
        File baseDir = getBaseDir();
        // The path is rebuilt on every call, so a folder deleted in between is recreated.
        File unzipDir = new File(baseDir, StringConstants.UNZIP_DIR_NAME);
        if (!unzipDir.exists()) {
            unzipDir.mkdirs();
        }
        return unzipDir;
    }

    /** 获取缓存目录 */
    public static File getCacheDir() {
        File baseDir = getBaseDir();
        File cacheDir = new File(baseDir, StringConstants.CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /** 获取下载临时目录 */
    public static File getDownloadDir() {
        File baseDir = getBaseDir();
        File downloadDir = new File(baseDir, StringConstants.DOWNLOAD_DIR_NAME);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    /**
     * 获取指定URL对应的缓存文件对象
     * 并不保证文件存在，仅构建File实例
     */
    public static File getCachedFile(String assetUrl) {
        File cacheDir = getCacheDir();
        // The name can contain '/', so the file may sit in a subfolder of the cache directory that
        // this method does not create.
        String fileName = toFileName(assetUrl);
        return new File(cacheDir, fileName);
    }

    /** 检查URL对应的资源是否已被缓存到本地 */
    public static boolean isCached(String assetUrl) {
        File cachedFile = getCachedFile(assetUrl);
        // Only existence counts; the file's size and content are not checked.
        return cachedFile.exists();
    }

    /**
     * 将资源URL转换为本地存储的文件路径（相对路径）
     * - http/https URL：取URL的path部分作为输出
     * - 相对路径/本地路径：取协议前缀后的部分
     * - 统一去除前导/和\字符，确保输出为相对路径
     * - 去除"."和".."路径段，确保输出位于目标目录之内
     */
    protected static String toFileName(String assetUrl) {
        String fileName;
        // For URLs matching either prefix only the path is kept, dropping host and query; a path
        // of /img/a.png becomes img/a.png after the trimming below. If parsing throws, the whole
        // string is used instead.
        if (assetUrl.startsWith(StringConstants.HTTP_PREFIX)
                || assetUrl.startsWith(StringConstants.HTTPS_PREFIX)) {
            try {
                URL url = new URL(assetUrl);
                fileName = url.getPath();
            } catch (Throwable t) {
                fileName = assetUrl;
            }
        } else {
            int index = assetUrl.indexOf(":");
            if (index >= 0) {
                fileName = assetUrl.substring(index + 1);
            } else {
                fileName = assetUrl;
            }
        }
        // Strips any run of leading slashes or backslashes.
        while (fileName.startsWith("/") || fileName.startsWith("\\")) {
            fileName = fileName.substring(1);
        }
        StringBuilder relative = new StringBuilder();
        // The name is split only on '/'. Empty, "." and ".." segments are dropped rather than
        // resolved, so x/../y.js becomes x/y.js. A path of only "/" yields an empty name.
        for (String segment : fileName.split("/")) {
            if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) {
                continue;
            }
            if (relative.length() > 0) {
                relative.append('/');
            }
            relative.append(segment);
        }
        return relative.toString();
    }
}
