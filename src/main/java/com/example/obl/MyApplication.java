/*
 * Keeps a static reference to the application and a list of registered activities, so that exitApp
 * can finish all of them at once.
 */
package com.example.obl;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	public static MyApplication zhhdApplication;
	public List<Activity> allActivity = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		zhhdApplication = this;
	}

	public static synchronized MyApplication getInstance() {
		return zhhdApplication;
	}

	/**
	 * Duplicates are skipped, so registering from both onCreate and onStart keeps a single entry.
	 */
	public void addActivity(Activity activity) {
		if (!allActivity.contains(activity)) {
			allActivity.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		allActivity.remove(activity);
	}

	public void exitApp() {
		for (Activity activity : allActivity) {
			activity.finish();
		}
	}
}
