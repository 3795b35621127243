/*
 * Dialog button handler that only dismisses the dialog; the stored settings reference is not used
 * in onClick.
 */
package chris.cooper.androids.pro;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    
    final LiveWallpaperSettings settings;
    
    DismissClickListener(final LiveWallpaperSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.dismiss();
    }
}
