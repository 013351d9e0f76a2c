// Stand-in for the update SDK's listener, written from this app's calls (see README).
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class UpdateManagerListener {
	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	public static AppBean getAppBeanFromString(String result) {
		try {
			JSONObject json = new JSONObject(result);
			return new AppBean(json.getString("versionName"), json.optString("releaseNote"), json.getString("downloadURL"));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static void startDownloadTask(Activity activity, String downloadURL) {
		File file = new File(activity.getCacheDir(), "update.apk");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(PgyUpdateManager.read(downloadURL));
		} catch (IOException e) {
			Log.w("PgyUpdateManager", "download failed: " + downloadURL, e);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
