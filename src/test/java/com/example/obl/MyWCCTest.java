/*
 * Checks that a JavaScript alert appears in the app's MyAlertDialog. It also checks that the
 * JsResult is confirmed only when OK is clicked, which closes the dialog.
 */
package com.example.obl;

import android.app.Dialog;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.obl.widget.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWCCTest {
	@Test
	public void jsAlertShowsAppDialogAndConfirmsOnOk() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView view = (WebView) activity.findViewById(R.id.wv);
		// A one-element array lets the anonymous receiver count confirmations. A cancelled result
		// would add 0.
		final int[] confirmed = {0};
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult result) {
				confirmed[0] += result.getResult() ? 1 : 0;
			}
		});
		// The client is taken from the activity's own WebView, so this tests the one the activity
		// installed. True means the alert was handled.
		assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, "http://www.portal.example/", "hello", result));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyAlertDialog);
		assertEquals("hello", ((TextView) dialog.findViewById(R.id.tv_context)).getText().toString());
		// Nothing is confirmed while the dialog is still open.
		assertEquals(0, confirmed[0]);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(1, confirmed[0]);
		assertFalse(dialog.isShowing());
	}
}
