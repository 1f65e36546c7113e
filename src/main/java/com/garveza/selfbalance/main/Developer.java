/*
 * Fragment showing a developer readout of nine text lines: voltage, current, power, mileage, two
 * temperatures, a gyroscope value and two motor temperatures. onCreateView registers the instance
 * with Base and binds the lines, and ShowDeveloper then fills them. The back button and the back
 * key both call Setting.CloseDrawer.
 */
package com.garveza.selfbalance.main;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garveza.selfbalance.R;

public class Developer extends Fragment implements View.OnClickListener 
{
	protected static final String TAG = "qqrrww";
	private TextView  TextDevelop[];	
	private Button   ButtonBack;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{	
		// 填充布局 
		View view = inflater.inflate(R.layout.developer, container, false);
		Base.GetBase().SetDeveloperFragment(this);
		// Nine slots, matching the nine setText calls in ShowDeveloper; ShowDeveloper needs this
		// array filled, so it can only run after onCreateView.
		TextDevelop = new TextView[9];			
		TextDevelop[0] = (TextView) view.findViewById(R.id.TextDevelop1);
		TextDevelop[1] = (TextView) view.findViewById(R.id.TextDevelop2);
		TextDevelop[2] = (TextView) view.findViewById(R.id.TextDevelop3);
		TextDevelop[3] = (TextView) view.findViewById(R.id.TextDevelop4);
		TextDevelop[4] = (TextView) view.findViewById(R.id.TextDevelop5);
		TextDevelop[5] = (TextView) view.findViewById(R.id.TextDevelop6);
		TextDevelop[6] = (TextView) view.findViewById(R.id.TextDevelop7);
		TextDevelop[7] = (TextView) view.findViewById(R.id.TextDevelop8);
		TextDevelop[8] = (TextView) view.findViewById(R.id.TextDevelop9);
		
		ButtonBack=(Button) view.findViewById(R.id.DeveloperButtonBack);
		ButtonBack.setOnClickListener(this);	
		
		// The root view must be focusable in touch mode to receive key events through
		// backlistener.
		view.setFocusable(true);//  注册回退键处理  
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(backlistener);		
		return view;
		
	}	
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
          case R.id.DeveloperButtonBack:
        	Setting.CloseDrawer();//返回前面 
        	break;          
          default:
		    break;
		}	
	}

	/**
	 * Consumes only the key-down of Back; every other key, and the Back key-up, returns false and
	 * goes on to default handling.
	 */
	private View.OnKeyListener backlistener = new View.OnKeyListener() 
	{	
		@Override
	    public  boolean onKey(View v, int keyCode, KeyEvent event) 
	    {
	     boolean isProcessed = false;
	     
	     if (event.getAction() == KeyEvent.ACTION_DOWN) 
	     {  
	         if(keyCode == KeyEvent.KEYCODE_BACK)
	         {
	        	Log.d(TAG, "onBackPressed KEYCODE_BACK11");
	        	Setting.CloseDrawer();//返回前面  
	        	isProcessed = true; 
            }
            else 
             {
               isProcessed = false;
             }	   		  
	     }
	     return isProcessed; 
      }   
    };
    
    /**
     * Derives power from the rounded voltage and current. For example, DeveloperUn 12.04 becomes
     * 12.0 V (the round of 120.4 is 120), DeveloperIn 25 becomes 2.5 A, and power is round(12.0 *
     * 2.5 * 10) / 10 = 30.0 W.
     */
    public void ShowDeveloper(float DeveloperUn,int DeveloperIn,
			int DeveloperMb,int DeveloperIv,int DeveloperMg,int DeveloperGy,
			int DeveloperTL,int DeveloperTR)
	{
		float unf;
    	unf = (float) (Math.round(DeveloperUn*10)/10.0);
    	float inf;
    	inf = (float) (DeveloperIn/10.0);
    	float mbf;
    	mbf = (float) (Math.round(unf*inf*10)/10.0);	
		TextDevelop[0].setText(getResources().getString(R.string.Voltage) + unf + "V");
		TextDevelop[1].setText(getResources().getString(R.string.Current) + inf + "A");
		TextDevelop[2].setText(getResources().getString(R.string.Power) + mbf + "W");
		// DeveloperMb is divided by 1000.0, so 1500 shows as 1.5.
		TextDevelop[3].setText(getResources().getString(R.string.Mileage) + DeveloperMb/1000.0 + "KS");
		TextDevelop[4].setText(getResources().getString(R.string.BatteryTem) + DeveloperIv + "\ufffd\ufffd");
		TextDevelop[5].setText(getResources().getString(R.string.CPUTem) + DeveloperMg + "\ufffd\ufffd");
		TextDevelop[6].setText(getResources().getString(R.string.Gyroscope) + DeveloperGy);
		TextDevelop[7].setText(getResources().getString(R.string.MotorTemperatureL) + DeveloperTL);
		TextDevelop[8].setText(getResources().getString(R.string.MotorTemperatureR) + DeveloperTR);
		
	}

}
