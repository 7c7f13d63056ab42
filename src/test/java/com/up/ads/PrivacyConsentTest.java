package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.hola.sdk.HolaAnalysis;
import com.up.ads.abtest.HttpClient;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.AnalyticsReporter;
import com.up.ads.wrapper.activity.UPAccessPrivacyInfoNotifyActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.SdkServer;

/** The privacy consent, asked and stored as a game does through UPAdsSdk. */
public class PrivacyConsentTest extends SdkTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> answers = new ArrayList<>();
    private final UPAdsSdk.UPAccessPrivacyInfoStatusCallBack callback = new UPAdsSdk.UPAccessPrivacyInfoStatusCallBack() {
        @Override
        public void onAccessPrivacyInfoAccepted() {
            answers.add("accepted");
        }

        @Override
        public void onAccessPrivacyInfoDefined() {
            answers.add("declined");
        }
    };

    private Application context() {
        return RuntimeEnvironment.getApplication();
    }

    private Activity openConsentScreen() {
        UPAdsSdk.notifyAccessPrivacyInfoStatus(context(), callback);
        Intent started = shadowOf(context()).getNextStartedActivity();
        assertEquals(UPAccessPrivacyInfoNotifyActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(answers.isEmpty());
        return Robolectric.buildActivity(UPAccessPrivacyInfoNotifyActivity.class, started).setup().get();
    }

    @Test
    public void anEuRegionIsToldAndClosesTheGateUntilAsked() throws Exception {
        File data = folder.newFolder();
        Files.write(new File(data, "ip_locations.txt").toPath(), "127.0.0. DE\n".getBytes());
        Files.copy(new File("stubs/data/eu_countries.txt").toPath(), new File(data, "eu_countries.txt").toPath());
        server.stop();
        server = new SdkServer(data);
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());

        final List<Boolean> eu = new ArrayList<>();
        UPAdsSdk.isEuropeanUnionUser(context(), eu::add);
        await(() -> !eu.isEmpty());
        assertTrue(eu.get(0));

        assertTrue(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context()));
        UPAdsSdk.initAccessPrivacyInfoStatus(context());
        await(() -> !AccessPrivacyInfoManager.isPrivacyInfoAccepted(context()));
    }

    @Test
    public void acceptingOnTheScreenStoresTheStatusAndSendsIt() throws Exception {
        Activity screen = openConsentScreen();
        screen.findViewById(R.id.up_privacy_accept).performClick();
        assertEquals(Collections.singletonList("accepted"), answers);
        assertTrue(screen.isFinishing());
        assertEquals(UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted, UPAdsSdk.getAccessPrivacyInfoStatus(context()));
        await(() -> server.privacy.containsValue(UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted.ordinal()));
    }

    @Test
    public void decliningClosesTheAdaptersGateAndDropsThePrivateParams() {
        AnalyticsReporter.putGlobalParam(ApiKeys.KEY_LANGUAGE, "en");
        openConsentScreen().findViewById(R.id.up_privacy_decline).performClick();
        assertEquals(Collections.singletonList("declined"), answers);
        assertEquals(UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined, UPAdsSdk.getAccessPrivacyInfoStatus(context()));
        assertFalse(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context()));
        assertFalse(AnalyticsReporter.globalParams.containsKey(ApiKeys.KEY_LANGUAGE));
        assertEquals("", HolaAnalysis.getAid(context()));
    }

    @Test
    public void aStoredStatusAnswersAtOnce() {
        UPAdsSdk.updateAccessPrivacyInfoStatus(context(), UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
        UPAdsSdk.notifyAccessPrivacyInfoStatus(context(), callback);
        assertEquals(Collections.singletonList("accepted"), answers);
        assertNull(shadowOf(context()).getNextStartedActivity());
    }

    @Test
    public void decliningAfterTheStartDropsEveryPrivateParamItCollected() throws Exception {
        AnalyticsReporter.globalParams.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        await(() -> AnalyticsReporter.globalParams.containsKey(ApiKeys.KEY_LOCALE));
        UPAdsSdk.updateAccessPrivacyInfoStatus(context(), UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
        for (String key : new String[]{ApiKeys.KEY_LANGUAGE, ApiKeys.KEY_ROOTED, ApiKeys.KEY_TOTAL_MEMORY,
                ApiKeys.KEY_CPU_COUNT, ApiKeys.KEY_STORAGE_SIZE, ApiKeys.KEY_LOCALE}) {
            assertFalse(key, AnalyticsReporter.globalParams.containsKey(key));
        }
    }
}
