/*
 * A dashboard fragment showing a speed dial, a battery icon with a percentage, and an image chosen
 * from a Bluetooth status byte, with four buttons that load pages into a right-hand drawer.
 * onCreateView registers the fragment with Base and sets up the dial. Whenever the fragment
 * becomes visible, it hooks a timer callback into MainActivity so that SetGui runs on each tick.
 * Other code feeds speed readings through UpdataSpeed. FragmentSelection swaps the drawer pages,
 * and InitCarGui must run after the view exists so that every page is created once before the
 * drawer is used.
 */
package com.garveza.selfbalance.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveza.selfbalance.R;

import java.util.ArrayList;
import java.util.List;

public class BalanceCar extends Fragment implements View.OnClickListener {

	/**
	 * The drawer pages are created lazily by FragmentSelection and then reused. A null field means
	 * that page has not been added yet.
	 */
	private Shut ShutFragment;
	private light LightFragment;
	private Setting SettingFragment;
	private Bluetooth BluetoothFragment;
	private FragmentManager ftManager;
	private Button ShutButton, LightButton, SettingButton;
	public Button BluetoothButton;

	private DashboardView dashboardView;
	private TextView Text8KM;
	private ImageView ImageBattery,ChiedrenImage;

	static DrawerLayout mDrawerLayout;

