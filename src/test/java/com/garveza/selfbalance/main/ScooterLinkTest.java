/*
 * Robolectric tests of the Bluetooth path from scan to telemetry, using Phone and its simulated
 * scooter. Frames from the app are checked byte for byte in scooter.received. Frames to the app
 * are either produced by the scooter or broadcast by the test with the same action and extra that
 * BluetoothLeService uses, so MainActivity's parsing is exercised without a real link. Assertions
 * also read static state on MainActivity and Base, which holds the decoded values.
 */
package com.garveza.selfbalance.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveza.selfbalance.R;
import com.garveza.selfbalance.bluetooth.BluetoothLeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScooterLinkTest {
	private final Phone phone = new Phone();

	@Test
	public void scanListsTheScooterAndAnEmptySlotTellsTheCount() {
		phone.start();
		phone.tap(R.id.button_bluetooth);
		phone.tap(R.id.ButtonBluetoothScan);
		assertEquals(phone.activity.getString(R.string.Scaning), ShadowToast.getTextOfLatestToast());
		phone.scooter.advertise(phone.adapter);
		phone.idle(0);
		assertEquals("Model1: Scooter", ((Button) phone.view(R.id.ButtonModel1)).getText().toString());
		assertEquals("", ((Button) phone.view(R.id.ButtonModel2)).getText().toString());
		phone.tap(R.id.ButtonModel2);
		// Tapping an empty slot only shows the string followed by the found count, 1, and writes
		// nothing to the scooter.
		assertEquals(phone.activity.getString(R.string.BluetoothNum) + 1, ShadowToast.getTextOfLatestToast());
		assertTrue(phone.scooter.received.isEmpty());
	}

	@Test
	public void tappingTheSlotConnectsAndTheThirdButtonWritesA3Again() {
		phone.start();
		phone.connect();
		assertTrue(phone.activity.mConnected);
		assertEquals(phone.activity.getString(R.string.BleHaveConnect), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bluetooth1, Phone.resId(phone.view(R.id.button_bluetooth).getBackground()));
		// In each expected request the third byte is 5, the frame's own length. On connect the
		// app's first write is this A3 frame.
		byte[] a3 = Phone.bytes(0xF5, 0xA3, 0x05, 0x00, 0x53);
		assertArrayEquals(a3, phone.scooter.received.get(0));
		phone.scooter.received.clear();
		phone.tap(R.id.ButtonBluetooth3);
		assertArrayEquals(a3, phone.scooter.lastReceived());
	}

	@Test
	public void lostLinkIsShownAndTheBuffersCleared() {
		phone.start();
		phone.connect();
		phone.idle(1000);
		phone.scooter.dropLink();
		phone.idle(0);
		assertFalse(phone.activity.mConnected);
		assertEquals(phone.activity.getString(R.string.BleNotConnect1), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bluetooth2, Phone.resId(phone.view(R.id.button_bluetooth).getBackground()));
		// A drop zeroes the 32-byte developer buffer and sets index 5 of the general buffer to 1.
		assertArrayEquals(new byte[32], Base.BtDeveloperValue);
		assertEquals(1, Base.BtGeneralValue[5]);
		// the scooter can be connected again
		phone.tap(R.id.ButtonModel1);
		phone.idle(100);
		assertTrue(phone.activity.mConnected);
	}

	@Test
	public void telemetryMovesGaugeBatteryAndChildModeImage() {
		phone.start();
		phone.connect();
		phone.tap(R.id.BluetoothButtonBack);
		phone.scooter.speed = 50;
		phone.scooter.flags = 0x04 | 0x08;
		phone.scooter.received.clear();
		phone.idle(1000);
		// Within one second the app sends four requests, A0 first and then A1.
		assertEquals(4, phone.scooter.received.size());
		assertArrayEquals(Phone.bytes(0xF5, 0xA0, 0x05, 0x00, 0x50), phone.scooter.received.get(0));
		assertArrayEquals(Phone.bytes(0xF5, 0xA1, 0x05, 0x00, 0x51), phone.scooter.received.get(1));
		View gauge = phone.view(R.id.dashboard_view);
		// The gauge has no getter, so its private field is read by reflection.
		assertEquals(18.0f, (Float) ReflectionHelpers.getField(gauge, "mRealTimeValue"), 0.01f);
		assertEquals(R.drawable.children2, image(R.id.ChiedrenImage));
		// The battery text starts at 0% and shows 80% only after four more seconds.
		assertEquals("0%", ((TextView) phone.view(R.id.Text8KM)).getText().toString());

		phone.idle(4000);
		assertEquals("80%", ((TextView) phone.view(R.id.Text8KM)).getText().toString());
		assertEquals(R.drawable.battery4, image(R.id.BatteryCarImage));

		phone.scooter.flags = 0x04 | 0x40;
		phone.idle(500);
		int first = image(R.id.BatteryCarImage);
		phone.idle(500);
		// With flags 0x44, two readings half a second apart differ, so the battery image
		// alternates.
		assertTrue(first != image(R.id.BatteryCarImage));
		assertEquals(R.drawable.children1, image(R.id.ChiedrenImage));
	}

	@Test
	public void frameWithWrongLengthIsIgnored() {
		phone.start();
		phone.connect();
		float speed = MainActivity.mSpeed;
		// The length byte says 0x0C while the frame has 13 bytes, so the frame is dropped and the
		// speed stays as it was.
		phone.activity.sendBroadcast(frame(Phone.bytes(0xF5, 0xA0, 0x0C, 100, 0, 0, 0, 0, 0, 0, 0, 0, 0)));
		phone.idle(0);
		assertEquals(speed, MainActivity.mSpeed, 0f);
	}

	@Test
	public void framesArrivingTogetherAreEachReadAsTheirOwnType() {
		phone.start();
		// Both broadcasts are queued before the looper runs and are delivered one after the other.
		// The A0 frame sets the speed, and the A1 type byte lands at index 1 of the developer
		// buffer.
		phone.activity.sendBroadcast(frame(Phone.bytes(0xF5, 0xA0, 0x0D, 50, 28, 0x04, 0x06, 0x1A, 255, 255, 255, 5, 0)));
		phone.activity.sendBroadcast(frame(Phone.bytes(0xF5, 0xA1, 0x05, 7, 0)));
		phone.idle(0);
		assertEquals(18.0f, MainActivity.mSpeed, 0.01f);
		assertEquals((byte) 0xA1, Base.BtDeveloperValue[1]);
	}

	private static Intent frame(byte[] bytes) {
		// Builds the same intent BluetoothLeService broadcasts for a notification.
		return new Intent(BluetoothLeService.ACTION_DATA_AVAILABLE).putExtra(BluetoothLeService.EXTRA_DATA, bytes);
	}

	@Test
	public void alarmPostsNotificationThatOpensTheAlarmLines() {
		phone.start();
		phone.connect();
		phone.scooter.raiseAlarm(0x01);
		phone.idle(0);
		// The app answers the alarm with an A4 frame.
		assertArrayEquals(Phone.bytes(0xF5, 0xA4, 0x05, 0x00, 0x54), phone.scooter.lastReceived());
		NotificationManager manager = (NotificationManager) phone.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification alarm = shadowOf(manager).getNotification(10100);
		assertEquals(2130968576, R.raw.battery);
		assertEquals("android.resource://com.garveza.selfbalance/" + R.raw.battery, alarm.sound.toString());

		Intent tapped = shadowOf(alarm.contentIntent).getSavedIntent();
		// Opening the notification's saved intent cancels notification 10100 and shows only the
		// TextAlarm2 line of the two checked.
		NotificationActivity shown = Robolectric.buildActivity(NotificationActivity.class, tapped).setup().get();
		assertEquals(null, shadowOf(manager).getNotification(10100));
		assertEquals(View.VISIBLE, shown.findViewById(R.id.TextAlarm2).getVisibility());
		assertEquals(View.GONE, shown.findViewById(R.id.TextAlarm3).getVisibility());
	}

	private int image(int id) {
		return Phone.resId(((ImageView) phone.view(id)).getDrawable());
	}
}
