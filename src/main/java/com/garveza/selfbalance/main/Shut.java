/*
 * Shutdown page that drives bits of the device status byte Base.BtGeneralValue[5]: the shutdown
 * button sets bit 0x01 and the second switch toggles bit 0x02. Each command goes through
 * MainActivity.SentCommand with bytes 4 and 8..11 passed through, and both actions are refused
 * while bit 0x10 is set. When the page is shown it registers mTimerCallback with MainActivity, so
 * each tick runs SetGui. SetGui repaints the 0x02 switch from the device byte unless a recent
 * click has reset tick. A right-hand drawer, locked closed, holds a single FaultAnalyse fragment
 * that is created on first use and then shown and hidden as the drawer opens and closes.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garveza.selfbalance.R;

public class Shut extends Fragment implements View.OnClickListener{ 
	private Button ButtonShutdown;  
	private TextView TextShutOff;
	private TextView TextShutOn;
	private Button ButtonAwait;  
	private TextView TextAwaitOff;
	private TextView TextAwaitOn;
	private Button ButtonBack;
	private Button ButtonFaultAnalyse;
	private FaultAnalyse FaultAnalyseFragment;
	private DrawerLayout DrawerLayout2;
	private int ShutFlag = 1;
	private int AwaitFlag = 0;
	private FragmentManager ftManager;
	/**
	 * Timer ticks since the last click. SetGui repaints only once this exceeds 2, and starting at
	 * 2 lets the first call repaint straight away.
	 */
	private int tick = 2;
	
	private View.OnKeyListener backlistener = new View.OnKeyListener() {  
        @Override  
        public boolean onKey(View v, int keyCode, KeyEvent event) {  
            // A back key down event closes the drawer through the main fragment and is consumed;
            // anything else passes on.
            if (event.getAction() == KeyEvent.ACTION_DOWN&& keyCode == KeyEvent.KEYCODE_BACK) {  
            	Log.d("qqrrww", "onBackPressed KEYCODE_BACK11");
            	Base.GetBase().GetBalanceCarFragment().CloseDrawer();
            	return true;
            }  
            return false;  
        }  
    };  
    
	@Override
	public void onHiddenChanged(boolean hidden) 
	{	
	   super.onHiddenChanged(hidden);  
	   if (hidden) 
	   {
		   Log.d("qqrrww", " Bluetooth hidde "+ hidden);
	  }
	  else
	  {
		   Log.d("qqrrww", " Bluetooth show "+ hidden);
		   // On becoming visible, route MainActivity's timer ticks to SetGui through
		   // mTimerCallback.
		   Base.GetBase().GetMainActivity().setOnTimerListenner(mTimerCallback);
		   InitGui();
		  
	   }
	}
	public void InitGui()
	{
		
	}

    /**
     * Inverted compared with the other switches: painting it on clears bit 0x01 and painting it
     * off sets it. ShutFlag flips on each call, and the byte is returned without being sent.
     */
    private byte SetShutGui()
	{
		byte BtCV = 0; 
		if(ShutFlag == 0)
		{
			ButtonShutdown.setBackgroundResource(R.drawable.switch2on);
			TextShutOff.setTextColor(Color.GRAY); 
			TextShutOn.setTextColor(Color.parseColor("#26ede8"));
			ShutFlag = 1;
			BtCV = (byte) (Base.BtGeneralValue[5] & 0xfe);
		}
		else 
		{
			ButtonShutdown.setBackgroundResource(R.drawable.switch2off);
			TextShutOff.setTextColor(Color.parseColor("#26ede8")); 
			TextShutOn.setTextColor(Color.GRAY);
			ShutFlag = 0;
			BtCV =(byte) (Base.BtGeneralValue[5] | 0x01);
		}
		return  BtCV;    
	}
    
    /**
     * Paints the switch from AwaitFlag and flips the flag. It returns BtGeneralValue[5] with bit
     * 0x02 set when painted on and cleared when painted off.
     */
    private byte SetAwaitGui() 
	{
		byte BtCV = 0; 
		if(AwaitFlag == 0)
		{
			ButtonAwait.setBackgroundResource(R.drawable.switch2on);
			TextAwaitOff.setTextColor(Color.GRAY);
			TextAwaitOn.setTextColor(Color.parseColor("#26ede8"));  
			AwaitFlag = 1;
			BtCV = (byte) (Base.BtGeneralValue[5] | 0x02);
		}
		else 
		{
			ButtonAwait.setBackgroundResource(R.drawable.switch2off);
			TextAwaitOff.setTextColor(Color.parseColor("#26ede8"));
			TextAwaitOn.setTextColor(Color.GRAY);
			AwaitFlag = 0;
			BtCV = (byte) (Base.BtGeneralValue[5] & 0xfd);
		}
		return  BtCV;  
	}
    
    public void SetGui()
    {
    	tick++;
    	if(tick > 2)
    	{
			// The flag is preset to the opposite of device bit 0x02 because SetAwaitGui flips it
			// before painting. Example: bit set gives flag 0, the switch is painted on, and the
			// flag ends at 1.
			if((Base.BtGeneralValue[5] & 0x02) != 0)
			{
				AwaitFlag = 0;
				SetAwaitGui();
			}
			else 
			{
				AwaitFlag = 1;
				SetAwaitGui();
			}
    	}
    }
    
	@Override
	public void onClick(View v) {
			byte BtCV = 0; 
			int vId = v.getId(); 
		    FragmentTransaction ft = null;  
		    switch (vId) 
		    {
			case R.id.ButtonShutdown:
				{
					Log.d("qqrrww", " button_switch0 ");
					// Bit 0x10 of the status byte blocks both switches; a toast is shown and
					// nothing is sent.
					if((Base.BtGeneralValue[5] & 0x10) != 0)
					{
						Toast.makeText(Base.GetBase().GetMainActivity(), R.string.NotAllowChange, Toast.LENGTH_LONG).show(); 
						break;
					}
					// Sets bit 0x01 in the sent byte without repainting any switch; the other
					// status bits and bytes 4 and 8..11 go out unchanged.
					BtCV = (byte) (Base.BtGeneralValue[5] | 0x01);
					Base.GetBase().mainActivity.SentCommand(BtCV, Base.BtGeneralValue[4], Base.BtGeneralValue[8], Base.BtGeneralValue[9],Base.BtGeneralValue[10],Base.BtGeneralValue[11]);
					Base.GetBase().GetMainActivity().SetMakeText(R.string.Shutting, Base.GetBase().GetMainActivity().mConnected);                                   
					// The next two timer calls skip the repaint.
					tick = 0;
					break;
				}
			case R.id.ButtonAwait:
				{
					if((Base.BtGeneralValue[5] & 0x10) != 0)
					{
						Toast.makeText(Base.GetBase().GetMainActivity(), R.string.NotAllowChange, Toast.LENGTH_LONG).show();
						break;
					}
					BtCV = SetAwaitGui();
					Base.GetBase().mainActivity.SentCommand(BtCV, Base.BtGeneralValue[4], Base.BtGeneralValue[8], Base.BtGeneralValue[9],Base.BtGeneralValue[10],Base.BtGeneralValue[11]);
					tick = 0;
					break;
				}
			case R.id.ShutButtonBack:
					Base.GetBase().GetBalanceCarFragment().CloseDrawer();
				break;
			case R.id.FaultAnalyse: 
				 ft = ftManager.beginTransaction();  
				// Created and added once, hidden in the same transaction, then shown. Later
				// presses reuse it and only show it again.
				if (FaultAnalyseFragment == null) {  
					FaultAnalyseFragment = new FaultAnalyse();  
					ft.add(R.id.contentShut, FaultAnalyseFragment);  
					ft.hide(FaultAnalyseFragment);  
			     }
				 ft.show(FaultAnalyseFragment);         
				       
				      ft.commit();  
				      // The drawer is locked closed, so only this press opens it.
				      DrawerLayout2.openDrawer(Gravity.RIGHT);      
				     break;
			}
	}
	
	private MainActivity.OnTimerListener mTimerCallback = new MainActivity.OnTimerListener() 
	{
		public void onTimer()  
		{ 
			SetGui();
		}
	};
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup  
	 container, Bundle saveInstanceState) {  
		    View view = inflater.inflate(R.layout.shut, container,false);  
		    Base.GetBase().SetShutFt(Shut.this);
			ButtonShutdown = (Button)view.findViewById(R.id.ButtonShutdown); 
			TextShutOff = (TextView)view.findViewById(R.id.TextShutOff);
			TextShutOn = (TextView)view.findViewById(R.id.TextShutOn);
			ButtonAwait = (Button)view.findViewById(R.id.ButtonAwait);
			TextAwaitOff = (TextView)view.findViewById(R.id.TextAwaitOff);
			TextAwaitOn = (TextView)view.findViewById(R.id.TextAwaitOn);
			ButtonBack = (Button) view.findViewById(R.id.ShutButtonBack);
			ButtonFaultAnalyse = (Button) view.findViewById(R.id.FaultAnalyse);
			DrawerLayout2 = (DrawerLayout)view.findViewById(R.id.drawerLayout2);
			ButtonShutdown.setOnClickListener(this);
			ButtonAwait.setOnClickListener(this);
			ButtonBack.setOnClickListener(this);
			ButtonFaultAnalyse.setOnClickListener(this);
			view.setFocusable(true);  
			view.setFocusableInTouchMode(true);  
            view.setOnKeyListener(backlistener);
            ftManager = getFragmentManager();
            // Locked closed on the right, so a swipe cannot open the drawer.
            DrawerLayout2.setDrawerLockMode( 
			        DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
			return view; 
	  } 
	public void CloseDrawer() 
	{   
	   	 // The drawer opens only after a FaultAnalyse press has created FaultAnalyseFragment, so
	   	 // the fragment exists whenever this branch runs. It is hidden before the drawer closes.
	   	 if (DrawerLayout2.isDrawerOpen(Gravity.RIGHT)) 
	   	 { 
	   		FragmentTransaction ft = ftManager.beginTransaction();  
	   		ft.hide(FaultAnalyseFragment);  
		    ft.commit();
	       	DrawerLayout2.closeDrawer(Gravity.RIGHT);      
         }
    }  
	 @Override
		public void onStart() {
			Log.d("qqrrww", "onStart");
			super.onStart();
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			Log.d("qqrrww", "onActivityCreated");
			super.onActivityCreated(savedInstanceState);
		}
		
		@Override
		public void onResume() {
			super.onResume();
			Log.d("qqrrww", "onResume");	
		}    
}
