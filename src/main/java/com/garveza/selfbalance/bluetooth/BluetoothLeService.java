/*
 * Holds one Bluetooth LE GATT connection and turns its events into app-wide broadcasts. A client
 * binds, calls initialize, then connect. The GATT callback sets mLinked when the link comes up and
 * starts service discovery. On discovery it caches the serial characteristic and turns on its
 * notifications; each notification is rebroadcast as raw bytes. WriteValue needs that cached
 * characteristic, so writes only go out between service discovery and the next disconnect or
 * close.
 */
package com.garveza.selfbalance.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Keeps the GATT link to one scooter. Frames from the scooter arrive as notifications of
 * UUID_NOTIFY and are broadcast with ACTION_DATA_AVAILABLE; the app's frames are written to the
 * same characteristic.
 */
public class BluetoothLeService extends Service
{
	private static final String TAG = "qqrrww";

	/**
	 * Receivers filter on these action strings. Only ACTION_DATA_AVAILABLE carries a payload, the
	 * notified bytes under EXTRA_DATA.
	 */
	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

	// The serial service and its characteristic of the common HM-10 style BLE serial modules
	public final static UUID UUID_SERVICE = UUID.fromString( "0000ffe0-0000-1000-8000-00805f9b34fb" );
	public final static UUID UUID_NOTIFY = UUID.fromString( "0000ffe1-0000-1000-8000-00805f9b34fb" );
	/**
	 * The standard Client Characteristic Configuration descriptor. Writing it is what asks the
	 * remote side to start sending notifications.
	 */
	private final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString( "00002902-0000-1000-8000-00805f9b34fb" );

	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Kept after a disconnect so that connect with the same address can reuse mBluetoothGatt
	 * instead of opening a new connection.
	 */
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Non-null only from a successful onServicesDiscovered until a disconnect or close.
	 */
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	/**
	 * True from STATE_CONNECTED until STATE_DISCONNECTED or close. isCurrentDevice reads it.
	 */
	private boolean mLinked = false;

	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder
	{
		public BluetoothLeService getService()
		{
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind( Intent intent )
	{
		return mBinder;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange( BluetoothGatt gatt, int status, int newState )
		{
			if( newState == BluetoothProfile.STATE_CONNECTED )
			{
				mLinked = true;
				broadcastUpdate( ACTION_GATT_CONNECTED );
				// The boolean only reports whether discovery started; its result arrives in
				// onServicesDiscovered.
				Log.i( TAG, "Connected, discovering services: " + gatt.discoverServices() );
			}
			else if( newState == BluetoothProfile.STATE_DISCONNECTED )
			{
				mLinked = false;
				// Dropping the characteristic makes WriteValue refuse writes until services are
				// discovered again after a reconnect.
				mNotifyCharacteristic = null;
				broadcastUpdate( ACTION_GATT_DISCONNECTED );
			}
		}

		@Override
		public void onServicesDiscovered( BluetoothGatt gatt, int status )
		{
			BluetoothGattService service = gatt.getService( UUID_SERVICE );
			// On any of these failures nothing is cached and ACTION_GATT_SERVICES_DISCOVERED is
			// not sent.
			if( status != BluetoothGatt.GATT_SUCCESS || service == null || service.getCharacteristic( UUID_NOTIFY ) == null )
			{
				Log.w( TAG, "No serial service found, status " + status );
				return;
			}
			mNotifyCharacteristic = service.getCharacteristic( UUID_NOTIFY );
			// This only enables delivery on the phone side; the descriptor write below asks the
			// scooter to send. With no descriptor, that write is skipped.
			gatt.setCharacteristicNotification( mNotifyCharacteristic, true );
			BluetoothGattDescriptor descriptor = mNotifyCharacteristic.getDescriptor( CLIENT_CHARACTERISTIC_CONFIG );
			if( descriptor != null )
			{
				descriptor.setValue( BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE );
				gatt.writeDescriptor( descriptor );
			}
			// Sent once the descriptor write is issued, without waiting for it to complete.
			broadcastUpdate( ACTION_GATT_SERVICES_DISCOVERED );
		}

		@Override
		public void onCharacteristicChanged( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic )
		{
			final Intent intent = new Intent( ACTION_DATA_AVAILABLE );
			// Each notification becomes its own broadcast; frames are not joined or split here.
			intent.putExtra( EXTRA_DATA, characteristic.getValue() );
			sendBroadcast( intent );
		}
	};

	private void broadcastUpdate( final String action )
	{
		sendBroadcast( new Intent( action ) );
	}

	/**
	 * Returns false when the system has no Bluetooth manager or adapter; connect refuses to run
	 * until this has succeeded.
	 */
	public boolean initialize()
	{
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService( Context.BLUETOOTH_SERVICE );
		if( bluetoothManager == null )
		{
			return false;
		}
		mBluetoothAdapter = bluetoothManager.getAdapter();
		return mBluetoothAdapter != null;
	}

	/**
	 * The result of the attempt is reported later through the broadcasts.
	 */
	public boolean connect( final String address )
	{
		if( mBluetoothAdapter == null || address == null )
		{
			Log.w( TAG, "BluetoothAdapter not initialized or unspecified address." );
			return false;
		}
		// For the same address with a GATT object still held, the existing object reconnects and
		// its result is returned.
		if( address.equals( mBluetoothDeviceAddress ) && mBluetoothGatt != null )
		{
			return mBluetoothGatt.connect();
		}
		// Any GATT object for another device is closed first, so at most one connection is held.
		close();
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice( address );
		// autoConnect false makes a direct connection attempt rather than waiting in the
		// background.
		mBluetoothGatt = device.connectGatt( this, false, mGattCallback );
		mBluetoothDeviceAddress = address;
		return true;
	}

	public boolean isCurrentDevice( String address )
	{
		return mLinked && address != null && address.equals( mBluetoothDeviceAddress );
	}

	/**
	 * Keeps the GATT object; the disconnect callback then clears mLinked and the characteristic.
	 */
	public void disconnect()
	{
		if( mBluetoothGatt != null )
		{
			mBluetoothGatt.disconnect();
		}
	}

	public void close()
	{
		if( mBluetoothGatt != null )
		{
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		// Link state is reset here directly, so isCurrentDevice and WriteValue stop at once
		// instead of waiting for a callback.
		mLinked = false;
		mNotifyCharacteristic = null;
	}

	public void WriteValue( byte[] value )
	{
		// Writes before service discovery or after a drop are logged and discarded.
		if( mBluetoothGatt == null || mNotifyCharacteristic == null )
		{
			Log.w( TAG, "No link to write to" );
			return;
		}
		mNotifyCharacteristic.setValue( value );
		mBluetoothGatt.writeCharacteristic( mNotifyCharacteristic );
	}

	public void WriteValue( String value )
	{
		// String.getBytes uses the platform default charset.
		WriteValue( value.getBytes() );
	}

	/**
	 * Returns null when there is no GATT object.
	 */
	public List<BluetoothGattService> getSupportedGattServices()
	{
		if( mBluetoothGatt == null )
		{
			return null;
		}
		return mBluetoothGatt.getServices();
	}
}
