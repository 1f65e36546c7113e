/*
 * Activity opened for an alarm: it removes notification 10100 from the status bar and shows one to
 * three alarm lines, depending on the low two bits of Base.BtAlarmValue[3].
 */
package com.garveza.selfbalance.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garveza.selfbalance.R;

public class NotificationActivity extends Activity implements View.OnClickListener{
	
	private Button   ButtonClearAlarm;
	private TextView TextAlarm1;
	private TextView TextAlarm2;
	private TextView TextAlarm3;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_layout);
        NotificationManager NotificaManger=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificaManger.cancel(10100);
        TextAlarm1 = (TextView) findViewById(R.id.TextAlarm1);
        TextAlarm2 = (TextView) findViewById(R.id.TextAlarm2);
        TextAlarm3 = (TextView) findViewById(R.id.TextAlarm3);
        ButtonClearAlarm=(Button) findViewById(R.id.ButtonClearAlarm);
	    ButtonClearAlarm.setOnClickListener(this);
	    
	    // TextAlarm1 always stays visible. Bit 0x01 keeps TextAlarm2 and bit 0x02 keeps
	    // TextAlarm3; a clear bit hides its line with GONE, so the line takes no space.
	    if((Base.BtAlarmValue[3] & 0x01) == 0x00)
	    {
	    	TextAlarm2.setVisibility(View.GONE); 
	    }
	    if((Base.BtAlarmValue[3] & 0x02) == 0x00)
	    {
	    	TextAlarm3.setVisibility(View.GONE);
	    }
	    ButtonClearAlarm.setVisibility(View.GONE);		
    }
    
    
    @Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
          case R.id.ButtonClearAlarm:
        	 byte[] clearalarm={(byte) 0xF5,(byte) 0xA4,0x05,0x00,0x00};
             // The last byte is the XOR of the first four: 0xF5 ^ 0xA4 = 0x51, then ^ 0x05 = 0x54
             // and ^ 0x00 = 0x54, so the frame sent is F5 A4 05 00 54.
             clearalarm[clearalarm.length - 1] = (byte)((clearalarm[0] ^ clearalarm[1] ^ clearalarm[2] ^ clearalarm[3]) & 0xFF);
             Base.GetBase().GetMainActivity().WriteBluethDevice(clearalarm);
        	  break;          
          default:
		    break;
		}	
	}
    
    
}
