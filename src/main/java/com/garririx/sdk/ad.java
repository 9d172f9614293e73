package com.garririx.sdk;

/**
 * Told by aa when the screen goes off (a) and on again (b).
 */
public interface ad {
	void a();

	void b();
}
