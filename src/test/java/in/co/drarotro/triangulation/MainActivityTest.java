/*
 * Tests the launcher's buttons and menu, and how choices made on the settings screen reach a
 * measuring screen. The first test pairs each button with the activity it should start, then opens
 * the settings from the options menu. The second writes the unit and eye height through the
 * settings screen's own preferences. It then runs the guided simple screen to its distance review
 * and reads the effect on the result.
 */
package in.co.drarotro.triangulation;

import static in.co.drarotro.triangulation.Scene.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launcherOpensEveryScreenAndTheSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The two arrays line up by index: button i must start screen i.
		int[] buttons = { R.id.simpleLayered, R.id.planarHeightLayered, R.id.planarWidthLayered, R.id.allTerrain,
				R.id.simpleRelative, R.id.planarHeightRelative, R.id.planarWidthRelative };
		Class<?>[] screens = { SimpleLayered.class, PlanarHeightLayered.class, PlanarWidthLayered.class, AllTerrain.class,
				SimpleActivity.class, PlanarHeightActivity.class, PlanarWidthActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// The settings screen is reached through the options menu rather than a button.
		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_settings));
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unitAndHeightChosenInSettingsChangeAScreensResult() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((ListPreference) settings.findPreference("unit")).setValue("ft");
		((EditTextPreference) settings.findPreference("height")).setText("5.4");
		SimpleLayered screen = SimpleScreensTest.guidedToReview().get();
		// Refreshing at the review recomputes the result under the new unit and eye height.
		click(screen, R.id.refresh);
		// The GPS distance in feet (times 3.28) over tan(60 degrees), plus the eye height of 5.4 ft
		assertEquals(D * 3.28 / Math.tan(Math.toRadians(60)) + 5.4, after(screen, R.id.result, "structure is"), 0.05);
		assertTrue(text(screen, R.id.result).contains("ft"));
		// A cleared eye height leaves every screen opening and measuring from the default
		((EditTextPreference) settings.findPreference("height")).setText("");
		// Building each of these screens with the eye height cleared checks that none of them
		// fails when it opens.
		for (Class<? extends Activity> other : Arrays.asList(SimpleActivity.class, PlanarHeightActivity.class,
				PlanarHeightLayered.class, PlanarWidthLayered.class, AllTerrain.class)) {
			Robolectric.buildActivity(other).setup();
		}
		screen = SimpleScreensTest.guidedToReview().get();
		click(screen, R.id.refresh);
		// The unit is still ft, and only the eye height falls back: 209.39 + 1.65 ≈ 211.04.
		assertEquals(D * 3.28 / Math.tan(Math.toRadians(60)) + 1.65, after(screen, R.id.result, "structure is"), 0.05);
	}
}
