// Stand-in for the Mimo ad SDK's RewardVideoAd (com.miui.zeus.mimo.sdk), which no registry serves.
// It serves no ad: every loadAd answers onAdLoadFailed, so showAd is never reached.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public class RewardVideoAd {
	public static final int ERROR_NO_AD = -1;

	public interface RewardVideoLoadListener {
		void onAdRequestSuccess();

		void onAdLoadSuccess();

		void onAdLoadFailed(int error, String msg);
	}

	public interface RewardVideoInteractionListener {
		void onAdPresent();

		void onAdClick();

		void onAdDismissed();

		void onAdFailed(String msg);

		void onVideoStart();

		void onVideoPause();

		void onVideoComplete();

		void onPicAdEnd();
	}

	/**
	 * The listener gets onAdLoadFailed synchronously, before loadAd returns, and
	 * onAdRequestSuccess is never called, whereas a networked ad SDK answers such a request later.
	 */
	public void loadAd(String positionId, RewardVideoLoadListener listener) {
		listener.onAdLoadFailed(ERROR_NO_AD, "no ad service here");
	}

	public void showAd(Activity activity, RewardVideoInteractionListener listener) {
	}

	public void recycle() {
	}
}
