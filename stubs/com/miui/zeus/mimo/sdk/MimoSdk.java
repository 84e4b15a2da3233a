// Stand-in for the Mimo ad SDK's MimoSdk (com.miui.zeus.mimo.sdk), which no registry serves.
// It only records the calls MainActivity makes; no ad service is reached.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
	private static boolean debugOn, stagingOn;

	public static void init(Context context) {
	}

	public static void setDebugOn(boolean on) {
		debugOn = on;
	}

	public static void setStagingOn(boolean on) {
		stagingOn = on;
	}
}
