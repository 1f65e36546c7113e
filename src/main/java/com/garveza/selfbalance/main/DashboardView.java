/*
 * Draws a speed gauge whose geometry is recomputed from padding, radius and angles on every
 * onDraw. The draw order is base arc, highlight stripes, ticks and labels, header, pointer and
 * hub, then the value text, so later parts paint over earlier ones. Two Paint objects are shared
 * and reconfigured step by step, so each step sets its own stroke width, colour and style. Each
 * setter stores its value and invalidates. setRealTimeValue can also drive mRealTimeValue through
 * a ValueAnimator, redrawing on each frame.
 */
package com.garveza.selfbalance.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Speedometer dial: an arc with ticks and labels from 0 to maxValue, a highlighted stripe, a
 * header title above the centre, a pointer, and the current value as text below the centre.
 * Sizes are in pixels and angles in degrees as Canvas.drawArc takes them (0 at 3 o'clock,
 * clockwise).
 */
public class DashboardView extends View {
	/**
	 * NORMAL is the only mode, and onDraw draws the highlight stripes only in it.
	 */
	public enum StripeMode {
		NORMAL
	}

	/**
	 * init sets this and the other sizes from dp values converted to pixels; the setters take
	 * pixels.
	 */
	private int mRadius;
	private int mArcColor = Color.WHITE;
	private int mTextColor = Color.WHITE;
	private int mBgColor = Color.TRANSPARENT;
	/**
	 * The defaults run from 150° to 390° (that is, 30°), passing 270° at the top, so the gauge is
	 * symmetric with its gap at the bottom.
	 */
	private int mStartAngle = 150;
	private int mSweepAngle = 240;
	private int mPointerRadius;
	private int mCircleRadius;
	private int mBigSliceCount = 5;
	/**
	 * With 0, onDraw draws no small ticks between the big ones.
	 */
	private int mSliceCountInOneBigSlice = 0;
	/**
	 * No setter changes this, so labels and pointer fraction always start from 0.
	 */
	private int mMinValue = 0;
	private int mMaxValue = 100;
	private float mRealTimeValue = 0;
	private int mMeasureTextSize;
	private int mHeaderRadius;
	private String mHeaderTitle = "";
	private int mHeaderTextSize;
	private int mStripeWidth;
	private StripeMode mStripeMode = StripeMode.NORMAL;
	private List<HighlightCR> mHighlights = new ArrayList<HighlightCR>();

	private float mDensity;
	private Paint mPaint;		//弧线、刻度、指针
	private Paint mTextPaint;	//文字
	/**
	 * Reused by drawArc so that drawing allocates no RectF per frame.
	 */
	private final RectF mRect = new RectF();
	private ValueAnimator mAnimator;

	public DashboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public DashboardView(Context context) {
		this(context, null);
	}

