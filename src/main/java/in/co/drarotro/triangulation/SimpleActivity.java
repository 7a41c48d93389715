/*
 * Estimates an object's height from two GPS fixes and a camera direction. The two point buttons
 * capture the latest fix pushed to onLocationChanged, and once both are set their distance in
 * metres fills the editable review field. The camera button launches CameraActivity, whose
 * returned vector feeds calculate, which divides the field's distance by the tangent of the
 * vector's angle to the z axis and adds the stored eye height. Location updates only arrive
 * between onResume and onPause, so a point can only be captured while the activity is in the
 * foreground.
 */
package in.co.drarotro.triangulation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class SimpleActivity extends Activity implements OnClickListener, LocationListener {
	private static String TAG = "Simple Scenario";
	private ImageButton firstPointButton, secondPointButton, cameraButton, refresh;
	private TextView result;
	private EditText gpsreview;
	private float height;
	private String unit;
	private LocationManager locationManager;
	private Location location1, location2, location;
	private boolean toggle2 = false, toggle1 = false;
	private String provider;
	private float[] cameraVector = new float[3];

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_relative);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		// Empty criteria with enabledOnly false, so the chosen provider may currently be disabled.
		provider = locationManager.getBestProvider(criteria, false);
		firstPointButton = (ImageButton) findViewById(R.id.a1r);
		secondPointButton = (ImageButton) findViewById(R.id.a2r);
		cameraButton = (ImageButton) findViewById(R.id.a2t1);
		refresh = (ImageButton) findViewById(R.id.refresh);
		gpsreview = (EditText) findViewById(R.id.gpsreview);
		result = (TextView) findViewById(R.id.result);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Listeners and settings must be set up after the views and provider are assigned, since
		// both read those fields.
		registerListeners();
		getSettings();
		Log.d(TAG, "OnCreate Completed");
	}
		
	private void registerListeners() {
		firstPointButton.setOnClickListener(this);
		secondPointButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		refresh.setOnClickListener(this);
	}
	

	
	private void getSettings() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			height = Float.parseFloat(sharedPrefs.getString("height", "1.65f"));
		} catch (NumberFormatException e) {
			// No usable eye height set; measure from the default
			height = 1.65f;
		}
		unit = sharedPrefs.getString("unit", "m");
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Asks for updates at most every 400 ms with no minimum movement; onPause removes them.
        locationManager.requestLocationUpdates(provider, 400, 0, this);
    }

	@Override
    protected void onPause() {
        super.onPause();
        locationManager.removeUpdates(this);
    }

	@Override
	public void onClick(View v) {
		
		if (v == firstPointButton) {
			Log.d(TAG, "1");
			// A press captures the current fix only if this point is unset and a fix exists;
			// otherwise it clears the point. When both points are set, the field shows their
			// distance; clearing one leaves the old distance in the field.
			if (!toggle1 && location != null) {
				toggle1 = true;
				location1 = location;
				firstPointButton.setImageResource(R.drawable.check);
			} else {
				toggle1 = false;
				location1 = null;
				firstPointButton.setImageResource(R.drawable.uncheck);
			}
			if (location1 != null && location2 != null) {
				gpsreview.setText(String.valueOf(location1.distanceTo(location2)));
			}
		}
		if (v == secondPointButton) {
			Log.d(TAG, "2");
			if (!toggle2 && location != null) {
				toggle2 = true;
				location2 = location;
				secondPointButton.setImageResource(R.drawable.check);
			} else {	
				toggle2 = false;
				location2 = null;
				secondPointButton.setImageResource(R.drawable.uncheck);
			}
			if (location1 != null && location2 != null) {
				gpsreview.setText(String.valueOf(location1.distanceTo(location2)));
			}
		}
		if (v == cameraButton) {
			Log.d(TAG, "3");
			// Must match the request code checked in onActivityResult.
			final int REQUEST_CODE = 0;					
			Intent i = new Intent(this, CameraActivity.class);
			startActivityForResult(i, REQUEST_CODE);
			Log.d(TAG, "Intent made ...");
		}
		if (v == refresh) {
			Log.d(TAG, "4");
			calculate();
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "Intent response received ...");
		if (resultCode == RESULT_OK && requestCode == 0) {
			// The extras carry the vector components as strings, not floats.
			cameraVector[0] = Float.valueOf(data.getExtras().getString("vx"));
			cameraVector[1] = Float.valueOf(data.getExtras().getString("vy"));
			cameraVector[2] = Float.valueOf(data.getExtras().getString("vz"));
			

			calculate();
		}
	}

	/**
	 * Reads the distance from the editable field, so a typed value overrides the GPS one. Example:
	 * vz 0.5 gives alpha 60°, tan 1.732; d 20 gives 20 / 1.732 = 11.55, plus 1.65 gives 13.2.
	 * Before any camera result the vector is all zeros, so alpha is 90°, the tangent is huge, and
	 * h is about the eye height alone.
	 */
	private void calculate() {

		// Angle of the camera vector against the z axis; distance / tan(angle) plus the observer's height
		float alpha = (float) Math.acos(cameraVector[2]);
		Log.d(TAG, String.valueOf(Math.toDegrees(alpha)));
		float d;
		try {
			d = Float.valueOf(gpsreview.getText().toString());
		} catch (NumberFormatException e) {
			// No usable distance entered yet
			return;
		}
		// A vz outside [-1, 1] makes acos return NaN, and the result then shows NaN.
		float h = (float) (d / Math.tan(alpha)) + height;
		result.setText("height h is " + Float.toString(h) + unit);
	}
	
	
	/* Location Update callbacks */
	@Override
	public void onLocationChanged(Location location) {
		// Only the newest fix is kept; the point buttons copy whatever is here when pressed.
		this.location = location;
		Log.d(TAG, "Got a location update");

	}
	

	
	@Override
	public void onProviderDisabled(String provider) {
        Toast toast = Toast.makeText(this, "GPS Provider is disabled ...", Toast.LENGTH_LONG);
        toast.show();

	}

	@Override
	public void onProviderEnabled(String provider) {
        Toast toast = Toast.makeText(this, "GPS Provider is enabled ...", Toast.LENGTH_LONG);
        toast.show();

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
        Toast toast = Toast.makeText(this, "GPS Provider status changed ...", Toast.LENGTH_LONG);
        toast.show();

	}


}
