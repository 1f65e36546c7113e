/*
 * Robolectric tests that drive the drawer pages against the simulated scooter held by Phone. Each
 * test starts connected with the Bluetooth page closed. It sets scooter state (flags, faults,
 * speed), lets the main looper run so the app's requests and replies go through, then taps views.
 * Finally it checks both the scooter's state, which shows what the app wrote, and the views and
 * toasts the app shows.
 */
package com.garveza.selfbalance.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garveza.selfbalance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {
	private final Phone phone = new Phone();

	@Before
	public void connected() {
		phone.start();
		phone.connect();
		phone.tap(R.id.BluetoothButtonBack);
		// Lets queued timer work run before each test begins.
		phone.idle(600);
	}

	@Test
	public void shutPageShutsDownTogglesStandbyAndFollowsTheScooter() {
		phone.tap(R.id.button_shut);
		phone.scooter.flags = 0x04 | 0x02;
		// The flags are changed only after the page opens. The two seconds give the app's requests
		// time to bring them in before the switch drawable is checked.
		phone.idle(2000);
		assertEquals(R.drawable.switch2on, background(R.id.ButtonAwait));
		phone.tap(R.id.ButtonAwait);
		// The standby tap clears 0x02 from 0x06, leaving 0x04.
		assertEquals(0x04, phone.scooter.flags);
		phone.idle(600);
		phone.tap(R.id.ButtonShutdown);
		// Shutdown adds 0x01 to 0x04, giving 0x05.
		assertEquals(0x05, phone.scooter.flags);
		assertEquals(phone.activity.getString(R.string.Shutting), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockedScooterRefusesShutdownAndStandby() {
		phone.scooter.flags = 0x04 | 0x10;
		phone.idle(600);
		phone.tap(R.id.button_shut);
		phone.tap(R.id.ButtonShutdown);
		phone.tap(R.id.ButtonAwait);
		assertEquals(phone.activity.getString(R.string.NotAllowChange), ShadowToast.getTextOfLatestToast());
		// Flags still at 0x14 show neither refused tap wrote anything to the scooter.
		assertEquals(0x14, phone.scooter.flags);
	}

	@Test
	public void faultAnalysisFollowsFaultBitsAndLinkFromTheFirstOpening() {
		// Set before the page first opens, so the very first display must already show both
		// faults.
		phone.scooter.faults = 0x41;
		phone.tap(R.id.button_shut);
		phone.tap(R.id.FaultAnalyse);
		phone.idle(1500);
		assertEquals(" Line 2 fault,Left wheel fault", text(R.id.TextFaultAnalyse));
		assertEquals(R.drawable.leftwheel1, image(R.id.LeftWheel));
		assertEquals(R.drawable.car, image(R.id.Car));

		phone.scooter.dropLink();
		phone.idle(1000);
		// After the drop, the text is a space followed by the not-connected string, and the car
		// image changes from car to car1.
		assertEquals(" " + phone.activity.getString(R.string.BleNotConnect), text(R.id.TextFaultAnalyse));
		assertEquals(R.drawable.car1, image(R.id.Car));
		phone.tap(R.id.FaultAnalyseButtonBack);
		assertFalse(phone.view(R.id.TextFaultAnalyse).isShown());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void lightPageSendsColourAndBrightnessAndPausesRequests() {
		phone.tap(R.id.button_light);
		phone.scooter.received.clear();
		phone.idle(1000);
		// While the light page is open, the app writes no frames for a whole second.
		assertTrue(phone.scooter.received.isEmpty());

		View wheel = phone.view(R.id.colorDisk);
		long now = SystemClock.uptimeMillis();
		// A touch at the centre of the disk is expected to send red 0xFF, green 0x7F, blue 0x00.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0));
		assertEquals(0xFF, phone.scooter.red);
		assertEquals(0x7F, phone.scooter.green);
		assertEquals(0x00, phone.scooter.blue);

		SeekBar brightness = phone.view(R.id.mySeekBarLight);
		brightness.setProgress(70);
		// setProgress alone does not call onStopTrackingTouch, so the test calls the listener
		// itself. Progress 70 reaches the scooter as 7.
		shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
		assertEquals(7, phone.scooter.brightness);

		phone.tap(R.id.LightButtonBack);
		phone.scooter.received.clear();
		phone.idle(1000);
		// Leaving the page restores the four frames per second.
		assertEquals(4, phone.scooter.received.size());
	}

	@Test
	public void settingPageSwitchesFollowAndSendBalanceChildModeAndLimit() {
		phone.scooter.flags = 0x04 | 0x08;
		phone.tap(R.id.button_setting);
		phone.idle(2000);
		assertEquals(R.drawable.switch2on, background(R.id.ButtonBalance));
		assertEquals(R.drawable.switch2on, background(R.id.ButtonChildren));
		assertEquals(68, ((SeekBar) phone.view(R.id.mySeekBar)).getProgress());

		phone.tap(R.id.ButtonBalance);
		// Each switch tap clears its own bit: 0x0C becomes 0x08, then 0x00.
		assertEquals(0x08, phone.scooter.flags);
		phone.idle(600);
		phone.tap(R.id.ButtonChildren);
		assertEquals(0x00, phone.scooter.flags);

		SeekBar limit = phone.view(R.id.mySeekBar);
		limit.setProgress(100);
		shadowOf(limit).getOnSeekBarChangeListener().onStopTrackingTouch(limit);
		phone.tap(R.id.ButtonLimiting2);
		// The bar value is sent only when ButtonLimiting2 is tapped. Progress 100 arrives as 33.
		assertEquals(33, phone.scooter.speedLimit);
	}

	@Test
	public void childModeAndLimitAreRefusedAbove2KmH() {
		phone.scooter.speed = 10;
		phone.idle(600);
		phone.tap(R.id.button_setting);
		int written = phone.scooter.received.size();
		// The expected toast is the resource string followed by the float 3.6, which Java prints
		// as "3.6".
		String refusal = phone.activity.getString(R.string.SpeedNotAllowChange) + 3.6f;
		phone.tap(R.id.ButtonChildren);
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
		// Clearing toasts makes the next assert see the toast from the limit tap, not the one left
		// by the child-mode tap.
		ShadowToast.reset();
		phone.tap(R.id.ButtonLimiting2);
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
		// The unchanged count of received frames proves neither refused tap wrote anything.
		assertEquals(written, phone.scooter.received.size());
	}

	@Test
	public void developerPageShowsTheA1Telemetry() {
		phone.tap(R.id.button_setting);
		phone.tap(R.id.DeveloperButton);
		phone.idle(1000);
		assertEquals("Voltage: 39.0V", text(R.id.TextDevelop1));
		assertEquals("Current: 2.5A", text(R.id.TextDevelop2));
		assertEquals("Power: 97.5W", text(R.id.TextDevelop3));
		assertEquals("Mileage: 12.345KS", text(R.id.TextDevelop4));
		// The temperature lines are checked only by prefix, so any text after the number is
		// allowed.
		assertTrue(text(R.id.TextDevelop5).startsWith("Battery temperature: 30"));
		assertTrue(text(R.id.TextDevelop6).startsWith("CPU temperature: 40"));
		assertEquals("Gyroscope: 3", text(R.id.TextDevelop7));
		assertEquals("Left motor temperature: 35", text(R.id.TextDevelop8));
		assertEquals("Right motor temperature: 36", text(R.id.TextDevelop9));
	}

	private String text(int id) {
		return ((TextView) phone.view(id)).getText().toString();
	}

	/**
	 * Compares the drawable's source resource id, which Robolectric's shadow records.
	 */
	private int image(int id) {
		return Phone.resId(((ImageView) phone.view(id)).getDrawable());
	}

	private int background(int id) {
		return Phone.resId(phone.view(id).getBackground());
	}
}
