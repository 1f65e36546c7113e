/*
 * Fragment holding a scrolling text log that other code feeds through the static ShowText. A
 * button toggles whether lines are appended, and the back key returns to tab 0. The view
 * references are static, so ShowText works without an instance, but only after onCreateView has
 * run.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.garveza.selfbalance.R;

public class MenuSetting extends Fragment
{
	static int displayFlag=0;//数据显示方式   0-不显示 1-显示
	static TextView Text;
	static ScrollView svResult;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{		
		// 填充布局 
		View view = inflater.inflate(R.layout.menusetting, container, false);
		svResult = (ScrollView) view.findViewById(R.id.svResult);
		
		Text = (TextView) view.findViewById(R.id.data_value);
		
		view.setFocusable(true);//  注册回退键处理  
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(backlistener);
		
		Button b=(Button) view.findViewById(R.id.mybutton);
		b.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				switch (v.getId()) 
				{
				case R.id.mybutton:
					 // displayFlag starts at 0, so nothing is logged until the button is pressed
					 // once.
					 if(displayFlag==0)
					{
					  displayFlag=1;
					}
					else
					{
					  displayFlag=0;
					}
					break;
				default:
					break;
				}
			}
		});
        
    	return view;
	}
	
	private View.OnKeyListener backlistener = new View.OnKeyListener() 
	{	
		@Override
	    public  boolean onKey(View v, int keyCode, KeyEvent event) 
	    {
	     boolean isProcessed = false;
	     
	     // Only the Back key-down is consumed; the key-up and other keys return false.
	     if (event.getAction() == KeyEvent.ACTION_DOWN) 
	     {  
	         if(keyCode == KeyEvent.KEYCODE_BACK)
	         {
	        	Log.d("qqrrww", "onBackPressed KEYCODE_BACK11");
	        	
	        	Base.GetBase().GetMainActivity().setTabSelection(0);        	
	        	isProcessed = true;              	
            }
	     }
	     return isProcessed; 
      }   
    };
    
    public static void ShowText(String MenuValue)
    {
		if(displayFlag!=0)
		{	         
          //添加成功后滚动条也在最底下   
			Text.append(MenuValue + "\n");
			// The scroll is posted so that it runs after the appended line has been laid out,
			// which keeps the newest line in view.
			svResult.post(new Runnable()
			{
			    public void run() 
			    {
			      svResult.fullScroll(ScrollView.FOCUS_DOWN);//添加成功后滚动条也在最底下 
			    }
			});
	    }
     }
}
