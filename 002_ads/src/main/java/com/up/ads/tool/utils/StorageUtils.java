/*
 * Measures the system root, data and primary external storage partitions with StatFs and keeps
 * used, free and total bytes for each in static fields. checkAvailableSpaceOfDesk fills these
 * fields. checkInnerSdCardAvailable then compares the primary external figures with the card size
 * held in SDCardUtils and, in the cases its size tests select, zeroes the external figures so the
 * summed totals leave them out. SDCardUtils.checkAvailableADSpace and checkAvailableSpaceOfDesk
 * should both run first, or the comparison sees zeros.
 */
package com.up.ads.tool.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

    private static long internalUsedSize;
    private static long internalFreeSize;
    private static long internalTotalSize;

    private static long externalUsedSize;
    private static long externalFreeSize;
    private static long externalTotalSize;

    private static long rootUsedSize;
    private static long rootFreeSize;
    private static long rootTotalSize;

    /**
     * Set by checkAvailableSpaceOfDesk; checkInnerSdCardAvailable returns early while it is empty.
     */
    private static String innerSdCardPath;

    /**
     * Zeroes only the external figures, so getTotalFreeStorageSize and getTotalStorageSize then
     * count root and data alone.
     */
    private static void resetSdCardSizes(){
        externalTotalSize = 0;
        externalFreeSize = 0;
        externalUsedSize = 0;
    }

    public static void checkAvailableSpaceOfDesk() {
        File rootDir = Environment.getRootDirectory();
        StatFs rootStatFs = new StatFs(rootDir.getPath());
        File dataDir = Environment.getDataDirectory();
        StatFs dataStatFs = new StatFs(dataDir.getPath());
        File sdCardDir = Environment.getExternalStorageDirectory();
        // Saved so checkInnerSdCardAvailable can compare it with the removable path found by
        // SDCardUtils.
        innerSdCardPath = sdCardDir.getPath();
        StatFs sdCardStatFs = new StatFs(sdCardDir.getPath());

        // Below API 18 the int getters are used, and each product is cast to long to avoid
        // overflow; used size is always total minus free.
        if(Build.VERSION.SDK_INT < 18){
            int rootBlockSize = rootStatFs.getBlockSize();
            int rootBlockTotCount = rootStatFs.getBlockCount();
            int rootAvailCount = rootStatFs.getAvailableBlocks();
            rootTotalSize = (long)rootBlockSize * rootBlockTotCount;
            rootFreeSize = (long)rootBlockSize * rootAvailCount;
            rootUsedSize = rootTotalSize - rootFreeSize;

            int dataBlockSize = dataStatFs.getBlockSize();
            int dataBlockTotCount = dataStatFs.getBlockCount();
            int dataAvailCount = dataStatFs.getAvailableBlocks();
            internalTotalSize = (long)dataBlockSize * dataBlockTotCount;
            internalFreeSize = (long)dataBlockSize * dataAvailCount;
            internalUsedSize = internalTotalSize - internalFreeSize;

            int sdcardBlockSize = sdCardStatFs.getBlockSize();
            int sdcarBlockTotCount = sdCardStatFs.getBlockCount();
            int sdcardAvailCount = sdCardStatFs.getAvailableBlocks();
            externalTotalSize = (long)sdcardBlockSize * sdcarBlockTotCount;
            externalFreeSize = (long)sdcardBlockSize * sdcardAvailCount;
            externalUsedSize = externalTotalSize - externalFreeSize;

        }else{
            rootTotalSize = rootStatFs.getBlockCountLong() * rootStatFs.getBlockSizeLong();
            rootFreeSize = rootStatFs.getAvailableBlocksLong() * rootStatFs.getBlockSizeLong();
            rootUsedSize = rootTotalSize - rootFreeSize;

            internalTotalSize = dataStatFs.getBlockCountLong() * dataStatFs.getBlockSizeLong();
            internalFreeSize = dataStatFs.getAvailableBlocksLong() * dataStatFs.getBlockSizeLong();
            internalUsedSize = internalTotalSize - internalFreeSize;

            externalTotalSize = sdCardStatFs.getBlockCountLong() * sdCardStatFs.getBlockSizeLong();
            externalFreeSize = sdCardStatFs.getAvailableBlocksLong() * sdCardStatFs.getBlockSizeLong();
            externalUsedSize = externalTotalSize - externalFreeSize;
        }


    }

    public static void checkInnerSdCardAvailable() {

        if(TextUtils.isEmpty(innerSdCardPath)){
            return;
        }

        // Treats the primary external volume as the same storage as the card when the totals
        // match, or match after dividing by 100000. For example, 32,000,000,000 and 32,000,050,000
        // both give 320000, so the external figures are zeroed.
        if(externalTotalSize == SDCardUtils.TotalSdcardMemory || (externalTotalSize/100000 == SDCardUtils.TotalSdcardMemory/100000)){
            resetSdCardSizes();
            return;
        }

        // This branch runs when external storage is larger than data, or when their totals differ
        // after dividing by 100000; otherwise the external figures are zeroed at the end.
        if(externalTotalSize > internalTotalSize || (externalTotalSize/100000 != internalTotalSize/100000 && externalTotalSize/10000 != internalTotalSize/10000)){
            if(TextUtils.isEmpty(SDCardUtils.externalSdPath)){
                return;
            }

            // If the primary path is itself the card path, or no card path is known, the external
            // figures are kept.
            if(innerSdCardPath.equals(SDCardUtils.externalSdPath)){
                return;
            }

            // Whole GiB by integer division, e.g. 25,000,000,000 and 25,500,000,000 both give 23,
            // which counts as equal.
            long internaTotalG = internalTotalSize/(1024*1024*1024);
            long externalTotalG = externalTotalSize/(1024*1024*1024);
            long sdTotalSize = SDCardUtils.getTotalSdcardSize()/(1024*1024*1024);
            // Zeroes the external figures only when data and external storage round to the same
            // GiB count and the card holds at least 1 GiB.
            if(internaTotalG == externalTotalG && sdTotalSize>=1){
                resetSdCardSizes();
            }
            return;
        }
        resetSdCardSizes();
    }

    public static long getAvailableInternalSpace() {
        return internalFreeSize;
    }

    /**
     * Sums the three free sizes, including external storage only if checkInnerSdCardAvailable left
     * it non-zero.
     */
    public static long getTotalFreeStorageSize(){
        return (rootFreeSize + externalFreeSize + internalFreeSize);
    }


    public static long getTotalStorageSize(){
        return (rootTotalSize + externalTotalSize + internalTotalSize);
    }

    public static long getTotalInternalMemory(){
        return internalTotalSize;
    }

}
