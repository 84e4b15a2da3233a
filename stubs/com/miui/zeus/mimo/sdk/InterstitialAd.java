// Stand-in for the Mimo ad SDK's InterstitialAd (com.miui.zeus.mimo.sdk), which no registry serves.
// It serves no ad: every loadAd answers onAdLoadFailed, so show is never reached.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public class InterstitialAd {
	public static final int ERROR_NO_AD = -1;

	public interface InterstitialAdLoadListener {
		void onAdLoadSuccess();

		void onAdLoadFailed(int error, String msg);
	}

	public interface InterstitialAdInteractionListener {
	}

	/**
	 * The failure reaches the listener synchronously, inside loadAd, whereas a networked ad SDK
	 * would call it later.
	 */
	public void loadAd(String positionId, InterstitialAdLoadListener listener) {
		listener.onAdLoadFailed(ERROR_NO_AD, "no ad service here");
	}

	public void show(Activity activity, InterstitialAdInteractionListener listener) {
	}

	public void destroy() {
	}
}
