// Stand-in for the Mimo ad SDK's MimoSdk (com.miui.zeus.mimo.sdk), which no registry serves.
// It takes the calls MainActivity makes and reaches no ad service.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
	/**
	 * init keeps no state here and no other stub reads any, so call order against the ad classes
	 * does not matter with these stubs.
	 */
	public static void init(Context context) {
	}

	public static void setDebugOn(boolean on) {
	}

	public static void setStagingOn(boolean on) {
	}
}
