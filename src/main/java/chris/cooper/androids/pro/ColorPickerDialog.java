package chris.cooper.androids.pro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

/**
 * Dialog that shows a colour picker and passes the picked colour on to a
 * listener.
 */
public class ColorPickerDialog extends Dialog {

	/**
	 * With useTitleBar the hint shows as the title; without it the title is hidden and the hint
	 * shows as a toast.
	 */
	public ColorPickerDialog(Context context, ColorSelectListener listener,
			int initialColor, boolean useTitleBar) {
		super(context);
		this.listener = listener;
		colour = initialColor;
		this.useTitleBar = useTitleBar;
	}

	/**
	 * Compares the red and green bytes with blue and ignores alpha, e.g. 0xFF808080 is grey.
	 */
	public static boolean isGreyColour(int colour) {
		return ((colour >> 16) & 255) == (colour & 255)
				&& ((colour >> 8) & 255) == (colour & 255);
	}

	/**
	 * Needs at least three elements, or it throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean isGreyRgb(int[] rgb) {
		return rgb[1] == rgb[0] && rgb[2] == rgb[0];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogColorRelay relay = new DialogColorRelay(this);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;

		if (!useTitleBar) {
			// requestFeature must come before setContentView, or Android throws.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			Toast.makeText(getContext(), "Pick a color (try the trackball)", Toast.LENGTH_SHORT)
					.show();
		} else {
			setTitle("Pick a color (try the trackball)");
		}

		// If building the view throws, the dialog is dismissed rather than left empty.
		try {
			setContentView(new ColorPickerView(getContext(), relay, width,
					height, colour));
		} catch (Exception e) {
			dismiss();
		}
	}

	ColorSelectListener listener;
	private int colour;
	private boolean useTitleBar;
}
