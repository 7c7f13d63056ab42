/*
 * Feeds one DownQueue with a main resource archive and up to three asset files per adapter, all
 * taken from SdkConfig, and receives the queue's completion callbacks. allQuests holds pending
 * quests by URL, and currentQuest marks the main archive. retryQuests holds failed quests, which a
 * single delayed main-thread task re-adds to the queue five seconds later. refresh reconciles
 * these maps with the current configuration, keeping quests whose URLs are still listed and
 * removing the rest. A finished download is MD5-checked when a hash is given, then unzipped if it
 * is the archive or copied into the FileCache cache directory if it is an asset.
 */
package com.up.ads.storage;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.platform.AdapterConfig;
import com.up.ads.uff3f.identifier.AnalyticsReporter;
import com.up.ads.uff3f.identifier.PrefsHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.mediation.config.SdkConfig;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.down.DownQueue;
import com.up.ads.tool.down.ResQuest;
import com.up.ads.tool.utils.FileReadUtil;
import com.up.ads.tool.utils.Md5Utils;
import com.up.ads.tool.utils.UnZipper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资源下载器（单例）
 * 管理下载队列的核心类，支持：
 *  - 主资源下载（单个，带解压）
 *  - 广告适配器素材下载
 *  - 下载失败重试（间隔5秒）
 *  - MD5校验
 */
public class ResourceDownloader implements DownQueue.DownCallback {

    private DownQueue downQueue;
    /**
     * Set once the main archive passes its MD5 check, before unzipping, so it does not show that
     * the unzip succeeded.
     */
    private boolean ready;
    /** 当前主资源下载任务 */
    private ResQuest currentQuest;
    /** 正在执行中的全部下载任务（用于查找和管理） */
    private Map<String, ResQuest> allQuests;
    /**
     * At most one retry runnable is pending, and this is null when none is scheduled. refresh
     * cancels it, and the runnable clears it when it fires.
     */
    private Runnable retryTask;
    /**
     * Failed quests by URL. An entry stays while its retry runs, which is how onDownFail tells a
     * first failure from a repeat. Entries leave on success, on reaching the retry limit, or when
     * refresh drops their URL.
     */
    private Map<String, ResQuest> retryQuests;
    private int pendingCount;

    private static ResourceDownloader instance;
    private int concurrency = 1;

    /** 获取单例实例 */
    public static ResourceDownloader getInstance() {
        // Created on the first call and kept for the life of the process.
        if (instance == null) {
            instance = new ResourceDownloader();
        }
        return instance;
    }

    /** 上次下载/校验成功的时间戳 */
    private long lastUpdateTime;

    /**
     * 刷新下载队列：
     *  1. 取消重试任务
     *  2. 迁移/清理旧的下载任务
     *  3. 构建适配器素材的下载队列
     *  4. 启动下载（主资源优先，广告素材其次）
     */
    public void refresh() {
        // A null config makes refresh a no-op, leaving any pending retry and queued downloads as
        // they are.
        SdkConfig config = SdkConfig.getInstance();
        if (config == null) return;

        // A scheduled retry is cancelled because the queue is rebuilt below from the current
        // configuration.
        if (retryTask != null) {
            ThreadHelper.removeFromMain(retryTask);
            retryTask = null;
        }

        if (retryQuests == null) {
            retryQuests = new HashMap<>();
        }

        // Collects quests whose URL is still configured so they survive the clearing below. If
        // allQuests holds A and B and only A is still listed, A is kept, and B is removed from the
        // queue and from the retry map.
        Map<String, ResQuest> rollback = new HashMap<>();

        String resUrl = config.getResourceUrl();
        transferQuest(rollback, resUrl);

        ArrayList<AdapterConfig> adapters = config.getAdapters();

        // Adapter URLs are carried over only when allQuests already exists. The main URL above
        // goes through findQuest, which handles a null map.
        if (adapters != null && allQuests != null) {
            for (AdapterConfig adapter : adapters) {
                transferQuest(rollback, adapter.firstUrl);
                transferQuest(rollback, adapter.secondUrl);
                transferQuest(rollback, adapter.thirdUrl);
            }
        }

        if (allQuests != null && allQuests.size() > 0) {
            // What remains here are quests for URLs that are no longer configured.
            for (String key : allQuests.keySet()) {

                synchronized(retryQuests) {
                    retryQuests.remove(key);
                }

                if (downQueue != null) {
                    downQueue.deleteDownResquest(key);
                }
            }

            synchronized(allQuests) {
                allQuests.clear();
            }
        }

        // Must exist before createQuest, which puts into it.
        if (allQuests == null) {
            allQuests = new HashMap<String, ResQuest>();
        }

        if (rollback.size() > 0) {
            synchronized(allQuests) {
                allQuests.putAll(rollback);
            }

            rollback.clear();
        }

        if (downQueue == null) {
            downQueue = new DownQueue();
        }

        // 查找或创建主资源下载任务
        currentQuest = findQuest(resUrl);
        // A quest still pending for the same URL is reused. Otherwise a new download starts only
        // when the URL differs from the one stored after the last successful unzip, so an
        // unchanged archive is not fetched again.
        if (currentQuest == null) {
            pendingCount = 0;
            // 检查是否已经下载过相同URL的资源
            String lastUrl = PrefsHelper.getString(UPAdsSdk.getContext(), StringConstants.PREF_RES_URL_KEY);
            // 如果URL与上次不同，才新建下载任务
            if (lastUrl == null || !lastUrl.equals(resUrl)) {

                File savedir = FileCache.getDownloadDir();
                // The timestamp gives each main download a fresh file name in the download
                // directory.
                File outfile = new File(savedir, StringConstants.DOWNLOAD_FILE_PREFIX + System.currentTimeMillis() + StringConstants.DOWNLOAD_FILE_SUFFIX);
                String resMd5 = config.getResourceMd5();
                currentQuest = createQuest(resUrl, config.getResourceSize(), resMd5, outfile.getAbsolutePath());
                downQueue.addDownResQuest(currentQuest);
            }
        }

        // The start event is reported whenever a main quest exists, including one carried over
        // from an earlier refresh.
        if (currentQuest != null) {
            AnalyticsReporter.newInstance()
                    .setEventName(StringConstants.EVENT_DOWNLOAD_START)
                    .reportNow();

            downQueue.start(currentQuest);
        }

        // Each adapter contributes up to three assets; enqueue skips null URLs and URLs whose file
        // is already cached.
        if (adapters != null) {
            for (AdapterConfig adapter : adapters) {
                enqueue(adapter.firstUrl, adapter.firstSize, adapter.firstMd5);
                enqueue(adapter.secondUrl, adapter.secondSize, adapter.secondMd5);
                enqueue(adapter.thirdUrl, adapter.thirdSize, adapter.thirdMd5);
            }
        }

        downQueue.start();
    }


