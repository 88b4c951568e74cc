package com.alnoren.mainlandnewsreaderfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alnoren.mainlandnews.data.Database;
import com.alnoren.mainlandnews.data.NewsItem;
import com.alnoren.mainlandnews.data.Token;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings("deprecation")
public class ReadView extends View implements ImageLoadingListener {

	private Bitmap image = null;
	private Rect bounds = new Rect();
	private Paint paint = new Paint();
	private Paint bluePaint = new Paint();
	private Paint redPaint = new Paint();
	private Paint blackPaint = new Paint();
	private int width;
	private float height, contentHeight;
	private float fontSize;
	private NewsItem itemThatIsRead;
	/**
	 * Set to the tallest glyph height drawn so far and never reduced. It is -1 until the first
	 * token is drawn, and it is the unit for laying out the definition box.
	 */
	private float maxHeight = -1;
	private Database database;

	// pinch zoom handling
	private ScaleGestureDetector mScaleDetector;
	private Token selectedToken, innerToken;
	private Rect selectedTokenRect;
	private TermSelectedCallback selectedCallback;
	private Rect wordDefinitionBox, innerTextRect;	
	/**
	 * Maps each drawn token's rectangle, in view coordinates, to its token. It is rebuilt on every
	 * draw and used to hit-test taps.
	 */
	private HashMap<Rect, Token> tokenMaps = new HashMap<Rect, Token>();
	private int selectedIdxInBox;
	public ReadView(final Context context, AttributeSet attrs) {
		super(context);
		DisplayMetrics dsm = getContext().getApplicationContext().getResources().getDisplayMetrics();
		// Starts at the screen height; drawText raises it when the text runs past the view's
		// bottom.
		contentHeight = dsm.heightPixels;
		final Activity read = (Activity) context;
		// The same "SELECTEDNEWS" extra is read by WordlistFragment.
		itemThatIsRead = (NewsItem) read.getIntent().getSerializableExtra("SELECTEDNEWS");
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
			
			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				
			}
			
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				return true;
			}
			
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				
				Log.d(getClass().getName(), "zoom ongoing, scale: " + detector.getScaleFactor());
				// Each scale event multiplies the current size, so the factors compound over a
				// pinch.
				fontSize = fontSize * detector.getScaleFactor();
	            invalidate();
	            return true;
			}
		});
		// A pixel size from the density, e.g. 0.149 * 320 dpi = 47.68 px.
		fontSize = Settings.getFontSize() * dsm.densityDpi;
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {		
	
		// Multi-touch events go only to the scale detector, so a pinch never looks up a word.
		if (event.getPointerCount() > 1) {
			return mScaleDetector.onTouchEvent(event);
	    }
		int location[] = new int[2];
		
		this.getLocationOnScreen(location);	
		// Subtracting the view's screen position gives view-local coordinates, the space the
		// tokenMaps rectangles use.
		int x = (int) event.getRawX() - location[0];
		int y = (int) event.getRawY() - location[1];	
	
		// The box is hit-tested only while a token is selected, because the box is drawn only
		// then.
		if (selectedToken != null && isInsideWordBox(x,y)) {
			handleInsideWordBoxEvent(event.getAction(), x, y);
			invalidate();
		}
		else {
			// Only ACTION_UP performs a lookup, so one tap selects at most one token.
			switch (event.getAction()) {
		       case MotionEvent.ACTION_UP:
		        	Log.d(getClass().getName(), "Touch up");
		        	lookUpWord(x,y);
		    		return true;
		        case MotionEvent.ACTION_CANCEL:
		        	Log.d(getClass().getName(), "Touch ACTION_CANCEL");
		        	break;
				default:
					break;
			}	
			invalidate();
		}
		return true;	
	}
	
	/**
	 * Handle events while inside the word definition box
	 * @param event integer for the event type
	 * @param x the finger x position
	 * @param y the finger y position
	 */
	private void handleInsideWordBoxEvent(int event, float x, float y) {	
		if (event == MotionEvent.ACTION_UP) {
			if (innerTextRect.contains((int)x,(int)y)) {
				float left = x - innerTextRect.left;
				// Each character in the box takes maxHeight * 1.5 px, matching the advance in
				// drawTokenInBox. With maxHeight 40, a tap 130 px in gives index 2.
				float idxInBox = left / (maxHeight * 1.5f);
				selectedIdxInBox = (int) idxInBox;
				String text = selectedToken.getChineseText();
				String chinese = "" + text.charAt(selectedIdxInBox);
				
				// The single character's entry replaces the whole word's jyutping and definition
				// in the box.
				innerToken = Database.Instance(null).lookUpTerm(chinese);
				invalidate();	
			}
			else {
				// A tap inside the box but outside the character row closes the box.
				selectedToken = null;
				invalidate();
			}
		}
	}
	
	/**
	 * Test if the inputed coordinates are inside the word definition box
	 * @param x the x coordinate
	 * @param y the y coordinate
	 * @return true if inside, false otherwise
	 */
	private boolean isInsideWordBox(float x, float y) {
		return wordDefinitionBox.contains((int)x,(int)y);
	}
	
	/**
	 * The main click logic to identify which word has been clicked on
	 * @param x int for x position
	 * @param y int for y position
	 */
	private void lookUpWord(int x, int y) {
		Set<Rect> set = tokenMaps.keySet();
		Iterator<Rect> iter = set.iterator();
		// remove any old values
		selectedToken = null;
		innerToken = null;
		selectedIdxInBox = -1;
		// find the correct word
		while (iter.hasNext()) {
			Rect r = iter.next();						
			if (r.contains(x, y)) {					
				Token token = tokenMaps.get(r);
				
				// A token that cannot be looked up still ends the search, leaving nothing
				// selected.
				if (token.isCanBeLookedUp()) {
					selectedToken = token;
					selectedTokenRect = r;
				}
				invalidate();
				return;				
			}			
		}
		invalidate();
		return;		
	}
		
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = 100;
	    int desiredHeight = 100;
	
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	
	    //Measure Width
	    if (widthMode == MeasureSpec.EXACTLY) {
	        //Must be this size
	        width = widthSize;
	    } else if (widthMode == MeasureSpec.AT_MOST) {
	        //Can't be bigger than...
	        width = Math.min(desiredWidth, widthSize);
	    } else {
	        //Be whatever you want
	        width = desiredWidth;
	    }
	
	    //Measure Height
	    if (heightMode == MeasureSpec.EXACTLY) {
	        //Must be this size
	        height = contentHeight;
	    } else if (heightMode == MeasureSpec.AT_MOST) {
	        //Can't be bigger than...
	        height = Math.min(desiredHeight, heightSize);
	    } else {
	        //Be whatever you want
	        height = desiredHeight;
	    }
	    // The height is always contentHeight, whatever the measure mode.
	    height = contentHeight;
	    //MUST CALL THIS
	    setMeasuredDimension(width, (int) height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rectangles are rebuilt here so hit tests follow the current layout and font size.
		tokenMaps.clear();
		// the main drawing routine

		// some start values for the text
		float currentX = 20;
		float currentY = 40;

		// clear the screen
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPaint(paint);

		// black header text
		if (selectedToken != null) {
			paint.setColor(Color.GRAY);
		}
		else {
			paint.setColor(Color.BLACK);
		}		
		paint.setStyle(Paint.Style.FILL);
		
		// stop and wait until all the data has been fetched
		if (getItemThatIsRead().isFetched() == false) {
			// Until the item is fetched, only the background is painted and no tokens are
			// hit-testable.
			return;
		}
		// draw image if there is an image to be drawn
		if (itemThatIsRead.getImageUrl() != null && image == null) {
			// The result arrives in onLoadingComplete, which stores the bitmap and redraws.
			ImageLoader.getInstance().loadImage(itemThatIsRead.getImageUrl(), this);
		}
		if (image != null) {				
			// draw to the screen
			Rect src = new Rect();
			src.left = 0;
			src.top = 0;
			src.right = image.getWidth();
			src.bottom = image.getHeight();

			Rect dest = new Rect();				
			dest.left = (int) currentX;
			dest.top = (int) currentY;			
			dest.right = width - 20;
			float hwratio = (float) image.getHeight() / image.getWidth();
			// The image is scaled to width - 40 px, keeping its aspect ratio. For example, 600x400
			// on a 720 px view gives 680x453.
			float imageHeight = (int)(hwratio * (width - 40));
			dest.bottom = (int) (currentY + imageHeight);				
			canvas.drawBitmap(image, src, dest, paint);
			currentY += 20 + imageHeight;
		}

		// Draw header tokens
		currentY = drawText(canvas, currentX, currentY, itemThatIsRead.getHeadlineTokens(), true);			
		currentX = 20;

		// Draw body tokens
		drawText(canvas, currentX, currentY, itemThatIsRead.getBodyTokens(), false);

		if (selectedToken != null) {
			// draw some selection emphasis around the word in question
			Rect r = new Rect(selectedTokenRect);
			r.top -= 4;
			r.bottom += 4;
			r.left = r.left - 4;
			r.right = r.right + 4;			
			paint.setColor(Color.BLUE);
			paint.setStrokeWidth(5);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawLine(r.left, r.top, r.right, r.top, paint);
			canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);
			canvas.drawLine(r.right, r.top, r.right, r.bottom, paint);
			
			Rect displayRect = new Rect();
			Paint whitePaint = new Paint();
			whitePaint.setStyle(Paint.Style.FILL);
			whitePaint.setColor(Color.WHITE);
			
			// Each "/"-separated meaning is drawn on its own line; a character picked inside the
			// box overrides the word.
			String[] definitionLines = selectedToken.getEnglish().split("\\/");
			if (innerToken != null) {
				definitionLines = innerToken.getEnglish().split("\\/");
			}			
			// Keep in mind that there might be multiple definitions
			// that needs to be displayed as well
			displayRect.left = (int)maxHeight;
			displayRect.right = width - (int)maxHeight;
			displayRect.top = r.bottom;
			// Three maxHeight units hold the characters, jyutping and spacing, plus one unit per
			// line. With maxHeight 40 and 2 lines the box is 200 px tall.
			displayRect.bottom = r.bottom + (int)(maxHeight * (definitionLines.length + 3));
			canvas.drawRect(displayRect, whitePaint);			

			// The top border stops at the word's edges, leaving a gap so the word and box read as
			// one shape.
			canvas.drawLine(displayRect.left, displayRect.top, r.left, displayRect.top, paint);
			canvas.drawLine(r.right, displayRect.top, displayRect.right, displayRect.top, paint);
			
			canvas.drawLine(displayRect.left, displayRect.top, displayRect.left, displayRect.bottom, paint);
			canvas.drawLine(displayRect.right, displayRect.top, displayRect.right, displayRect.bottom, paint);
			canvas.drawLine(displayRect.left, displayRect.bottom, displayRect.right, displayRect.bottom, paint);
			
			canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);
			canvas.drawLine(r.right, r.top, r.right, r.bottom, paint);
			// Kept for isInsideWordBox on the next touch.
			wordDefinitionBox = displayRect;
			drawTokenInBox(canvas, displayRect);
			drawJyutping(canvas, displayRect);
			drawEnglishDefinition(canvas, displayRect, definitionLines);
		}		
	}

	private void drawEnglishDefinition(Canvas canvas, Rect displayRect, String[] definitionLines) {
		blackPaint.setColor(Color.BLACK);
		blackPaint.setTextSize(fontSize * 0.7f);
		for (int i = 0; i < definitionLines.length; i++) {
			String term = definitionLines[i];
			// Line i's baseline sits (3.3 + i) maxHeight units below the box top, under the
			// jyutping at 2.3.
			canvas.drawText(term, displayRect.left + maxHeight, displayRect.top + maxHeight * (3.3f + i), blackPaint);
		}
	}

	private void drawJyutping(Canvas canvas, Rect displayRect) {
		redPaint.setStyle(Paint.Style.FILL);
		redPaint.setColor(Color.RED);
		redPaint.setTextSize(fontSize);		
		if (innerToken == null) {
			canvas.drawText(selectedToken.getJyutping(), displayRect.left + maxHeight, displayRect.top + maxHeight * 2.3f, redPaint);			
		}
		else {
			canvas.drawText(innerToken.getJyutping(), displayRect.left + maxHeight, displayRect.top + maxHeight * 2.3f, redPaint);
		}
	}

	private void drawTokenInBox(Canvas canvas, Rect displayRect) {
		bluePaint.setStyle(Paint.Style.FILL);
		// With no character picked, every character is blue; otherwise only the picked one is blue
		// and the rest are gray.
		if (selectedIdxInBox == -1) {
			bluePaint.setColor(Color.BLUE);
		}
		else {
			bluePaint.setColor(Color.GRAY);
		}		
		bluePaint.setTextSize(fontSize);
		String chinese = selectedToken.getChineseText();
		float startLetter = displayRect.left + maxHeight;
		for (int i = 0; i < chinese.length(); i++) {
			String c = chinese.charAt(i) + "";
			if (selectedIdxInBox == i) {
				bluePaint.setColor(Color.BLUE);
			}
			else if (selectedIdxInBox != -1) {
				bluePaint.setColor(Color.GRAY);
			}
			canvas.drawText(c, startLetter, displayRect.top + maxHeight * 1.3f, bluePaint);
			// This advance must equal the divisor in handleInsideWordBoxEvent, or taps map to the
			// wrong character.
			startLetter += maxHeight * 1.5f;
		}
		innerTextRect = new Rect();
		innerTextRect.left = (int)(displayRect.left + maxHeight);
		innerTextRect.right = (int) startLetter;
		// Spans the drawn characters from one maxHeight above their baseline to 5 px below it;
		// taps here pick a character.
		innerTextRect.top = (int)(displayRect.top + maxHeight * 1.3f - maxHeight);
		innerTextRect.bottom = (int)(innerTextRect.top + maxHeight + 5);
		bluePaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(innerTextRect, bluePaint);
	}

	/**
	 * Draw the text(s) to the canvas
	 * 
	 * @param canvas the canvas to draw on
	 * @param currentX drawing x position
	 * @param currentY drawing y position
	 * @param tokens a list of tokens to draw
	 * @param bold boolean "is bold", if true draw the text in a larger size
	 * @return float the y position below the last drawn text
	 */
	private float drawText(Canvas canvas, float currentX, float currentY, List<Token> tokens, boolean bold) {		
		// Tracks the tallest glyph in this call; it sets the line step and the returned gap.
		float maxCharHeight = 0;
		if (bold == false) {
			paint.setTextSize(fontSize);
		}
		else {
			paint.setTextSize(fontSize * 1.2f);
		}

		boolean lineMoved = false;
		for (Token token : tokens) {
			String chineseToDraw = token.getChineseText();
			// Calculate the with of the text for display
			float width = paint.measureText(chineseToDraw);
			// Calculate the bounding box around the text to be displayed
			paint.getTextBounds(chineseToDraw, 0, chineseToDraw.length(), bounds);
			if (maxCharHeight < bounds.height()) {
				maxCharHeight = bounds.height();
			}
			// move down by the text height once before the first line
			if (lineMoved == false && maxCharHeight > 0) {
				// y is a text baseline, so the first line moves down by the glyph height before
				// drawing.
				currentY += maxCharHeight;
				lineMoved = true;
			}
			// if the next text will exceed one line back to the left side of the screen
			if (bounds.width() + currentX + 20 >= this.getWidth()) {
				currentX = 20;
				currentY += maxCharHeight + 10;					
			}

			Rect r = new Rect();					
			r.left = (int) currentX;
			r.bottom = (int) currentY;
			r.right = (int)(currentX + width);
			// The hit rectangle spans from the baseline up by the token's glyph height.
			r.top = r.bottom - bounds.height();

			if (maxHeight < bounds.height()) {
				maxHeight = bounds.height();
			}

			tokenMaps.put(r, token);

			canvas.drawText(chineseToDraw, currentX, currentY, paint);
			currentX += width;
		}
		if (currentY > this.getHeight()) {
			// Grows the view 50 px past the text and remeasures, so onMeasure picks up the new
			// height.
			contentHeight = currentY + 50;
			requestLayout();
		}

		// The next block starts a line height plus 5 px below the last baseline.
		return currentY + maxCharHeight + 5;	
	}

	public TermSelectedCallback getSelectedCallback() {
		return selectedCallback;
	}
	public void setSelectedCallback(TermSelectedCallback selectedCallback) {
		this.selectedCallback = selectedCallback;
	}
	public Database getDatabase() {
		return database;
	}
	public void setDatabase(Database database) {
		this.database = database;
	}
	public NewsItem getItemThatIsRead() {
		return itemThatIsRead;
	}
	public void setItemThatIsRead(NewsItem itemThatIsRead) {
		this.itemThatIsRead = itemThatIsRead;
	}

	@Override
	public void onLoadingCancelled(String name, View view) {
		// image load was canceled, just ignore
	}

	@Override
	public void onLoadingComplete(String name, View view, Bitmap bitmap) {
		// the image has been loaded, store it for future use
		image = bitmap;
		invalidate();						
	}

	@Override
	public void onLoadingFailed(String name, View view, FailReason reason) {
		// image load failed, just ignore
	}

	@Override
	public void onLoadingStarted(String name, View view) {
		// do nothing
	}
}
