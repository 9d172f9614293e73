/*
 * Opens three SDK modules and collects the URLs of the ACTION_VIEW intents that the activity
 * started.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belsano.main.ConstNB;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ModuleTest extends GameCase {
	@Test
	public void forumAndUserCenterOpenTheirPages() {
		enter();
		game.MQSdkModuleOpt(IBase.MODULE_GAMEFORUM);
		game.MQSdkModuleOpt(IBase.MODULE_USERFEEDBACK);
		game.MQSdkModuleOpt(IBase.MODULE_USERCENTER);
		idle();
		List<String> pages = new ArrayList<String>();
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			// Other intents are skipped, and the feedback module adds no view page here, so only
			// the user-center and forum URLs are expected.
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				pages.add(intent.getDataString());
			}
		}
		// newest first
		assertEquals(List.of(ConstNB.USER_CENTER_URL, ConstNB.FORUM_URL), pages);
	}
}
