/*
 * Draws a ring-shaped progress chart with two labels under the ring and a rotated label beside it.
 * Everything is rendered into an off-screen bitmap, which is then copied to the view. onMeasure
 * fixes the aspect ratio and sets scale so that drawing coordinates live in a space 110 units
 * wide, and both onDraw and getBitmapCache scale the cache canvas by it before drawing. The
 * updatePending flag is shared state: onDraw rebuilds the cache only while it is true, and
 * touches, setEnabled and setUpdateState set it. RingDrawer does the actual shape and text
 * drawing.
 */
package com.ixlaro.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.ixlaro.shapes.RingDrawer;

public class PieChartView extends View {
	
	protected int strokeWidth;
	protected int strokeColor; 
	protected int pieColor1;
	protected int pieColor2;
	protected int innerRadius;
	protected int outerRadius;
	protected String text; 
	protected String text1;
	protected String text2;
	protected int textX;
	protected int textY;
	protected float progress;
	
	protected Paint strokePaint;
	protected Paint pieFillPaint1;
	protected Paint pieFillPaint2;

	private Paint shadowPaint;
	private Paint labelPaint;

	
	private int measuredWidth;
	private int measuredHeight;
	
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private float scale ;
	
	/**
	 * Starts true so the first onDraw builds the cache; getBitmapCache and onDraw clear it once
	 * they have drawn.
	 */
	private boolean updatePending = true;
	
	Paint borderPaint = new Paint();
	Paint textPaint = new Paint();
	
	protected Context context;
	
 	public PieChartView(Context context){
		super(context);
		this.context = context;
		initPaints();
	}
 	/**
 	 * Reuses the current ARGB_8888 bitmap when its size matches and otherwise allocates a new one,
 	 * so repeated draws at 300 x 402 share one bitmap while any size change replaces it.
 	 */
 	public Bitmap  obtainCacheBitmap(int width,int height){
 		if(cacheBitmap==null){
 			cacheBitmap = Bitmap.createBitmap(width,height, Config.ARGB_8888);
 		}else if(cacheBitmap.getWidth()==width&&cacheBitmap.getHeight()==height){
 		}else{
 			 cacheBitmap = Bitmap.createBitmap(width,height, Config.ARGB_8888);
 		}
		return cacheBitmap;
 		
 		
 	}
	/**
	 * Runs from the constructor before any setter, so the width and colour fields are still 0 here
	 * and the stroke and fill paints start transparent until the setters are called.
	 */
	@SuppressWarnings("deprecation")
	public void initPaints() { 
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);  
		setStrokeWidth(strokeWidth);
		setStrokeColor(strokeColor);

		pieFillPaint1 = new Paint();
		pieFillPaint1.setAntiAlias(true);
		pieFillPaint1.setStyle(Style.FILL);
		setPieColor1(pieColor1);	
		
		pieFillPaint2 = new Paint();
		pieFillPaint2.setAntiAlias(true);
		pieFillPaint2.setStyle(Style.FILL);
		setPieColor2(pieColor2);		
		
