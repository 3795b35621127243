/*
 * Dialog button handler that dismisses the dialog and then has the settings screen run savePreset.
 */
package chris.cooper.androids.pro;

import android.content.DialogInterface;

class DismissAndRefreshClickListener implements DialogInterface.OnClickListener {
    
    final LiveWallpaperSettings settings;
    
    DismissAndRefreshClickListener(final LiveWallpaperSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.dismiss();
        settings.savePreset();
    }
}
