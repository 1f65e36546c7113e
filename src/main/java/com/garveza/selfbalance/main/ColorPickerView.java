/*
 * A circular colour picker view: it stretches a palette drawable over its measured area, draws a
 * marker at the last touch point inside the circle centred at (Radius, Radius), and reads the
 * pixel under the finger from a cached, scaled copy of the palette. onMeasure must run before
 * drawing or touching, because it sets the size that the cached bitmap and the circle depend on.
 * Picked colours go into the static BitmapColor and, during down and move events, to the
 * registered listener.
 */
package com.garveza.selfbalance.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.garveza.selfbalance.R;

public class ColorPickerView extends View{
	private Bitmap mbitmapTemp;//原图
	private Paint mBitmapPaint;
	/**
	 * Half of the measured width, used both as the circle's radius and as the x and y of its
	 * centre.
	 */
	private int Radius;
	private int ButtonBitmapRadius;		//一半button的宽度	

	private int newWidgth;
	private int newHeigh;

	private int mViewWidth;
	private int mViewHeight;
	private PointF MovePoint;
	/**
	 * True while a finger is down; onDraw then draws ButtonBitmap1, and ButtonBitmap2 otherwise.
	 */
	private boolean mMoveFlag=false;


	private Context mContext;

	private OnColorChangedListener mChangedListener;
	/**
	 * Static, so the last picked colour is shared by every instance and is already there when a
	 * new listener registers.
	 */
	public static int BitmapColor=0;
	private Bitmap mBkBitmap;
	private Bitmap ButtonBitmap1;
	private Bitmap ButtonBitmap2;
	interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	public ColorPickerView(Context c, AttributeSet attrs) {
		super(c,attrs);
		mContext = c;
		init();
	}
	public ColorPickerView(Context context) {
		this(context,null);
	}

	private void init() {
		mbitmapTemp = BitmapFactory.decodeResource(getResources(), R.drawable.piccolor);//加载图片资源
		ButtonBitmap1= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.piccolorbutton1);//Button1 小button
        ButtonBitmap2= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.piccolorbutton2);//Button2 大button
		ButtonBitmapRadius=ButtonBitmap1.getWidth()/2;
        mBitmapPaint = new Paint();
		MovePoint=new PointF(0, 0);
		// Intrinsic palette size, which onMeasure uses for any dimension that is not EXACTLY.
		newWidgth=mbitmapTemp.getWidth();
		newHeigh=mbitmapTemp.getHeight();
	}



    /**
     * Built once on first use and reused afterwards, at the size mViewWidth by mViewHeight had at
     * that moment. Both must already be set by onMeasure, because a zero size makes createBitmap
     * throw.
     */
    private Bitmap getBkBitmap() {
		if (mBkBitmap == null) {
			mBkBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);//将背景设置为透明色
			mBkBitmap.eraseColor(Color.parseColor("#00000000"));

			Canvas mCanvas = new Canvas(mBkBitmap);
			mCanvas.drawBitmap(mbitmapTemp, null, new Rect(0, 0, mViewWidth, mViewHeight), mBitmapPaint);
		}
		 
        return mBkBitmap;
        
	}

	/**
	 * Moves the marker only when (x, y) lies within Radius of the centre; otherwise the marker
	 * keeps its last place. With a width of 400, Radius is 200: a touch at (350, 200) is 150 away
	 * and moves it, while (399, 399) is about 282 away and is ignored.
	 */
	private void GetMovePoint(float x,float y){
		float temp;
		temp=(x-Radius)*(x-Radius)+(y-Radius)*(y-Radius);
		float temp1=FloatMath.sqrt(temp);
		if(temp1-Radius<=0){
			MovePoint.x=x;
			MovePoint.y=y;
		}
	}

	/**
	 * Truncates to whole pixels and clamps into the bitmap, so a touch at x = -5 reads column 0
	 * and a touch past the right edge reads the last column. Points outside the circle still
	 * return whatever pixel lies there.
	 */
	private int GetBitmapColor(float x,float y){
		Bitmap temp = getBkBitmap();
		int intX=(int)x;
		int intY=(int)y;
		if(intX<0)intX=0;
		if(intY<0)intY=0;
		if(intX>=temp.getWidth())intX=temp.getWidth()-1;
		if(intY>=temp.getHeight())intY=temp.getHeight()-1;
		return temp.getPixel(intX, intY);

	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(getBkBitmap(), null, new Rect(0, 0, mViewWidth, mViewHeight), mBitmapPaint);
		if(mMoveFlag){
			// Both markers are offset by half of ButtonBitmap1's width, so the small marker is
			// centred on MovePoint.
			canvas.drawBitmap(ButtonBitmap1, MovePoint.x-ButtonBitmapRadius,MovePoint.y-ButtonBitmapRadius, mBitmapPaint);
		}else{
			canvas.drawBitmap(ButtonBitmap2, MovePoint.x-ButtonBitmapRadius,MovePoint.y-ButtonBitmapRadius, mBitmapPaint);
		}
			
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		if (widthMode == MeasureSpec.EXACTLY) {
			mViewWidth = widthSize;
		}else{
			mViewWidth = newWidgth;
		}
		
		if (heightMode == MeasureSpec.EXACTLY) {
			mViewHeight = heightSize;
		} else {
			mViewHeight = newHeigh;
		}

		// Every measure pass puts the marker back at (Radius - 30, Radius - 30), so a relayout
		// discards the last touched position.
		Radius=mViewWidth/2;
		MovePoint.x=Radius-30;
		MovePoint.y=Radius-30;
		setMeasuredDimension(mViewWidth, mViewHeight);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float temp1,temp2;
		boolean flag=true;
		temp1=event.getX();
		temp2=event.getY();
		switch (event.getAction()) {
		// Down falls through to move, so each one updates the marker, repaints and reports the
		// colour under the finger.
		case MotionEvent.ACTION_DOWN: 
		case MotionEvent.ACTION_MOVE:
			mMoveFlag=true;
			GetMovePoint(temp1,temp2);
			invalidate();

			BitmapColor=GetBitmapColor(temp1, temp2);
			if (mChangedListener != null) {
				mChangedListener.onColorChanged(BitmapColor);
			}

		
			break;
		// On release the colour is stored again but the listener is not called, and the marker
		// switches back to the other bitmap.
		case MotionEvent.ACTION_UP:
			BitmapColor=GetBitmapColor(temp1, temp2);
			mMoveFlag=false;
			invalidate();
			break;
		}
		// Always true, so the view receives the rest of each gesture.
		return flag;

	}

	@Override
	protected void onDetachedFromWindow() {
		// The decoded resources are freed when the view leaves the window; they are loaded only in
		// init, which runs from the constructor.
		if (mbitmapTemp != null && !mbitmapTemp.isRecycled()) {
			mbitmapTemp.recycle();
		}	    
		if (ButtonBitmap1 != null && !ButtonBitmap1.isRecycled()) {
			ButtonBitmap1.recycle();
		}
		if (ButtonBitmap2 != null && !ButtonBitmap2.isRecycled()) {
			ButtonBitmap2.recycle();
		}
		super.onDetachedFromWindow();
	}

	public void setOnColorChangedListenner(
			OnColorChangedListener mChangedListener) {
		this.mChangedListener = mChangedListener;
		mChangedListener.onColorChanged(BitmapColor);

		//每当注册监听时，都从底层向上层回调一下颜色
	}

}
