package com.jalrarex.thegrid.Camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

public class BoundingView1 extends View {

	public Paint circlePaint;

	Runnable runnable;
	Handler handler;
	int inset = 20;
	boolean draw_line = true;

	public BoundingView1(Context context) {
		super(context);
		invalidate();
	}

	/**
	 * Each draw computes the inset rectangle and calls invalidate again, so the view redraws on
	 * every frame.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		circlePaint = new Paint();
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(3);
		circlePaint.setColor(Color.RED);
		circlePaint.setAntiAlias(true);
		canvas.drawRect(getBoundingRectUi(canvas.getWidth(), canvas.getHeight()), circlePaint);
		
		invalidate();

	}

	/**
	 * Returns the surface less inset pixels on every side; for a 200 by 100 surface and inset 20
	 * this gives left 20, top 20, right 180, bottom 80.
	 */
	public final synchronized Rect getBoundingRectUi(int surfaceWidth,
			int surfaceHeight) {

		int left = inset;
		// Grabbing the top bound
		int top = inset;

		// Calculating the bottom bound
		int bottom = surfaceHeight - inset;

		// Calculating the right bound
		int right = surfaceWidth - inset;

		return new Rect(left, top, right, bottom);
	}

	private void drawLine(Canvas canvas, Paint circlePaint, int x, int y,
			int width, int height) {

		// Every other call draws the line, because the flag flips on each call.
		if (draw_line) {

			canvas.drawLine(x, y, width, height, circlePaint);
			draw_line = false;

		} else {
			draw_line = true;
		}
	}

}
