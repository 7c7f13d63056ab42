/*
 * Shows a self-promotion icon ad chosen from the icons in SdkConfig. loadIconAd waits for
 * AdConfigManager's config if it is not loaded yet. loadIconAdFromConfig then picks one entry by
 * weight and, on the main thread, inflates a layout, fills in its image, title and description,
 * and wires up click handling. showIconAd later attaches that built view to a caller's container
 * and reports exposure, while removeIconAd detaches it and clears the state. mIconAdInfo and
 * mAdView are shared across these steps, so the listener must be set before loading and a show
 * only works after a successful load.
 */
package com.up.ads.wrapper.icon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.up.ads.UPAdsSdk;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.config.manager.ConfigListener;
import com.up.ads.mediation.config.SdkConfig;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.tracking.TrackingUtil;
import com.up.ads.constant.AdConstants;
import com.up.ads.uff3f.identifier.ThreadHelper;

import java.util.ArrayList;
import java.util.Random;

public class IconAdWrapper {

	/**
	 * Used for inflating, image loading, resource lookup and starting the store or browser
	 * activity.
	 */
	private Context mContext;
	/**
	 * Null until a load finishes building the view on the main thread, and null again after
	 * removeIconAd; showIconAd checks it.
	 */
	private View mAdView;
	private UPIconAdListener mUpIconAdListener;

	/**
	 * Replaced on every load; the click and show paths read it after a load has set it.
	 */
	private IconAd mIconAdInfo;

	public IconAdWrapper(Context context) {
		this.mContext = context;
	}

	/**
	 * Each call registers a listener on AdConfigManager that runs loadIconAdFromConfig when the
	 * config is reported loaded.
	 */
	private void createIconConfigListener() {
		AdConfigManager.getInstance().addListener(new ConfigListener() {
			@Override
			public void onConfigLoaded() {
				loadIconAdFromConfig();
			}
		});
	}

	/**
	 * Picks an entry with chance proportional to its weight. When all weights are zero,
	 * randPos stays 0 and the first entry wins. Any exception also falls back to the first entry.
	 */
	private IconAd getRandomIconAdInfo() {
		ArrayList<IconAd> iconList = SdkConfig.getInstance().getIcons();
		if (iconList == null || iconList.isEmpty()) {
			return null;
		}

		try {
			int totalWeight = 0;
			for (IconAd info : iconList) {
				totalWeight += info.weight;
			}

			int randPos = 0;
			if (totalWeight > 0) {
				randPos = new Random().nextInt(totalWeight);
			}

			// With weights 3, 0 and 2 the total is 5 and randPos is 0 to 4: values 0 to 2 fall
			// under the first entry's running sum of 3, and 3 to 4 under the third's sum of 5, so
			// the zero-weight entry is never chosen.
			int sumWeight = 0;
			for (IconAd info : iconList) {
				sumWeight += info.weight;
				if (randPos < sumWeight) {
					return info;
				}
			}
		} catch (Throwable e) {
		}

		return iconList.get(0);
	}

