/*
 * A process-wide registry. The constructor stores the instance in a static field, and fragments
 * and the main activity register themselves here so they can reach each other. Static byte arrays
 * hold Bluetooth values shared with the UI, for example byte 5 of BtGeneralValue, which BalanceCar
 * reads. A static activity list lets finishAll close every registered activity.
 */
package com.garveza.selfbalance.main;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Base {
	MainActivity mainActivity;

	/**
	 * Holds the most recently constructed instance and is null until one exists.
	 */
	static Base MyBase;
	private Bluetooth BluetoothFragment;
	private BalanceCar BalanceCarFragment;
	private Developer DeveloperFragment;
	private Setting SettingFt;
    private Shut ShutFt;
    private FaultAnalyse FaultAnalyseFt;
	/**
	 * These arrays are shared and unsynchronized; readers index into them directly.
	 */
	static byte[] BtReadValue,BtGeneralValue, BtAlarmValue,BtDeveloperValue;

	public static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity act) {
		activities.add(act);
	}

	public static void removeActivity(Activity act) {
		activities.remove(act);
	}

	public static void finishAll() {
		for (Activity act : activities) {
			// Activities that are already finishing are skipped.
			if (!act.isFinishing())
				act.finish();
		}
	}

	Base() {
		// Each construction replaces the instance that GetBase returns.
		MyBase = this;
	}

	public static Base GetBase() {
		return MyBase;
	}

	public void SetMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public MainActivity GetMainActivity() {
		return this.mainActivity;
	}

	public void SetBluetoothFragment(Bluetooth Fragment) {
		BluetoothFragment = Fragment;
	}

	public Bluetooth GetBluetoothFragment() {
		return BluetoothFragment;
	}

	public void SetBalanceCarFragment(BalanceCar Fragment) {
		BalanceCarFragment = Fragment;
	}

	public BalanceCar GetBalanceCarFragment() {
		return BalanceCarFragment;
	}

	public void SetDeveloperFragment(Developer Fragment) {
		DeveloperFragment = Fragment;
	}

	public Developer GetDeveloperFragment() {
		return DeveloperFragment;
	}

	public void SetSettingFt(Setting fragment) {
		this.SettingFt = fragment;
	}

	public Setting GetSettingFt() {
		return SettingFt;
	}

	public void SetShutFt(Shut shutFt) {
		this.ShutFt = shutFt;
	}

	public Shut GetShutFt() {
		return ShutFt;
	}

	public void SetFaultAnalyseFt(FaultAnalyse faultAnalyseFt) {
		this.FaultAnalyseFt = faultAnalyseFt;
	}

	public FaultAnalyse GetFaultAnalyseFt() {
		return FaultAnalyseFt;
	}
}
