/*
 * Checks PieChartView as a child of a real layout: measuring, native drawing of the progress
 * sector over the base colour, and the bitmap cache that refreshes only on a click. It also checks
 * the disabled state. Pixels are read from a fresh ARGB bitmap the view draws into at its laid-out
 * size.
 */
package com.ixlaro.widget.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieChartViewTest {
    /**
     * Both colours are opaque ARGB. Colour 1 is the ring's base and colour 2 its progress sector.
     */
    private static final int BASE = 0xFFFBFCFD;
    private static final int COLOUR = 0xFF0099CC;

    /**
     * A down and an up at the same point and time count as a click when the chart is enabled and
     * clickable.
     */
    private static void tap(PieChartView chart) {
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static Bitmap draw(PieChartView chart) {
        // The bitmap size comes from the laid-out view, so draw may only be called after the
        // looper has run layout. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void chartInALayoutMeasuresDrawsAndRedrawsOnTapUnlessDisabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PieChartView chart = new PieChartView(activity);
        chart.setInnerRadius(37);
        chart.setOuterRadius(84);
        chart.setPieColor1(BASE);
        chart.setPieColor2(COLOUR);
        chart.setText("/sdcard");
        chart.setText1("3 GB");
        chart.setText2("1 GB");
        chart.setProgress(50);
        FrameLayout root = new FrameLayout(activity);
        // The width is fixed at 220 px and the chart picks its own height. For these radii and
        // texts that height is 294.
        root.addView(chart, new FrameLayout.LayoutParams(220, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Idling runs the pending layout pass, so getHeight and the drawing below see measured
        // sizes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(294, chart.getHeight());

        // Ring centre (134, 104), band radius 60 px: the bottom is in the 50 % sector, the upper left not.
        Bitmap drawn = draw(chart);
        assertEquals(COLOUR, drawn.getPixel(134, 164));
        assertEquals(BASE, drawn.getPixel(92, 62));

        // The cache keeps the old progress until a tap on the clickable chart redraws it.
        boolean[] clicked = {false};
        // Setting a click listener also makes the view clickable, which the tap below needs.
        chart.setOnClickListener(v -> clicked[0] = true);
        chart.setProgress(75);
        assertEquals(BASE, draw(chart).getPixel(92, 62));
        tap(chart);
        assertTrue(clicked[0]);
        // At 75 % the sector reaches the upper left, so the same pixel that showed the base colour
        // before the tap now shows the progress colour.
        assertEquals(COLOUR, draw(chart).getPixel(92, 62));

        chart.setEnabled(false);
        clicked[0] = false;
        // A disabled view does not perform clicks, so the listener stays unset.
        tap(chart);
        assertFalse(clicked[0]);
        int dimmed = draw(chart).getPixel(134, 164);
        // COLOUR's red channel is 0 and BASE's is 251. A red value between 100 and 150 shows the
        // sector is drawn in a different shade while disabled, without pinning one exact shade.
        assertTrue(Color.red(dimmed) > 100 && Color.red(dimmed) < 150);
    }
}
