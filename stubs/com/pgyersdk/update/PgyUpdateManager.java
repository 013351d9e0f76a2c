// Stand-in for the update SDK: reads the newest release from the URL in the
// system property pgyer.update.url instead of the distribution service (see README).
package com.pgyersdk.update;

import android.app.Activity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PgyUpdateManager {
	public static void register(Activity activity, UpdateManagerListener listener) {
		String result = null;
		try {
			// an unset property fails here too, as a release that can't be read
			result = new String(read(System.getProperty("pgyer.update.url")), "UTF-8");
			int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			if (new JSONObject(result).getInt("versionCode") <= installed) {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		}
		if (result != null) {
			listener.onUpdateAvailable(result);
		} else {
			listener.onNoUpdateAvailable();
		}
	}

	static byte[] read(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
