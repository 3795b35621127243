/*
 * Builds a small 36x16 palette bitmap once, stretches it over the top four fifths of the view and
 * fills the strip below with the current colour. Touch and trackball both turn a point into a
 * colour through colourAt and redraw. Lifting the finger or pressing the trackball hands that
 * colour to the listener.
 */
package chris.cooper.androids.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker: a palette with the hues from left to right, running from white at the top
 * through the full colour to black at the bottom, over a strip that shows the current colour.
 * Touching the palette changes the current colour and lifting the finger picks it; the trackball
 * moves over the palette and its press picks.
 */
public class ColorPickerView extends View {

	private final ColorSelectListener listener;
	private final Bitmap palette = Bitmap.createBitmap(36, 16, Bitmap.Config.ARGB_8888);
	private final Paint paint = new Paint();
	private final int width, paletteHeight, height;
	private int colour;
	private float trackX, trackY;

	ColorPickerView(Context context, ColorSelectListener listener, int screenWidth,
			int screenHeight, int colour) {
		super(context);
		this.listener = listener;
		this.colour = colour;
		// For example, a 320x470 screen gives a width of 256, a height of min(256, 235) = 235 and
		// a palette 188 high.
		width = screenWidth * 4 / 5;
		height = Math.min(width, screenHeight / 2);
		paletteHeight = height * 4 / 5;
		for (int x = 0; x < palette.getWidth(); x++) {
			for (int y = 0; y < palette.getHeight(); y++) {
				// Each pixel samples its own centre, so the edge pixels never use exactly 0 or 1.
				palette.setPixel(x, y, colourAt((x + 0.5f) / palette.getWidth(), (y + 0.5f) / palette.getHeight()));
			}
		}
	}

	/**
	 * The palette's colour at a point given as fractions of its width and height.
	 */
	static int colourAt(float x, float y) {
		x = Math.max(0f, Math.min(1f, x));
		y = Math.max(0f, Math.min(1f, y));
		// Hue runs from 0 to 359 across the palette. Saturation climbs to 1 by the middle row, and
		// value falls after it. At y 0.25 the colour is half saturated at full value, at 0.5 it is
		// the pure hue, and at 0.75 it is fully saturated at half value.
		return Color.HSVToColor(new float[] { x * 359f, Math.min(1f, y * 2f), Math.min(1f, 2f - y * 2f) });
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(palette, null, new Rect(0, 0, width, paletteHeight), null);
		paint.setColor(colour);
		canvas.drawRect(0, paletteHeight, width, height, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the strip below the palette leave the colour alone, but lifting the finger
		// there still picks the current colour.
		if (event.getY() < paletteHeight) {
			colour = colourAt(event.getX() / width, event.getY() / paletteHeight);
			invalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			listener.onColorSelected(colour);
		}
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			listener.onColorSelected(colour);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The trackball point starts at the top-left corner and moves 5% of each reported
			// step, clamped to the palette.
			trackX = Math.max(0f, Math.min(1f, trackX + event.getX() * 0.05f));
			trackY = Math.max(0f, Math.min(1f, trackY + event.getY() * 0.05f));
			colour = colourAt(trackX, trackY);
			invalidate();
		}
		return true;
	}
}
