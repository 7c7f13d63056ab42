/*
 * Debug screen for interstitial placements. onCreate reads getConfigs, shows a toast and finishes
 * if there are none, flattens the configs into name and key lists for the union fragment, and puts
 * the union and log fragments into two containers. It also wires the refresh icon and the explain
 * toggle. Union-fragment events flow through unionListener into LogHelper and the log fragment.
 * onResume queues a preload for each config's provider and rebinds the list. getConfigs,
 * getUnionType and getTypeName are protected so that a subclass can reuse the screen for another
 * ad type.
 */
package com.up.ads.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.up.ads.adapter.platform.PlacementConfig;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.provider.AdProvider;
import com.up.ads.provider.AdProviderCache;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.tool.LogHelper;

import java.util.ArrayList;
import java.util.Map;

public class UPInterstitialDebugActivity extends FragmentActivity {

    /**
     * Stays null when onCreate finishes early because there are no configs, which is why onResume
     * checks it.
     */
    UPAdUnionDebugFragment unionFragment;
    UPLogMessageDebugFragment logFragment;

    /**
     * Every event except onAdLoaded builds "<name> <event>" text, logs it with the class name as
     * prefix and appends it to the log fragment; onAdLoaded records nothing.
     */
    UPAdUnionDebugFragment.AdUnionListener unionListener = new UPAdUnionDebugFragment.AdUnionListener() {
        @Override
        public void onAdOpened(String adUnion) {
            String str = adUnion + " onAdOpened ";
            LogHelper.i("UPInterstitialDebugActivity " + str);
            logFragment.appendMessage(str);
        }

        @Override
        public void onAdClosed(String adUnion) {
            String str = adUnion + " onAdClosed ";
            LogHelper.i("UPInterstitialDebugActivity " + str);
            logFragment.appendMessage(str);
        }

        @Override
        public void onAdClicked(String adUnion) {
            String str = adUnion + " onAdClicked ";
            LogHelper.i("UPInterstitialDebugActivity " + str);
            logFragment.appendMessage(str);
        }

        @Override
        public void onAdLoaded(String adUnion) {

        }

        @Override
        public void onAdOpenFail(String adUnion, String message) {
            String str = adUnion + " onAdOpenFail with "+ message;
            LogHelper.i("UPInterstitialDebugActivity " + str);
            logFragment.appendMessage(str);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ThreadHelper.getIdentifier(this.getApplicationContext(),"layout", "ad_activity_debug_interstitial"));

        /* init data*/
        Map<String, ? extends com.up.ads.adconfig.AdConfig2> configMap = getConfigs();
        // Returning here, before any fragment is created, leaves unionFragment null.
        if(configMap == null || configMap.isEmpty()) {
            Toast.makeText(this, "没有拿到配置，请确认后再试", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        // Flattens every config into parallel name and token lists, one entry per PlacementConfig. A
        // platform used by several configs appears once per config, each time with its own key.
        ArrayList<String> unionNameOrder = new ArrayList<>();
        ArrayList<String> unionTokenOrder = new ArrayList<>();
        for(com.up.ads.adconfig.AdConfig2 config : configMap.values()) {
            ArrayList<PlacementConfig> adConfigList = config.getAdapters();
            if(adConfigList != null && !adConfigList.isEmpty()) {
                for (PlacementConfig placement : adConfigList) {
                    unionNameOrder.add(placement.platformName);
                    unionTokenOrder.add(placement.getKey());
                }
            }
        }

        /* add ad union fragment into layout*/
        unionFragment = UPAdUnionDebugFragment.newInstance(getUnionType(), unionNameOrder, unionTokenOrder);
        unionFragment.setListener(unionListener);
        logFragment = UPLogMessageDebugFragment.newInstance();

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        int layoutId = ThreadHelper.getIdentifier(this.getApplicationContext(),"id","adUnionLayout");
        // Both replacements go into one transaction, so both fragments are committed together.
        transaction.replace(layoutId, unionFragment);
        int layoutId2 = ThreadHelper.getIdentifier(this.getApplicationContext(),"id","logMessageLayout");
        transaction.replace(layoutId2, logFragment);
        transaction.commit();

        TextView adNameView = findViewById(ThreadHelper.getIdentifier(this.getApplicationContext(),"id","txt_ad_type"));
        // Example: with the type name shown below and zone Z, the header reads the type name
        // followed by "(Z)".
        adNameView.setText(getTypeName() + "(" + DebugAdUnits.getZoneName() + ")");

        findViewById(ThreadHelper.getIdentifier(this.getApplicationContext(),"id","icon_ad_refresh")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        unionFragment.refresh();
                    }
                });
            }
        });

        findViewById(ThreadHelper.getIdentifier(this.getApplicationContext(),"id","icon_ad_explain")).setOnClickListener(new View.OnClickListener() {

            // Looked up once, when this listener object is created during onCreate after
            // setContentView, then reused on every tap.
            final View explainView = UPInterstitialDebugActivity.this.findViewById(ThreadHelper.getIdentifier(UPInterstitialDebugActivity.this.getApplicationContext(),"id", "ad_debug_explain"));
            @Override
            public void onClick(View v) {
                // Each tap flips the explanation between VISIBLE and GONE.
                if(explainView.getVisibility() == View.VISIBLE)
                    explainView.setVisibility(View.GONE);
                else
                    explainView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Preloading is only queued on the work pool here, so the refresh that follows reads load
        // state as it is at this moment; the refresh icon rebinds later.
        preloadAds();

        if(unionFragment != null)
            unionFragment.refresh();
    }

    /**
     * Calls getConfigs again rather than reusing the map from onCreate. It submits one task per
     * config, looks up the provider on the calling thread, and skips a null provider inside the
     * task.
     */
    private void preloadAds() {
        Map<String, ? extends com.up.ads.adconfig.AdConfig2> configMap = getConfigs();

        for (com.up.ads.adconfig.AdConfig2 config : configMap.values()) {
            final AdProvider provider =AdProviderCache.getProvider(config);
            ThreadHelper.runOnWorkPool(new Runnable() {
                @Override
                public void run() {
                    if(provider != null)
                        provider.preload(UPInterstitialDebugActivity.this);
                }
            });
        }
    }

    /** The placements this screen lists and preloads. */
    protected Map<String, ? extends com.up.ads.adconfig.AdConfig2> getConfigs() {
        return AdConfigManager.getInstance().getInterstitialConfigs();
    }

    /** The ad type the union fragment lists: 1 for interstitial. */
    protected int getUnionType() {
        return 1;
    }

    /**
     * Label shown before the zone name in the header.
     */
    protected String getTypeName() {
        return "插屏";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
