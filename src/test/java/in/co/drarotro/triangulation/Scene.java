package in.co.drarotro.triangulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The field the tests measure, in metres (x east, y north, z up, both eyes at z = 0):
 * observation point O1 at the GPS fix (0, 0), O2 at the fix (0.001, 0), D north of O1.
 */
final class Scene {
	/** Ground distance between the two fixes, one thousandth of a degree along the meridian at the equator */
	static final double D = 110.574;
	static final double[] O1 = { 0, 0, 0 };
	/**
	 * Latitude 0.001 lies north of 0, so O2 is D along y.
	 */
	static final double[] O2 = { 0, D, 0 };

	/** Feeds one GPS fix to the app's listeners, after the 400 ms that they ask between two fixes. */
	static void fix(double latitude, double altitude) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Moves the clock 500 ms, past the 400 ms interval, before the fix is sent.
		looper.idleFor(Duration.ofMillis(500));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setAltitude(altitude);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		// Runs what the listeners posted to the main looper before the caller's next tap.
		looper.idle();
	}

	/** Checks the one-page screen's two points, at the fixes of O1 and of O2; taps before the first fix check nothing. */
	static void points(Activity screen) {
		// Taps before any fix; they must leave both points unchecked.
		click(screen, R.id.a1r);
		click(screen, R.id.a2r);
		fix(0, 0);
		click(screen, R.id.a1r);
		fix(0.001, 0);
		click(screen, R.id.a2r);
	}

	/** Answers the CameraActivity that the screen started last with the view from one point to another. */
	static void sight(Activity screen, double[] from, double[] to) {
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
		// Unit vector between the points; O2 to SimpleScreensTest's TOP is (0, -D, D tan 30) over
		// D / cos 30, so vz = sin 30 = 0.5.
		double x = to[0] - from[0], y = to[1] - from[1], z = to[2] - from[2];
		double n = Math.sqrt(x * x + y * y + z * z);
		// Sent as strings of floats, the same form CameraActivity returns.
		Intent data = new Intent().putExtra("vx", String.valueOf((float) (x / n)))
				.putExtra("vy", String.valueOf((float) (y / n))).putExtra("vz", String.valueOf((float) (z / n)));
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
	}

	/** Backs out of the CameraActivity that the screen started last without a sighting. */
	static void cancel(Activity screen) {
		// No data intent, as when the camera is left without a sighting.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
	}

	/** Leaves a guided screen and returns to it, twice; each picture it shows must still be drawable, and is freed once the screen is closed. */
	static void leaveAndReturn(ActivityController<? extends Activity> controller) {
		for (int i = 0; i < 2; i++) {
			// Two full trips, so a picture freed on stop and not shown again on restart would fail
			// below.
			controller.pause().stop().restart().resume();
		}
		// Layers are kept from before destroy, so the same bitmaps are checked afterwards; each
		// must be a BitmapDrawable.
		LayerDrawable layers = (LayerDrawable) ((ImageView) controller.get().findViewById(R.id.scenario)).getDrawable();
		for (int i = 0; i < layers.getNumberOfLayers(); i++) {
			assertFalse(((BitmapDrawable) layers.getDrawable(i)).getBitmap().isRecycled());
		}
		controller.pause().stop().destroy();
		for (int i = 0; i < layers.getNumberOfLayers(); i++) {
			assertTrue(((BitmapDrawable) layers.getDrawable(i)).getBitmap().isRecycled());
		}
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The number that follows the given words in a view's text. */
	static double after(Activity screen, int id, String words) {
		String text = text(screen, id);
		// indexOf finds the first match only, so words that also end a later line pick the
		// earliest line.
		int at = text.indexOf(words);
		assertTrue(text, at >= 0);
		// An optional minus, then digits and dots: "is 65.49 m" gives 65.49.
		Matcher m = Pattern.compile("-?[0-9.]+").matcher(text.substring(at + words.length()));
		assertTrue(text, m.find());
		return Double.parseDouble(m.group());
	}
}