	private void init() {
		// Must be read before any dp() call below, because dp multiplies by it.
		mDensity = getResources().getDisplayMetrics().density;
		mRadius = dp(120);
		mPointerRadius = dp(80);
		mCircleRadius = dp(6);
		mMeasureTextSize = dp(12);
		mHeaderRadius = dp(50);
		mHeaderTextSize = dp(14);
		mStripeWidth = dp(10);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Example: at density 2.0, dp(1.5f) gives 3 and dp(120) gives 240.
	 */
	private int dp(float value) {
		return Math.round(value * mDensity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This is the wanted size; resolveSize lets an EXACTLY or AT_MOST spec from the parent
		// override it.
		int size = 2 * mRadius;
		int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(mBgColor);
		// The dial is centred in the content area, so an exact size larger than 2 * radius
		// leaves an even margin around it.
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float arcWidth = dp(2);
		float inner = mRadius - arcWidth;		//弧线内侧半径, 刻度和色带从这里往里画

		// Reset every frame because the hub circle at the end leaves the paint in FILL style.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(arcWidth);
		mPaint.setColor(mArcColor);
		// The centre line sits half a stroke inside mRadius, so the arc's outer edge touches
		// mRadius.
		drawArc(canvas, cx, cy, mRadius - arcWidth / 2, mStartAngle, mSweepAngle);

		if (mStripeMode == StripeMode.NORMAL) {
			mPaint.setStrokeWidth(mStripeWidth);
			for (HighlightCR h : mHighlights) {
				mPaint.setColor(h.getColor());
				// Centred half a stripe inside inner, so each stripe fills the band from inner to
				// inner - mStripeWidth under the arc.
				drawArc(canvas, cx, cy, inner - mStripeWidth / 2f, h.getStartAngle(), h.getSweepAngle());
			}
		}

		// Ticks and labels; bigSliceCount + 1 big ticks, both ends included.
		float bigLen = dp(10);
		float smallLen = dp(5);
		mPaint.setStrokeWidth(dp(1.5f));
		mPaint.setColor(mArcColor);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(mMeasureTextSize);
		// Labels sit inside whichever is longer, tick or stripe. At density 1: 118 - max(10, 10) -
		// 12 = 96 px from the centre.
		float labelRadius = inner - Math.max(bigLen, mStripeWidth) - mMeasureTextSize;
		if (mBigSliceCount > 0) {
			// A count of 0 or less skips ticks and labels and avoids dividing by zero. Defaults:
			// step 240 / 5 = 48°, giving labels 0, 20, 40, 60, 80, 100 at 150°, 198° … 390°.
			float bigStep = (float) mSweepAngle / mBigSliceCount;
			// Example: 4 small ticks per slice gives 48 / 5 = 9.6°, placed at +9.6° through +38.4°
			// after each big tick.
			float smallStep = bigStep / (mSliceCountInOneBigSlice + 1);
			for (int i = 0; i <= mBigSliceCount; i++) {
				float angle = mStartAngle + i * bigStep;
				drawTick(canvas, cx, cy, angle, inner, inner - bigLen);
				float value = mMinValue + (mMaxValue - mMinValue) * (float) i / mBigSliceCount;
				drawCenteredText(canvas, formatLabel(value), cx + labelRadius * cos(angle),
						cy + labelRadius * sin(angle));
				// The i < mBigSliceCount test stops small ticks from running past the last big
				// tick.
				for (int j = 1; i < mBigSliceCount && j <= mSliceCountInOneBigSlice; j++) {
					drawTick(canvas, cx, cy, angle + j * smallStep, inner, inner - smallLen);
				}
			}
		}

		mTextPaint.setTextSize(mHeaderTextSize);
		drawCenteredText(canvas, mHeaderTitle, cx, cy - mHeaderRadius);

		// Pointer: the value is clamped to min..max for the angle only; the text shows it as is.
		float fraction = 0;
		// With max not above min the fraction stays 0 and the pointer rests at the start angle.
		// Example: value 50 gives 0.5, so 150 + 120 = 270°, straight up.
		if (mMaxValue > mMinValue) {
			fraction = (mRealTimeValue - mMinValue) / (mMaxValue - mMinValue);
			fraction = Math.max(0f, Math.min(1f, fraction));
		}
		float angle = mStartAngle + mSweepAngle * fraction;
		mPaint.setStrokeWidth(dp(3));
		canvas.drawLine(cx, cy, cx + mPointerRadius * cos(angle), cy + mPointerRadius * sin(angle), mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		// Drawn after the line so the hub covers the pointer's base.
		canvas.drawCircle(cx, cy, mCircleRadius, mPaint);

		String valueText = String.format(Locale.US, "%.1f", mRealTimeValue);
		// mTextPaint still has the header size set above, so the value text is drawn at that size.
		drawCenteredText(canvas, valueText, cx, cy + mCircleRadius + dp(8) + mHeaderTextSize / 2f);
	}

	private void drawArc(Canvas canvas, float cx, float cy, float r, float start, float sweep) {
		mRect.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawArc(mRect, start, sweep, false, mPaint);
	}

	private void drawTick(Canvas canvas, float cx, float cy, float angle, float from, float to) {
		canvas.drawLine(cx + from * cos(angle), cy + from * sin(angle),
				cx + to * cos(angle), cy + to * sin(angle), mPaint);
	}

	/** Draws text centred both ways on (x, y). */
	private void drawCenteredText(Canvas canvas, String text, float x, float y) {
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Ascent is negative and descent positive. For example, ascent -11 and descent 3 put the
		// baseline 4 px below y, centring the glyph box on y.
		canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, mTextPaint);
	}

	private static float cos(float degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}

	private static float sin(float degrees) {
		return (float) Math.sin(Math.toRadians(degrees));
	}

	/** Whole numbers print without decimals, others with up to two (0.75, 1.5). */
	private static String formatLabel(float value) {
		// A value within 0.005 of a whole number but not equal to it, such as 1.999, formats as
		// "2.00" and prints "2.0", since only one trailing zero is cut.
		if (value == Math.round(value)) {
			return String.valueOf(Math.round(value));
		}
		String s = String.format(Locale.US, "%.2f", value);
		return s.endsWith("0") ? s.substring(0, s.length() - 1) : s;
	}

	public void setRadius(int radius) {
		mRadius = radius;
		// Only the radius changes the measured size, so only this setter asks for a new layout.
		requestLayout();
		invalidate();
	}
	public void setArcColor(int color) {
		mArcColor = color;
		invalidate();
	}
	public void setTextColor(int color) {
		mTextColor = color;
		invalidate();
	}
	public void setBgColor(int color) {
		mBgColor = color;
		invalidate();
	}
	public void setStartAngle(int angle) {
		mStartAngle = angle;
		invalidate();
	}
	public void setSweepAngle(int angle) {
		mSweepAngle = angle;
		invalidate();
	}
	public void setPointerRadius(int radius) {
		mPointerRadius = radius;
		invalidate();
	}
	public void setCircleRadius(int radius) {
		mCircleRadius = radius;
		invalidate();
	}
	public void setBigSliceCount(int count) {
		mBigSliceCount = count;
		invalidate();
	}
	public void setSliceCountInOneBigSlice(int count) {
		mSliceCountInOneBigSlice = count;
		invalidate();
	}
	public void setMaxValue(int value) {
		mMaxValue = value;
		invalidate();
	}
	public void setMeasureTextSize(int size) {
		mMeasureTextSize = size;
		invalidate();
	}
	public void setHeaderRadius(int radius) {
		mHeaderRadius = radius;
		invalidate();
	}
	public void setHeaderTitle(String title) {
		mHeaderTitle = title;
		invalidate();
	}
	public void setHeaderTextSize(int size) {
		mHeaderTextSize = size;
		invalidate();
	}
	public void setStripeWidth(int width) {
		mStripeWidth = width;
		invalidate();
	}
	public void setStripeMode(StripeMode mode) {
		mStripeMode = mode;
		invalidate();
	}

	public void setStripeHighlightColorAndRange(List<HighlightCR> ranges) {
		// The list itself is kept, so later changes to it appear on the next draw. It must not be
		// null, because onDraw iterates it.
		mHighlights = ranges;
		invalidate();
	}

	/** Sets the value at once, stopping any running animation. */
	public void setRealTimeValue(float value) {
		setRealTimeValue(value, false, 0);
	}

	/**
	 * With animate true the pointer moves from the current value to the new one over duration ms;
	 * a running animation is cancelled first and the new one starts from where it stopped.
	 */
	public void setRealTimeValue(float value, boolean animate, long duration) {
		if (mAnimator != null) {
			// Cancelling first means mRealTimeValue holds the last value shown, and the new
			// animation starts from there.
			mAnimator.cancel();
			mAnimator = null;
		}
		// A duration of zero or less also sets the value at once.
		if (!animate || duration <= 0) {
			mRealTimeValue = value;
			invalidate();
			return;
		}
		mAnimator = ValueAnimator.ofFloat(mRealTimeValue, value);
		mAnimator.setDuration(duration);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mRealTimeValue = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}
}
