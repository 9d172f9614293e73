/*
 * Runs Android permission requests for an activity that also implements PermissionListener, and
 * reports each outcome to it. request drops permissions already held, stops at the first one that
 * needs an explanation, and otherwise asks for the rest. WRITE_SETTINGS goes through the system
 * settings screen and comes back through onActivityResult. All other permissions go through
 * requestPermissions and come back through onRequestPermissionsResult. The activity has to forward
 * both callbacks here.
 */
package com.garririx.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions for an activity that is a PermissionListener, and tells it how each
 * request went. WRITE_SETTINGS is granted on the system's write-settings screen, whose answer
 * comes back through onActivityResult.
 */
public class PermissionHelper {
	/**
	 * Request codes that tell the runtime dialog's answer from the write-settings screen's answer.
	 */
	private static final int REQUEST_PERMISSIONS = 0;
	private static final int REQUEST_WRITE_SETTINGS = 1;

	private final Activity mActivity;
	private final PermissionListener mListener;

	private PermissionHelper(Activity activity) {
		mActivity = activity;
		// The activity must implement PermissionListener, or create fails with a
		// ClassCastException.
		mListener = (PermissionListener) activity;
	}

	public static PermissionHelper create(Activity activity) {
		return new PermissionHelper(activity);
	}

	/** Asks for the permissions. */
	public void request(String[] asked) {
		String[] needed = getNeededPermissions(mActivity, asked);
		if (needed.length == 0) {
			// With nothing left to ask, one permission gets onPermissionPreGranted. Several gets
			// onNoPermissionNeeded, and so does an empty array, since its needed list is empty
			// too.
			if (asked.length == 1) {
				mListener.onPermissionPreGranted(asked[0]);
			} else {
				mListener.onNoPermissionNeeded();
			}
			return;
		}
		// The first permission that wants a rationale ends the whole request. The caller explains
		// it and then calls requestAfterExplanation, which asks for that permission alone.
		for (String permission : needed) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
				mListener.onPermissionNeedExplanation(permission);
				return;
			}
		}
		startRequest(needed);
	}

	/** Asks for a permission once its need has been explained. */
	public void requestAfterExplanation(String permission) {
		startRequest(new String[] { permission });
	}

	private void startRequest(String[] permissions) {
		List<String> runtime = new ArrayList<String>();
		for (String permission : permissions) {
			// WRITE_SETTINGS cannot be granted by the runtime dialog, so its settings screen
			// opens. The other permissions in the same call still get the dialog.
			if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
				mActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
						Uri.parse("package:" + mActivity.getPackageName())), REQUEST_WRITE_SETTINGS);
			} else {
				runtime.add(permission);
			}
		}
		// Skipped when WRITE_SETTINGS was the only permission, so no empty request is sent.
		if (!runtime.isEmpty()) {
			ActivityCompat.requestPermissions(mActivity, runtime.toArray(new String[0]), REQUEST_PERMISSIONS);
		}
	}

	/** Takes the write-settings screen's answer. */
	public void onActivityResult(int requestCode) {
		// Ignores other request codes, so the activity can forward every result here.
		if (requestCode != REQUEST_WRITE_SETTINGS) {
			return;
		}
		String[] permissions = { Manifest.permission.WRITE_SETTINGS };
		if (Settings.System.canWrite(mActivity)) {
			mListener.onPermissionGranted(permissions);
		} else {
			mListener.onPermissionDeclined(permissions);
		}
	}

	/** Takes the answer to a permission request. */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		List<String> granted = new ArrayList<String>();
		List<String> declined = new ArrayList<String>();
		String reallyDeclined = null;
		// Sorts each answer. Granted ones are collected. A denial that still shows a rationale can
		// be asked again and goes to declined. A denial without one is kept only for the first
		// such permission.
		for (int n = 0; n < permissions.length; n++) {
			if (grantResults[n] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[n]);
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[n])) {
				declined.add(permissions[n]);
			} else if (reallyDeclined == null) {
				reallyDeclined = permissions[n];
			}
		}
		// Granted ones are reported even when others failed. After that, at most one failure call
		// follows, and reallyDeclined wins. Example: [a granted, b denied with rationale, c denied
		// without] gives onPermissionGranted([a]), then onPermissionReallyDeclined(c), and b is
		// not reported.
		if (!granted.isEmpty()) {
			mListener.onPermissionGranted(granted.toArray(new String[0]));
		}
		if (reallyDeclined != null) {
			mListener.onPermissionReallyDeclined(reallyDeclined);
		} else if (!declined.isEmpty()) {
			mListener.onPermissionDeclined(declined.toArray(new String[0]));
		}
	}

	/** The permissions not yet granted. */
	public static String[] getNeededPermissions(Context context, String[] permissions) {
		List<String> needed = new ArrayList<String>();
		for (String permission : permissions) {
			// WRITE_SETTINGS counts as held only when Settings.System.canWrite says so. Every
			// other permission is checked with checkSelfPermission.
			boolean granted = Manifest.permission.WRITE_SETTINGS.equals(permission)
					? Settings.System.canWrite(context)
					: ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
			if (!granted) {
				needed.add(permission);
			}
		}
		return needed.toArray(new String[0]);
	}

	/** Opens the app's settings screen. */
	public void openAppSettings() {
		// Opens this app's details screen, where a permission can still be granted by hand after
		// the dialog stops appearing.
		mActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", mActivity.getPackageName(), null)));
	}
}
