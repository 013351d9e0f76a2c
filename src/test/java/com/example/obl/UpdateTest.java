/*
 * Checks the update prompt MainActivity shows at start. The stubbed update SDK reads a release
 * JSON and an APK from a temporary folder. The installed version code is 1: release code 2 gives a
 * dialog, and code 1 gives none.
 */
package com.example.obl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainActivity activity;

	/**
	 * These bytes are served as the download and must come back unchanged in the installed file.
	 */
	private byte[] apk = "apk bytes".getBytes();

	/**
	 * Writes the APK and a release JSON whose downloadURL points at it, then points the stub at
	 * that JSON. It returns the alert the new activity shows, or null if there is none.
	 */
	private AlertDialog startWithRelease(int versionCode, String versionName) throws Exception {
		File download = folder.newFile("obl.apk");
		Files.write(download.toPath(), apk);
		File release = folder.newFile("release.json");
		Files.write(release.toPath(), ("{\"versionCode\": " + versionCode + ", \"versionName\": \"" + versionName
				+ "\", \"releaseNote\": \"fixes\", \"downloadURL\": \"" + download.toURI() + "\"}").getBytes());
		// The stub's register opens this URL with java.net.URL, so a local file URI works.
		System.setProperty("pgyer.update.url", release.toURI().toString());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@After
	public void clearProperty() {
		// Without the property the stub cannot read a release and reports no update, so later
		// tests see no dialog.
		System.clearProperty("pgyer.update.url");
	}

	@Test
	public void sameVersionNameSuggestsUpdateAndOkInstallsDownload() throws Exception {
		// Version name 1.0 gives an update that is suggested and can be dismissed. The 2.0 case
		// below makes it required.
		AlertDialog dialog = startWithRelease(2, "1.0");
		assertEquals("建议更新", shadowOf(dialog).getTitle());
		assertEquals("fixes", shadowOf(dialog).getMessage());
		assertTrue(shadowOf(dialog).isCancelable());
		// The negative button is the one that starts the download and install.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs any work the click posted to the main looper before the started activity is read.
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The file the install intent points at must hold the bytes served from the download URL.
		assertArrayEquals(apk, Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
	}

	@Test
	public void otherVersionNameRequiresUpdate() throws Exception {
		AlertDialog dialog = startWithRelease(2, "2.0");
		assertEquals("必须更新", shadowOf(dialog).getTitle());
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void noDialogWhenReleaseIsNotNewer() throws Exception {
		// Release code 1 is not above the installed 1, so the stub calls onNoUpdateAvailable and
		// no alert is shown.
		assertNull(startWithRelease(1, "2.0"));
	}
}
