/*
 * Shows a toast, launches the live wallpaper chooser through its intent action, and finishes
 * itself once a result arrives for that launch.
 */
package chris.cooper.androids.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Opens the system's live wallpaper chooser and finishes once the chooser returns.
 */
public class OpenActivity extends Activity {

	/**
	 * Shared by the launch in onCreate and the match in onActivityResult, so both must use this
	 * value.
	 */
	private int requestCode = 1;

    @Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Results carrying any other request code leave the activity open.
		if (reqCode == requestCode) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, R.string.choose, Toast.LENGTH_LONG).show();
		Intent intent = new Intent();
		intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		startActivityForResult(intent, requestCode);
	}
}
