package com.garririx.permission;

/**
 * Told by PermissionHelper how a permission request went.
 */
public interface PermissionListener {
	void onPermissionGranted(String[] permissions);

	void onPermissionDeclined(String[] permissions);

	void onPermissionPreGranted(String permission);

	void onPermissionNeedExplanation(String permission);

	void onPermissionReallyDeclined(String permission);

	void onNoPermissionNeeded();
}
