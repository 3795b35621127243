/*
 * Preference click handler that opens the app store's details page for this package through an
 * ACTION_VIEW intent. It shows a short loading toast first unless fast mode is on, and returns
 * true to mark the click as handled.
 */
package chris.cooper.androids.pro;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

class MarketDetailsClickListener implements Preference.OnPreferenceClickListener {
    
    final LiveWallpaperSettings settings;
    
    MarketDetailsClickListener(final LiveWallpaperSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference p) {
        if (!Androids.fastMode) {
            Toast.makeText(settings.getApplicationContext(), R.string.loading, Toast.LENGTH_SHORT).show();
        }
        settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=chris.cooper.androids.pro")));
        return true;
    }
    
}
