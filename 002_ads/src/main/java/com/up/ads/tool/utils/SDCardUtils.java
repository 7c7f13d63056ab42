/*
 * Finds a removable storage volume and stores its total and free byte counts in static fields. On
 * API 19 and later, the volume comes from a reflective walk over StorageManager's volume list.
 * Earlier releases parse the output of the shell mount command and drop any mount point that the
 * app's external files directory lies under. getExternalSDPath caches the first non-empty path in
 * externalSdPath. checkAvailableADSpace must run before the size getters, which return 0 until
 * then.
 */
package com.up.ads.tool.utils;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Locale;

public class SDCardUtils {

    /**
     * Cached card path; stays null until a lookup returns a non-empty path, and is read directly
     * by StorageUtils.
     */
    protected static String externalSdPath = null;
    /**
     * Byte counts written only by checkAvailableADSpace; both stay 0 if no card path exists or the
     * path is missing on disk.
     */
    public static long FreeSdcardMemory;
    public static long TotalSdcardMemory;


    // 获取SD卡路径

    private static String findRemovableVolumePath(Context context) {
        String path = findVolumePath(context, true);
        return TextUtils.isEmpty(path)?null:path;
    }

    /**
     * Returns the path of the first volume whose isRemovable flag equals the argument, or null if
     * none matches or any reflective step throws; each failure is only printed.
     */
    private static String findVolumePath(Context context, boolean isRemovable){
        String ssSdPath=null;
        StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> clz = Class.forName("android.os.storage.StorageVolume");
            // getVolumeList and the StorageVolume getters are reached by reflection, so a missing
            // method ends in the NoSuchMethodException handler with a null result.
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Method getPath = clz.getMethod("getPath");
            Method isRemovableMethod = clz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(sm);
            final int length = Array.getLength(result);
            for(int i=0; i< length; i++){
                Object storageValume = Array.get(result, i);
                String path = (String)getPath.invoke(storageValume);
                boolean removable = (Boolean)isRemovableMethod.invoke(storageValume);
                // The loop stops at the first match, so with two removable volumes only the
                // earlier one in the list is returned.
                if(isRemovable == removable){
                    ssSdPath = path;
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ssSdPath;
    }


    /**
     * Get all volume paths.
     *
     */

    private static HashSet<String> getMountedVolumePaths() {

        //Reslove from mount point
        String mount = "";

        try {
            // Merges stderr into stdout, so an error message from mount is parsed like mount lines
            // and simply fails the filter below.
            final ProcessBuilder builder = new ProcessBuilder().command("mount").redirectErrorStream(true);
            final Process process = builder.start();
            final InputStream is = process.getInputStream();
            final byte[] buffer = new byte[1024];
            int count;
            while((count = is.read(buffer)) != -1){
                mount = mount + new String(buffer, 0, count);
            }
            is.close();
            process.waitFor();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        HashSet<String> paths = new HashSet<String>();

        try {
            String[] lines = mount.split("\n", -1);
            for(String line : lines){
                // Skips lines mentioning asec before the filesystem test.
                if(line.toLowerCase(Locale.US).contains("asec")){
                    continue;
                }
                // Keeps only lines that name vold, one of the listed filesystems and rw, in that
                // order, ignoring case.
                if(line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")){
                    String[] segments = line.split(" ");
                    for(String segment : segments){
                        // Any space-separated token that starts with a slash and does not contain
                        // vold counts as a path, so one matching line can add several paths.
                        if(segment.startsWith("/") && !segment.toLowerCase(Locale.US).contains("vold")) {
                            paths.add(segment);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }

        return paths;
    }

    public static void checkAvailableADSpace(Context context) {
        // Reuses a path already found; if the cache is still empty, a new lookup runs on each
        // call.
        if(externalSdPath==null){
            externalSdPath=getExternalSDPath(context);
        }
        File sdcardDir=null;
        if(!TextUtils.isEmpty(externalSdPath)){
            sdcardDir = new File(externalSdPath);
            if(!sdcardDir.exists()){
                return;
            }
        }else{
            return;
        }
        StatFs sf = new StatFs(sdcardDir.getPath());
        // 获取单个数据块的大小(Byte)
        if(Build.VERSION.SDK_INT < 18){
            // Below API 18 only the int getters are available; casting to long before multiplying
            // avoids int overflow, e.g. 4096 × 8,000,000 = 32,768,000,000.
            int blockSize = sf.getBlockSize();
            //总共的block数量
            int blockTotCount = sf.getBlockCount();
            //剩下的block数量
            int availCount = sf.getAvailableBlocks();
            //总内存
            TotalSdcardMemory = (long)blockSize * blockTotCount;
            //剩下的内存
            FreeSdcardMemory = (long)blockSize * availCount;
        }else {
            long blockSize = sf.getBlockSizeLong();
            long blockCount = sf.getBlockCountLong();
            long blockAvailable = sf.getAvailableBlocksLong();
            //总内存
            TotalSdcardMemory = blockSize * blockCount;
            //剩下的内存
            FreeSdcardMemory = blockSize * blockAvailable;
        }
    }

    /**
     * API 19 and later use the reflective removable-volume lookup; older releases fall back to
     * parsing mount output.
     */
    public static String getExternalSDPath(Context context){
        if(externalSdPath != null){
            return externalSdPath;
        }

        String sdPath = null;
        if(Build.VERSION.SDK_INT >= 19){
            sdPath = findRemovableVolumePath(context);
        } else {
            sdPath = findSecondaryVolumePath(context);
        }

        // Only a non-empty result is cached, so a failed lookup is retried on the next call.
        if(!TextUtils.isEmpty(sdPath)){
            externalSdPath = sdPath;
        }
        return sdPath;
    }


    public static long getFreeSDCardSize() {
        return FreeSdcardMemory;
    }

    public static long getTotalSdcardSize() {
        return TotalSdcardMemory;
    }

    /**
     * Returns one mounted path that is not a prefix of the app's external files directory. Since
     * the set is a HashSet, which path is picked when several qualify is not fixed. Returns null
     * when the app has no external files directory.
     */
    private static String findSecondaryVolumePath(Context context){
        HashSet<String> list = getMountedVolumePaths();
        String externalSdPath = null;
        File hideFile = context.getExternalFilesDir(null);
        if(hideFile == null){
            return null;
        }
        String hidePath = hideFile.getAbsolutePath();
        for(String path : list){
            // Once a path is chosen, later iterations leave it unchanged.
            if(externalSdPath == null && !hidePath.startsWith(path)){
                externalSdPath = path;
            }
        }

        return externalSdPath;
    }
}
