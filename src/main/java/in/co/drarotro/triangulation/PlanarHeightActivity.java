/*
 * Estimates a target's height from two ground observation points: GPS fixes taken at each point
 * give the baseline distance, and three direction vectors returned by CameraActivity give the
 * angles. Button taps either store a fix or launch CameraActivity with a request code.
 * onActivityResult stores the returned vector under that code and then calls calculate, which
 * writes results only once all three vectors and a nonzero baseline are present. The baseline is
 * held as text in gpsreview: it is filled from the two fixes, can also be edited, and is read back
 * by calculate each time. Location updates run only between onResume and onPause.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class PlanarHeightActivity extends Activity implements View.OnClickListener, LocationListener{
	//Layout
	private ImageButton a1r;			//Action 1 Reference [Observation point 1]
	private ImageButton a2r;			//Action 2 Reference [Observation point 2]
	private ImageButton a1t1;			//Action 1 Target 1 [z]
	private ImageButton a2t1;			//Action 2 Target 1 [z]
	private ImageButton a2o1;			//Action 2 Obtuse 1 [y]
	private ImageButton refresh;		//Just redraw results
	private EditText gpsreview;
	private TextView result;
	/**
	 * True while a1r holds a stored fix in location1; toggle2 does the same for a2r and location2.
	 */
	private boolean toggle1 = false;
	private boolean toggle2 = false;
	/**
	 * Latest fix from onLocationChanged, null until the provider reports one; location1 and
	 * location2 take this reference when a1r or a2r is checked.
	 */
	private Location location;
	private Location location1;
	private Location location2;

	private LocationManager locationManager;
	private String provider;
	private String unit;
	/**
	 * Direction vectors from CameraActivity, each three floats parsed from the "vx", "vy" and "vz"
	 * extras; each stays null until its request returns RESULT_OK.
	 */
	private float[] t11 = null, t12 = null, o12 = null;
	/**
	 * Angles in radians from Math.acos; they keep the last computed set until the next full
	 * calculation.
	 */
	private double alpha = 0,beta = 0,gamma = 0,delta = 0;
	/**
	 * Observer eye height from preferences, added to the computed rise so the reported height is
	 * measured from the base.
	 */
	private float height;
	private static String TAG = "Planar Height Scenario";
	//Android defined methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
		setContentView(R.layout.planarheight_relative);          
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();

		// With enabledOnly false, a provider is returned even if it is currently disabled; that
		// case is reported through onProviderDisabled.
		provider = locationManager.getBestProvider(criteria, false);

		a1r    = (ImageButton) findViewById(R.id.a1r);
		a2r    = (ImageButton) findViewById(R.id.a2r);
		a1t1   = (ImageButton) findViewById(R.id.a1t1);
		a2t1   = (ImageButton) findViewById(R.id.a2t1);
		a2o1   = (ImageButton) findViewById(R.id.a2o1);
		refresh = (ImageButton) findViewById(R.id.refresh);
		gpsreview= (EditText) findViewById(R.id.gpsreview);
		result = (TextView) findViewById(R.id.result);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	

		// getSettings must run before any click or result is handled, since both paths read unit.
		registerListeners();
		getSettings();
		Log.d(TAG, "OnCreate Completed");
	}

	private void registerListeners() {
		a1r.setOnClickListener(this);
		a2r.setOnClickListener(this);
		a1t1.setOnClickListener(this);
		a2t1.setOnClickListener(this);
		a2o1.setOnClickListener(this);
		refresh.setOnClickListener(this);	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Updates come at most every 400 ms with no minimum distance, so location tracks the
		// newest fix.
		locationManager.requestLocationUpdates(provider, 400, 0, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume; location keeps its last value while the screen is paused.
		locationManager.removeUpdates(this);
	}
	@Override

	public void onClick(View v) {
		if(v==a1r){
			Log.d(TAG, "1");
			// Checking needs a current fix. A tap with no fix falls to the else branch, so the
			// button stays or becomes unchecked and location1 is cleared.
			if (!toggle1 && location != null) {
				toggle1=true;
				location1=location;
				a1r.setImageResource(R.drawable.check);
			} else {
				toggle1=false;
				location1=null;
				a1r.setImageResource(R.drawable.uncheck);
			}
			// Once both points are stored, the distanceTo result in meters is written to
			// gpsreview, scaled by 3.28 for any unit other than "m"; for example, 10 m becomes
			// 32.8.
			if(location1!=null && location2 != null) {
				float d1=location1.distanceTo(location2);
				if(unit.equals("m")){
					gpsreview.setText(String.valueOf(d1));
				} else {
					gpsreview.setText(String.valueOf(d1*3.28f));
				}
			}
		} else if(v==a2r){
			Log.d(TAG, "2");
			if (!toggle2 && location != null) {
				toggle2=true;
				location2=location;
				a2r.setImageResource(R.drawable.check);
			} else {
				toggle2=false;
				location2=null;
				a2r.setImageResource(R.drawable.uncheck);
			}
			if(location1!=null && location2 != null) {
				float d1=location1.distanceTo(location2);
				if(unit.equals("m")){
					gpsreview.setText(String.valueOf(d1));
				} else {
					gpsreview.setText(String.valueOf(d1*3.28f));
				}
			}
		} else if(v==a1t1) {
			// Request codes 1, 2 and 3 tell onActivityResult whether to fill t11, t12 or o12.
			Intent i = new Intent(this,CameraActivity.class);
			this.startActivityForResult(i, 1);
		} else if(v==a2t1) {
			Intent i = new Intent(this,CameraActivity.class);
			this.startActivityForResult(i, 2); 
		} else if(v==a2o1) {
			Intent i = new Intent(this,CameraActivity.class);
			this.startActivityForResult(i, 3);
		} else if(v==refresh) {
			calculate();
		} else {	
			Log.d(TAG, "??????????????????????");
		}

	}

	/* Response from CameraActivity */
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.d(TAG, "Intent response received ...");
		// A non-OK result keeps the earlier vector; each accepted result reruns calculate, so the
		// display updates as soon as the last input arrives.
		if (resultCode == RESULT_OK && requestCode == 1)
		{
			Log.d(TAG, "Intent response received 1...");
			t11 = new float[3];
			t11[0] = Float.valueOf(data.getExtras().getString("vx"));
			t11[1] = Float.valueOf(data.getExtras().getString("vy"));
			t11[2] = Float.valueOf(data.getExtras().getString("vz"));
			calculate();
		} else if (resultCode == RESULT_OK && requestCode == 2)
		{
			Log.d(TAG, "Intent response received 2...");
			t12 = new float[3];
			t12[0] = Float.valueOf(data.getExtras().getString("vx"));
			t12[1] = Float.valueOf(data.getExtras().getString("vy"));
			t12[2] = Float.valueOf(data.getExtras().getString("vz"));
			calculate();
		} else if (resultCode == RESULT_OK && requestCode == 3)
		{
			Log.d(TAG, "Intent response received 3...");
			o12 = new float[3];
			o12[0] = Float.valueOf(data.getExtras().getString("vx"));
			o12[1] = Float.valueOf(data.getExtras().getString("vy"));
			o12[2] = Float.valueOf(data.getExtras().getString("vz"));
			calculate();
		} else {
			Log.d(TAG, "Unknown Request Code");
		}
	}
	private void calculate(){
		float d;
		try {
			// An empty or non-numeric gpsreview throws NumberFormatException, which ends the
			// calculation without output.
			d = Float.valueOf(gpsreview.getText().toString());
		} catch (NumberFormatException e) {
			// No usable distance entered yet
			return;
		}
		if(t11!=null && t12 !=null && o12!=null && d!=0) {	
			
			// For a unit vector, acos of the z component is its angle from the z axis. gamma and
			// delta use dot products the same way; a product outside -1..1 yields NaN, which then
			// shows in the output.
			alpha=Math.acos(t11[2]);
			beta=Math.acos(t12[2]);
			gamma=Math.acos(t12[0]*t11[0]+t12[1]*t11[1]+t12[2]*t11[2]);
			delta=Math.acos(o12[0]*t12[0]+o12[1]*t12[1]+o12[2]*t12[2]);
			
			// d·sin(delta)/sin(gamma) is the law-of-sines side opposite delta, and cos(alpha)
			// keeps its vertical part. For example, d=10, delta=60°, gamma=30° and alpha=60° give
			// 10·0.866/0.5·0.5 = 8.66, plus height 1.65 = 10.31.
			float h = (float) (d*Math.sin(delta)/Math.sin(gamma)*Math.cos(alpha)+height);
			// Subtracting height recovers the vertical rise, and multiplying by tan(alpha) gives
			// the horizontal distance: 8.66·1.732 ≈ 15.0.
			float d1 = (float) ((h-height)*Math.tan(alpha));
			float d2 = (float) ((h-height)*Math.tan(beta));
			
			StringBuffer sb = new StringBuffer();
			sb.append("Height h of Target from base is "+Float.toString(h) + unit + "\n");
			sb.append("alpha = "+Math.toDegrees(alpha) + "\n");
			sb.append("beta =  "+Math.toDegrees(beta) + "\n");
			sb.append("gamma = "+Math.toDegrees(gamma) + "\n");
			sb.append("delta =  "+Math.toDegrees(delta) + "\n");
			sb.append("t11 = "+ t11[0]+", "+ t11[1]+", "+ t11[2]+ "\n");
			sb.append("t12 = "+ t12[0]+", "+ t12[1]+", "+ t12[2]+ "\n");
			sb.append("o12 = "+ o12[0]+", "+ o12[1]+", "+ o12[2]+ "\n");
			sb.append("Distance of Target base from Observation point 1 is "+Float.toString(d1) + unit + "\n");
			sb.append("Distance of Target base from Observation point 2 is "+Float.toString(d2) + unit);
			result.setText(sb);

		}
	}
	private void getSettings(){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			// The default string "1.65f" parses because Float.parseFloat accepts a trailing f; any
			// unparseable stored value falls back to 1.65.
			height = Float.parseFloat(sharedPrefs.getString("height","1.65f"));
		} catch (NumberFormatException e) {
			// No usable eye height set; measure from the default
			height = 1.65f;
		}
		// The unit is appended to result text, and any value other than "m" makes the baseline
		// display scale meters by 3.28.
		unit= sharedPrefs.getString("unit","m");
	}
	//LocationListener methods
	@Override
	public void onLocationChanged(Location location) {
		// The fix is only stored here; it is copied to location1 or location2 when the user checks
		// a1r or a2r.
		this.location=location;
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
