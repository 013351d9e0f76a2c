/*
 * Robolectric tests of what MainActivity shows and does. They cover the portal URL and WebView
 * settings at start, the no-network dialog and its buttons across restarts, and the back key,
 * which either goes back in WebView history or exits after a second press.
 */
package com.example.obl;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * One back-key press event, passed to onKeyDown by each back test.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void startOpensPortalWithoutDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView view = (WebView) activity.findViewById(R.id.wv);
		assertEquals("http://www.portal.example/", shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertEquals(WebSettings.LOAD_NO_CACHE, view.getSettings().getCacheMode());
		// Under Robolectric's default connected network, no dialog appears at start.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void noNetworkOffersSettingsOrClose() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network is kept so it can be put back later. Clearing it makes the device
		// look offline before the activity starts.
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		WebView view = (WebView) controller.get().findViewById(R.id.wv);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("网络错误请检查网络状态", ((TextView) dialog.findViewById(R.id.tv_context)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		// OK opens the system settings screen and closes the dialog.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
		assertFalse(dialog.isShowing());

		// A blank page is loaded first, so the next check passes only if the restart loads the
		// portal again.
		view.loadUrl("about:blank");
		shadowOf(manager).setActiveNetworkInfo(network);
		// Pause, stop and restart make the activity check the network again. With the network
		// back, it reloads the portal.
		controller.pause().stop().restart();
		assertEquals("http://www.portal.example/", shadowOf(view).getLastLoadedUrl());

		shadowOf(manager).setActiveNetworkInfo(null);
		controller.pause().stop().restart();
		// Offline again at restart, the dialog comes back, and Cancel finishes the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void backGoesBackAPage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView view = (WebView) activity.findViewById(R.id.wv);
		// Two history entries let the WebView go back, so the back key navigates instead of
		// showing the exit toast.
		shadowOf(view).pushEntryToHistory("http://www.portal.example/");
		shadowOf(view).pushEntryToHistory("http://www.portal.example/news");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void secondBackWithinTwoSecondsExits() {
		// An earlier activity lets the test show that exiting also finishes it.
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals("再按一下退出应用", ShadowToast.getTextOfLatestToast());
		// A press exactly two seconds later counts as a new first press: it shows a second toast
		// and does not finish.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		// An immediate third press falls inside the window and finishes both activities.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(activity.isFinishing());
		assertTrue(first.isFinishing());
	}
}