	private float Value = 9;
	/**
	 * Window of recent rounded voltages used by CompareVoltage, of which only slots 0–9 are read.
	 * It is allocated in onCreateView, so UpdataSpeed needs the view to exist first.
	 */
	private int[] voltageTemp;
	private float RadiusFlag = 0;
	/**
	 * Counts UpdataSpeed calls; the count modulo 4 picks the blinking battery frame.
	 */
	private int tick = 0;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.balancecar, container, false);

		voltageTemp = new int[64];
		// Registering here lets the Bluetooth page reach this fragment later, for example to call
		// CloseDrawer.
		Base.GetBase().SetBalanceCarFragment(this);

		ShutButton = (Button) view.findViewById(R.id.button_shut);
		LightButton = (Button) view.findViewById(R.id.button_light);
		SettingButton = (Button) view.findViewById(R.id.button_setting);
		BluetoothButton = (Button) view.findViewById(R.id.button_bluetooth);

		Text8KM = (TextView) view.findViewById(R.id.Text8KM);
		ImageBattery = (ImageView) view.findViewById(R.id.BatteryCarImage);
		ChiedrenImage = (ImageView) view.findViewById(R.id.ChiedrenImage);

		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawerLayout);

		frameLayout = (FrameLayout) view.findViewById(R.id.contentcar);

		ftManager = getFragmentManager();

		DashboardInit(view);

		ShutButton.setOnClickListener(this);
		LightButton.setOnClickListener(this);
		SettingButton.setOnClickListener(this);
		BluetoothButton.setOnClickListener(this);
		// Locking the drawer closed stops swipes from opening it; only openDrawer calls from the
		// buttons do.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,Gravity.RIGHT);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean isHidden) {
		super.onHiddenChanged(isHidden);
		if (isHidden) {
			Log.d(TAG, " BalanceCar hidde " + isHidden);
		} else {
			Log.d(TAG, " BalanceCar show " + isHidden);
			// This restores the flag that FragmentSelection cleared, and re-registers the timer
			// callback so periodic ticks drive SetGui again.
			MainActivity.InBalanceCarPageFlag = true;
			Base.GetBase().GetMainActivity()
					.setOnTimerListenner(mTimerCallback);
			SetGui();
		}
	}

	private FrameLayout frameLayout;

	static protected final String TAG = "qqrrww";

	private void DashboardInit(View view) {
		dashboardView = (DashboardView) view.findViewById(R.id.dashboard_view);
		dashboardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Scale factor for all dial sizes. For example, a 1080 px wide screen at 480 dpi gives
		// 1080 / 960 = 1.125, so the radius becomes (int)(140 × 1.125) = 157.
		RadiusFlag = (float) (MainActivity.screenWidth / (2.0 * MainActivity.densityDpi));

		Log.d(TAG, " screenWidth " + MainActivity.screenWidth + " screenHeight "
				+ MainActivity.screenHeight + " densityDpi " + MainActivity.densityDpi + " Radius " + RadiusFlag);

		dashboardView.setRadius((int) (140 * RadiusFlag));
		dashboardView.setArcColor(Color.parseColor("#3ffff2"));
		dashboardView.setTextColor(Color.parseColor("#3ffff2"));
		dashboardView.setBgColor(Color.parseColor("#00000000"));
		dashboardView.setStartAngle(210);
		dashboardView.setSweepAngle(120);
		dashboardView.setPointerRadius((int) (100 * RadiusFlag));
		dashboardView.setCircleRadius((int) (6 * RadiusFlag));
		dashboardView.setBigSliceCount(20);
		dashboardView.setSliceCountInOneBigSlice(0);
		dashboardView.setMaxValue(15);
		dashboardView.setRealTimeValue(0);
		dashboardView.setMeasureTextSize((int) (14 * RadiusFlag));
		dashboardView.setHeaderRadius((int) (80 * RadiusFlag));
		dashboardView.setHeaderTitle("km/h");
		dashboardView.setHeaderTextSize((int) (16 * RadiusFlag));
		dashboardView.setStripeWidth(20);
		dashboardView.setStripeMode(DashboardView.StripeMode.NORMAL);

		// The only highlight uses the same start of 210 and sweep of 120 as the arc, so it covers
		// the whole dial.
		List<HighlightCR> stripeHighlightColorAndRanges = new ArrayList<HighlightCR>();
		stripeHighlightColorAndRanges.add(new HighlightCR(210, 120, Color
				.parseColor("#1d6269")));
		dashboardView
				.setStripeHighlightColorAndRange(stripeHighlightColorAndRanges);

	}

	private MainActivity.OnTimerListener mTimerCallback = new MainActivity.OnTimerListener() {

		@Override
		public void onTimer() {
			SetGui();
		}
	};

	public void SetGui() {
		// Bit 0x08 of byte 5 in Base.BtGeneralValue picks between the two images, so that array
		// must be filled before the first call.
		if((Base.BtGeneralValue[5] & 0x08)!=0)
		{
			ChiedrenImage.setImageResource(R.drawable.children2);
		}
		else
		{
			ChiedrenImage.setImageResource(R.drawable.children1);
		}
	}

	// Shifts the new reading into the last 10 samples; true when all 10 are equal
	boolean CompareVoltage(int Value) {
		int i;
		int j = 0;
		// This shifts slots 1–9 down one place and puts the new reading in slot 9.
		for (i = 0; i < 10 - 1; i++) {
			voltageTemp[i] = voltageTemp[i + 1];
		}
		voltageTemp[10 - 1] = Value;
		// j counts the slots that differ from slot 0, so the result is true only when all ten are
		// equal. Because the array starts as zeros, a steady reading of 38 first returns true on
		// the tenth call and keeps returning true while it stays at 38.
		for (i = 0; i < 10 - 1; i++) {
			if (voltageTemp[i + 1] != voltageTemp[0]) {
				j = j + 1;
			}
		}
		boolean Flag = false;
		if (j == 0)
			Flag = true;
		return Flag;
	}

	public void UpdataSpeed(float speed) {
		dashboardView.setRealTimeValue(speed, true, 200);
		// The rounded voltage changes the battery image and text only after ten identical
		// readings, so a single differing reading leaves the previous level shown.
		int mvoltage = Math.round(MainActivity.mvoltage);
		boolean ChangeFlag = CompareVoltage(mvoltage);
		if (ChangeFlag) {
			// Each volt below 40 lowers the level by 20%, and anything under 36 shows 0%. For
			// example, 38.6 rounds to 39 and shows battery4 with "80%".
			if (mvoltage >= 40) {
				ImageBattery.setImageResource(R.drawable.battery5);
				Text8KM.setText("100%");
			} else if (mvoltage >= 39) {
				ImageBattery.setImageResource(R.drawable.battery4);
				Text8KM.setText("80%");
			} else if (mvoltage >= 38) {
				ImageBattery.setImageResource(R.drawable.battery3);
				Text8KM.setText("60%");
			} else if (mvoltage >= 37) {
				ImageBattery.setImageResource(R.drawable.battery2);
				Text8KM.setText("40%");
			} else if (mvoltage >= 36) {
				ImageBattery.setImageResource(R.drawable.battery1);
				Text8KM.setText("20%");
			} else {
				ImageBattery.setImageResource(R.drawable.battery0);
				Text8KM.setText("0%");
			}
		}
		// When bit 0x40 of status byte 5 is set, the icon steps through battery2 to battery5 on
		// successive calls. This overwrites any level image set above but leaves the percentage
		// text unchanged.
		if((Base.BtGeneralValue[5] & 0x40)!=0)
		{
			if(tick % 4 == 0)
				ImageBattery.setImageResource(R.drawable.battery2);
			else if(tick % 4 == 1)
				ImageBattery.setImageResource(R.drawable.battery3);
			else if(tick % 4 == 2)
				ImageBattery.setImageResource(R.drawable.battery4);
			else if(tick % 4 == 3)
				ImageBattery.setImageResource(R.drawable.battery5);
		}
		tick++;
	}

	@Override
	public void onClick(View v) {
		// Index 0 is Shut, 1 is light, 2 is Setting and 3 is Bluetooth; each case loads its page
		// and then opens the drawer.
		switch (v.getId()) {
		case R.id.button_shut:
			Log.d(TAG, " button_shut ");
			FragmentSelection(0);
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			break;
		case R.id.button_light:
			Log.d(TAG, " button_light ");
			FragmentSelection(1);
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			break;
		case R.id.button_setting:
			Log.d(TAG, " button_setting ");
			FragmentSelection(2);
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			break;
		case R.id.button_bluetooth:
			Log.d(TAG, " button_bluetooth ");
			FragmentSelection(3);
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			break;
		}
	}

	private void FragmentSelection(int i) {
		FragmentTransaction ft = ftManager.beginTransaction();
		// This marks the dashboard as no longer the active page; onHiddenChanged(false) sets the
		// flag back.
		MainActivity.InBalanceCarPageFlag = false;
		// Hiding every existing page first leaves only the selected page visible in contentcar.
		HideFragment(ft);
		switch (i) {
		case 0:
			// The first selection adds a new instance, and later selections only show the kept
			// one.
			if (null == ShutFragment) {
				ShutFragment = new Shut();
				ft.add(R.id.contentcar, ShutFragment);
			} else
				ft.show(ShutFragment);
			break;
		case 1:

			if (null == LightFragment) {
				LightFragment = new light();
				ft.add(R.id.contentcar, LightFragment);
			} else
				ft.show(LightFragment);
			break;
		case 2:
			if (null == SettingFragment) {
				SettingFragment = new Setting();
				ft.add(R.id.contentcar, SettingFragment);
			} else
				ft.show(SettingFragment);
			break;
		case 3:
			if (null == BluetoothFragment) {
				BluetoothFragment = new Bluetooth();
				ft.add(R.id.contentcar, BluetoothFragment);
			} else {
				ft.show(BluetoothFragment);
				// This is set only when an existing Bluetooth page is shown again, not on its
				// first add.
				MainActivity.InBluetoothPageFlag = true;
			}
			break;
		}
		ft.commit();
	}

	private void HideFragment(FragmentTransaction ft) {
		if (null != ShutFragment)
			ft.hide(ShutFragment);
		if (null != LightFragment)
			ft.hide(LightFragment);
		if (null != SettingFragment)
			ft.hide(SettingFragment);
		if (null != BluetoothFragment)
			ft.hide(BluetoothFragment);

	}

	public void InitCarGui() {
		// Creates all four pages in reverse order. Each call hides the others, so Shut ends up
		// visible and later clicks only show or hide.
		FragmentSelection(3);
		FragmentSelection(2);
		FragmentSelection(1);
		FragmentSelection(0);
		Base.GetBase().GetMainActivity()
				.setOnTimerListenner(mTimerCallback);
	}

	public void CloseDrawer() {
		// Does nothing if the drawer is closed. Otherwise it reruns the show path of
		// onHiddenChanged, restoring the page flag, the timer callback and the indicator image,
		// before closing the drawer.
		if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			onHiddenChanged(false);
			mDrawerLayout.closeDrawer(Gravity.RIGHT);
		}
	}
}
