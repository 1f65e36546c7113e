/*
 * Fragment page that inflates R.layout.vedio without attaching it, leaving attachment to the
 * fragment manager.
 */
package com.garveza.selfbalance.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garveza.selfbalance.R;

public class Vedio extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.vedio, container, false);
	}
}
