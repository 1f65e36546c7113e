/*
 * Robolectric tests of MainActivity start-up, tab switching, the debug pane and the update prompt,
 * run on the Phone harness. launch only creates the activity. start also lets the start-up timer
 * build the drawer pages, and connect pairs with the simulated scooter. The update tests write a
 * release description to a temp file and point the update manager's system property at it; @After
 * clears that property so no test sees a release it did not publish.
 */
package com.garveza.selfbalance.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveza.selfbalance.R;
import com.pgyersdk.update.PgyUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Phone phone = new Phone();

	@After
	public void unpublish() {
		System.clearProperty(PgyUpdateManager.RELEASE_PROPERTY);
	}

	@Test
	public void startShowsBalanceCarPageAndScansForOneSecond() {
		phone.launch();
		assertTrue(Base.GetBase().GetBalanceCarFragment().isVisible());
		assertEquals(R.drawable.balancebarselected, Phone.resId(((ImageView) phone.view(R.id.BalanceCarImage)).getDrawable()));
		// Right after launch the drawer fragments do not exist yet; 150 ms of idling creates them.
		assertEquals(null, Base.GetBase().GetBluetoothFragment());

		phone.idle(150);
		assertTrue(Base.GetBase().GetBluetoothFragment() != null && Base.GetBase().GetShutFt() != null
				&& Base.GetBase().GetSettingFt() != null);
		// One LE scan callback is registered. It is gone after a further 1100 ms, so the scan
		// lasts about one second.
		assertEquals(1, shadowOf(phone.adapter).getLeScanCallbacks().size());
		phone.idle(1100);
		assertTrue(shadowOf(phone.adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void phoneWithoutAnAdapterSaysSoAndStillStarts() {
		// With no adapter support, start-up shows the not-supported toast. A later scan tap leaves
		// the balance page in view.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		phone.launch();
		assertEquals(phone.activity.getString(R.string.error_bluetooth_not_supported), ShadowToast.getTextOfLatestToast());
		phone.idle(300);
		phone.tap(R.id.button_bluetooth);
		phone.tap(R.id.ButtonBluetoothScan);
		assertTrue(Base.GetBase().GetBalanceCarFragment().isVisible());
	}

	@Test
	public void eachTabShowsItsPageAndLightsItsIcon() {
		phone.start();
		phone.tap(R.id.VedioLayout);
		assertPage(R.id.VedioImage, R.drawable.vediovmageselected, R.id.VedioText, R.string.TextVedio);
		phone.tap(R.id.SettingInfoLayout);
		assertPage(R.id.SettingInfoImage, R.drawable.settinginfoselected, R.id.SettingInfoText, R.string.TextSetInfo);
		assertEquals(R.drawable.vediovmageunselected, Phone.resId(((ImageView) phone.view(R.id.VedioImage)).getDrawable()));
		phone.tap(R.id.BalanceCarLayout);
		assertPage(R.id.BalanceCarImage, R.drawable.balancebarselected, R.id.BalanceCarText, 0);
		assertTrue(Base.GetBase().GetBalanceCarFragment().isVisible());
	}

	/**
	 * Checks the tab icon and white label, then that exactly one of the two page texts is shown
	 * with the wanted string. Pass pageText 0 to skip that part for the balance page.
	 */
	private void assertPage(int image, int selected, int text, int pageText) {
		assertEquals(selected, Phone.resId(((ImageView) phone.view(image)).getDrawable()));
		assertEquals(Color.WHITE, ((TextView) phone.view(text)).getCurrentTextColor());
		if (pageText != 0) {
			TextView shown = null;
			for (TextView view : new TextView[] { phone.view(R.id.TextVedio), phone.view(R.id.TextSetInfo) }) {
				// A page not yet inflated gives null from findViewById, so null views are skipped.
				if (view != null && view.isShown()) {
					assertNull(shown);
					shown = view;
				}
			}
			assertEquals(phone.activity.getString(pageText), shown.getText().toString());
		}
	}

	@Test
	public void debugPaneLogsTheScooterServiceAndTouchScreenOpens() {
		phone.start();
		phone.connect();
		// Tab index 3 is expected to show the debug pane holding the data_value log.
		phone.activity.setTabSelection(3);
		phone.idle(0);
		TextView log = phone.view(R.id.data_value);
		assertTrue(log.isShown());
		phone.tap(R.id.mybutton);
		phone.activity.findService1();
		assertTrue(log.getText().toString().contains("0000ffe1-0000-1000-8000-00805f9b34fb"));
		phone.tap(R.id.mybutton);
		phone.activity.findService1();
		// After two button taps and two findService1 calls, the log holds exactly three lines.
		assertEquals(3, log.getText().toString().split("\n").length);

		phone.activity.GetCoordinate();
		long now = SystemClock.uptimeMillis();
		// A true return means the coordinate view consumed the touch.
		assertTrue(phone.view(R.id.coordinate).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0)));
	}

	@Test
	public void newerReleaseIsOfferedAndDownloadedOnUpdateNow() throws Exception {
		publish(2);
		phone.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Publishing version 2 brings up the dialog. Its positive button should open an
		// ACTION_VIEW for the published download address.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.idle(0);
		Intent download = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1/selfbalance-2.apk", download.getDataString());
	}

	@Test
	public void laterOnlyClosesAndNoNewerReleaseShowsNothing() throws Exception {
		publish(2);
		phone.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		phone.idle(0);
		assertFalse(dialog.isShowing());
		// The negative button only closes the dialog and starts no activity.
		assertNull(shadowOf(phone.activity).getNextStartedActivity());

		ShadowAlertDialog.reset();
		publish(1);
		phone.activity.upgrade();
		// Version 1 produces no dialog, while version 2 does.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private void publish(int versionCode) throws Exception {
		// The file holds the two JSON fields the update check reads, versionCode and downloadURL,
		// and it is deleted when the JVM exits.
		File release = File.createTempFile("release", ".json");
		release.deleteOnExit();
		Files.write(release.toPath(), ("{\"versionCode\": " + versionCode
				+ ", \"downloadURL\": \"http://127.0.0.1/selfbalance-" + versionCode + ".apk\"}").getBytes());
		System.setProperty(PgyUpdateManager.RELEASE_PROPERTY, release.getPath());
	}
}
