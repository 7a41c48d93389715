/*
 * Tests the camera sighting screen against Robolectric's shadow sensors and camera. A fake
 * accelerometer and magnetometer are registered before each test builds its activity, and readings
 * are then pushed straight to whatever listeners the activity has registered. One test follows a
 * sighting from the one-page height screen through the camera and back into its result. The others
 * check that locking with only a gravity reading returns nothing, and that zoom stays within its
 * range and the camera is released on pause.
 */
package in.co.drarotro.triangulation;

import static in.co.drarotro.triangulation.Scene.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
	private SensorManager sensorManager;
	private Sensor accelerometer, magnetic;

	/**
	 * Runs before every test, so both sensors exist before any activity is built and looks them
	 * up.
	 */
	@Before
	public void addSensors() {
		sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensorManager).addSensor(accelerometer);
		shadowOf(sensorManager).addSensor(magnetic);
	}

	/**
	 * Builds one three-axis event, narrowed to floats, with a fixed timestamp of 1, and delivers
	 * it to the listeners registered for that sensor.
	 */
	private void send(Sensor sensor, double x, double y, double z) {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { (float) x, (float) y, (float) z }).setTimestamp(1).build());
	}

	@Test
	public void lockedSightingGivesTheSimpleScreenItsHeight() {
		SimpleActivity screen = Robolectric.buildActivity(SimpleActivity.class).setup().get();
		points(screen);
		click(screen, R.id.a2t1);
		Intent started = shadowOf(screen).getNextStartedActivity();
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
		// Device upright facing north and tilted 30 degrees up: its y axis leans south, its -z axis looks up north.
		// Gravity reads along the sky's direction, the field (20 north, 40 down) along the device's axes.
		double up = Math.toRadians(30);
		// With up at 30 degrees, gravity splits into 9.81 × cos 30 ≈ 8.50 along y and −9.81 × sin
		// 30 = −4.905 along z.
		send(accelerometer, 0, 9.81 * Math.cos(up), -9.81 * Math.sin(up));
		// The field of 20 north and 40 down, rotated by the same 30 degrees, gives about −44.64
		// along y and −2.32 along z.
		send(magnetic, 0, -20 * Math.sin(up) - 40 * Math.cos(up), -20 * Math.cos(up) + 40 * Math.sin(up));
		click(camera, R.id.lock);
		assertTrue(camera.isFinishing());
		// A vz of 0.5 is sin 30: the view rises 30 degrees above the horizon.
		assertEquals(0.5, Double.parseDouble(shadowOf(camera).getResultIntent().getStringExtra("vz")), 1e-4);
		// Hands the camera's result back to the screen that started it, the same way the system
		// would.
		shadowOf(screen).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		// The view is 60 degrees from vertical, so D / tan 60 ≈ 63.84, plus the default 1.65 eye
		// height.
		assertEquals(D / Math.tan(Math.toRadians(60)) + 1.65, after(screen, R.id.result, "height h is"), 0.01);
	}

	@Test
	public void lockBeforeAnyReadingReturnsNothing() {
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		send(accelerometer, 0, 9.81, 0);
		click(camera, R.id.lock);
		// Only gravity was sent, so the lock must neither finish the activity nor set a result.
		assertFalse(camera.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
	}

	@Test
	public void zoomStaysWithinItsRangeAndPauseReleasesTheCamera() {
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
		CameraActivity activity = controller.get();
		// Reads the activity's private camera field so the test can give it a zoom range of 0 to
		// 1.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		Camera.Parameters p = camera.getParameters();
		p.set("zoom-supported", "true");
		p.set("max-zoom", "1");
		camera.setParameters(p);
		// Zooming out from 0 must stay at 0, and two zoom-ins from 0 must stop at the maximum of
		// 1.
		click(activity, R.id.zoomout);
		assertEquals(0, camera.getParameters().getZoom());
		click(activity, R.id.zoomin);
		click(activity, R.id.zoomin);
		assertEquals(1, camera.getParameters().getZoom());
		click(activity, R.id.zoomout);
		assertEquals(0, camera.getParameters().getZoom());
		// Pausing must release the camera.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}
}