		shadowPaint = new Paint();
		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setAntiAlias(true);

		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);
		labelPaint.setAntiAlias(true);

		

		// The 10-pixel top padding is added into textY, so the ring moves down by 10 units of the
		// scaled space.
		setPadding(0,10,0,0);

		
		// Before layout getWidth() is 0, so when this runs from the constructor scale starts at 0
		// until onMeasure replaces it with width / 110.
		setViewScale(getWidth()/86f);
	}
	/**
	 * Renders the chart into the cache bitmap at a fixed size, independent of the view's own
	 * layout, and returns it; the steps mirror onDraw with slightly different offsets and text
	 * sizes.
	 */
	public Bitmap getBitmapCache(){
		
	    borderPaint.setColor(Color.WHITE);
	    borderPaint.setStyle(Paint.Style.STROKE);
	     
	    textPaint.setColor(0x99000000);
	    textPaint.setStyle(Paint.Style.STROKE);
	    textPaint.setAntiAlias(true);
	    
	    
		// The plain ints passed to measure carry no mode bits, so onMeasure reads them as sizes:
		// 256 gives a 256 x 343 bitmap and scale of about 2.33, while 300 gives 300 x 402 and
		// scale of about 2.73.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
		{
			measure(256,256);
		}else{
			
			measure(300,300);
		}
	    
	    // The scale saved just below stays in force until the final restore, so every inner save
	    // must be matched by a restore before that point.
	    cacheCanvas = new Canvas(obtainCacheBitmap(getMeasuredWidth(),getMeasuredHeight())); 
 
        // clear 
	    cacheCanvas.drawColor(0, Mode.CLEAR); 
 
        // scale canvas 
	    cacheCanvas.save();
	    cacheCanvas.scale(getViewScale(), getViewScale()); 		
   		   
		// Ring
	    textX = getPaddingLeft() + 17 + outerRadius/2;
	    // textX and textY are the ring centre in scaled units: with no left padding, top padding
	    // 10 and outerRadius 80, they give (57, 50).
	    textY = getPaddingTop()  + outerRadius/2;
      	cacheCanvas.save();
      	cacheCanvas.translate(textX,textY);  
      	
      	// The full circle in the first colour is the background; the second colour is laid over it
      	// for the progress share, and that step is skipped when progress is 0.
      	RingDrawer.drawRingSectorWithStroke(0, 0, innerRadius/2, outerRadius/2, 0, 360,
                pieFillPaint1, strokePaint,cacheCanvas);
      	if(progress!=0)
      	RingDrawer.drawRingSectorWithStroke(0, 0, innerRadius/2f, outerRadius/2f, 0, 360 * (progress/100),
                pieFillPaint2, strokePaint,cacheCanvas);
      	
      	 
      	cacheCanvas.restore(); 
      	// left Text
      	cacheCanvas.save();
   	    // The radius terms cancel the ring offset: x becomes left padding + 19 and y becomes top
   	    // padding + outerRadius + 6, just under the ring whatever its size.
   	    cacheCanvas.translate(textX + 2 -  outerRadius/2,textY + 6 + outerRadius/2);  
   	    textPaint.setAlpha(0x99);
   	 	RingDrawer.drawTextWithOutline(text1, 18.0f, pieFillPaint2, textPaint, shadowPaint,labelPaint, cacheCanvas);
   	    cacheCanvas.restore(); 
	 	cacheCanvas.save();
   		// The second label sits 22 units below the first; its alpha drops to 0x22 while the view
   		// is disabled.
   		cacheCanvas.translate(textX + 2 -  outerRadius/2,textY + 28 + outerRadius/2);  
   		if(!isEnabled()){
   			textPaint.setAlpha(0x22);
   		}else{
   			textPaint.setAlpha(0x9a);
   		}
   		
   		RingDrawer.drawTextWithOutline(text2, 18.0f, pieFillPaint1, textPaint,shadowPaint,labelPaint, cacheCanvas);
   		cacheCanvas.restore(); 
   		// right Text
   		cacheCanvas.save();
   		// After the -90 degree rotation the side label runs bottom to top, starting 12 units right
   		// of the left padding and 40 units below the ring.
   		cacheCanvas.translate(textX -  outerRadius/2 - 5 ,textY + 40 + outerRadius/2);  
   		cacheCanvas.rotate(-90);
   		pieFillPaint1.setTextSize(16.0f);
   		if(text!=null){
   			labelPaint.setShadowLayer(1f,0,0,Color.BLACK);
   			cacheCanvas.drawText(text, 0, 0, labelPaint);
   		}

   		cacheCanvas.restore(); 
   		
      	cacheCanvas.save();
    	// setPressed(true) runs right before the check, so the glow below is drawn on every call
    	// and the view is left in the pressed state.
    	setPressed(true);
    	if(isPressed()){
  	    	cacheCanvas.translate(textX,textY);  
  	        // An OUTER blur paints only a 10-pixel halo outside the ring; the mask filter is
  	        // cleared afterwards so later fills with this paint stay sharp.
  	        pieFillPaint2.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER));
  	        RingDrawer.drawRingSectorWithStroke(0, 0, innerRadius/2, outerRadius/2, 0, 360,
  	                pieFillPaint2, strokePaint,cacheCanvas);
  	        pieFillPaint2.setMaskFilter(null);
	    }
     	
     	cacheCanvas.restore(); 
     	
   		dispatchDraw(cacheCanvas);
   		//restore canvas
   		cacheCanvas.restore();  
		
		// Clearing the flag means the next onDraw copies this fixed-size image instead of
		// redrawing at the view's own size.
		updatePending = false;
	    return cacheBitmap;
    
	}
	public boolean getUpdateState(){
		return updatePending ;
	}

	public float getViewScale(){ 
		return scale; 
	}
  

	/**
	 * In the layout editor only a white outline is drawn; at run time the cache is rebuilt at the
	 * view's size while updatePending is set, and is then copied to the screen.
	 */
	@Override
	protected void onDraw(Canvas canvas) { 

		 //draw a border
	    int width = getWidth();
	    int height = getHeight();
	 
	    borderPaint.setColor(Color.WHITE);
	    borderPaint.setStyle(Paint.Style.STROKE);
	     
	    textPaint.setColor(0x99000000);
	    textPaint.setStyle(Paint.Style.STROKE);
	    textPaint.setAntiAlias(true);
	    
	    

	    if(isInEditMode())
	    {
	    	   canvas.drawRect(0, 0, width , height, borderPaint);
	    }
	    else
	    {

    		     
	    		if(updatePending){
	    		    // Here the cache takes the view's own size, unlike in getBitmapCache.
	    		    cacheCanvas = new Canvas(obtainCacheBitmap(getWidth(),getHeight())); 
	    	 
	                // clear 
	    		    cacheCanvas.drawColor(0, Mode.CLEAR); 
	         
	                // scale canvas 
	    		    cacheCanvas.save();
	    		    cacheCanvas.scale(scale, scale); 		
	      		    		
	       		   
	    		   	// Ring
	       	    textX = getPaddingLeft() + 25 + outerRadius/2;
	       	    // The ring centre sits 8 units further right than in getBitmapCache, for example
	       	    // (65, 50) for outerRadius 80 and top padding 10.
	       	    textY = getPaddingTop()  + outerRadius/2;
	          	cacheCanvas.save();
	          	cacheCanvas.translate(textX,textY);  
	          	RingDrawer.drawRingSectorWithStroke(0, 0, innerRadius/2, outerRadius/2, 0, 360,
	                    pieFillPaint1, strokePaint,cacheCanvas);
	          	if(progress!=0)
	          	RingDrawer.drawRingSectorWithStroke(0, 0, innerRadius/2f, outerRadius/2f, 0, 360 * (progress/100),
	                    pieFillPaint2, strokePaint,cacheCanvas);
	          	 
	          	cacheCanvas.restore(); 
	          	// left Text
	          	cacheCanvas.save();
	       	    cacheCanvas.translate(textX + 2 -  outerRadius/2,textY + 6 + outerRadius/2);  
	       	    if(!isEnabled()){
	       	    	textPaint.setAlpha(0x22);
	       	    }else{
	       	    	textPaint.setAlpha(0x99);
	       	    }
	       	    
	       	 	RingDrawer.drawTextWithOutline(text1, 16.0f, pieFillPaint2, textPaint, shadowPaint,labelPaint, cacheCanvas);
	       	    cacheCanvas.restore(); 
	    	 	cacheCanvas.save();
	       		cacheCanvas.translate(textX + 2 -  outerRadius/2,textY + 28 + outerRadius/2);  
	       		if(!isEnabled()){
	       			textPaint.setAlpha(0x22);
	       		}else{
	       			textPaint.setAlpha(0x9a);
	       		}
	       		  
	       		// The second label uses the shadow-only text variant here, whereas getBitmapCache
	       		// draws it with an outline.
	       		RingDrawer.drawTextWithShadow(text2, 16.0f, pieFillPaint1, textPaint, cacheCanvas);
	       		cacheCanvas.restore(); 
	       		// right Text

	       		cacheCanvas.save();
	       		cacheCanvas.translate(textX -  outerRadius/2 - 10 ,textY + 40 + outerRadius/2);  
	       		cacheCanvas.rotate(-90);
	       		pieFillPaint1.setTextSize(14.0f);
	       		
	       	    if(!isEnabled()){
            	    	textPaint.setAlpha(0x22);
            	}else{
            	    	textPaint.setAlpha(0x9a);
            	}
	       		// The side label is drawn with textPaint here, so it follows the enabled or
	       		// disabled alpha set just above.
	       		if(text!=null){
	       			cacheCanvas.drawText(text, 0, 0, textPaint);
	       		}
	       		cacheCanvas.restore(); 
	       		
	          	// The glow ring is drawn here without any pressed check.
	          	cacheCanvas.save();
	          	cacheCanvas.translate(textX,textY);  
	            pieFillPaint2.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER));
	            RingDrawer.drawRingSectorWithStroke(0, 0, innerRadius/2, outerRadius/2, 0, 360,
	                    pieFillPaint2, strokePaint,cacheCanvas);
	            pieFillPaint2.setMaskFilter(null);
	         	    	   
	         	cacheCanvas.restore(); 
	         	

	       		dispatchDraw(cacheCanvas);
	       		//restore canvas
	       		cacheCanvas.restore(); 
	    	    updatePending = false;
	    	}
	    	
	        // The bitmap is drawn unscaled because the scale was applied only inside the cache, so
	        // it maps pixel for pixel onto the view.
	        canvas.drawBitmap(cacheBitmap, 0, 0, null);
	    	    	 	    	
    	
	    }
	}


	/**
	 * Both measure modes are ignored: the width is taken as given and the height is 1.34 times it,
	 * so a width of 220 yields 220 x 294 and scale 2.0, and drawing always covers about 110 x 147
	 * units.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Determine the width
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	 
	    // Determine the height
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	 
	    // Size of the view follows the given width
	    measuredWidth  = widthSize;
	    measuredHeight = (int) (measuredWidth * 1.34f);
        scale = measuredWidth/110f; 

	    setMeasuredDimension(measuredWidth, measuredHeight);
	}
	

	/**
	 * Only clickable views react, and setEnabled(false) clears clickability. ACTION_DOWN returns
	 * true so that the UP event is delivered; on ACTION_UP the cache is flagged, a redraw is
	 * requested and click listeners run, after which the method falls through to return false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		if (this.isClickable()) {
			switch (event.getAction()) {				
				case MotionEvent.ACTION_DOWN:
					setUpdateState(true);
				 	
					return true; 	
				case MotionEvent.ACTION_UP:
					setUpdateState(true);
					invalidate();
					performClick(); 
				}
			}
			  return false;
		}
	/**
	 * Disabling halves the progress colour's alpha and makes the view unclickable. setPieColor2
	 * resets that alpha because Paint.setColor replaces alpha too, so the colour must be set
	 * before setEnabled.
	 */
	@Override
	public void setEnabled(boolean enabled) { 
		super.setEnabled(enabled);
		if(enabled){ 	 
			pieFillPaint2.setAlpha(255);
			setClickable(true);
		}else{//disable 
			pieFillPaint2.setAlpha(128);
			setClickable(false);
		}
		// Raising the flag makes the next onDraw render the dimmed look instead of copying the old
		// cache.
		updatePending = true;	 
		invalidate();
		
	} 
	/**
	 * The value is stored as given and halved when drawn, so 60 yields an inner radius of 30
	 * scaled units.
	 */
	public void setInnerRadius(int dimensionPixelSize) {
		innerRadius = dimensionPixelSize;
		requestLayout();
		invalidate();
	}
	/**
	 * Halved when drawn like innerRadius; it also positions the labels, which are placed relative
	 * to the ring's bottom edge.
	 */
	public void setOuterRadius(int dimensionPixelSize) {
		outerRadius = dimensionPixelSize;
		requestLayout();
		invalidate();
	}
	public void setPieColor1(int pieColor) { 
		pieFillPaint1.setColor(pieColor); 	
		invalidate();
	}
	public void setPieColor2(int pieColor) { 
		pieFillPaint2.setColor(pieColor); 
		invalidate();
	}

	/**
	 * The new value reaches the screen only once updatePending is set; invalidate alone just
	 * copies the existing bitmap.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		requestLayout();
		invalidate();
	}

	public void setStrokeColor(int color) {
		this.strokePaint.setColor(color);
		invalidate();
	}
	public void setStrokeWidth(int dimensionPixelSize) {
		strokePaint.setStrokeWidth(dimensionPixelSize);
		requestLayout();
		invalidate();
	}
	public void setText(String string) {
		text = string;
		requestLayout();
		invalidate();
	}
	public void setText1(String string) {
		text1 = string;
		requestLayout();
		invalidate();
	}
	public void setText2(String string) {
		text2 = string;
		requestLayout();
		invalidate();
	} 
	
	/**
	 * Setting true forces the next onDraw to rebuild the cache, which property setters other than
	 * setEnabled need before their change shows.
	 */
	public void setUpdateState(boolean newState){
		updatePending = newState;
	}
	
	public void setViewScale(float newScale){
		scale = newScale;
	}
	
}
