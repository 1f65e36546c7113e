package com.garveza.selfbalance.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.garveza.selfbalance.R;
import com.garveza.selfbalance.bluetooth.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import scooter.Scooter;

/**
 * Does the host's part that a phone would: Bluetooth LE present, the adapter on,
 * BluetoothLeService created and bound, and a scooter in reach.
 */
class Phone {
	final BluetoothAdapter adapter;
	final Scooter scooter;
	MainActivity activity;

	Phone() {
		Application app = RuntimeEnvironment.getApplication();
		// Declares the BLE feature so the app treats the phone as BLE-capable.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = app.getSystemService(BluetoothManager.class).getAdapter();
		shadowOf(adapter).setEnabled(true);
		// The service is created here and its binder returned for any bind, so the app talks to
		// this instance.
		BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
				service.onBind(null));
		// The name shows in the scan slot as "Model1: Scooter".
		scooter = new Scooter(adapter, "Scooter", "00:11:22:33:44:55");
	}

	/** Starts the app. */
	void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	}

	/** Starts the app and lets its start-up timer build the drawer pages. */
	void start() {
		launch();
		idle(300);
	}

	/** Bluetooth page, scan, the scooter answers, tap its slot: connected. */
	void connect() {
		tap(R.id.button_bluetooth);
		tap(R.id.ButtonBluetoothScan);
		scooter.advertise(adapter);
		// Delivers the scan result before the slot is tapped.
		idle(0);
		tap(R.id.ButtonModel1);
		// 100 ms covers the connection, service discovery and the first A3 write.
		idle(100);
	}

	void idle(long millis) {
		// Advances the main looper clock by millis and runs everything posted up to then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	<T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	static byte[] bytes(int... values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// The cast keeps the low 8 bits, so 0xF5 becomes -11.
			bytes[i] = (byte) values[i];
		}
		return bytes;
	}

	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	void tap(int id) {
		view(id).performClick();
		// Runs main-thread work the click queued before the caller asserts.
		idle(0);
	}
}
