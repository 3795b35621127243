/*
 * Worker thread that turns the image picked on the settings screen into the private "custombg"
 * JPEG that the wallpaper engine loads as a custom background. It resolves
 * LiveWallpaperSettings.pickedImageUri to a file path through the media store and decodes it,
 * downsampled by powers of two while it still covers the screen. It then rotates the image to its
 * EXIF orientation and writes it at quality 90. On success it records the custom pattern and
 * closes the settings screen; on any failure it shows a toast and calls savePatternType. In both
 * cases pickedImageUri is cleared afterwards.
 */
package chris.cooper.androids.pro;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

class CustomBackgroundLoader extends Thread {
	
	final LiveWallpaperSettings settings;

	CustomBackgroundLoader(final LiveWallpaperSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public void run() {
		try {
			// The DATA column holds the image's file path, which the decoder and ExifInterface
			// below need.
			final String[] file = { MediaStore.Images.Media.DATA };
			final Cursor cursor = settings.getContentResolver().query(
					LiveWallpaperSettings.pickedImageUri, file, null, null, null);
			final String filePath;
			try {
				cursor.moveToFirst();
				filePath = cursor.getString(cursor.getColumnIndex(file[0]));
			} finally {
				cursor.close();
			}
			
			final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			int width = options.outWidth, height = options.outHeight;
			int scale = 1;
			// Same halving rule as the engine's decodeScaledBitmap, e.g. 4000x3000 on a 1080x1920
			// screen stops at scale 1 because 1500 is below 1920.
			while (true) {
				if ((width / 2 >= Androids.screenBounds.width()) &&
						(height / 2 >= Androids.screenBounds.height())) {
					width /= 2;
					height /= 2;
					scale *= 2;
				} else {
					break;
				}
			}
			
			final BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = scale;
			options2.inDither = true;
			Bitmap resizedBitmap = BitmapFactory.decodeFile(filePath, options2);
			
			float rotation = 0.0f;
			final ExifInterface exif = new ExifInterface(filePath);
			final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
			        			ExifInterface.ORIENTATION_NORMAL);
			// A missing tag reads as ORIENTATION_NORMAL, so this branch also runs then and copies
			// the bitmap with a 0-degree rotation; mirrored orientations also get 0.
			if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
				rotation = 0.0f;
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					rotation = 90.0f;
				}
				if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					rotation = 180.0f;
				}
				if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					rotation = 270.0f;
				}
				final Matrix matrix = new Matrix();
				matrix.setRotate(rotation);
				resizedBitmap = Bitmap.createBitmap(
						resizedBitmap, 0, 0, resizedBitmap.getWidth(),
						resizedBitmap.getHeight(), matrix, false);
			}
			final FileOutputStream fileStream = settings.openFileOutput("custombg", Context.MODE_PRIVATE);
			final BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream);
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bufferedStream);
			resizedBitmap.recycle();
			// closing the buffered stream flushes it and closes the file
			bufferedStream.close();
			// Stored as "0" rather than "12" so the engine's listener, which skips "12" for this
			// key, reloads the background from the new file unless a preset is being applied.
			Androids.preferences.setBackgroundPatternType("12");
			settings.prefsEditor.putString("backgroundPatternTypePref", "0");
            settings.prefsEditor.commit();
			settings.finish();
		} catch (final Throwable e) {
			// This thread has no looper, so the toast is shown from the main thread.
			settings.runOnUiThread(() -> Toast.makeText(settings.getApplicationContext(), R.string.bg_custom_too_large,
					Toast.LENGTH_LONG).show());
			e.printStackTrace();
			settings.savePatternType();
		}
		LiveWallpaperSettings.pickedImageUri = null;
	}
}
