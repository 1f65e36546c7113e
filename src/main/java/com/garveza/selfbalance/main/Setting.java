/*
 * Settings page that shows and toggles two bits of the device status byte Base.BtGeneralValue[5]
 * (0x04 and 0x08) and edits a speed limit held in byte 4. Each change goes out through
 * MainActivity.SentCommand, with bytes 4 and 8..11 passed through unchanged. When the page is
 * shown it registers mTimerCallback with MainActivity, and each timer tick runs SetGui, which
 * repaints the switches and seek bar from the latest status bytes unless a recent click or drag
 * has reset tick. The speed is picked on the seek bar but sent only from ButtonLimiting2. Both
 * that button and the second switch are refused while MainActivity.mSpeed is above 2.0.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garveza.selfbalance.R;

public class Setting extends Fragment implements View.OnClickListener{

	protected static final String TAG = "qqrrww"; 
	private Button ButtonBalance;  
	private TextView TextBalanceOff;
	private TextView TextBalanceOn;
	private Button ButtonChildren;
	private float   mspeedLimit;	
	private TextView TextChildrenOff;
	private TextView TextChildrenOn;
	private RelativeLayout ButtonLimiting2;
	private SeekBar mySeekBar;
	private Button DeveloperButton;
	/**
	 * SetBalanceGui reads this flag and flips it: 0 means the next call paints the switch on and
	 * sets bit 0x04, 1 means it paints it off and clears the bit.
	 */
	private int BalanceFlag = 0;
	private int ChildrenFlag = 0;
	/**
	 * Static so the static CloseDrawer can reach it; it holds the drawer of the most recently
	 * created view and is null until onCreateView has run.
	 */
	static DrawerLayout mDrawerLayout1;
	private Developer DeveloperFragment;
	private FrameLayout frameLayout;
	private Button ButtonBack ;
	private FragmentManager ftManager;
	/**
	 * Counts timer ticks since the last click or seek-bar change. SetGui repaints the switches
	 * once this exceeds 2 and the seek bar once it exceeds 3. Starting at 2 lets the first call
	 * repaint the switches at once.
	 */
	private int tick = 2;
	/**
	 * Last speed position confirmed by ButtonLimiting2, in seek-bar units; -1 marks it as unset
	 * until SetGui first derives it from byte 4.
	 */
	private int mProgress = -1;
	private int mProgressTemp;
	private TextView TextLimiting1;  
	
	private View.OnKeyListener backlistener = new View.OnKeyListener() {  
            @Override  
            public boolean onKey(View v, int keyCode, KeyEvent event) {  
                // A back key down event closes the drawer through the main fragment and is
                // consumed; other keys, and the back key's up event, return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN&& keyCode == KeyEvent.KEYCODE_BACK) {  
                	Log.d(TAG, "onBackPressed KEYCODE_BACK11");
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
		   Log.d(TAG, " Bluetooth hidde "+ hidden);
	  }
	  else
	  {
		   Log.d(TAG, " Bluetooth show "+ hidden);
		   // On becoming visible, route MainActivity's timer ticks to this page and repaint at
		   // once from the current status bytes.
		   Base.GetBase().GetMainActivity().setOnTimerListenner(mTimerCallback);
		   SetGui();
	   }
	}
	
	public void SetGui()
    {
    	// Example: after a click sets tick to 0, the next two calls (tick 1 and 2) leave the
    	// display alone, the third repaints the switches, and the fourth also resets the seek bar.
    	tick++;
    	if(tick > 2)
    	{
			if((Base.BtGeneralValue[5] & 0x04) != 0)
			{
				// SetBalanceGui flips the flag before painting, so the flag is preset to the
				// opposite of the device bit: bit set gives 0, which paints the switch on and
				// leaves the flag at 1. The byte it returns is ignored here.
				BalanceFlag = 0;
				SetBalanceGui();
			}
			else 
			{
				BalanceFlag = 1;
				SetBalanceGui();
			}
			
			if((Base.BtGeneralValue[5] & 0x08) != 0)
			{
				ChildrenFlag = 0;
				SetChildrenGui();
			}
			else 
			{
				ChildrenFlag = 1;
				SetChildrenGui();
			}
    	}
		if(tick > 3)
		{
		       // device speed limit (units of 0.36 km/h) mapped back to the 6..12 km/h seek bar range
		       int Speedtemp;        
		       // Example: a raw value of 25 is 9.0 km/h, which gives (9.0 - 6) * 100 / 6 = 50.
		       // This value is only logged.
		       Speedtemp = (int)((((Base.BtGeneralValue[4] & 0x00ff)* 3.6/10) - 6)*100/6);
		 
		       Log.d(TAG, " mProgress: "+ Speedtemp);  
			   // Only the first pass reads the position from the device. After that the bar is
			   // snapped back to the last confirmed value, so a drag that was never sent is undone
			   // on the fourth tick after the last change.
			   if(mProgress < 0)
			   {
				   mProgress = (int)((((Base.BtGeneralValue[4] & 0x00ff)* 3.6/10) - 6)*100/6);
				   mProgressTemp = mProgress;
			   }
			   // If this moves the bar, seekListener fires, updates the km/h label and sets tick
			   // back to 0.
			   SetProgress(mProgress); 
		}
    }
	
	/**
	 * Paints the switch from BalanceFlag and flips the flag. It returns BtGeneralValue[5] with bit
	 * 0x04 set when painted on and cleared when painted off; the caller decides whether to send
	 * it.
	 */
	private byte SetBalanceGui()
	{
		byte BtCV = 0; 
		if(BalanceFlag == 0)
		{
			ButtonBalance.setBackgroundResource(R.drawable.switch2on);
			TextBalanceOff.setTextColor(Color.GRAY);
			TextBalanceOn.setTextColor(Color.parseColor("#26ede8"));  
			BalanceFlag = 1;
			BtCV = (byte) (Base.BtGeneralValue[5] | 0x04);  
		}
		else 
		{
			ButtonBalance.setBackgroundResource(R.drawable.switch2off);
			TextBalanceOff.setTextColor(Color.parseColor("#26ede8"));
			TextBalanceOn.setTextColor(Color.GRAY);
			BalanceFlag = 0;
			BtCV = (byte) (Base.BtGeneralValue[5] & 0xfB);
		}
		return  BtCV;  
	}
	/**
	 * Same toggle as SetBalanceGui, for bit 0x08 and ChildrenFlag.
	 */
	private byte SetChildrenGui()
	{
		byte BtCV = 0; 
		if(ChildrenFlag == 0)
		{
			ButtonChildren.setBackgroundResource(R.drawable.switch2on);
			TextChildrenOff.setTextColor(Color.GRAY);
			TextChildrenOn.setTextColor(Color.parseColor("#26ede8"));
			ChildrenFlag = 1;
			BtCV = (byte) (Base.BtGeneralValue[5] | 0x08);
		}
		else 
		{
			ButtonChildren.setBackgroundResource(R.drawable.switch2off);
			TextChildrenOff.setTextColor(Color.parseColor("#26ede8"));
			TextChildrenOn.setTextColor(Color.GRAY);
			ChildrenFlag = 0;
			BtCV = (byte) (Base.BtGeneralValue[5] & 0xF7);
		}
		return  BtCV;   
	}
	@Override
	public void onClick(View v) {
			int vId = v.getId(); 
			FragmentTransaction ft = null;  
		    switch (vId) 
		    {	   
		    case R.id.ButtonBalance:
				{
					byte BtCV = 0; 
					Log.d(TAG, " button_switch0 ");
					BtCV = SetBalanceGui();
					Base.GetBase().mainActivity.SentCommand(BtCV, Base.BtGeneralValue[4], Base.BtGeneralValue[8], Base.BtGeneralValue[9],Base.BtGeneralValue[10],Base.BtGeneralValue[11]);
					// Resetting tick keeps the timer from repainting the old device state over the
					// new switch position for two ticks.
					tick = 0;
					break;
				}
			case R.id.ButtonChildren:
				{
					byte BtCV = 0; 
					// Refused while the current speed is above 2.0; the toast appends that speed,
					// and nothing changes or is sent.
					if(MainActivity.mSpeed > 2.0f)
					{
						Toast.makeText(Base.GetBase().GetMainActivity(), getResources().getString(R.string.SpeedNotAllowChange)+ MainActivity.mSpeed, Toast.LENGTH_LONG).show(); 
						break;
					}
					BtCV = SetChildrenGui();
					Base.GetBase().mainActivity.SentCommand(BtCV, Base.BtGeneralValue[4], Base.BtGeneralValue[8], Base.BtGeneralValue[9],Base.BtGeneralValue[10],Base.BtGeneralValue[11]);
					tick = 0;
					break;
				}
				
			case R.id.SettingButtonBack:
					Base.GetBase().GetBalanceCarFragment().CloseDrawer();
				break;
			  case R.id.DeveloperButton:  
					// Each press builds a new Developer fragment in place of whatever is in
					// contentSetting, then opens the locked drawer from code. InDeveloperFlag
					// stays true until CloseDrawer runs.
					ft = ftManager.beginTransaction();  
			         DeveloperFragment = new Developer();  
			         ft.replace(R.id.contentSetting, DeveloperFragment);    
			         ft.commit();  
			         mDrawerLayout1.openDrawer(Gravity.RIGHT); 
			         MainActivity.InDeveloperFlag = true;
					break;
			  case R.id.ButtonLimiting2: 
				  Log.e("chl", "ButtonLimiting2 ?????? ");
					if(MainActivity.mSpeed > 2.0f)
					{
						Toast.makeText(Base.GetBase().GetMainActivity(), getResources().getString(R.string.SpeedNotAllowChange)+ MainActivity.mSpeed, Toast.LENGTH_LONG).show(); 
						break;
					}
					byte BtCV = 0; 
					// km/h converted to the device's units of 0.36 km/h
					BtCV = (byte)((6.0 + ((mProgressTemp)*6/100.0))*10/3.6);
					// Example: position 50 gives 9.0 km/h and 9.0 * 10 / 3.6 = 25; position 66
					// gives 9.96 km/h, which is 27.67 truncated to 27; position 100 gives 33. Only
					// byte 4 differs from the current status.
					Base.GetBase().mainActivity.SentCommand(Base.BtGeneralValue[5], BtCV, Base.BtGeneralValue[8], Base.BtGeneralValue[9],Base.BtGeneralValue[10],Base.BtGeneralValue[11]);
					Log.d(TAG, "Speed=" + (BtCV & 0xFF));
					Base.GetBase().GetMainActivity().SetMakeText(R.string.SetOK, Base.GetBase().GetMainActivity().mConnected);                                   
					// Record the sent position so later SetGui passes keep the bar here instead of
					// snapping it back.
					mProgress = mProgressTemp; 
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


	 @SuppressWarnings("deprecation")
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup  
	 container, Bundle saveInstanceState) {  
		    View view = inflater.inflate(R.layout.setting, container,false);  
		    Base.GetBase().SetSettingFt(Setting.this);
		    ButtonBalance = (Button)view.findViewById(R.id.ButtonBalance); 
			TextBalanceOff = (TextView)view.findViewById(R.id.TextBalanceOff);
			TextBalanceOn = (TextView)view.findViewById(R.id.TextBalanceOn);
			ButtonChildren = (Button)view.findViewById(R.id.ButtonChildren);
			TextChildrenOff = (TextView)view.findViewById(R.id.TextChildrenOff);
			TextChildrenOn = (TextView)view.findViewById(R.id.TextChildrenOn);
			ButtonLimiting2 =  (RelativeLayout)view.findViewById(R.id.ButtonLimiting2);
			mySeekBar = (SeekBar)view.findViewById(R.id.mySeekBar);
			TextLimiting1 = (TextView)view.findViewById(R.id.TextLimiting1);
			mDrawerLayout1 = (DrawerLayout)view.findViewById(R.id.drawerLayout1);
			ButtonBack = (Button) view.findViewById(R.id.SettingButtonBack);
			DeveloperButton = (Button) view.findViewById(R.id.DeveloperButton);
			frameLayout = (FrameLayout)view.findViewById(R.id.contentSetting);
			ButtonBalance.setOnClickListener(this);
			ButtonChildren.setOnClickListener(this); 
			ButtonBack.setOnClickListener(this);
			DeveloperButton.setOnClickListener(this);
			ButtonLimiting2.setOnClickListener(this);
			// Set before the listener is attached, so onProgressChanged does not fire and the km/h
			// label is not filled here.
			mySeekBar.setProgress(66);  
			mySeekBar.setOnSeekBarChangeListener(seekListener);
			ftManager = getFragmentManager();
			// Locked closed on the right, so a swipe cannot open it; only the Developer button
			// opens it.
			mDrawerLayout1.setDrawerLockMode( 
			        DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
			view.setFocusable(true);  
			view.setFocusableInTouchMode(true);  
	        view.setOnKeyListener(backlistener);
	        return view;  
	  }  

	 private SeekBar.OnSeekBarChangeListener seekListener=new  SeekBar.OnSeekBarChangeListener(){
		   
		    @Override      
		    public void onProgressChanged(SeekBar seekBar, int progress,  
		    boolean fromUser) {      
		    	// Maps progress 0..100 linearly onto 6..12 km/h, rounded to one decimal. Example:
		    	// progress 66 gives 9.96, and Math.round(99.6) = 100, shown as 10.0km/h.
		    	float mSpeednumbers = (float) (6.0+(progress*6/100.0)); 
				mspeedLimit = (float) Math.round(mSpeednumbers*10)/10;
				TextLimiting1.setText(mspeedLimit+"km/h");
		    	tick = 0;
		    }      
		    @Override      
		    public void onStartTrackingTouch(SeekBar seekBar) {      
		    	Log.i(TAG, "onStartTrackingTouch");
		    }      
		    @Override      
		    public void onStopTrackingTouch(SeekBar seekBar) {      
		    	Log.i(TAG, "onStopTrackingTouch"+((seekBar.getProgress()*15)/100.0));    
		    	// Only stores the position; nothing is sent until ButtonLimiting2 is pressed.
		    	mProgressTemp = seekBar.getProgress();
		    }      
	 };  
		
		public void SetProgress(int Progress)
	    {
	    	mySeekBar.setProgress(Progress);
	    }
		/**
		 * Needs onCreateView to have run, because it reads the static drawer. It clears
		 * InDeveloperFlag only when the drawer was open.
		 */
		public static void CloseDrawer()
	    {
	       	 if (mDrawerLayout1.isDrawerOpen(Gravity.RIGHT)) 
	       	 {
		      	 MainActivity.InDeveloperFlag = false;
	       		 mDrawerLayout1.closeDrawer(Gravity.RIGHT);      
		     }
	    }  
}
