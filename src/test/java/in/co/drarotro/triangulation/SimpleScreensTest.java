/*
 * Tests the simple height screens, which need only the two fixes and one sighting from O2 to the
 * top of a structure whose base is at O1. The one-page screen is checked for the height, its unit
 * suffix, an unchecked point and an empty distance field. The guided screen, brought to its review
 * by guidedToReview, must use the distance typed there instead of the GPS one. MainActivityTest
 * also uses guidedToReview to read the effect of the settings.
 */
package in.co.drarotro.triangulation;

import static in.co.drarotro.triangulation.Scene.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {
	/** Top of a structure whose base is at O1, seen from O2 30 degrees above the horizon */
	private static final double[] TOP = { 0, 0, D * Math.tan(Math.toRadians(30)) };

	/** Takes the guided screen through both points and its sighting, up to the distance review. */
	static ActivityController<SimpleLayered> guidedToReview() {
		// Each fix comes before the tap that records its point; the third tap opens the camera,
		// which sight answers.
		ActivityController<SimpleLayered> controller = Robolectric.buildActivity(SimpleLayered.class).setup();
		SimpleLayered screen = controller.get();
		fix(0, 0);
		click(screen, R.id.action);
		fix(0.001, 0);
		click(screen, R.id.action);
		click(screen, R.id.action);
		sight(screen, O2, TOP);
		return controller;
	}

	@Test
	public void simpleActivityGivesHeightFromTwoFixesAndASighting() {
		SimpleActivity screen = Robolectric.buildActivity(SimpleActivity.class).setup().get();
		points(screen);
		// Both points are checked at their fixes, so the review shows D.
		assertEquals(D, Double.parseDouble(text(screen, R.id.gpsreview)), 0.01);
		click(screen, R.id.a2t1);
		sight(screen, O2, TOP);
		// h = d / tan(acos(0.5)) + 1.65
		assertEquals(D / Math.tan(Math.toRadians(60)) + 1.65, after(screen, R.id.result, "height h is"), 0.01);
		// With the default settings the result ends in the metre unit.
		assertTrue(text(screen, R.id.result).endsWith("m"));
	}

	@Test
	public void simpleActivityUncheckedPointLeavesTheDistance() {
		SimpleActivity screen = Robolectric.buildActivity(SimpleActivity.class).setup().get();
		fix(0, 0);
		// The second tap on the same box unchecks O1, so with only O2 checked the distance stays
		// at 0.
		click(screen, R.id.a1r);
		click(screen, R.id.a1r);
		fix(0.001, 0);
		click(screen, R.id.a2r);
		assertEquals("0", text(screen, R.id.gpsreview));
	}

	@Test
	public void simpleActivityWithoutANumberForTheDistanceGivesNoResult() {
		SimpleActivity screen = Robolectric.buildActivity(SimpleActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.gpsreview)).setText("");
		// Refresh runs with the empty field before the sighting; the sighting after it must still
		// give no result.
		click(screen, R.id.refresh);
		click(screen, R.id.a2t1);
		sight(screen, O2, TOP);
		assertEquals("", text(screen, R.id.result));
	}

	@Test
	public void simpleLayeredGuidesToHeightWithTheReviewedDistance() {
		ActivityController<SimpleLayered> controller = guidedToReview();
		SimpleLayered screen = controller.get();
		// The review step shows the GPS distance; a cleared distance is not taken, a measured 100 m is
		assertEquals(D, Double.parseDouble(text(screen, R.id.gpsreview)), 0.01);
		((EditText) screen.findViewById(R.id.gpsreview)).setText("");
		// An empty field at the review is not taken, so the screen keeps waiting for a number.
		click(screen, R.id.refresh);
		((EditText) screen.findViewById(R.id.gpsreview)).setText("100");
		click(screen, R.id.refresh);
		// 100 / tan 60 ≈ 57.74, plus the 1.65 eye height ≈ 59.39.
		assertEquals(100 / Math.tan(Math.toRadians(60)) + 1.65, after(screen, R.id.result, "structure is"), 0.01);
		// The pictures must survive leaving the screen and be freed when it is destroyed.
		leaveAndReturn(controller);
	}
}
