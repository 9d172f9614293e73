/*
 * Walks the start-up flow for the storage-write permission. A decline with rationale logs the need
 * and asks again, while a decline without rationale opens the app's settings and finishes the
 * activity. When storage is already granted, nothing is requested, and a denied write-settings op
 * instead sends the user to its own screen until it is allowed.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PermissionTest extends GameCase {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * The application whose package-manager and app-ops shadows each test adjusts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private void declineStorage() {
		// Delivers a denial with request code 0 straight to the activity, then idles so that
		// posted work runs.
		activity.onRequestPermissionsResult(0, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		idle();
	}

	@Test
	public void theStartAsksAndADeclineOrTheDialogAsksAgain() {
		start();
		ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] { STORAGE }, first.requestedPermissions);

		// Making the rationale available is what turns a decline into another request instead of
		// the settings path.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		declineStorage();
		assertEquals(1, logged("MQLib", "onPermissionNeedExplanation: " + STORAGE));
		ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
		assertNotSame(first, second);

		AlertDialog dialog = activity.getAlertDialog(new String[] { STORAGE }, STORAGE);
		dialog.show();
		assertEquals("权限不足", shadowOf(dialog).getTitle());
		// The positive button must request the permission again, shown by a new request object.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNotSame(second, shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void aPermissionDeclinedForGoodOpensSettingsAndFinishes() {
		start();
		declineStorage();
		// The rationale flag is left false here, so the decline is treated as permanent.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("請授與權限！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void grantedAsksNothingAndWriteSettingsGoesThroughItsScreen() {
		shadowOf(app).grantPermissions(STORAGE);
		start();
		assertEquals(1, logged("MQLib", "onNoPermissionNeeded"));

		AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
				AppOpsManager.MODE_ERRORED);
		start();
		// Storage is already granted, so this start makes no runtime request.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, screen.intent.getAction());
		// A cancel while the op is still errored opens the write-settings screen again.
		activity.onActivityResult(screen.requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
				AppOpsManager.MODE_ALLOWED);
		// Once the op is allowed, the same result starts nothing further.
		activity.onActivityResult(screen.requestCode, Activity.RESULT_OK, null);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
