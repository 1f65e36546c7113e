/*
 * Light page for choosing a colour on a ColorPickerView and a level on a seek bar, sent as bytes
 * 8..10 and 11 of MainActivity.SentCommand. When shown it sets MainActivity.InLightPageFlag, stops
 * the activity's periodic send with TimerStopSendData, and registers a timer callback that does
 * nothing. CloseLight, reached from the back button or the back key, clears the flag, restarts the
 * periodic send and closes the drawer. The chosen colour is kept in red, green and blue, seeded
 * from the device bytes the first time the page is shown.
 */
package com.garveza.selfbalance.main;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garveza.selfbalance.R;

public class light extends Fragment implements View.OnClickListener {

	protected static final String TAG = "qqrrww"; 
	private ColorPickerView colorPickerView;
	private Button ButtonBack;
	private TextView TextColor1;
	private SeekBar mySeekBarLight;
	/**
	 * 0 until the page is first shown. After that the stored colour is kept across shows instead
	 * of being reloaded from the device bytes.
	 */
	private int FirstRun = 0;
	/**
	 * Signed bytes: a channel of 200 is stored as -56 and turned back into 200 with & 0xFF.
	 */
	private byte red;
	private byte green;
	private byte blue;
	
	private View.OnKeyListener backlistener = new View.OnKeyListener() {  
        @Override  
        public boolean onKey(View v, int keyCode, KeyEvent event) {  
            if (event.getAction() == KeyEvent.ACTION_DOWN&& keyCode == KeyEvent.KEYCODE_BACK) {  
            	Log.d(TAG, "onBackPressed KEYCODE_BACK11");
            	CloseLight();
            	return true;
            }  
            return false;  
        }  
    };  
    
	private MainActivity.OnTimerListener mTimerCallback = new MainActivity.OnTimerListener() 
	{
		public void onTimer()  
		{ 
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) 
	{	
	   super.onHiddenChanged(hidden);  
	   if (hidden) 
	   {
		   Log.d(TAG, " light hidde "+ hidden);
	   }
	   else
	   {
		   MainActivity.InLightPageFlag = true;
		   // Stop the activity's periodic send while this page is visible; CloseLight restarts it.
		   Base.GetBase().mainActivity.TimerStopSendData();
		   Base.GetBase().GetMainActivity().setOnTimerListenner(mTimerCallback); 
		   if(FirstRun == 0)
		   {
			 red = Base.BtGeneralValue[8];
			 green= Base.BtGeneralValue[9];
			 blue = Base.BtGeneralValue[10];
			 FirstRun = 1;
		   }  
		   // & 0xFF undoes the sign, so byte -1 becomes 255 for Color.rgb.
		   TextColor1.setBackgroundColor(Color.rgb(red & 0xFF,green & 0xFF,blue & 0xFF));
		   Log.d(TAG, " qqqqqqqqqq  light show "+ hidden);
	   }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup  
	 container, Bundle saveInstanceState) {  
	    View view = inflater.inflate(R.layout.light, container,false);  
	    ButtonBack = (Button)view.findViewById(R.id.LightButtonBack); 
	    TextColor1 = (TextView)view.findViewById(R.id.TextColor1);
	    mySeekBarLight = (SeekBar)view.findViewById(R.id.mySeekBarLight);
        
		colorPickerView = (ColorPickerView) view.findViewById(R.id.colorDisk); 
		colorPickerView.setOnColorChangedListenner(new ColorPickerView.OnColorChangedListener() {
			public void onColorChanged(int color) {
				 TextColor1.setBackgroundColor(color);
				 red = (byte)(Color.red(color));
				 green = (byte)(Color.green(color));
				 blue = (byte)(Color.blue(color));
				 if(Base.GetBase().GetMainActivity().mConnected)
						{
							// Sent only while connected, with bit 0x01 of the status byte cleared
							// (the bit Shut's shutdown button sets) and the picked channels in
							// place of bytes 8..10.
							Base.GetBase().mainActivity.SentCommand((byte)(Base.BtGeneralValue[5]&0xFE), Base.BtGeneralValue[4], red, green,blue,Base.BtGeneralValue[11]);
						}
			}
		});
		ButtonBack.setOnClickListener(this);
		// The stored level times 10 gives the position, so level 5 shows as 50. It is set before
		// the listener is attached.
		mySeekBarLight.setProgress((Base.BtReadValue[11])*10);  
		mySeekBarLight.setOnSeekBarChangeListener(seekListener);
		
		view.setFocusable(true);  
		view.setFocusableInTouchMode(true);  
        view.setOnKeyListener(backlistener);
        return view; 
	  }  
	@Override
	public void onClick(View v) {
		int vId = v.getId();  
	    switch (vId) {   
	      case R.id.LightButtonBack:
	    		CloseLight();
			  break;
	    }
	}
	
	private SeekBar.OnSeekBarChangeListener seekListener=new  SeekBar.OnSeekBarChangeListener(){
		   
		    @Override      
		    public void onProgressChanged(SeekBar seekBar, int progress,  
		    boolean fromUser) {      
		    	
		    }      
		    @Override      
		    public void onStartTrackingTouch(SeekBar seekBar) {      
		    	Log.i(TAG, "onStartTrackingTouch");
		    }      
		    @Override      
		    public void onStopTrackingTouch(SeekBar seekBar) {      
		    	Log.i(TAG, "onStopTrackingTouch"+((seekBar.getProgress()*15)/100.0));    
		    	// Ten positions per level: progress 57 sends 5. The command goes out with the
		    	// stored colour whatever the connection state; mConnected is only passed to
		    	// SetMakeText.
		    	byte temp = (byte)(seekBar.getProgress()/10);
		    	Base.GetBase().mainActivity.SentCommand(Base.BtGeneralValue[5], Base.BtGeneralValue[4], red, green,blue,temp);
		    	Base.GetBase().GetMainActivity().SetMakeText(R.string.SetOK, Base.GetBase().GetMainActivity().mConnected);
		    }      
	 };  
	 public void SetProgress(int progress)  
	 {
		 mySeekBarLight.setProgress(progress);    
	 }
	 public void CloseLight()
	 {
		   MainActivity.InLightPageFlag = false;
		   // Restarts the periodic send that was stopped when the page was shown.
		   Base.GetBase().mainActivity.TimerStartSendData();
	       Base.GetBase().GetBalanceCarFragment().CloseDrawer();
	 }
}
