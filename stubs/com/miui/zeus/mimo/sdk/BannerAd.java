// Stand-in for the Mimo ad SDK's BannerAd (com.miui.zeus.mimo.sdk), which no registry serves.
// It serves no ad: every loadAd answers onAdLoadFailed, so showAd is never reached.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

public class BannerAd {
	public static final int ERROR_NO_AD = -1;

	public interface BannerLoadListener {
		void onBannerAdLoadSuccess();

		void onAdLoadFailed(int error, String msg);
	}

	public interface BannerInteractionListener {
	}

	/**
	 * The failure is reported synchronously, before loadAd returns, whereas a networked ad SDK
	 * answers such a request later.
	 */
	public void loadAd(String positionId, BannerLoadListener listener) {
		listener.onAdLoadFailed(ERROR_NO_AD, "no ad service here");
	}

	public void showAd(ViewGroup container, BannerInteractionListener listener) {
	}

	public void destroy() {
	}
}
