/*
 * Serves as the main menu: each of seven buttons opens a calculation screen, and the options menu
 * opens the settings screen. The button ids and target screens sit in two parallel arrays.
 * onCreate wires every button to one click listener, and onClick matches the clicked view's id
 * against them.
 */
package in.co.drarotro.triangulation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

public class MainActivity extends Activity implements OnClickListener {
	// Each button of activity_main and the screen it opens
	private static final int[] BUTTONS = { R.id.simpleLayered, R.id.planarHeightLayered, R.id.planarWidthLayered,
			R.id.allTerrain, R.id.simpleRelative, R.id.planarHeightRelative, R.id.planarWidthRelative };
	/**
	 * Must keep the same order and length as BUTTONS, because onClick uses the index found there
	 * to pick the screen.
	 */
	private static final Class<?>[] SCREENS = { SimpleLayered.class, PlanarHeightLayered.class, PlanarWidthLayered.class,
			AllTerrain.class, SimpleActivity.class, PlanarHeightActivity.class, PlanarWidthActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked id is compared with each entry in turn; an id missing from BUTTONS starts
		// nothing.
		for (int i = 0; i < BUTTONS.length; i++) {
			if (v.getId() == BUTTONS[i]) {
				startActivity(new Intent(this, SCREENS[i]));
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
		// Returning true is what makes the inflated menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
