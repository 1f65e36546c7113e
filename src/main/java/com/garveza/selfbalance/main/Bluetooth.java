/*
 * A drawer page that lists up to eight discovered Bluetooth devices as buttons, labelled through
 * ShowBluethText. Tapping a device highlights it and asks MainActivity to connect by its index.
 * The scan button clears the list and calls MainActivity.scanLeDevice. The back key and the back
 * button both clear InBluetoothPageFlag and close the drawer through the BalanceCar fragment
 * registered in Base. Another button sends a fixed five-byte frame through
 * MainActivity.WriteBluethDevice.
 */
package com.garveza.selfbalance.main;

import android.app.Fragment;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garveza.selfbalance.R;

public class Bluetooth extends Fragment implements View.OnClickListener {
	static protected final String TAG = "qqrrww";
	MainActivity mainActivity;
	private TextView TextBluetooth1;
	private Button ButtonBack;
	private Button ButtonBluetooth1,ButtonBluetooth2,ButtonBluetooth3,ButtonBluetoothScan;
	/**
	 * Button slot i corresponds to device index i in MainActivity.
	 */
	private Button[] ButtonModel;
	/**
	 * -1 means no device is selected; 0–7 is the last chosen slot.
	 */
	private int BluetoothIndex=-1;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.bluetooth, container, false);
		Base.GetBase().SetBluetoothFragment(this);
		mainActivity = Base.GetBase().GetMainActivity();
		TextBluetooth1 = (TextView) view.findViewById(R.id.TextBluetooth1);
		ButtonBluetooth1 = (Button) view.findViewById(R.id.ButtonBluetooth1);
		ButtonBluetooth2 = (Button) view.findViewById(R.id.ButtonBluetooth2);
		ButtonBluetooth3 = (Button) view.findViewById(R.id.ButtonBluetooth3);
		ButtonBluetoothScan = (Button) view.findViewById(R.id.ButtonBluetoothScan);
		ButtonBack = (Button) view.findViewById(R.id.BluetoothButtonBack);
		ButtonModel=new Button[8];
		ButtonModel[0]= (Button) view.findViewById(R.id.ButtonModel1);
		ButtonModel[1]= (Button) view.findViewById(R.id.ButtonModel2);
		ButtonModel[2]= (Button) view.findViewById(R.id.ButtonModel3);
		ButtonModel[3]= (Button) view.findViewById(R.id.ButtonModel4);
		ButtonModel[4]= (Button) view.findViewById(R.id.ButtonModel5);
		ButtonModel[5]= (Button) view.findViewById(R.id.ButtonModel6);
		ButtonModel[6]= (Button) view.findViewById(R.id.ButtonModel7);
		ButtonModel[7]= (Button) view.findViewById(R.id.ButtonModel8);
		ButtonBluetooth1.setOnClickListener(this);
		ButtonBluetooth2.setOnClickListener(this);
		ButtonBluetooth3.setOnClickListener(this);
		ButtonBluetoothScan.setOnClickListener(this);
		ButtonBack.setOnClickListener(this);
		ButtonModel[0].setOnClickListener(this);
		ButtonModel[1].setOnClickListener(this);
		ButtonModel[2].setOnClickListener(this);
		ButtonModel[3].setOnClickListener(this);
		ButtonModel[4].setOnClickListener(this);
		ButtonModel[5].setOnClickListener(this);
		ButtonModel[6].setOnClickListener(this);
		ButtonModel[7].setOnClickListener(this);
		// The view must be focusable in touch mode to receive the key events handled by
		// backlistener.
		view.setFocusable (true);
		view.setFocusableInTouchMode (true);
		view.setOnKeyListener(backlistener);
		return view;
	}

	private View.OnKeyListener backlistener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
			// Only key-down is handled, and returning true consumes the back press so the activity
			// does not handle it as well.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					Log.d(TAG, "onBackPressed KEYCODE_BACK11");
					MainActivity.InBluetoothPageFlag = false;
					Base.GetBase().GetBalanceCarFragment().CloseDrawer();
					flag = true;
					break;
				}
			}
			return flag;
		}

	};

	@Override
	public void onHiddenChanged(boolean isHidden) {
		super.onHiddenChanged(isHidden);
		if (isHidden) {
			Log.d(TAG, " Bluetooth hidde " + isHidden);
		} else {
			Log.d(TAG, " Bluetooth show " + isHidden);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.BluetoothButtonBack:
			MainActivity.InBluetoothPageFlag = false;
			Base.GetBase().GetBalanceCarFragment().CloseDrawer();
			break;
		case R.id.ButtonModel1:
			BluetoothIndex=0;
			connect(BluetoothIndex);
			break;
		case R.id.ButtonModel2:
			BluetoothIndex=1;
			connect(BluetoothIndex);
			break;
		case R.id.ButtonModel3:
			BluetoothIndex=2;
			connect(BluetoothIndex);
			break;
		case R.id.ButtonModel4:
			BluetoothIndex=3;
			connect(BluetoothIndex);
			break;
		case R.id.ButtonModel5:
			BluetoothIndex=4;
			connect(BluetoothIndex);
			break;
		case R.id.ButtonModel6:
			BluetoothIndex=5;
			connect(BluetoothIndex);
			break;
		case R.id.ButtonModel7:
			BluetoothIndex=6;
			connect(BluetoothIndex);
			break;
		case R.id.ButtonModel8:
			BluetoothIndex=7;
			connect(BluetoothIndex);
			break;
		case R.id.ButtonBluetoothScan:
			Log.d(TAG, " ButtonBluetoothScan ");
			// The list is cleared first, so results from the new scan refill it from slot 0.
			Base.GetBase().GetBluetoothFragment().ClearBluethText();
			((MainActivity)getActivity()).scanLeDevice(false);
			Toast.makeText(Base.GetBase().GetMainActivity(), R.string.Scaning,
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.ButtonBluetooth1:
			Log.d(TAG, " button_switch0 ");
			break;
		case R.id.ButtonBluetooth2:
			Log.d(TAG, " ButtonSetting2 ");
			// Reconnects to the last selected slot, and does nothing while the index is -1 after a
			// clear.
			if(BluetoothIndex>=0 && BluetoothIndex<=7)
			{
				mainActivity.ConnectBluethDevice(BluetoothIndex);
			}
			break;
		case R.id.ButtonBluetooth3:
			{
				// Frame: header, command, length, payload, XOR checksum
				byte[] Value=new byte[5];
				Value[0]=(byte) 0Xf5;
				Value[1]=(byte) 0Xa3;
				Value[2]=0X05;
				Value[3]=0X00;
				Value[4]=(byte) ((Value[0] ^ Value[1] ^ Value[2] ^ Value[3]) & 0xff);
				mainActivity.WriteBluethDevice(Value); 
			}
			break;
		}

	}

	private void connect(int index) {
		ClearSelection();
		// connect reads the field, which onClick sets just before the call, so it matches the
		// argument.
		ButtonModel[BluetoothIndex].setBackgroundResource(R.drawable.buttonbg2);
		Toast.makeText(Base.GetBase().GetMainActivity(), R.string.Connectting,
				Toast.LENGTH_SHORT).show();
		mainActivity.ConnectBluethDevice(BluetoothIndex);
	}

	private void ClearSelection() {
		for(int i=0;i<8;i++)
		{
			ButtonModel[i].setBackgroundResource(R.drawable.buttonbg1);
		}
	}

	public void ShowBluethText(BluetoothDevice device,int index) {
		// Indexes of 8 or more are ignored. For example, index 2 gives the label "<Model>3: name".
		if(index<=(ButtonModel.length-1))
		{
			ButtonModel[index].setText(getResources().getString(R.string.Model)+ (index+1) + ": "+ device.getName());
			// After any device is labelled, the reconnect button targets slot 0.
			BluetoothIndex=0;
		}
	}
	public void ClearBluethText()
	{
		for(int i=0;i<8;i++)
		{
			// Slot 0 keeps its "1: " prefix while the other slots go blank.
			if(i == 0)
				ButtonModel[i].setText(getResources().getString(R.string.Model)+"1: ");
			else
				ButtonModel[i].setText("");
		}
		// Resetting to -1 disables the reconnect button until a device is chosen again.
		BluetoothIndex=-1;
	}
}
