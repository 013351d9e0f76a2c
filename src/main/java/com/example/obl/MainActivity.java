/*
 * Hosts a full-screen WebView that loads a fixed portal address, checks for app updates through
 * PgyUpdateManager, and handles back-key navigation and exit. onCreate registers the update check,
 * builds the WebView and registers the activity with MyApplication. onStart reloads the page on
 * every start when a network is available; otherwise it shows a ConfirmDialog that offers system
 * settings or quitting. The back key first walks the WebView history. With no history left, a
 * first press opens a two-second exit window that MyHandler closes, and a second press inside it
 * finishes every registered activity through MyApplication.
 */
package com.example.obl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.obl.utils.AppUtil;
import com.example.obl.utils.ISNetwork;
import com.example.obl.utils.T;
import com.example.obl.widget.ConfirmDialog;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainActivity extends Activity {
	private WebView view;

	private WebSettings wSettings;

	private MyApplication application;

	/**
	 * Set by a first back press when the WebView has no history; a second back press while it is
	 * true exits the app, and MyHandler clears it two seconds later.
	 */
	private boolean isExitApp = false;

	/**
	 * Created last in onCreate, after initView and registration; onKeyDown uses it to post the
	 * delayed message that ends the exit window.
	 */
	private Handler myHandler;

	/**
	 * Seeded with the start address in initView.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();

	private ArrayList<String> loadUrls = new ArrayList<String>();

	/**
	 * Start page loaded once in initView and again on every onStart while a network is available.
	 */
	private String URL = "http://www.portal.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The update check is registered before the view is built, so its dialogs can appear over
		// the page.
		updateVersion();
		initView();
		application = (MyApplication) getApplication();
		// Registered so that exitApp can finish this activity; addActivity skips duplicates, so
		// the repeat call in onStart adds no second entry.
		application.addActivity(this);
		myHandler = new MyHandler(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		loadHistoryUrls.add(URL);
		view = (WebView) findViewById(R.id.wv);
		wSettings = view.getSettings();
		wSettings.setSavePassword(false);
		wSettings.setSaveFormData(false);
		wSettings.setBuiltInZoomControls(true);
		wSettings.setUseWideViewPort(true);
		wSettings.setLoadWithOverviewMode(true);
		// With no cache, every load fetches the page fresh; saved passwords and form data are
		// turned off above, so the WebView stores nothing that is typed.
		wSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		wSettings.setJavaScriptEnabled(true);
		wSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		view.setWebChromeClient(new MyWCC(this));
		view.loadUrl(URL);
		// Returning false keeps link navigation inside this WebView rather than passing it to
		// another app.
		view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// With no network the page is not reloaded: the dialog's first button opens system
		// settings and closes the dialog, and the second finishes this activity.
		if (!ISNetwork.isNetworkAvailable(this)) {
			final ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.show(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							Settings.ACTION_SETTINGS);
					startActivity(intent);
					dialog.cancel();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}, "网络错误请检查网络状态");

		} else {
			// view is assigned in initView during onCreate, so this check only guards a reload
			// before that has happened.
			if (view != null) {
				view.loadUrl(URL);
			}
		}
		// A repeat registration is harmless because addActivity ignores an activity already in the
		// list.
		application = (MyApplication) getApplication();
		application.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removed so that a later exitApp does not call finish on a destroyed activity.
		application.removeActivity(this);
	}

	/**
	 * The installed version name is read once and compared with the version name in each update
	 * result.
	 */
	private void updateVersion() {
		final String selfVersionName = AppUtil.getselfVersionName(this);
		PgyUpdateManager.register(MainActivity.this, new UpdateManagerListener() {

			@Override
			public void onUpdateAvailable(final String result) {
				// 将新版本信息封装到AppBean中
				final AppBean appBean = getAppBeanFromString(result);
				final String versionName = appBean.getVersionName();
				final String releaseNote = appBean.getReleaseNote();
				// A matching name shows a dialog the user can dismiss; any other name shows a
				// dialog that cannot be cancelled, so the download button is the only way out.
				if (versionName.equals(selfVersionName)) {
					new AlertDialog.Builder(MainActivity.this).setTitle("建议更新").setMessage(releaseNote).setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startDownloadTask(MainActivity.this, appBean.getDownloadURL());
						}
					}).show();
				} else {
					new AlertDialog.Builder(MainActivity.this).setTitle("必须更新").setCancelable(false).setMessage(releaseNote).setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startDownloadTask(MainActivity.this, appBean.getDownloadURL());
						}
					}).show();
				}
			}

			// No dialog is shown when no update is offered.
			@Override
			public void onNoUpdateAvailable() {

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 查看历史记录
		if (keyCode == KeyEvent.KEYCODE_BACK && view.canGoBack()) {
			view.goBack(); // goBack()表示返回WebView的上一页面
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a first press sets the flag and posts message 1 with a 2000 ms delay. A
			// second press within those two seconds finds the flag true and calls exitApp. A press
			// after the delay finds it false again and starts a new window.
			if (isExitApp) {
				application.exitApp();
			} else {
				isExitApp = true;
				myHandler.sendEmptyMessageDelayed(1, 2000);
				T.showMessage(this, "再按一下退出应用");
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Both back-key branches consume the event, so the default handling does not finish the
		// activity.
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * A static class holding only a weak reference, so the delayed message does not keep the
	 * activity alive; any message it receives clears the exit flag.
	 */
	public static class MyHandler extends Handler {
		private WeakReference<MainActivity> parent;

		public MyHandler(MainActivity activity) {
			parent = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			parent.get().isExitApp = false;
		}
	}
}
