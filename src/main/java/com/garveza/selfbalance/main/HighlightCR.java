package com.garveza.selfbalance.main;

/**
 * One highlighted range of the DashboardView stripe: a color and the arc it covers. Angles are
 * in degrees as Canvas.drawArc takes them, 0 at 3 o'clock and increasing clockwise.
 */
public class HighlightCR {
	private final int startAngle;
	private final int sweepAngle;
	private final int color;

	/**
	 * Values are not checked. A negative sweep draws counter-clockwise.
	 */
	public HighlightCR(int startAngle, int sweepAngle, int color) {
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
		this.color = color;
	}

	int getStartAngle() {
		return startAngle;
	}

	int getSweepAngle() {
		return sweepAngle;
	}

	int getColor() {
		return color;
	}
}
