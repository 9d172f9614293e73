/*
 * Drives MQCrashService with the crash broadcast and a local HTTP server. A "url|content" text
 * must be POSTed as JSON exactly once, after which pendingCrashInfo is cleared. A text without a
 * url sends nothing, and the service stops itself once its tick count reaches the limit.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CrashTest extends GameCase {
	private final List<String> received = new CopyOnWriteArrayList<String>();
	private HttpServer server;
	private MQCrashService service;

	@Before
	public void startServerAndService() throws Exception {
		// Port 0 lets the system pick a free port, which the test reads back for the url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/crash", exchange -> {
			received.add(exchange.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// -1 sends the 200 status with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		service = Robolectric.buildService(MQCrashService.class).create().get();
	}

	@After
	public void stop() {
		server.stop(0);
		// Cancels the service's timer so its ticks do not carry on past the test.
		service.timer.cancel();
	}

	private void crash(String info) {
		// The action must match the one the service registered CrashReceiver for.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.garririx.sdk.MQCrashService.Crash").putExtra("info", info));
		idle();
	}

	/** Lets the service's timer tick for a while. */
	private static void runFor(long ms) throws InterruptedException {
		// The timer ticks in real time, but main-looper work runs only when idled, so the loop
		// sleeps and idles in turn until ms have passed.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void theCrashIsPostedToTheUrlUntilItSucceeds() throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/crash";
		crash(url + "|{\"error\":\"崩溃\"}");
		runFor(3000);
		// One entry only: after the 200 answer the crash is not sent again.
		assertEquals(List.of("application/json {\"error\":\"崩溃\"}"), received);
		assertNull(service.pendingCrashInfo);
	}

	@Test
	public void aTextWithoutAUrlSendsNothingAndTheServiceStopsAfter60Ticks() throws Exception {
		crash("{\"error\":\"boom\"}");
		// Starts the count one short of 60, so a single tick inside two seconds reaches the limit.
		service.count = 59;
		runFor(2000);
		assertTrue(received.isEmpty());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