    /**
     * 将广告素材URL加入下载队列
     * <p>已缓存的资源跳过（不重复下载）</p>
     * <p>统一使用带 tmp 后缀的临时文件，完成后在回调中决定去向</p>
     *
     * @param fileUrl  素材下载地址
     * @param fileSize 预期文件大小（字节）
     * @param fileMd5  预期文件MD5值
     */
    private void enqueue(String fileUrl, long fileSize, String fileMd5) {
        // A URL counts as cached once its file exists in the cache directory. The download goes to
        // the download directory under the same relative name plus tmp, so img/a.png downloads to
        // img/a.pngtmp.
        if (fileUrl != null && !FileCache.isCached(fileUrl)) {
            String cacheName = FileCache.toFileName(fileUrl);

            File savedir = FileCache.getDownloadDir();
            File saveFile = new File(savedir, cacheName + "tmp");
            ResQuest quest = createQuest(fileUrl, fileSize, fileMd5, saveFile.getAbsolutePath());
            downQueue.addDownResQuest(quest);
        }
    }

    /**
     * 创建下载任务并注册到 allQuests 中
     *
     * @param url       下载地址
     * @param size      预期文件大小
     * @param md5       预期MD5校验值
     * @param savePath  保存路径
     * @return 构建好的下载任务
     */
    private ResQuest createQuest(String url, long size, String md5, String savePath) {
        ResQuest quest = new ResQuest();
        quest.fileSize = size;
        quest.md5 = md5;
        quest.processCallback = this;
        quest.savepath = savePath;
        quest.url = url;

        // Keyed by URL, so a later quest for the same URL replaces the earlier one in allQuests.
        allQuests.put(url, quest);
        return quest;
    }

    /** 根据URL查找 allQuests 中的下载任务 */
    private ResQuest findQuest(String url) {
        if (allQuests != null && allQuests.containsKey(url)) {
            return allQuests.get(url);
        }
        return null;
    }

    /**
     * 将 allQuests 中指定URL的任务转移到 target 中
     * 用于 refresh 时保留未变更的下载任务，避免重复下载
     */
    private void transferQuest(Map<String, ResQuest> target, String url) {
        // Moves rather than copies, so the quests left in allQuests afterwards are exactly the
        // stale ones refresh deletes.
        ResQuest tmp = findQuest(url);
        if (tmp != null) {
            target.put(url, tmp);

            if (allQuests != null) {
                allQuests.remove(url);
            }
        }
    }

