/*
 * Builds MainActivity with a full Robolectric setup and prints the URL its WebView last loaded. It
 * then prints the text of each dialog that is still on screen.
 */
package com.example.obl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

// The start: the host builds MainActivity; this prints what shows.
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("WebView: " + shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv)).getLastLoadedUrl());
		// getShownDialogs also returns dialogs that were later dismissed, which is why each one's
		// isShowing is checked.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialog.isShowing()) {
				continue;
			}
			if (dialog instanceof AlertDialog) {
				System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
			} else {
				System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.tv_context)).getText());
			}
		}
	}
}
