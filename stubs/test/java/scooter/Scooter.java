/*
 * Stand-in for the scooter, a device: it plays one on Robolectric's Bluetooth shadows. It answers
 * scans with its name and address, accepts a GATT connection with the serial service, answers
 * each A0 and A1 request with a frame built from its state, applies each A2 command to that state,
 * and can raise an alarm (A4) and drop the link.
 */
package scooter;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.garveza.selfbalance.bluetooth.BluetoothLeService;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Scooter {
	// A0 state: speed and limit in units of 0.36 km/h, flags, raw battery voltage, light
	public int speed, speedLimit = 28, flags = 0x04, voltage = 1562, red = 255, green = 255, blue = 255, brightness = 5;
	// A1 state: current in 0.1 A, temperatures in degrees
	public int version = 3, mileage = 12345, batteryTemperature = 30, current = 25, faults, cpuTemperature = 40,
			leftMotorTemperature = 35, rightMotorTemperature = 36;
	/** Every frame the app wrote, in order. */
	public final List<byte[]> received = new ArrayList<byte[]>();

	private final BluetoothDevice device;
	private final BluetoothGattCharacteristic serial;
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;

	public Scooter(BluetoothAdapter adapter, String name, String address) {
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		serial = new BluetoothGattCharacteristic(BluetoothLeService.UUID_NOTIFY,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		serial.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		BluetoothGattService service = new BluetoothGattService(BluetoothLeService.UUID_SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(serial);
		shadowOf(device).setGattConnectionInterceptor(gatt -> {
			ShadowBluetoothGatt shadow = shadowOf(gatt);
			shadow.addDiscoverableService(service);
			shadow.allowCharacteristicNotification(serial);
			this.gatt = gatt;
			this.app = shadow.getGattCallback();
			shadow.setGattCallback(new Link());
			// A real link comes up a moment after the request
			new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(address));
		});
	}

	/** Answers every scan that is running now. */
	public void advertise(BluetoothAdapter adapter) {
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			scan.onLeScan(device, -60, new byte[0]);
		}
	}

	public void raiseAlarm(int bits) {
		send(0xA4, bits);
	}

	public void dropLink() {
		shadowOf(gatt).notifyDisconnection(device.getAddress());
	}

	public byte[] lastReceived() {
		return received.isEmpty() ? null : received.get(received.size() - 1);
	}

	private void onWrite(byte[] frame) {
		received.add(frame.clone());
		if (frame.length < 5 || (frame[0] & 0xFF) != 0xF5 || frame[2] != frame.length || xor(frame, frame.length - 1) != frame[frame.length - 1]) {
			return;
		}
		switch (frame[1] & 0xFF) {
		case 0xA0:
			send(0xA0, speed, speedLimit, flags, voltage >> 8, voltage, red, green, blue, brightness);
			break;
		case 0xA1:
			send(0xA1, version, mileage >> 24, mileage >> 16, mileage >> 8, mileage, batteryTemperature,
					current >> 8, current, 0, faults, cpuTemperature, leftMotorTemperature, rightMotorTemperature);
			break;
		case 0xA2:
			flags = frame[3] & 0xFF;
			speedLimit = frame[4] & 0xFF;
			red = frame[5] & 0xFF;
			green = frame[6] & 0xFF;
			blue = frame[7] & 0xFF;
			brightness = frame[8] & 0xFF;
			break;
		}
	}

	private void send(int type, int... payload) {
		byte[] frame = new byte[payload.length + 4];
		frame[0] = (byte) 0xF5;
		frame[1] = (byte) type;
		frame[2] = (byte) frame.length;
		for (int i = 0; i < payload.length; i++) {
			frame[3 + i] = (byte) payload[i];
		}
		frame[frame.length - 1] = xor(frame, frame.length - 1);
		serial.setValue(frame);
		app.onCharacteristicChanged(gatt, serial);
	}

	private static byte xor(byte[] frame, int count) {
		byte sum = 0;
		for (int i = 0; i < count; i++) {
			sum ^= frame[i];
		}
		return sum;
	}

	/** Passes the link's events on to the app and hears what it writes. */
	private class Link extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			app.onConnectionStateChange(gatt, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			app.onServicesDiscovered(gatt, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			onWrite(characteristic.getValue());
		}
	}
}
