/*
 * Shows each JavaScript alert from the page in the app's MyAlertDialog instead of the WebView's
 * own dialog, and holds the alert open until OK is clicked.
 */
package com.example.obl;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.example.obl.widget.MyAlertDialog;

public class MyWCC extends WebChromeClient {
	private MainActivity activity;

	public MyWCC(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		final MyAlertDialog dialog = new MyAlertDialog(activity);
		dialog.show(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismissing and then confirming the result lets the page's script go on past its
				// alert() call.
				result.confirm();
			}
		}, null, message);
		// Returning true tells the WebView that this client has handled the alert.
		return true;
	}
}
