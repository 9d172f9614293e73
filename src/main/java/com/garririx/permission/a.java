package com.garririx.permission;

/**
 * Told by b how a permission request went.
 */
public interface a {
	void onPermissionGranted(String[] permissions);

	void onPermissionDeclined(String[] permissions);

	void onPermissionPreGranted(String permission);

	void onPermissionNeedExplanation(String permission);

	void onPermissionReallyDeclined(String permission);

	void onNoPermissionNeeded();
}