	private void jumpToAppDetail() {
		try {
			// One intent is reused and only its data changes across three tries: the deep link,
			// then the store URI built from the package name, then the web URI; resolveActivity is
			// checked first so startActivity runs only when some app can handle the URI.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(mIconAdInfo.deepLinkUrl));
			// NEW_TASK lets the activity start even when mContext is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			if (intent.resolveActivity(mContext.getPackageManager()) != null) {
				mContext.startActivity(intent);
			}else {
				intent.setData(Uri.parse(AdConstants.MARKET_URL_PREFIX + mIconAdInfo.packageName));
				if (intent.resolveActivity(mContext.getPackageManager()) != null) {
					mContext.startActivity(intent);
				} else {
					intent.setData(Uri.parse(AdConstants.WEB_URL_PREFIX + mIconAdInfo.packageName));
					if (intent.resolveActivity(mContext.getPackageManager()) != null) {
						mContext.startActivity(intent);
					} else {
						Log.w(UPAdsSdk.TAG,"没有Google Play, 也没有浏览器");
					}
				}
			}
		} catch (Throwable e) {
			Log.w(UPAdsSdk.TAG,"Google Play 跳转失败");
		}
	}

	/**
	 * Reports the click tracking URL when it is set, opens the app page, then notifies the
	 * listener.
	 */
	private void onIconAdClicked() {
		if (!TextUtils.isEmpty(mIconAdInfo.clickTrackUrl)) {
			TrackingUtil.report(mIconAdInfo.clickTrackUrl);
		}

		jumpToAppDetail();

		if (mUpIconAdListener != null) {
			mUpIconAdListener.onClicked();
		}
	}

	public void loadIconAd() {
		// setUpIconAdListener must be called first; without a listener the load fails at once.
		if (mUpIconAdListener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		if (AdConfigManager.getInstance().loaded) {
			loadIconAdFromConfig();
		} else {
			createIconConfigListener();
		}
	}

	public void loadIconAdFromConfig() {
		// Selection runs on the calling thread; null here only happens when no icons are
		// configured, and the listener gets onLoadFailed without any view work.
		mIconAdInfo = getRandomIconAdInfo();

		if (mIconAdInfo == null) {
			if (mUpIconAdListener != null) {
				mUpIconAdListener.onLoadFailed();
			}
		} else {
			// View setup is posted to the main thread because Android views may only be touched
			// there; any exception in this block, such as a missing layout or id, is reported as
			// onLoadFailed.
			ThreadHelper.runOnMain(new Runnable() {
				@Override
				public void run() {
					LogHelper.i("UPIconAdWrapper icon_ad loaded, " + mIconAdInfo);

					try {
						LayoutInflater layoutInflater = LayoutInflater.from(mContext);

						// The layout and the view ids are resolved by name at runtime through
						// getIdentifier, not through generated R constants.
						mAdView = layoutInflater.inflate(
								ThreadHelper.getIdentifier(mContext,
										AdConstants.TYPE_LAYOUT, AdConstants.LAYOUT_NAME), null);
						ImageView imageView = (ImageView) mAdView
								.findViewById(ThreadHelper.getIdentifier(
										mContext, AdConstants.TYPE_ID,
										AdConstants.IMAGE_ID_NAME));
						TextView titleTv = (TextView) mAdView
								.findViewById(ThreadHelper.getIdentifier(
										mContext, AdConstants.TYPE_ID,
										AdConstants.TITLE_ID_NAME));
						TextView descTv = (TextView) mAdView
								.findViewById(ThreadHelper.getIdentifier(
										mContext, AdConstants.TYPE_ID,
										AdConstants.DESC_ID_NAME));

						String imageUrl = mIconAdInfo.imageUrl;
						// Below Lollipop an https image URL is loaded through its http form; on
						// newer versions the URL is used unchanged.
						if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
								&& imageUrl.startsWith(StringConstants.HTTPS_PREFIX)) {
							imageUrl = imageUrl.replace(
									StringConstants.HTTPS_PREFIX,
									StringConstants.HTTP_PREFIX);
						}

						// Loaded as a GIF, with the source data cached on disk.
						Glide.with(mContext).load(imageUrl).asGif()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(imageView);

						titleTv.setText(mIconAdInfo.title);
						descTv.setText(mIconAdInfo.description);

						// The title is always clickable; clickType 2 also makes the whole ad view
						// clickable.
						titleTv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onIconAdClicked();
							}
						});

						if (mIconAdInfo.clickType == 2) {
							mAdView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									onIconAdClicked();
								}
							});
						}

						if (mUpIconAdListener != null) {
							mUpIconAdListener.onLoadSuccessed();
						}

					} catch (Throwable e) {
						if (mUpIconAdListener != null) {
							mUpIconAdListener.onLoadFailed();
						}
					}
				}
			});
		}
	}

	/**
	 * Must be called on the main thread. Clears the ad info and mAdView, so a show needs a new load.
	 */
	public void removeIconAd(ViewGroup rootView) {
		if (!ThreadHelper.isMainThread()) {
			throw new IllegalArgumentException("please call in main thread");
		}

		// Hides the container and removes all of its children, not only the ad view.
		rootView.setVisibility(View.GONE);
		rootView.removeAllViews();
		
		mIconAdInfo = null;
		mAdView = null;
	}

	public void setUpIconAdListener(UPIconAdListener listener) {
		this.mUpIconAdListener = listener;
	}

	public void showIconAd(ViewGroup rootView, float percent) {
		if (!ThreadHelper.isMainThread()) {
			throw new IllegalArgumentException("please call in main thread");
		}

		// Nothing has been built yet, either because loading has not finished or because it
		// failed, or the icon was removed.
		if (mAdView == null) {
			Log.w(UPAdsSdk.TAG,"icon_ad view is null");
			return;
		}

		LogHelper.i("UPIconAdWrapper showIconAd ... ... ");

		FrameLayout.LayoutParams wp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// The ad view fills the container; addView throws if mAdView is still attached to another
		// parent, so removeIconAd has to detach it before it can be attached again.
		rootView.addView(mAdView, wp);
		rootView.setVisibility(View.VISIBLE);
		
		// Both exposure URLs are reported on every successful show, each only when it is
		// non-empty.
		if (!TextUtils.isEmpty(mIconAdInfo.exposureUrl)) {
			TrackingUtil.report(mIconAdInfo.exposureUrl);
		}

		if (!TextUtils.isEmpty(mIconAdInfo.secondExposureUrl)) {
			TrackingUtil.report(mIconAdInfo.secondExposureUrl);
		}

		if (mUpIconAdListener != null) {
			mUpIconAdListener.onDisplayed();
		}
	}

}
