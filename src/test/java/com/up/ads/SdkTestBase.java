package com.up.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.up.ads.abtest.HttpClient;
import com.up.ads.loader.AdLoadManager;
import com.up.ads.provider.AdProviderCache;
import com.up.ads.adconfig.AdConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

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
        AdConfigManager.getInstance().loaded = false;
        Field loads = AdLoadManager.class.getDeclaredField("instance");
        loads.setAccessible(true);
        loads.set(null, null);
        AdProviderCache.providers.clear();
    }

    @After
    public void stopServer() {
        server.stop();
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
