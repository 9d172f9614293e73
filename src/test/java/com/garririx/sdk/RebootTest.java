/*
 * Starting MQRebootService launches MQActivity on the application, and starting the activity then
 * stops that service.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RebootTest extends GameCase {
	@Test
	public void rebootRelaunchesTheActivityWhichStopsTheService() {
		Application app = RuntimeEnvironment.getApplication();
		// startCommand(0, 1) passes no flags and start id 1.
		Robolectric.buildService(MQRebootService.class).create().startCommand(0, 1);
		assertEquals(MQActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		start();
		// The stopped service is read from the application's shadow, not the activity's.
		assertEquals(MQRebootService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
