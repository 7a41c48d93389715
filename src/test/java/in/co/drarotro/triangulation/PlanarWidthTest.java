/*
 * Tests the width screens that work from five sightings: each point to both ends of the structure,
 * and O2 back to O1. The one-page screen is checked for the width along the base, and for an empty
 * distance field that gives no result. The guided screen is stepped with its action button through
 * both fixes, a cancelled sighting, four sightings of the ends and the view back to O1. Its
 * distance review then takes only a typed number.
 */
package in.co.drarotro.triangulation;

import static in.co.drarotro.triangulation.Scene.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlanarWidthTest {
	/** The two extremities of a structure 50 m east of O1, 10 m above the eyes and 40 m apart */
	private static final double[] END1 = { 50, 0, 10 };
	/**
	 * END2 lies 40 m north of END1 at the same height, so the expected width is 40.
	 */
	private static final double[] END2 = { 50, 40, 10 };

	/**
	 * Each tap starts a camera activity that the next sight answers at once, so the order pairs
	 * each button with its view.
	 */
	private static void sightings(PlanarWidthActivity screen) {
		click(screen, R.id.a1t1);
		sight(screen, O1, END1);
		click(screen, R.id.a1t2);
		sight(screen, O1, END2);
		click(screen, R.id.a2t1);
		sight(screen, O2, END1);
		click(screen, R.id.a2t2);
		sight(screen, O2, END2);
		click(screen, R.id.a2o1);
		sight(screen, O2, O1);
	}

	@Test
	public void onePageGivesWidthFromFiveSightings() {
		PlanarWidthActivity screen = Robolectric.buildActivity(PlanarWidthActivity.class).setup().get();
		points(screen);
		sightings(screen);
		// Both ends are at the same height, so the width along the base equals their 40 m
		// separation.
		assertEquals(40, after(screen, R.id.result, "along the base is"), 0.05);
	}

	@Test
	public void onePageWithoutANumberForTheDistanceGivesNoResult() {
		PlanarWidthActivity screen = Robolectric.buildActivity(PlanarWidthActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.gpsreview)).setText("");
		sightings(screen);
		// Refreshing with an empty distance must leave the result blank.
		click(screen, R.id.refresh);
		assertEquals("", text(screen, R.id.result));
	}

	@Test
	public void guidedGivesWidthAfterTheDistanceReview() {
		ActivityController<PlanarWidthLayered> controller = Robolectric.buildActivity(PlanarWidthLayered.class).setup();
		PlanarWidthLayered screen = controller.get();
		fix(0, 0);
		// One tap records O1 after its fix and the next opens the camera; that sighting is
		// cancelled, and a third tap reopens it.
		click(screen, R.id.action);
		click(screen, R.id.action);
		cancel(screen);
		click(screen, R.id.action);
		sight(screen, O1, END1);
		// At O1 the first end is sighted before the second.
		click(screen, R.id.action);
		sight(screen, O1, END2);
		fix(0.001, 0);
		// After the second fix, one tap records O2 and the next opens the camera for the first
		// end.
		click(screen, R.id.action);
		click(screen, R.id.action);
		sight(screen, O2, END1);
		click(screen, R.id.action);
		sight(screen, O2, END2);
		click(screen, R.id.action);
		sight(screen, O2, O1);
		// The review step shows the ground distance between the two fixes.
		assertEquals(D, Double.parseDouble(text(screen, R.id.gpsreview)), 0.01);
		// A cleared distance is not taken; the review waits for a number
		((EditText) screen.findViewById(R.id.gpsreview)).setText("");
		click(screen, R.id.refresh);
		((EditText) screen.findViewById(R.id.gpsreview)).setText(String.valueOf(D));
		click(screen, R.id.refresh);
		assertEquals(40, after(screen, R.id.result, "structure is"), 0.05);
		// The pictures must survive leaving the screen and be freed when it is destroyed.
		leaveAndReturn(controller);
	}
}