    /**
     * 下载成功回调
     * 1. 对于主资源：校验MD5 → 解压到目标目录 → 记录资源地址
     * 2. 对于广告素材：校验MD5 → 复制到素材缓存目录
     * 3. MD5校验失败时删除文件，若还有重试次数则加入重试队列
     */
    @Override
    public void onDownSuccess(ResQuest quest) {

        // A finished quest leaves both maps first. A failed MD5 check puts it back through
        // requeueForRetry.
        synchronized (allQuests)  {

            allQuests.remove(quest.url);
        }

        synchronized(retryQuests) {

            if (retryQuests.containsKey(quest.url)) {

                retryQuests.remove(quest.url);
            }
        }

        // 判断是否为当前主资源下载任务
        if (currentQuest == quest) {
            // Compared by identity: only the quest object refresh made current counts as the main
            // archive.
            AnalyticsReporter.newInstance()
                    .setEventName(StringConstants.EVENT_DOWNLOAD_SUCCESS)
                    .reportNow();

            try {
                String tmpMd5 = Md5Utils.fileMd5(quest.savepath);

                // A null expected MD5 accepts any file.
                if (quest.md5 == null || quest.md5.equals(tmpMd5)) {
                    currentQuest = null;
                    lastUpdateTime = System.currentTimeMillis();
                    ready = true;

                    String destDir = FileCache.getUnzipDir().getAbsolutePath();
                    // The URL is recorded only when unzip returns UNZIP_SUCCESS, so after a failed
                    // unzip the next refresh downloads the archive again.
                    int ret = UnZipper.unzip(quest.savepath, destDir);
                    if (ret == UnZipper.UNZIP_SUCCESS) {
                        PrefsHelper.putString(UPAdsSdk.getContext(), StringConstants.PREF_RES_URL_KEY, quest.url);
                    }
                } else {
                    // currentQuest is kept on a mismatch, so the retried quest is still treated as
                    // the main archive when it completes.
                    File file = new File(quest.savepath);
                    file.delete();

                    // The main archive schedules its retry at once, while assets wait for the
                    // queue to drain.
                    requeueForRetry(quest);
                    postRetryTask();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            try {
                File file = new File(quest.savepath);

                if (quest.md5 == null || quest.md5.equals(Md5Utils.fileMd5(quest.savepath))) {
                    // The destination is the same path getCachedFile computes for this URL.
                    // isCached then returns true and later refreshes skip the asset.
                    File cacheFile = new File(FileCache.getCacheDir(), FileCache.toFileName(quest.url));
                    FileReadUtil.copyFile(file.getAbsolutePath(), cacheFile.getAbsolutePath());

                    file.delete();
                } else {

                    file.delete();

                    // No retry is posted here directly; the check below posts one once nothing
                    // else is pending.
                    requeueForRetry(quest);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Asset retries wait until every pending quest has finished. With two assets left, a
            // bad checksum on the first is retried only after the second completes.
            if (allQuests.size() == 0 && retryQuests.size() > 0) {

                postRetryTask();
            }
        }
    }

    /**
     * 下载失败回调
     * 失败文件会被保留到 retryQuests 中待重试
     */
    @Override
    public void onDownFail(Exception e, int httpCode, ResQuest quest) {

        synchronized (allQuests)  {

            allQuests.remove(quest.url);
        }

        AnalyticsReporter.newInstance()
                .setEventName(StringConstants.EVENT_DOWNLOAD_FAIL)
                .reportNow();

        synchronized(retryQuests) {

            // A first failure is stored and retried without being counted; later failures of the
            // same quest count up. With maxRetries of 3 and a count starting at 0, the quest is
            // tried four times before being dropped.
            if (!retryQuests.containsKey(quest.url)) {
                retryQuests.put(quest.url, quest);
                postRetryTask();
            } else {
                quest.retryTimes += 1;
                if (quest.retryTimes >= SdkConfig.getInstance().getMaxRetries()) {
                    retryQuests.remove(quest.url);

                    synchronized (allQuests) {
                        allQuests.remove(quest.url);
                    }
                } else {
                    postRetryTask();
                }
            }
        }
    }

    /**
     * 将失败的资源重新加入重试队列
     * 等 allQuests 为空时自动触发重试
     */
    private void requeueForRetry(ResQuest quest) {
        // Here the count rises on every checksum failure. With maxRetries of 3 and a count
        // starting at 0, the third bad checksum drops the quest.
        quest.retryTimes += 1;

        if (quest.retryTimes < SdkConfig.getInstance().getMaxRetries()) {
            synchronized(retryQuests) {
                if (!retryQuests.containsKey(quest.url)) {
                    retryQuests.put(quest.url, quest);
                }
            }
        }
    }

    /**
     * 投递延时重试任务（5秒延迟）
     * 到时后将 retryQuests 中的任务重新加入下载队列
     */
    private void postRetryTask() {
        // A call while a retry is already scheduled does nothing; the pending run picks up
        // everything in retryQuests.
        if (retryTask == null) {
            retryTask = new Runnable() {
                @Override
                public void run() {
                    // Cleared before re-queuing, so a failure during this run can schedule the
                    // next retry.
                    retryTask = null;
                    synchronized (retryQuests) {
                        for (String url : retryQuests.keySet()) {

                            // Entries are re-queued but stay in retryQuests, and they are not
                            // added back to allQuests.
                            downQueue.addDownResQuest(retryQuests.get(url));
                        }
                    }
                    downQueue.start();
                }
            };

            // Runs on the main thread after 5000 ms.
            ThreadHelper.runOnMainDelayed(retryTask, 1000 * 5);
        }
    }

    /**
     * Progress reports are ignored; only completion and failure change state.
     */
    @Override
    public void onReceive(long writed, long total, long speed) {

    }
}
