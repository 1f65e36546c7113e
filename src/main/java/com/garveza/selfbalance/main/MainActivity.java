/*
 * Runs the app's main screen for a Bluetooth LE device: it switches between three tab fragments
 * and handles all link traffic through a bound BluetoothLeService. Scan results go into
 * DeviceListAdapter and are echoed to the Bluetooth fragment; ConnectBluethDevice asks the service
 * to connect, and mGattUpdateReceiver treats the link as live only once services are discovered. A
 * 250 ms loop on mHandler then alternately requests 0xA0 and 0xA1 frames. Their replies come back
 * as broadcasts, are checked for header and length, and are parsed on the main thread into static
 * speed, voltage and mileage fields and shared Base buffers. Every outgoing frame has the same
 * layout: 0xF5, a command byte, the total length, any payload, and an XOR checksum of all earlier
 * bytes.
 */
package com.garveza.selfbalance.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.garveza.selfbalance.R;
import com.garveza.selfbalance.bluetooth.BluetoothLeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener
{
	public final static String		COMPANYID			= "Company";
	public final static String		EXTRAS_DEVICE_NAME	= "DEVICE_NAME";
	public final static String		EXTRAS_DEVICE_ADDRESS	= "DEVICE_ADDRESS";

	/**
	 * Static page flags shared within the package; mHandler and the receiver check them to decide
	 * which fragment gets live data, and onCreate resets them because static values outlive a
	 * destroyed activity.
	 */
	static boolean			InBalanceCarPageFlag	= true;
	static boolean			InDeveloperFlag			= false;
	static boolean			InLightPageFlag			= false;
	static boolean			InBluetoothPageFlag		= false;

	private BluetoothLeService			mBluetoothLeService;
	private FragmentManager				fragmentManager;
	private BluetoothAdapter			mBluetoothAdapter;

	private View						BalanceCarLayout, VedioLayout, SetInfoCarLayout;
	private TextView					BalanceCarText, VedioText, SetInfoText;
	private ImageView					BalanceCarImage, VedioImage, SetInfoImage, Bluetooth1;

	private BalanceCar					BalanceCarFragment;
	private SetInfo						SetInfoFragment;
	private MenuSetting					menuSetting;
	private Vedio						VedioFragment;

	private Base						MyBase;
	/**
	 * Display width, height and density, filled once in onCreate and static so other classes can
	 * read them without an instance.
	 */
	static int							screenWidth;
	static int							screenHeight;
	static int							densityDpi;

	private boolean						mScanning;
	public SharedPreferences			mSharedPreferences;
	public SharedPreferences.Editor		mSharedPreferencesEditor;
	public String						CompanyId;

	/**
	 * Last decoded speed and mileage, written only by mHandler when 0xA0 and 0xA1 frames arrive.
	 */
	static float						mSpeed;
	static int							mileage;
	private DeviceListAdapter			mDeviceListAdapter;
	private String						mDeviceAddress;
	private String						mDeviceName;
	/**
	 * Running number handed to the Bluetooth fragment for each new device; reset to 0 with the
	 * list at every scan so shown numbers match adapter positions.
	 */
	private int							BluetootIndex	= 0;

	private static final String			TAG				= "qqrrww";
	private static final int			REQUEST_ENABLE_BT	= 1;
	/**
	 * Timings in milliseconds: SCAN_PERIOD bounds a one-off scan, SCAN_PERIOD2 spaces repeated
	 * scans on the Bluetooth page, SCAN_PERIOD1 bounds each of those, and PERIOD is the polling
	 * tick in TimerStart.
	 */
	private static final long			SCAN_PERIOD		= 1000;
	private static final long			SCAN_PERIOD2	= 5000;
	private static final long			SCAN_PERIOD1	= 800;
	private static final long			PERIOD			= 250;

	/**
	 * Nonzero while the activity lives; DestroyAll sets it to 0, and the TimerStart runnable then
	 * stops reposting itself at its next tick.
	 */
	private int							ActivityFinishFlag	= 1;
	public boolean							mConnected			= false;
	/**
	 * Tick counter of the polling loop; its parity picks which frame to request, and every fourth
	 * tick fires the timer listener.
	 */
	private long						ReadValueFlag	= 0;
	/**
	 * Set by TimerStartSendData when services are discovered, cleared by TimerStopSendData and
	 * DestroyAll; the loop also needs mConnected before it sends.
	 */
	private boolean						AllowSendDataFlag	= false;
	static float						mvoltage;
	private SoundPool					sp;
	/**
	 * Maps sound numbers 1 to 4 to SoundPool sample ids; playSounds looks up its argument here.
	 */
	private HashMap<Integer, Integer>	spMap;
	NotificationManager					m_manager;
	Notification						m_notification;

	private boolean isSupportBluetooth = true;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The static flags keep values from any earlier instance of this activity, so they are
		// reset before any view or timer can read them.
		InBalanceCarPageFlag = true;
		InDeveloperFlag = false;
		InLightPageFlag = false;
		InBluetoothPageFlag = false;

		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.activity_main );
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar );
		PgyCrashManager.register( this );
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
		MyBase = new Base();
		MyBase.SetMainActivity( this );

		// The general, developer and alarm buffers hold copies of the last frame of each kind;
		// mHandler cuts longer frames to these sizes when it copies them.
		Base.BtReadValue = new byte[64];
		Base.BtGeneralValue = new byte[32];
		Base.BtDeveloperValue = new byte[32];
		Base.BtAlarmValue = new byte[32];

		initViews();
		fragmentManager = getFragmentManager();
		// BluetoothInit must come first: it sets isSupportBluetooth, which gates service binding,
		// and it creates mDeviceListAdapter, which scanning needs.
		BluetoothInit();

		if( isSupportBluetooth ){
			InitBluethDevice();
		}
		NotificationInit();
		// Selecting tabs 2, 1 and 0 in turn adds all three fragments once up front and leaves tab
		// 0 visible with the other two hidden.
		setTabSelection( 2 );
		setTabSelection( 1 );
		setTabSelection( 0 );
		// The first scan runs after 100 ms. The polling loop starts now but sends nothing until a
		// connection enables sending.
		PowerOnTimer( 100 );
		TimerStart();

	}

	/**
	 * Returns 0 only when the stored company id equals the literal text of COMPANYID; an unset
	 * value falls back to the default and yields -1. The commit writes no changes.
	 */
	public int SharedPreference()
	{
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences( this );
		mSharedPreferencesEditor = mSharedPreferences.edit();
		CompanyId = mSharedPreferences.getString( COMPANYID, "0000000000" );
		Log.d( TAG, " SharedPreference CompanyId=" + CompanyId );
		mSharedPreferencesEditor.commit();

		if( CompanyId.equals( COMPANYID ) )
		{
			return 0;
		}
		else
		{
			return -1;
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		DestroyAll();
	}

	private void initViews()
	{
		BalanceCarLayout = findViewById( R.id.BalanceCarLayout );
		VedioLayout = findViewById( R.id.VedioLayout );
		SetInfoCarLayout = findViewById( R.id.SettingInfoLayout );

		BalanceCarImage = (ImageView) findViewById( R.id.BalanceCarImage );
		VedioImage = (ImageView) findViewById( R.id.VedioImage );
		SetInfoImage = (ImageView) findViewById( R.id.SettingInfoImage );

		BalanceCarText = (TextView) findViewById( R.id.BalanceCarText );
		VedioText = (TextView) findViewById( R.id.VedioText );
		SetInfoText = (TextView) findViewById( R.id.SettingInfoText );

		Bluetooth1 = (ImageView) findViewById( R.id.Bluetooth1 );

		BalanceCarLayout.setOnClickListener( this );
		VedioLayout.setOnClickListener( this );
		SetInfoCarLayout.setOnClickListener( this );

		// Up to five sounds can play at once; each sample id returned by load is stored under a
		// fixed key from 1 to 4.
		sp = new SoundPool( 5, AudioManager.STREAM_MUSIC, 0 );
		spMap = new HashMap<Integer, Integer>();

		spMap.put( 1, sp.load( this, R.raw.poweron, 1 ) );
		spMap.put( 2, sp.load( this, R.raw.battery, 1 ) );
		spMap.put( 3, sp.load( this, R.raw.children, 1 ) );
		spMap.put( 4, sp.load( this, R.raw.msg, 1 ) );

	}

	/**
	 * Built once and reused for every alarm. It plays the battery sound and vibrates for 1 s with
	 * no delay, and tapping it opens NotificationActivity in a new task.
	 */
	private void NotificationInit()
	{
		m_manager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE );
		m_notification = new Notification( R.drawable.ic_launcher, getText( R.string.AlarmInfo ), System.currentTimeMillis() );
		m_notification.sound = Uri.parse( "android.resource://" + getPackageName() + "/" + R.raw.battery );
		m_notification.vibrate = new long[] { 0, 1000 };
		Intent intent = new Intent( this, NotificationActivity.class );
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		PendingIntent pi = PendingIntent.getActivity( this, 0, intent, 0 );
		m_notification.setLatestEventInfo( this, getText( R.string.AlarmInfo ), getText( R.string.AlarmInfo1 ), pi );
	}

	/**
	 * sound must be one of the keys 1 to 4. Volume is the music stream's current level over its
	 * maximum (for example 6 of 15 gives 0.4 on both channels). number is the SoundPool loop
	 * count, so 0 plays once and -1 loops forever.
	 */
	public void playSounds( int sound, int number )
	{
		AudioManager am = (AudioManager) getSystemService( AUDIO_SERVICE );
		float audioMaxVolumn = am.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
		float audioCurrentVolumn = am.getStreamVolume( AudioManager.STREAM_MUSIC );
		float volumnRatio = audioCurrentVolumn / audioMaxVolumn;

		sp.play(
			spMap.get( sound ),
			volumnRatio,
			volumnRatio,
			1,
			number,
			1
		);
	}

	@Override
	public void onClick( View v )
	{
		// Only the three tab areas are mapped, to indexes 0 to 2; clicks on other views are
		// ignored.
		switch( v.getId() )
		{
			case R.id.BalanceCarLayout:
				setTabSelection( 0 );
				Log.d( TAG, " BalanceCarLayout " );
				break;
			case R.id.VedioLayout:
				setTabSelection( 1 );
				Log.d( TAG, " VedioLayout " );
				break;
			case R.id.SettingInfoLayout:
				Log.d( TAG, " SettingInfoLayout " );
				setTabSelection( 2 );
				break;

			default:
				break;
		}
	}

	/**
	 * Each call clears every tab highlight and hides every fragment that exists, then adds the
	 * chosen one on first use or shows it afterwards, all in one transaction. Index 3 shows
	 * MenuSetting with no tab highlighted. Any index outside 0 to 3 leaves every fragment hidden.
	 */
	public void setTabSelection( int index )
	{
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments( transaction );
		switch( index )
		{
			case 0:
				BalanceCarImage.setImageResource( R.drawable.balancebarselected );
				BalanceCarText.setTextColor( Color.WHITE );
				if( BalanceCarFragment == null )
				{
					BalanceCarFragment = new BalanceCar();
					transaction.add( R.id.content, BalanceCarFragment );
				}
				else
				{
					transaction.show( BalanceCarFragment );
				}
				break;

			case 1:
				VedioImage.setImageResource( R.drawable.vediovmageselected );
				VedioText.setTextColor( Color.WHITE );

				if( VedioFragment == null )
				{
					VedioFragment = new Vedio();
					transaction.add( R.id.content, VedioFragment );
				}
				else
				{
					transaction.show( VedioFragment );
				}
				break;

			case 2:
				SetInfoImage.setImageResource( R.drawable.settinginfoselected );
				SetInfoText.setTextColor( Color.WHITE );
				if( SetInfoFragment == null )
				{
					SetInfoFragment = new SetInfo();
					transaction.add( R.id.content, SetInfoFragment );
				}
				else
				{
					transaction.show( SetInfoFragment );
				}
				break;

			case 3:
				if( menuSetting == null )
				{
					menuSetting = new MenuSetting();
					transaction.add( R.id.content, menuSetting );
				}
				else
				{
					transaction.show( menuSetting );
				}
				break;

		}
		transaction.commit();
	}

	/**
	 * Puts all three tabs in their unselected icon and grey text, so setTabSelection only has to
	 * highlight the chosen tab.
	 */
	private void clearSelection()
	{
		BalanceCarImage.setImageResource( R.drawable.balancebarunselected );
		BalanceCarText.setTextColor( Color.parseColor( "#82858b" ) );
		VedioImage.setImageResource( R.drawable.vediovmageunselected );
		VedioText.setTextColor( Color.parseColor( "#82858b" ) );
		SetInfoImage.setImageResource( R.drawable.settinginfounselected );
		SetInfoText.setTextColor( Color.parseColor( "#82858b" ) );
	}

	private void hideFragments( FragmentTransaction transaction )
	{
		if( BalanceCarFragment != null )
		{
			transaction.hide( BalanceCarFragment );
		}
		if( VedioFragment != null )
		{
			transaction.hide( VedioFragment );
		}
		if( SetInfoFragment != null )
		{
			transaction.hide( SetInfoFragment );
		}
		if( menuSetting != null )
		{
			transaction.hide( menuSetting );
		}
	}

	/**
	 * Scan results arrive off the main thread, so each device is passed to the adapter on the UI
	 * thread, where addDevice updates the Bluetooth fragment's views.
	 */
	private BluetoothAdapter.LeScanCallback	mLeScanCallback	= new BluetoothAdapter.LeScanCallback()
															{
																@Override
																public void onLeScan( final BluetoothDevice device, int rssi, byte[] scanRecord )
																{
																	runOnUiThread( new Runnable()
																	{
																		@Override
																		public void run()
																		{
																			mDeviceListAdapter.addDevice( device );
																			Log.e( TAG, device.getAddress() + " " + device.getName() );


																		}
																	} );
																}
															};

	/**
	 * Clears isSupportBluetooth when the device lacks BLE or has no adapter, which later turns off
	 * scanning, service binding and receiver cleanup. A disabled adapter only triggers the system
	 * enable request; the device list is still created.
	 */
	public void BluetoothInit()
	{
		if( !getPackageManager().hasSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE ) )
		{
			Toast.makeText( this, R.string.ble_not_supported, Toast.LENGTH_SHORT ).show();
			isSupportBluetooth = false;
		}
		else
		{
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService( Context.BLUETOOTH_SERVICE );
			mBluetoothAdapter = bluetoothManager.getAdapter();

			if( mBluetoothAdapter == null )
			{
				Toast.makeText( this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT ).show();
				isSupportBluetooth = false;
			}
			else if( !mBluetoothAdapter.isEnabled() )
			{
				Intent enableBtIntent = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE );
				startActivityForResult( enableBtIntent, REQUEST_ENABLE_BT );
			}

			mDeviceListAdapter = new DeviceListAdapter();
		}
	}

	/**
	 * A fresh scan lasting SCAN_PERIOD (1 s), or nothing without Bluetooth LE or an adapter. With
	 * AutoConnect, any current link is dropped first.
	 */
	public void scanLeDevice( final boolean AutoConnect )
	{
		if( !isSupportBluetooth )
		{
			return;
		}

		if( AutoConnect )
		{
			if( mConnected == true )
			{
				StopConnect( false );
			}

		}

		// The stop is queued before the scan starts; the mScanning check makes it do nothing if
		// the scan has already been ended elsewhere.
		mHandler.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				if( mScanning )
				{
					mScanning = false;
					mBluetoothAdapter.stopLeScan( mLeScanCallback );
					Log.e( TAG, "InBluetoothPageFla" + InBluetoothPageFlag );
				}
			}
		}, SCAN_PERIOD );

		mScanning = true;
		// The list and the index are cleared together so positions passed to ConnectBluethDevice
		// keep matching the numbers shown.
		mDeviceListAdapter.clear();
		BluetootIndex = 0;
		Log.i( TAG, "BluetootIndex=" + BluetootIndex );
		mBluetoothAdapter.startLeScan( mLeScanCallback );

	}

	/**
	 * After 200 ms, and only while the Bluetooth page is open, clears the shown list and runs a
	 * scan that stops 800 ms later. The same runnable reposts itself every 5 s until
	 * InBluetoothPageFlag turns false, so scanning runs in short bursts.
	 */
	public void scanLeDevice1( final boolean enable )
	{
		mHandler.postDelayed( new Runnable()
		{

			@Override
			public void run()
			{
				if( InBluetoothPageFlag )
				{
					mScanning = true;
					Base.GetBase().GetBluetoothFragment().ClearBluethText();
					mDeviceListAdapter.clear();
					BluetootIndex = 0;
					mBluetoothAdapter.startLeScan( mLeScanCallback );

					// Rescan periodically while the bluetooth page stays open
					if( mScanning )
					{
						Log.e( TAG, "InBluetoothPageFla=" + InBluetoothPageFlag );
						if( InBluetoothPageFlag )
						{
							// Posting this reuses the outer runnable, so the page check is
							// repeated before every burst.
							mHandler.postDelayed( this, SCAN_PERIOD2 );
						}
					}

					mHandler.postDelayed( new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "mScanning=" + mScanning);

                            mScanning = false;
                            mBluetoothAdapter.stopLeScan( mLeScanCallback );
                        }
                    }, SCAN_PERIOD1 );

				}

			}
		}, 200 );

	}

	/**
	 * Built while the activity is constructed, so it runs on the main thread. Messages 1 to 3
	 * carry a received frame in obj; messages 4 and 5 report connect and disconnect and carry
	 * none.
	 */
	public final Handler	mHandler	= new Handler() {
	@Override
	public void handleMessage( Message msg )
	{
		final byte[] frame = (byte[]) msg.obj;

		switch( msg.what )
		{

			case 1:
				System.arraycopy( frame, 0, Base.BtGeneralValue, 0, Math.min( frame.length, Base.BtGeneralValue.length ) );
				// Bytes 6 and 7 form an unsigned big-endian 16-bit value v, because each pair of
				// nibble masks rebuilds the whole byte. v is scaled by 1023/40960: for example
				// 0x0A 0x00 gives v = 2560 and a voltage of 63.9375.
				mvoltage =  (float) ( 1023.0 * (((Base.BtGeneralValue[6] &0xF0)<<8)|((Base.BtGeneralValue[6]&0x0F)<<8)|(Base.BtGeneralValue[7]&0xF0)|(Base.BtGeneralValue[7]&0x0F)) / 40960.0 ) ;
				// Byte 3 is read as a signed byte and multiplied by 0.36: 50 gives 18.0, and
				// values from 0x80 to 0xFF come out negative.
				mSpeed = (float) ( Base.BtGeneralValue[3] *3.6  /10);
				if( InBalanceCarPageFlag )
				{
					Base.GetBase().GetBalanceCarFragment().UpdataSpeed( mSpeed );
				}
				break;

			case 2:
				System.arraycopy( frame, 0, Base.BtDeveloperValue, 0, Math.min( frame.length, Base.BtDeveloperValue.length ) );
				// Bytes 4 to 7 form a big-endian 32-bit value; for example 00 00 01 2C gives 300.
				// A top byte of 0x80 or more makes the int negative.
				mileage = (( Base.BtDeveloperValue[4] &0xF0)<<24)|((Base.BtDeveloperValue[4]&0x0F)<<24)|((Base.BtDeveloperValue[5]&0xF0)<<16)|((Base.BtDeveloperValue[5]&0x0F)<<16)
						|((Base.BtDeveloperValue[6]&0xF0)<<8)|((Base.BtDeveloperValue[6]&0x0F)<<8)|(Base.BtDeveloperValue[7]&0xF0)|(Base.BtDeveloperValue[7]&0x0F);
				if( InDeveloperFlag == true )
				{
					Developer Fragment = Base.GetBase().GetDeveloperFragment();
					if( Fragment != null )
					{
						// Single-byte fields are read unsigned, from 0 to 255. Current joins bytes
						// 9 and 10 big-endian, so 0x01 0xF4 gives 500. The voltage shown comes
						// from the latest 0xA0 frame.
						int version = (Base.BtDeveloperValue[3] &0xF0)|(Base.BtDeveloperValue[3]&0x0F);
						int battery = (Base.BtDeveloperValue[8] &0xF0)|(Base.BtDeveloperValue[8]&0x0F) ;
						int Current = ((Base.BtDeveloperValue[9] &0xF0)<<8)|((Base.BtDeveloperValue[9]&0x0F)<<8)|(Base.BtDeveloperValue[10]&0xF0)|(Base.BtDeveloperValue[10]&0x0F) ;

						int Temperature1 = (Base.BtDeveloperValue[13] &0xF0)|(Base.BtDeveloperValue[13]&0x0F) ;
						int Temperature2 = (Base.BtDeveloperValue[14] &0xF0)|(Base.BtDeveloperValue[14]&0x0F) ;
						int Temperature3 = (Base.BtDeveloperValue[15] &0xF0)|(Base.BtDeveloperValue[15]&0x0F) ;
						Fragment.ShowDeveloper( mvoltage, Current, mileage, battery, Temperature1, version, Temperature2, Temperature3 );
					}

				}
				break;

			case 3:
				// The alarm buffer is updated only when byte 3 is nonzero, but the notification
				// and the acknowledgement go out for every 0xA4 frame. Reusing id 10100 replaces
				// any earlier alarm notification instead of stacking it.
				if( ( frame[3] & 0xFf) != 0 )
				{
					System.arraycopy( frame, 0, Base.BtAlarmValue, 0, Math.min( frame.length, Base.BtAlarmValue.length ) );
				}
				m_manager.notify( 10100, m_notification );
				// Acknowledge the alarm; last byte is the XOR checksum
				final byte ConfirmAlarm[] = new byte[5];
				// Byte 3 stays 0, so the bytes sent are F5 A4 05 00 54.
				ConfirmAlarm[0] = (byte)0xF5;
				ConfirmAlarm[1] = (byte)0xA4;
				ConfirmAlarm[2] = 0x05;
				ConfirmAlarm[4] = (byte) ( ( ConfirmAlarm[0] ^ ConfirmAlarm[1] ^ ConfirmAlarm[2] ^ ConfirmAlarm[3] ) & 0xFF );
				Base.GetBase().GetMainActivity().WriteBluethDevice( ConfirmAlarm );
				break;

			case 4:
				// The receiver posts this after setting mConnected, so the 0xA3 frame F5 A3 05 00
				// 53 gets past WriteBluethDevice's check.
				Base.GetBase().GetBalanceCarFragment().BluetoothButton.setBackgroundResource( R.drawable.bluetooth1 );
				final byte Flag[] = new byte[5];
				Flag[0] = (byte)0xF5;
				Flag[1] = (byte)0xA3;
				Flag[2] = 0x05;
				Flag[4] = (byte) ( ( Flag[0] ^ Flag[1] ^ Flag[2] ^ Flag[3] ) & 0xFF );
				WriteBluethDevice( Flag );
				Toast.makeText( MainActivity.this, R.string.BleHaveConnect, Toast.LENGTH_SHORT ).show();

				break;
			case 5:
				Base.GetBase().GetBalanceCarFragment().BluetoothButton.setBackgroundResource( R.drawable.bluetooth2 );
				Toast.makeText( MainActivity.this, R.string.BleNotConnect1, Toast.LENGTH_SHORT ).show();
				break;
		}

	}
	};

	/**
	 * mBluetoothLeService stays null until the asynchronous bind completes, and
	 * ConnectBluethDevice and StopConnect use it directly. A failed initialize is only logged; the
	 * service is still kept.
	 */
	private final ServiceConnection	mServiceConnection	= new ServiceConnection()
														{
															@Override
															public void onServiceConnected( ComponentName componentName,
															        IBinder service )
															{
																mBluetoothLeService = ( (BluetoothLeService.LocalBinder) service ).getService();
																if( !mBluetoothLeService.initialize() )
																{
																	Log.e( TAG, "Unable to initialize Bluetooth" );
																}
																Log.e( TAG, "mBluetoothLeService is okay" );

															}

															@Override
															public void onServiceDisconnected( ComponentName componentName )
															{
																mBluetoothLeService = null;
															}
														};

	/**
	 * A bare GATT connection changes nothing. The link counts as connected only after services are
	 * discovered, which also enables polling. A disconnect clears the flag and the shared buffers
	 * and resets the Bluetooth button.
	 */
	private final BroadcastReceiver	mGattUpdateReceiver		= new BroadcastReceiver()
															{
																@Override
																public void onReceive( Context context, Intent intent )
																{
																	final String action = intent.getAction();
																	if( BluetoothLeService.ACTION_GATT_CONNECTED.equals( action ) )
																	{
																		Log.e( TAG, "Only gatt, just wait" );
																	}
																	else if( BluetoothLeService.ACTION_GATT_DISCONNECTED.equals( action ) )
																	{
																		// StopConnect(true) shows its toast only when
																		// mConnected is still true, that is, when the link
																		// dropped without a local StopConnect. A local
																		// disconnect has already cleared the flag, so no
																		// second toast appears.
																		StopConnect( true );
																		clearUI();
																		mHandler.sendEmptyMessage( 5 );
																	}
																	else if( BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals( action ) )
																	{
																		mConnected = true;
																		InBalanceCarPageFlag = true;
																		Log.e( TAG, "In what we need" );
																			TimerStartSendData();
																			mHandler.sendEmptyMessage( 4 );
																	}
																	else if( BluetoothLeService.ACTION_DATA_AVAILABLE.equals( action ) )
																	{

																		// Each message carries its own frame, so a later
																		// frame can't replace it before the handler runs.
																		Base.BtReadValue = intent.getByteArrayExtra( BluetoothLeService.EXTRA_DATA );
																		// While the light page is open, incoming frames are
																		// stored in BtReadValue but never parsed.
																		if( InLightPageFlag == false )
																		{
																			// Byte 2 carries the frame length
																			if( Base.BtReadValue.length > 2 && Base.BtReadValue[2] == Base.BtReadValue.length )
																			{

																				// Only frames starting with 0xF5 and carrying
																				// command 0xA0, 0xA1 or 0xA4 are sent on, as
																				// messages 1, 2 and 3; other commands are dropped
																				// even when their length byte matches.
																				if( Base.BtReadValue[0] == (byte)0xF5 && Base.BtReadValue[1] == (byte)0xA0 )
																				{
																					mHandler.obtainMessage( 1, Base.BtReadValue ).sendToTarget();
																				}
																				if( Base.BtReadValue[0] == (byte)0xF5 && Base.BtReadValue[1] == (byte)0xA1 )
																				{
																					mHandler.obtainMessage( 2, Base.BtReadValue ).sendToTarget();

																				}
																				if( Base.BtReadValue[0] == (byte)0xF5 && Base.BtReadValue[1] == (byte)0xA4 )
																				{
																					mHandler.obtainMessage( 3, Base.BtReadValue ).sendToTarget();
																				}
																			}
																		}
																	}

																}
															};

	/**
	 * Zeroes every shared buffer after a disconnect so stale readings aren't shown again. Bit 0 of
	 * BtGeneralValue[5] is left set, the only nonzero bit afterwards.
	 */
	private void clearUI()
	{

		java.util.Arrays.fill( Base.BtReadValue, (byte) 0 );
		java.util.Arrays.fill( Base.BtGeneralValue, (byte) 0 );
		java.util.Arrays.fill( Base.BtDeveloperValue, (byte) 0 );
		java.util.Arrays.fill( Base.BtAlarmValue, (byte) 0 );
		Base.BtGeneralValue[5] |= 1;
	}

	/**
	 * Binding is asynchronous, and mServiceConnection fills in the service later. The receiver is
	 * unregistered in DestroyAll under the same isSupportBluetooth condition that guards this
	 * call.
	 */
	public void InitBluethDevice()
	{
		Intent gattServiceIntent = new Intent( this, BluetoothLeService.class );
		bindService( gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE );
		registerReceiver( mGattUpdateReceiver, makeGattUpdateIntentFilter() );

	}

	/**
	 * position indexes the current scan list; an out-of-range value shows the list size instead.
	 * If the service already targets that address nothing happens. Otherwise the current link is
	 * dropped without a toast and a new connect starts, whose result arrives later as broadcasts.
	 */
	public void ConnectBluethDevice( int position )
	{
		if( position >= mDeviceListAdapter.getCount() )
		{
			Toast.makeText( this, getResources().getString( R.string.BluetoothNum ) + mDeviceListAdapter.getCount(), Toast.LENGTH_LONG ).show();
		}
		else
		{
			final BluetoothDevice device = mDeviceListAdapter.getDevice( position );
			if( device == null )
			{
				return;
			}
			else
			{
				mDeviceAddress = device.getAddress();
				mDeviceName = device.getName();
				if( !mBluetoothLeService.isCurrentDevice( mDeviceAddress ) )
				{
					if( mDeviceAddress != null )
					{
						StopConnect( false );
						mBluetoothLeService.connect( mDeviceAddress );
					}
				}
			}
		}
	}

	/**
	 * Acts only when mConnected is true, and clears it at once, before the service reports the
	 * disconnect.
	 */
	public void StopConnect( boolean ShowMessage )
	{
		Log.e( TAG, "ShowMessage=" + ShowMessage + "ShowMessage=" + mConnected );
		if( mConnected )
		{
			mBluetoothLeService.disconnect();
			mConnected = false;
			if( ShowMessage )
			{
				Toast.makeText( MainActivity.this, R.string.BleNotConnect, Toast.LENGTH_SHORT ).show();
			}
		}
	}

	/**
	 * The value reaches the service only while connected; otherwise a not-connected toast is
	 * shown. TimerStart checks mConnected first, so the polling loop never triggers that toast.
	 */
	public void WriteBluethDevice( byte[] Value )
	{
		if( mConnected )
		{
			if( mBluetoothLeService == null )
			{
				Toast.makeText( this, "error" + mBluetoothLeService, Toast.LENGTH_SHORT ).show();
			}
			else
			{
				mBluetoothLeService.WriteValue( Value );

			}
		}
		else
		{
			Toast.makeText( MainActivity.this, R.string.BleNotConnect, Toast.LENGTH_SHORT ).show();
		}

	}

	/**
	 * Same checks as the byte overload, passing the string to the service's WriteValue instead.
	 */
	public void WriteBluethDevice( String strValue )
	{
		if( mConnected )
		{
			if( mBluetoothLeService == null )
			{
				Toast.makeText( this, "error" + mBluetoothLeService, Toast.LENGTH_SHORT ).show();
			}
			else
			{
				mBluetoothLeService.WriteValue( strValue );
			}
		}
		else
		{
			Toast.makeText( MainActivity.this, R.string.BleNotConnect, Toast.LENGTH_SHORT ).show();
		}

	}

	/**
	 * After Period ms on the main thread it checks for app updates and initialises the balance car
	 * screen. With BLE present it then blocks the main thread for 100 ms and starts a one-second
	 * scan that first drops any existing link.
	 */
	public void PowerOnTimer( long Period )
	{
		mHandler.postDelayed( new Runnable()
		{
			public void run()
			{
				upgrade();
				Base.GetBase().GetBalanceCarFragment().InitCarGui();

				if( isSupportBluetooth )
				{
					SystemClock.sleep( 100 );
					scanLeDevice( true );
				}

			}
		}, Period );

	}

	private OnTimerListener	mTimerListener;

	/**
	 * Ticks every 250 ms. Every fourth tick (once a second) it calls the listener. While sending
	 * is allowed and connected, even ticks request 0xA0 (F5 A0 05 00 50) and odd ticks 0xA1 (F5 A1
	 * 05 00 51), so each kind is asked for every 500 ms.
	 */
	public void TimerStart()
	{
		mHandler.postDelayed( new Runnable()
		{
			public void run()
			{
				if( ActivityFinishFlag != 0 )
				{
					ReadValueFlag++;

					if( ReadValueFlag % 4 == 0 )
					{
						if( mTimerListener != null )
						{
							mTimerListener.onTimer();
						}
					}

					// The next tick is scheduled before the write, so a sending tick keeps the
					// loop going; only ActivityFinishFlag ends it.
					mHandler.postDelayed( this, PERIOD );

					// Alternately request the general (0xA0) and developer (0xA1) data frames
					if( AllowSendDataFlag && mConnected )
					{
						if( ReadValueFlag % 2 == 0 )
						{
							final byte BalanceStartF5A0Value[] = new byte[5];
							BalanceStartF5A0Value[0] = (byte)0xF5;
							BalanceStartF5A0Value[1] = (byte)0xA0;
							BalanceStartF5A0Value[2] = 0x05;
							BalanceStartF5A0Value[4] = (byte) ( ( BalanceStartF5A0Value[0] ^ BalanceStartF5A0Value[1] ^ BalanceStartF5A0Value[2] ^ BalanceStartF5A0Value[3] ) & 0xFF );
							WriteBluethDevice( BalanceStartF5A0Value );
						}
						else
						{
							final byte BalanceStartF5A1Value[] = new byte[5];
							BalanceStartF5A1Value[0] = (byte)0xF5;
							BalanceStartF5A1Value[1] = (byte)0xA1;
							BalanceStartF5A1Value[2] = 0x05;
							BalanceStartF5A1Value[4] = (byte) ( ( BalanceStartF5A1Value[0] ^ BalanceStartF5A1Value[1] ^ BalanceStartF5A1Value[2] ^ BalanceStartF5A1Value[3] ) & 0xFF );
							WriteBluethDevice( BalanceStartF5A1Value );
						}

					}

				}
			}
		}, PERIOD );

	}

	/**
	 * Called by the receiver once services are discovered; the polling loop reads the flag on its
	 * next even or odd tick.
	 */
	public void TimerStartSendData()
	{
		AllowSendDataFlag = true;
	}

	public void TimerStopSendData()
	{
		AllowSendDataFlag = false;
	}

	/**
	 * With an all-zero payload the checksum is F5 ^ A2 ^ 0A = 0x5D. The frame goes through
	 * WriteBluethDevice, so while disconnected nothing is sent and a toast appears.
	 */
	public void SentCommand( byte Cmd0, byte Cmd1, byte Cmd2, byte Cmd3, byte Cmd4, byte Cmd5 )
	{
		// Frame: header, command, length, six payload bytes, XOR checksum
		final byte CmdValue[] = new byte[10];
		CmdValue[0] = (byte)0xF5;
		CmdValue[1] = (byte)0xA2;
		CmdValue[2] = 0x0A;
		CmdValue[3] = Cmd0;
		CmdValue[4] = Cmd1;
		CmdValue[5] = Cmd2;
		CmdValue[6] = Cmd3;
		CmdValue[7] = Cmd4;
		CmdValue[8] = Cmd5;
		CmdValue[9] = (byte) ( ( CmdValue[0] ^ CmdValue[1] ^ CmdValue[2] ^ CmdValue[3] ^ CmdValue[4] ^ CmdValue[5] ^ CmdValue[6] ^ CmdValue[7] ^ CmdValue[8] ) & 0xFF );
		WriteBluethDevice( CmdValue );
	}

	private void ShowDialog()
	{
		Toast.makeText( MainActivity.this, R.string.BleHaveConnect, Toast.LENGTH_SHORT ).show();
	}

	/**
	 * Shows a short toast only when show is true; the int overload takes a string resource id.
	 */
	public void SetMakeText( String str, boolean show )
	{
		if( show )
		{
			Toast.makeText( this, str, Toast.LENGTH_SHORT ).show();
		}
	}

	public void SetMakeText( int str, boolean show )
	{
		if( show )
		{
			Toast.makeText( this, str, Toast.LENGTH_SHORT ).show();
		}
	}

	/**
	 * Disconnects first while the service is still bound, then stops any scan and clears the
	 * flags, which ends the polling loop and keeps static flags from carrying over. The receiver
	 * and binding are released only when isSupportBluetooth, matching where they were set up.
	 * SoundPool is released last, so playSounds can't be used afterwards.
	 */
	private void DestroyAll()
	{
		StopConnect( true );
		if( mScanning )
		{
			mBluetoothAdapter.stopLeScan( mLeScanCallback );
		}
		mScanning = false;
		mConnected = false;
		InBalanceCarPageFlag = false;
		InDeveloperFlag = false;

		AllowSendDataFlag = false;

		ActivityFinishFlag = 0;
		InBluetoothPageFlag = false;
		if( isSupportBluetooth )
		{
			if( mGattUpdateReceiver != null )
			{
				unregisterReceiver( mGattUpdateReceiver );
			}

			if( mServiceConnection != null )
			{
				unbindService( mServiceConnection );
			}

			if( mBluetoothLeService != null )
			{
				mBluetoothLeService.close();
				mBluetoothLeService = null;
			}
		}

		sp.release();
		Log.d( TAG, "We are in destroy" );
	}

	private static IntentFilter makeGattUpdateIntentFilter()
	{
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction( BluetoothLeService.ACTION_GATT_CONNECTED );
		intentFilter.addAction( BluetoothLeService.ACTION_GATT_DISCONNECTED );
		intentFilter.addAction( BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED );
		intentFilter.addAction( BluetoothLeService.ACTION_DATA_AVAILABLE );
		// ACTION_UUID is subscribed as well, but onReceive has no branch for it.
		intentFilter.addAction( BluetoothDevice.ACTION_UUID );
		return intentFilter;
	}

	/**
	 * Only one listener is held: a new call replaces the old one, and null stops the callbacks.
	 */
	public void setOnTimerListenner( OnTimerListener onTimerListener )

	{
		this.mTimerListener = onTimerListener;

	}

	/**
	 * Holds the devices of the current scan in discovery order; its positions are what
	 * ConnectBluethDevice takes. getView returns the view it is given, and devices are shown
	 * through the Bluetooth fragment's ShowBluethText instead.
	 */
	private class DeviceListAdapter extends BaseAdapter
	{
		private ArrayList<BluetoothDevice>	mLeDevices;
		private LayoutInflater				mInflator;

		public DeviceListAdapter()
		{
			super();
			mLeDevices = new ArrayList<BluetoothDevice>();
		}

		public void addDevice( BluetoothDevice device )
		{

			// BluetoothDevice equality compares addresses, so a device seen again in the same scan
			// is skipped and the index counts distinct devices.
			if( !mLeDevices.contains( device ) )
			{
				mLeDevices.add( device );
				MyBase.GetBluetoothFragment().ShowBluethText( device, BluetootIndex );
				BluetootIndex++;
			}
		}

		public BluetoothDevice getDevice( int position )
		{return mLeDevices.get( position );}

		public void clear()
		{

			mLeDevices.clear();
		}

		@Override
		public int getCount()
		{return mLeDevices.size();}

		@Override
		public Object getItem( int i )
		{return mLeDevices.get( i );}

		@Override
		public long getItemId( int i )
		{return i;}

		@Override
		public View getView( int i, View view, ViewGroup viewGroup )
		{

			return view;
		}
	}

	static class ViewHolder
	{
		TextView	deviceName;
		TextView	deviceAddress;
	}


	/**
	 * Called on the main thread by TimerStart, about once a second.
	 */
	interface OnTimerListener{
		void onTimer();
	}


	/**
	 * Replaces the whole content view with the coordinate layout, so the tab views set up in
	 * onCreate are no longer shown. The touch handler logs each press with local and raw
	 * coordinates and returns true so it keeps receiving move and up events.
	 */
	public void GetCoordinate()
	{
		setContentView( R.layout.coordinate );
		LinearLayout  coordinate = (LinearLayout)findViewById(R.id.coordinate);
		coordinate.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch( event.getAction() )
				{
					case MotionEvent.ACTION_DOWN:
						System.out.println( "---action down-----" );
						Log.d( TAG, "\u95bf\u71b8\u67bb\u93b7\u5cf0\ue750\u6d63\u5d89\u6553\u93c2\u3086\u5af9\u6d93\u6d2a\u6553\u93c2\u3086\u5af9(" + event.getX() + " , " + event.getY() + ")" + "(" + event.getRawX() + " , " + event.getRawY() + ")" );
						break;
					case MotionEvent.ACTION_MOVE:
						System.out.println( "---action move-----" );
						break;
					case MotionEvent.ACTION_UP:
						System.out.println( "---action up-----" );
						break;
					default:
						break;
				}
				return true;
			}
		});

	}



	/**
	 * Registers with PgyUpdateManager. When an update is reported, a dialog that back can't
	 * dismiss offers two choices: later, which does nothing, and now, which starts downloading
	 * from the URL parsed out of the result.
	 */
	public void upgrade()
	{
		PgyUpdateManager.register( this, new UpdateManagerListener()
		{

				@Override
				public void onUpdateAvailable( final String result )
				{
						final AppBean appBean = getAppBeanFromString( result );

						AlertDialog.Builder dialog = new AlertDialog.Builder( MainActivity.this );
						dialog.setTitle( R.string.DiscoverVersion );
						dialog.setMessage( R.string.VersionMessage );
						dialog.setCancelable( false );
						dialog.setNegativeButton( R.string.UpGradeLater, new DialogInterface.OnClickListener() {
								@Override
								public void onClick( DialogInterface dialog, int which )
								{

								}
						} );
						dialog.setPositiveButton( R.string.UpdateImmedia, new DialogInterface.OnClickListener() {
								@Override
								public void onClick( DialogInterface dialog, int which )
								{
										startDownloadTask( MainActivity.this, appBean.getDownloadURL() );
								}
						} );
						dialog.show();
				}

				@Override
				public void onNoUpdateAvailable()
				{}
		} );

	}



	 /**
	  * Searches the service's GATT services for UUID_SERVICE and then its characteristics for
	  * UUID_NOTIFY, logging each UUID and showing it through MenuSetting.ShowText. The labelled
	  * break leaves both loops at the first match. Nothing is returned or stored, and the service
	  * must already be bound.
	  */
	 public void findService1() {
	 List<BluetoothGattService> gss = mBluetoothLeService.getSupportedGattServices();
	 Log.i(TAG, "Count is:"+gss.size());
	 services:
	 for (BluetoothGattService gs : gss) {
		 Log.i(TAG, ""+gs.getUuid().toString());
		 Log.i(TAG, ""+BluetoothLeService.UUID_SERVICE.toString());
	 if (gs.getUuid().toString().equalsIgnoreCase(BluetoothLeService.UUID_SERVICE.toString()) ) {
		 List<BluetoothGattCharacteristic> gbs = gs.getCharacteristics();
		 Log.i(TAG, "Count is:"+gbs.size());
		 MenuSetting.ShowText("Count is:"+gbs.size());
		 for (BluetoothGattCharacteristic gb : gbs) {
			 MenuSetting.ShowText(" "+gb.getUuid().toString());
			 MenuSetting.ShowText(" "+BluetoothLeService.UUID_NOTIFY.toString());
	 if (gb.getUuid().toString().equalsIgnoreCase(BluetoothLeService.UUID_NOTIFY.toString())) {
		 Log.i(TAG, ""+gb.getUuid().toString());
		 Log.i(TAG, ""+BluetoothLeService.UUID_NOTIFY.toString());
		 break services;
		 }
	 }
	 }
	 }
	 }

}
