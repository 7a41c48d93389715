/*
 * Shows a live camera preview with zoom buttons and, when the lock button is pressed, returns the
 * direction the camera faces to the calling screen. The accelerometer and magnetometer callbacks
 * store their latest readings in fields, and the lock handler combines them into a rotation
 * matrix. The camera is opened on resume and released on pause. The preview starts from onResume
 * if the surface already exists, or else from surfaceCreated. The direction goes back as the
 * string extras vx, vy and vz.
 */
package in.co.drarotro.triangulation;

import java.io.IOException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class CameraActivity extends Activity implements OnClickListener, SensorEventListener, SurfaceHolder.Callback {
	private static String TAG = "Camera";
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * True between surfaceCreated and surfaceDestroyed, so onResume only starts the preview once
	 * the holder has a surface to draw on.
	 */
	private boolean surface = false;
	private ImageButton zoomin, zoomout, lock;
	private SensorManager sensorManager;
	// Latest readings; all zero until the sensors report, which getRotationMatrix refuses
	private float[] gravity = new float[3];
	private float[] geomagnetic = new float[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock);
		SurfaceView preview = new SurfaceView(this);
		holder = preview.getHolder();
		holder.addCallback(this);
		((FrameLayout) findViewById(R.id.camera_preview)).addView(preview, 0);
		zoomin = (ImageButton) findViewById(R.id.zoomin);
		zoomout = (ImageButton) findViewById(R.id.zoomout);
		lock = (ImageButton) findViewById(R.id.lock);
		zoomin.setOnClickListener(this);
		zoomout.setOnClickListener(this);
		lock.setOnClickListener(this);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opened on every resume and released in onPause, so the camera field is only usable
		// between those two calls.
		camera = Camera.open();
		if (surface) {
			startPreview();
		}
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		camera.release();
		camera = null;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.d(TAG, "Preview failed: " + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == zoomin || v == zoomout) {
			Camera.Parameters p = camera.getParameters();
			// Zoom moves one index per press; for example, zooming out at index 0 gives -1 and
			// zooming in at getMaxZoom gives max+1, and the check below drops both.
			int zoom = p.getZoom() + (v == zoomin ? 1 : -1);
			if (p.isZoomSupported() && zoom >= 0 && zoom <= p.getMaxZoom()) {
				p.setZoom(zoom);
				camera.setParameters(p);
			}
		} else if (v == lock) {
			float[] r = new float[9];
			// getRotationMatrix returns false when the readings can't give an orientation, for
			// example while both arrays are still zero, so the press is ignored and the screen
			// stays open.
			if (SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
				// The view direction is the device's -Z axis in world coordinates (x east, y north, z up)
				Intent data = new Intent();
				// Indices 2, 5 and 8 form the third column of the row-major 3x3 matrix; the values
				// travel as strings, so the receiver has to parse them back to numbers.
				data.putExtra("vx", String.valueOf(-r[2]));
				data.putExtra("vy", String.valueOf(-r[5]));
				data.putExtra("vz", String.valueOf(-r[8]));
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	/* Sensor callbacks */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Cloned because the framework may reuse the event's values array for later events.
			gravity = event.values.clone();
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			geomagnetic = event.values.clone();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/* Preview surface callbacks */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = true;
		// Covers the case where the surface arrives after onResume has already opened the camera.
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume leave the preview to surfaceCreated.
		surface = false;
	}
}
