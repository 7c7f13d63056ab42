package com.up.ads.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.up.ads.SdkTestBase;
import com.up.ads.UPAdsSdk;
import com.up.ads.abtest.HttpClient;
import com.up.ads.strings.StringConstants;
import com.up.ads.uff3f.identifier.PrefsHelper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.server.SdkServer;

/** The resources the ad config names, downloaded after the SDK's start. */
public class ResourceDownloaderTest extends SdkTestBase {

    private static final File DATA = new File("stubs/data");

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    /** A file in a directory of the SDK's files, before the SDK's start. */
    private static File sdkFile(String dir, String name) {
        File base = RuntimeEnvironment.getApplication().getDir(StringConstants.BASE_DIR_NAME, Context.MODE_PRIVATE);
        File file = new File(new File(base, dir), name);
        file.getParentFile().mkdirs();
        return file;
    }

    /** Starts the server afresh on a copy of the data that holds only the named files. */
    private File serveOnly(String... names) throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        for (String name : names) {
            new File(data, name).getParentFile().mkdirs();
            Files.copy(new File(DATA, name).toPath(), new File(data, name).toPath());
        }
        server.stop();
        server = new SdkServer(data);
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        return data;
    }

    private void startGame() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        await(() -> UPAdsSdk.isInited());
    }

    @Test
    public void theConfigsZipIsUnzippedAndItsAssetsCachedAfterTheStart() throws Exception {
        startGame();
        await(() -> FileCache.isCached(server.url() + "/files/a2.txt"));
        assertArrayEquals("hello from the resource zip\n".getBytes("UTF-8"),
                bytes(new File(FileCache.getUnzipDir(), "res/hello.txt")));
        assertArrayEquals(bytes(new File(DATA, "files/a1.txt")), bytes(FileCache.getCachedFile(server.url() + "/files/a1.txt")));
        assertEquals(server.url() + "/files/res.zip", PrefsHelper.getString(UPAdsSdk.getContext(), StringConstants.PREF_RES_URL_KEY));
        assertEquals(Arrays.asList("files/res.zip bytes=0-", "files/a1.txt bytes=0-", "files/a2.txt bytes=0-"), server.fileRequests);
    }

    @Test
    public void aZipWhoseMd5DiffersIsRetriedUpToTheLimitAndNotKept() throws Exception {
        File data = serveOnly("ad_config.json", "ip_locations.txt", "files/a1.txt", "files/a2.txt");
        Files.write(new File(data, "files/res.zip").toPath(), "not the zip".getBytes("UTF-8"));

        startGame();
        // each retry waits 5 s on the main looper: the clock is moved on while waiting
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return Collections.frequency(new ArrayList<>(server.fileRequests), "files/res.zip bytes=0-") == 3
                    && FileCache.getDownloadDir().list((dir, name) -> name.startsWith("res_")).length == 0;
        });
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(500);
        assertEquals(3, Collections.frequency(server.fileRequests, "files/res.zip bytes=0-"));
        assertEquals(0, FileCache.getUnzipDir().list().length);
        assertNull(PrefsHelper.getString(UPAdsSdk.getContext(), StringConstants.PREF_RES_URL_KEY));
    }

    @Test
    public void anAlreadyDownloadedZipAndAssetAreNotFetchedAgain() throws Exception {
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), StringConstants.PREF_RES_URL_KEY, server.url() + "/files/res.zip");
        Files.copy(new File(DATA, "files/a1.txt").toPath(), sdkFile(StringConstants.CACHE_DIR_NAME, "files/a1.txt").toPath());

        startGame();
        await(() -> FileCache.isCached(server.url() + "/files/a2.txt"));
        assertEquals(Collections.singletonList("files/a2.txt bytes=0-"), server.fileRequests);
    }

    @Test
    public void aResumedDownloadGoesOnFromItsOffset() throws Exception {
        String url = server.url() + "/files/a1.txt";
        Files.write(sdkFile(StringConstants.DOWNLOAD_DIR_NAME, "files/a1.txttmp").toPath(), "first".getBytes("UTF-8"));
        DataOutputStream progress = new DataOutputStream(new FileOutputStream(sdkFile(StringConstants.DOWNLOAD_DIR_NAME, "files/a1.txttmp.tmp")));
        // the progress kept beside the part: url, one segment, 5 of 12 bytes written, the segment at 5 up to 11
        progress.writeUTF(url);
        progress.writeInt(1);
        progress.writeLong(5);
        progress.writeLong(12);
        progress.writeLong(5);
        progress.writeLong(11);
        progress.close();

        startGame();
        await(() -> FileCache.isCached(url));
        assertEquals(Arrays.asList("files/res.zip bytes=0-", "files/a1.txt bytes=5-"), new ArrayList<>(server.fileRequests).subList(0, 2));
        assertArrayEquals(bytes(new File(DATA, "files/a1.txt")), bytes(FileCache.getCachedFile(url)));
        assertFalse(sdkFile(StringConstants.DOWNLOAD_DIR_NAME, "files/a1.txttmp.tmp").exists());
    }

    @Test
    public void filesSentChunkedWithNoLengthAreDownloaded() throws Exception {
        server.chunked = true;
        startGame();
        await(() -> FileCache.isCached(server.url() + "/files/a2.txt"));
        assertArrayEquals(bytes(new File(DATA, "files/a2.txt")), bytes(FileCache.getCachedFile(server.url() + "/files/a2.txt")));
        assertEquals(server.url() + "/files/res.zip", PrefsHelper.getString(UPAdsSdk.getContext(), StringConstants.PREF_RES_URL_KEY));
    }

    @Test
    public void theLastDownloadFailingOnceIsRetried() throws Exception {
        File data = serveOnly("ad_config.json", "ip_locations.txt", "files/res.zip", "files/a1.txt");
        startGame();
        // a2, downloaded last, is not on the server for the three tries of its download
        await(() -> Collections.frequency(new ArrayList<>(server.fileRequests), "files/a2.txt bytes=0-") == 3);
        Files.copy(new File(DATA, "files/a2.txt").toPath(), new File(data, "files/a2.txt").toPath());
        // the retry waits 5 s on the main looper: the clock is moved on while waiting
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return FileCache.isCached(server.url() + "/files/a2.txt");
        });
    }
}
