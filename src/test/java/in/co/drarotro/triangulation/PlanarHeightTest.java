/*
 * Tests the height screens that work from three sightings: both points to the structure's top, and
 * O2 back to O1. The one-page screen is checked for the height and both base distances, for a GPS
 * distance shown in feet, and for an empty distance field. The guided screen is stepped with its
 * action button through the GPS fixes, a cancelled sighting and the distance review before any
 * results appear. Each sighting is a unit vector that Scene builds from the fixed field
 * coordinates.
 */
package in.co.drarotro.triangulation;

import static in.co.drarotro.triangulation.Scene.*;
import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlanarHeightTest {
	/** Top of a structure 50 m east of O1, 40 m above the eyes: h = 41.65 m, its base 50 m from O1 */
	private static final double[] TOP = { 50, 0, 40 };

	/**
	 * Each tap starts a camera activity that sight answers at once, so each button's order decides
	 * which view it receives.
	 */
	private static void sightings(PlanarHeightActivity screen) {
		click(screen, R.id.a1t1);
		sight(screen, O1, TOP);
		click(screen, R.id.a2t1);
		sight(screen, O2, TOP);
		click(screen, R.id.a2o1);
		sight(screen, O2, O1);
	}

	@Test
	public void onePageGivesHeightAndBothBaseDistances() {
		PlanarHeightActivity screen = Robolectric.buildActivity(PlanarHeightActivity.class).setup().get();
		points(screen);
		sightings(screen);
		// 41.65 is the top's 40 m above the eyes plus the 1.65 m eye height.
		assertEquals(41.65, after(screen, R.id.result, "Height h of Target from base is"), 0.05);
		assertEquals(50, after(screen, R.id.result, "from Observation point 1 is"), 0.05);
		// The base at (50, 0) lies hypot(50, 110.574) ≈ 121.35 m from O2 at (0, D).
		assertEquals(Math.hypot(50, D), after(screen, R.id.result, "from Observation point 2 is"), 0.05);
	}

	@Test
	public void onePageConvertsTheGpsDistanceToFeet() {
		// The unit is set before the screen is built, so it is already in place when the screen
		// opens.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("unit", "ft").commit();
		PlanarHeightActivity screen = Robolectric.buildActivity(PlanarHeightActivity.class).setup().get();
		points(screen);
		// D in feet: 110.574 × 3.28 ≈ 362.68.
		assertEquals(D * 3.28, Double.parseDouble(text(screen, R.id.gpsreview)), 0.05);
	}

	@Test
	public void onePageWithoutANumberForTheDistanceGivesNoResult() {
		PlanarHeightActivity screen = Robolectric.buildActivity(PlanarHeightActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.gpsreview)).setText("");
		sightings(screen);
		// Refreshing with an empty distance must leave the result blank rather than compute one.
		click(screen, R.id.refresh);
		assertEquals("", text(screen, R.id.result));
	}

	@Test
	public void guidedGivesHeightAfterTheDistanceReview() {
		ActivityController<PlanarHeightLayered> controller = Robolectric.buildActivity(PlanarHeightLayered.class).setup();
		PlanarHeightLayered screen = controller.get();
		fix(0, 0);
		// After the first fix, one tap records O1 and the next opens the camera; that sighting is
		// cancelled, and a third tap opens the camera again.
		click(screen, R.id.action);
		click(screen, R.id.action);
		cancel(screen);
		click(screen, R.id.action);
		sight(screen, O1, TOP);
		// The second fix, 0.001 degrees north, puts O2 D from O1; one tap records it and the next
		// opens the camera.
		fix(0.001, 0);
		click(screen, R.id.action);
		click(screen, R.id.action);
		sight(screen, O2, TOP);
		click(screen, R.id.action);
		sight(screen, O2, O1);
		// The review step shows the ground distance between the two fixes.
		assertEquals(D, Double.parseDouble(text(screen, R.id.gpsreview)), 0.01);
		// A cleared distance is not taken; the review waits for a number
		((EditText) screen.findViewById(R.id.gpsreview)).setText("");
		click(screen, R.id.refresh);
		((EditText) screen.findViewById(R.id.gpsreview)).setText(String.valueOf(D));
		click(screen, R.id.refresh);
		assertEquals(41.65, after(screen, R.id.result, "structure is"), 0.05);
		assertEquals(50, after(screen, R.id.result, "first observation point is"), 0.05);
		// One line for each of the three results
		assertEquals(3, text(screen, R.id.result).split("\n").length);
		// The guided screen's pictures must survive leaving it and be freed when it is destroyed.
		leaveAndReturn(controller);
	}
}
