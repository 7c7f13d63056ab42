package com.up.ads.adapter.interstitial.inner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.wrapper.icon.IconAd;

/** Shows the SDK's own interstitial full screen: the promoted app, a button to get it and a close button. */
public class InnerInterstitialActivity extends Activity {

    private InnerInterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = InnerInterstitialAd.showing;
        if (ad == null || ad.getPromotion() == null) {
            finish();
            return;
        }
        final IconAd promotion = ad.getPromotion();
        setContentView(ThreadHelper.getIdentifier(this, "layout", "up_inner_interstitial"));
        ((TextView) findViewById(ThreadHelper.getIdentifier(this, "id", "up_inner_title"))).setText(promotion.title);
        ((TextView) findViewById(ThreadHelper.getIdentifier(this, "id", "up_inner_description"))).setText(promotion.description);
        findViewById(ThreadHelper.getIdentifier(this, "id", "up_inner_get")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad.getListener() != null) {
                    ad.getListener().onAdClicked();
                }
                String link = !TextUtils.isEmpty(promotion.deepLinkUrl) ? promotion.deepLinkUrl
                        : "market://details?id=" + promotion.packageName;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        findViewById(ThreadHelper.getIdentifier(this, "id", "up_inner_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (ad.getListener() != null) {
            ad.getListener().onAdOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null && InnerInterstitialAd.showing == ad) {
            InnerInterstitialAd.showing = null;
            ad.destroy();
            if (ad.getListener() != null) {
                ad.getListener().onAdClosed();
            }
        }
    }
}
