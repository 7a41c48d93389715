/*
 * Shows the app's settings screen, built from the preferences declared in the app_preferences XML
 * resource.
 */
package in.co.drarotro.triangulation;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.app_preferences);
	}
}
