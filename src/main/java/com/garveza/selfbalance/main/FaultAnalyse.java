/*
 * Fault-diagnosis screen that draws each vehicle part as normal or faulty and lists the matching
 * messages. When the fragment is shown, it registers mTimerCallback with MainActivity, and each
 * tick runs SetGui. SetGui clears Info, reads the fault byte at index 12 of Base.BtDeveloperValue,
 * and lets SetGui1 set one image per bit and append a message per set bit; it then adds the
 * connection state. Info is the shared text buffer that AddString grows and SetGui finally shows.
 * The back button and the back key both close the drawer through Base's shut fragment.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.garveza.selfbalance.R;

public class FaultAnalyse extends Fragment implements View.OnClickListener  
{   
	protected static final String TAG = "qqrrww";
	private Button   ButtonBack;
	private TextView TextFaultAnalyse;	
	private ImageView ImageViewLeftWheel;
	private ImageView ImageViewBattery10;
	private ImageView ImageViewRightWheel;
	private ImageView ImageViewLeftSidePlate;
	private ImageView ImageViewCar;
	private ImageView ImageViewRightSidePlate;
	private ImageView ImageViewLine1;
	private ImageView ImageViewMotherBoard;
	private ImageView ImageViewLine2;
	
	/**
	 * Message buffer for one refresh; null or empty means nothing has been added yet.
	 */
	private String Info;	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{	
		// 填充布局 
		View view = inflater.inflate(R.layout.faultanalyse, container, false);
		Base.GetBase().SetFaultAnalyseFt(this);
		ImageViewLeftWheel=(ImageView) view.findViewById(R.id.LeftWheel);//左轮胎
		ImageViewBattery10=(ImageView) view.findViewById(R.id.Battery10);//电池
		ImageViewRightWheel=(ImageView) view.findViewById(R.id.RightWheel);//右轮胎
		ImageViewLeftSidePlate=(ImageView) view.findViewById(R.id.LeftSidePlate);//左侧板
		ImageViewCar=(ImageView) view.findViewById(R.id.Car);//车子反光镜
		ImageViewRightSidePlate=(ImageView) view.findViewById(R.id.RightSidePlate);//右侧板
		ImageViewLine1=(ImageView) view.findViewById(R.id.Line1);//线路
		ImageViewMotherBoard=(ImageView) view.findViewById(R.id.MotherBoard);//主板
		ImageViewLine2=(ImageView) view.findViewById(R.id.Line2);//线路		
		TextFaultAnalyse=(TextView) view.findViewById(R.id.TextFaultAnalyse);
		ButtonBack=(Button) view.findViewById(R.id.FaultAnalyseButtonBack);
		ButtonBack.setOnClickListener(this);	
		
		view.setFocusable(true);//  注册回退键处理  
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(backlistener);		
		return view;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) 
	{
		super.onHiddenChanged(hidden);
		
		if (hidden) 
		{
		  Log.d(TAG, " FaultAnalyse hidde " + hidden);
		} 
		else 
		{
		  Log.d(TAG, " FaultAnalyse show " + hidden);
		  // The timer callback is registered only when the fragment becomes visible; hiding only
		  // logs and does not unregister it.
		  Base.GetBase().GetMainActivity().setOnTimerListenner(mTimerCallback);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		  case R.id.FaultAnalyseButtonBack:
          Base.GetBase().GetShutFt().CloseDrawer();//返回前面 
          break;          
          default:
		  break;
		}	
	}
	
	/**
	 * Same handling as the back button; only the Back key-down is consumed.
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
	        	Base.GetBase().GetShutFt().CloseDrawer();//返回前面 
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
     * Joins messages with commas behind a leading space: after AddString("A") Info is " A", and
     * after AddString("B") it is " A,B".
     */
    public void AddString(String Err)
    {
    	if(Info == null || Info.isEmpty())
    	{
    		Info = " ";
    	}
    	else
    	{
    		Info = Info + ",";
    	}
    	Info = Info + Err;   	
    }
	
	/**
	 * Each bit picks one image and, when set, appends one message, tested in bit order from 0x01
	 * up. Bits 0x08, 0x10 and 0x20 share the motherboard image, and only 0x08 resets it to normal,
	 * so 0x08 must be tested first. For value 0x10, the 0x08 branch sets the normal image, and the
	 * 0x10 branch then sets the fault image and appends FaultAnalyseError2.
	 */
	public void SetGui1(byte value)
	{	    
	    if((value & 0x01) != 0x00)
	    {
	    	ImageViewLine2.setImageResource(R.drawable.line1);
	    	AddString(getString(R.string.FaultAnalyseError8));
	    }
	    else
	    {
	    	ImageViewLine2.setImageResource(R.drawable.line);
	    }
	    if((value & 0x02) != 0x00)
	    {
	    	ImageViewLine1.setImageResource(R.drawable.line1);
	    	AddString(getString(R.string.FaultAnalyseError7));
	    }
	    else
	    {
	    	ImageViewLine1.setImageResource(R.drawable.line);
	    }
	    
	    if((value & 0x04) != 0x00)
	    {
	    	ImageViewBattery10.setImageResource(R.drawable.battery11);
	    	AddString(getString(R.string.FaultAnalyseError6));
	    }
	    else
	    {
	    	ImageViewBattery10.setImageResource(R.drawable.battery10);
	    }
	    
	    if((value & 0x08) != 0x00)
	    {	   
	    	ImageViewMotherBoard.setImageResource(R.drawable.motherboard1);
	    	AddString(getString(R.string.FaultAnalyseError3));
	    }
	    else
	    {
	    	ImageViewMotherBoard.setImageResource(R.drawable.motherboard);
	    }
	    
	    
	    if((value & 0x10) != 0x00)
	    {
	    	ImageViewMotherBoard.setImageResource(R.drawable.motherboard1);
	    	AddString(getString(R.string.FaultAnalyseError2));
	    }
	    
	    if((value & 0x20) != 0x00)
	    {	   
	    	ImageViewMotherBoard.setImageResource(R.drawable.motherboard1);   	
	    	AddString(getString(R.string.FaultAnalyseError1));
	    }
	    
	    if((value & 0x40) != 0x00)
	    {
	    	ImageViewLeftWheel.setImageResource(R.drawable.leftwheel1);
	    	AddString(getString(R.string.FaultAnalyseError5));
	    }
	    else
	    {
	    	ImageViewLeftWheel.setImageResource(R.drawable.leftwheel);
	    }
	    
	    // value is sign-extended to int before masking, and 0x80 still tests only the top bit of
	    // the byte.
	    if((value & 0x80) != 0x00)
	    {
	    	ImageViewRightWheel.setImageResource(R.drawable.rightwheel1);
	    	AddString(getString(R.string.FaultAnalyseError4));
	    }
	    else
	    {
	    	ImageViewRightWheel.setImageResource(R.drawable.rightwheel);
	    }
	}
	
	public void SetGui()
	{
		// Cleared on every refresh, so the text lists only the faults of the current reading.
		Info = null;		
	    // Masking the high and low nibbles and OR-ing them back yields the whole byte at index 12.
	    byte DeveloperError = (byte)((Base.BtDeveloperValue[12] & 0xF0) | (Base.BtDeveloperValue[12] & 0x0F));
	    // & 0xFF logs the byte as 0 to 255 instead of a negative number.
	    Log.d(TAG, "FaultAnalyse=" + (DeveloperError & 0xFF));	   
	    
	    SetGui1(DeveloperError);
	    // The connection state is checked after the fault bits, so the not-connected message
	    // always comes last.
	    if(Base.GetBase().GetMainActivity().mConnected)
	    {
	    	ImageViewCar.setImageResource(R.drawable.car);
	    }
	    else
	    {
	    	ImageViewCar.setImageResource(R.drawable.car1);
	    	AddString(getString(R.string.BleNotConnect));
	    }
	    	    
	    // With no fault and a live connection, Info is still empty, so the TextFaultAnalyse string
	    // is shown instead.
	    if(Info == null || Info.isEmpty())
	    {
	    	AddString(getString(R.string.TextFaultAnalyse));
	    }
	    TextFaultAnalyse.setText(Info);	    
	}
	/******************************* 以下为车况  *******************************/
    private MainActivity.OnTimerListener mTimerCallback = new MainActivity.OnTimerListener(){
    	@Override
        public void onTimer(){
        	SetGui(); //车况监测,定时器返回 	
        }
    };	
    /******************************* 以上为车况  *******************************/
}
