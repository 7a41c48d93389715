package in.co.drarotro.triangulation;

import static in.co.drarotro.triangulation.Scene.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AllTerrainTest {
	@Test
	public void givesHeightAboveSeaLevelFromTheFirstPointsAltitude() {
		// A summit 40 m above the eyes at O1, which stands 100 m above sea level; O2 stands at 120 m
		double[] top = { 50, 0, 40 };
		ActivityController<AllTerrain> controller = Robolectric.buildActivity(AllTerrain.class).setup();
		AllTerrain screen = controller.get();
		// A check before the first GPS fix waits for it, and a cancelled sighting is taken again
		click(screen, R.id.action);
		fix(0, 100);
		click(screen, R.id.action);
		click(screen, R.id.action);
		cancel(screen);
		click(screen, R.id.action);
		sight(screen, O1, top);
		// O2's fix lies D north of O1 and 120 m above sea level.
		fix(0.001, 120);
		click(screen, R.id.action);
		click(screen, R.id.action);
		sight(screen, O2, top);
		click(screen, R.id.action);
		sight(screen, O2, O1);
		// "relative to sea level is" also ends both point lines; after() takes the first
		// occurrence, so the summit's line must come first.
		assertEquals(100 + 1.65 + 40, after(screen, R.id.result, "relative to sea level is"), 0.05);
		assertEquals(100, after(screen, R.id.result, "first observation point relative to sea level is"), 0.001);
		assertEquals(120, after(screen, R.id.result, "second observation point relative to sea level is"), 0.001);
		// One line for each of the three results
		assertEquals(3, text(screen, R.id.result).split("\n").length);
		// Pictures must survive two leave-and-return trips and be freed once the screen is
		// destroyed.
		leaveAndReturn(controller);
	}
}
