package com.up.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.up.ads.abtest.HttpClient;
import com.up.ads.loader.AdLoadManager;
import com.up.ads.provider.AdProviderCache;
import com.up.ads.adapter.interstitial.mediation.IronSourceInterstitialAdapter;
import com.up.ads.adapter.rewardvideo2.AdColonyRewardAdapter;
import com.up.ads.adapter.rewardvideo2.AdmobRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.ChartboostRewardAdapter;
import com.up.ads.adapter.rewardvideo2.IronSourceRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.MaioRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.MintegralRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.OnewayRewardAdapter;
import com.up.ads.adapter.rewardvideo2.UnityRewardAdapter;
import com.up.ads.adapter.rewardvideo2.VungleRewardAdapter;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.core.network.monitor.NetworkMonitor;
import com.up.ads.storage.ResourceDownloader;
import com.up.ads.tool.down.DownQueue;
import com.up.ads.uff3f.identifier.ThreadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standin.server.SdkServer;

/** Runs each test against a fresh stand-in server, with the SDK not yet initialised and no ad loaded. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer(new File("stubs/data"));
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        UPAdsSdk.sInitTimestamp = 0;
        AdProviderCache.providers.clear();
        // The SDK's (the network monitor and the user-id loaders it holds among them), the network
        // adapters' and the IronSource stand-in's singletons and flags start afresh, as in a new process.
        for (Class<?> type : new Class<?>[]{AdConfigManager.class, AdLoadManager.class, UPRewardVideoAd.class,
                AdmobRewardVideoAdapter.class, ChartboostRewardAdapter.class, OnewayRewardAdapter.class,
                MaioRewardVideoAdapter.class, MintegralRewardVideoAdapter.class, UnityRewardAdapter.class,
                VungleRewardAdapter.class, AdColonyRewardAdapter.class, IronSourceRewardVideoAdapter.class,
                IronSourceInterstitialAdapter.class, IronSource.class, NetworkMonitor.class,
                ResourceDownloader.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && (field.getType() == boolean.class || field.getType() == type)) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
    }

    /**
     * The work this test started ends with it, before Robolectric resets the app, as in a process that ends:
     * finishing later, it would land in the next test (a late config answer started that test's downloader on
     * this test's server and filled its cache, a late bid went to its server), or wait for ever on a write to
     * preferences that the reset dropped.
     */
    @After
    public void endWork() throws Exception {
        Field downloads = ResourceDownloader.class.getDeclaredField("downQueue");
        downloads.setAccessible(true);
        DownQueue queue = (DownQueue) downloads.get(ResourceDownloader.getInstance());
        if (queue != null) {
            queue.stop();
        }
        // The event database worker and the SDK's worker thread end first: their work goes on in the IO pool.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && Arrays.asList("channelSDK", "ad_sdk").contains(thread.getName())) {
                ((HandlerThread) thread).quit();
                thread.join();
            }
        }
        Field ioPool = ThreadHelper.class.getDeclaredField("ioPool");
        ioPool.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ioPool.get(null);
        pool.shutdown();
        boolean ended = pool.awaitTermination(10, TimeUnit.SECONDS);
        ioPool.set(null, Executors.newFixedThreadPool(pool.getCorePoolSize()));
        Field worker = ThreadHelper.class.getDeclaredField("workerHandler");
        worker.setAccessible(true);
        worker.set(null, null);
        assertTrue("the IO pool's work ends", ended);
    }

    /** Runs the main looper, moving its clock on with the time waited, until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
