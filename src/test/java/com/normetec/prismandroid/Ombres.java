/*
 * Each empty shadow carries only its @Implements target, so calls fall through to the real
 * framework code; only the sandbox check is replaced.
 */
package com.normetec.prismandroid;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows that let the real TabActivity, ActivityGroup and TabHost start a tab's activity,
 * and SDK 35's sandbox check, which has no system context here, answer no.
 */
public class Ombres {

	@Implements(TabActivity.class)
	public static class OmbreTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class OmbreActivityGroup extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class OmbreTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class OmbreTabSpec {
	}

	/**
	 * Matched by class name because the class is outside the public SDK, and applied only from SDK
	 * 34 up. Returning false treats every intent as an ordinary activity intent.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
	public static class OmbreSdkSandboxActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
