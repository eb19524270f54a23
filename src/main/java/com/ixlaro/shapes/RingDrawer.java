/*
 * Draws ring shapes and text cells on an Android Canvas. Ring outlines are built in the one static
 * path centred on the origin and drawn after translating the canvas to (x, y). The path is rewound
 * afterwards, so each call starts from an empty path. The text methods draw an inset cell
 * rectangle with a temporary shadow layer, then the text, and clear the shadow before returning.
 */
package com.ixlaro.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class RingDrawer {

	// Virtualizing an initialization of paths objects
	public final static Path path = new Path();

	/**
	 * Draws a ring Sector.
	 * 
	 * @param startAngle
	 *            Angle for beginning of the ring Sector. In Degrees.
	 * @param sweepAngle
	 *            The angle to sweep, in degrees. Positive numbers sweep
	 *            clockwise; negative numbers sweep counter-clockwise
	 */
	public static void drawRingSector(float x, float y, float outRadius, float inRadius, float startAngle, float sweepAngle,
			Paint pincel, Canvas canvas) {
		canvas.save();
		path.setFillType(Path.FillType.EVEN_ODD);
		// The path is empty here, so arcTo opens a new contour at the outer start point. Example:
		// outRadius 84, inRadius 37, start 0, sweep 90 runs from (84,0) to (0,84).
		path.arcTo(new RectF(-outRadius, -outRadius, outRadius, outRadius), startAngle, sweepAngle);
		path.setLastPoint((float) (outRadius * Math.cos(Math.toRadians(startAngle + sweepAngle))),
				(float) (outRadius * Math.sin(Math.toRadians(startAngle + sweepAngle))));
		// Steps inward along the end radius by the ring width: (0,-47) in the example, reaching
		// (0,37) on the inner circle.
		path.rLineTo((float) (-(outRadius - inRadius) *  Math.cos(Math.toRadians(startAngle + sweepAngle))),
				(float) (-(outRadius - inRadius) * Math.sin(Math.toRadians(startAngle + sweepAngle))));
		// -360 + start + sweep points the same way as the end angle, and the negative sweep runs
		// back to (37,0). close then joins the contour to (84,0).
		path.arcTo(new RectF(-inRadius, -inRadius, inRadius, inRadius), - 360f + startAngle + sweepAngle, -sweepAngle);
		path.close();
		canvas.translate(x, y);
		canvas.drawPath(path, pincel);
		canvas.restore();
		path.rewind();
	}

	public static void drawRingSectorWithStroke(float x, float y, float outRadius, float inRadius, float startAngle, float sweepAngle,
			Paint paint, Paint stroke, Canvas canvas) {
		canvas.save();

		// Only an exact 360 sweep takes the full-ring route. The stroke is drawn after the fill
		// and is skipped when its width is 0.
		if (sweepAngle == 360)
		{
			if (paint != null)
				RingDrawer.drawCircleRing(x, y, outRadius, inRadius, paint, canvas);
			if (stroke != null && stroke.getStrokeWidth() > 0)
				RingDrawer.drawCircleRing(x, y, outRadius, inRadius, stroke, canvas);
		} else {
			if (paint != null)
				RingDrawer.drawRingSector(x, y, outRadius, inRadius, startAngle, sweepAngle, paint, canvas);
			if (stroke != null && stroke.getStrokeWidth() > 0)
				RingDrawer.drawRingSector(x, y, outRadius, inRadius, startAngle, sweepAngle, stroke, canvas);
		}

		canvas.restore();
		if (paint != null)
			paint.setShader(null);

	}

	public static void drawCircleRing(float x, float y, float inRadius,
			float outRadius, Paint pincel, Canvas canvas) {
		canvas.save();
		path.setFillType(Path.FillType.EVEN_ODD);

		path.addCircle(0, 0, outRadius, Path.Direction.CCW);

		// The inRadius circle is skipped when it is zero, which leaves a solid disc; otherwise
		// EVEN_ODD leaves the inner circle unfilled.
		if (inRadius != 0)
			path.addCircle(0, 0, inRadius, Path.Direction.CW);
		canvas.translate(x, y);
		canvas.drawPath(path, pincel);
		canvas.restore();
		path.rewind();
	}
	
	public static void drawTextWithShadow(String text, float cellSize, Paint cellPaint, Paint shadowPaint, Canvas cacheCanvas)
	{
		cacheCanvas.save();

		if (shadowPaint != null)
			cellPaint.setShadowLayer(2, 2, 2, shadowPaint.getColor());
		cacheCanvas.drawRect(1, 1, cellSize - 1, cellSize - 1, cellPaint);
		if (shadowPaint != null)
			cacheCanvas.drawRect(1, 1, cellSize - 1, cellSize - 1, shadowPaint);

		cellPaint.setTextSize(cellSize);
		shadowPaint.setStyle(Paint.Style.FILL);
		// Text goes at 1.4 and 0.8 times cellSize, (28,16) for cellSize 20, and is filled with
		// shadowPaint, whose style is then put back to STROKE.
		cacheCanvas.drawText(text, cellSize * 1.4F, cellSize * .8F, shadowPaint);
		shadowPaint.setStyle(Paint.Style.STROKE);
		
		// clear
		cellPaint.setShadowLayer(0, 0, 0, 0);

		cacheCanvas.restore();
	}

	public static void drawTextWithOutline(String text, float cellSize,
			Paint cellPaint, Paint shadowPaint, Paint textPaint, Paint outlinePaint, Canvas cacheCanvas) {
		cacheCanvas.save();

		if (shadowPaint != null)
			cellPaint.setShadowLayer(2, 2, 2, shadowPaint.getColor());
		RectF cellRect = new RectF(1, 1, cellSize - 1, cellSize - 1);
		cacheCanvas.drawRect(cellRect, cellPaint);
		if (shadowPaint != null)
			cacheCanvas.drawRect(cellRect, shadowPaint);

		cellPaint.setTextSize(cellSize);

		// The text gets a 1-pixel black outline only when outlinePaint is given.
		if (outlinePaint != null)
			textPaint.setShadowLayer(1, 0, 0, Color.BLACK);
		cacheCanvas.drawText(text, cellSize * 1.4F, cellSize * .8F, textPaint);

		// clear
		cellPaint.setShadowLayer(0, 0, 0, 0);
		textPaint.setShadowLayer(0, 0, 0, 0);

		cacheCanvas.restore();
	}

}
