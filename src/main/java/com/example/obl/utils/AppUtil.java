/*
 * Returns this app's own version name, or an empty string when the package manager cannot find its
 * package.
 */
package com.example.obl.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {
	public static String getselfVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
