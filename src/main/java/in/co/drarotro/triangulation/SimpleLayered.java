/*
 * Guides the user through measuring a structure's height in five steps, tracked by the integer
 * state from 0 to 4. onClick and onActivityResult advance state and then call paintState, which
 * redraws the instruction text, the layered picture through paintDrawable and the progress strip
 * through paintProgress. GPS fixes arrive in a shared field through onLocationChanged. Two clicks
 * take snapshots of it, and their separation becomes the baseline distance. A CameraActivity
 * result supplies a view vector, and calculate combines it with the distance and the configured
 * eye height into the displayed height. The four Bitmap fields are reused slots whose pictures are
 * swapped as the steps progress.
 */
package in.co.drarotro.triangulation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Acts as its own click and location listener, so onClick compares the clicked view against action
 * and refresh, and the location callbacks feed the shared location field.
 */
public class SimpleLayered extends Activity implements OnClickListener, LocationListener {

	/**
	 * Suffix shown after the result and switch for conversion; any value other than "m" makes
	 * onClick scale the GPS distance by 3.28, so 10 m becomes 32.8.
	 */
	private String unit;
	/**
	 * Eye height added to the computed height; read from preferences in getSettings, and 1.65 when
	 * absent or unparseable.
	 */
	private float height;
	private static String TAG = "Simple Scenario";

	/**
	 * Snapshots of location taken on the first and second action clicks; either may be null if no
	 * fix had arrived yet, and then distance is left unchanged.
	 */
	private Location location1;
	private Location location2;

	/**
	 * Bitmap slots backing the BitmapDrawables below; paintDrawable recycles a slot and decodes
	 * the next picture into it. two holds the tree for every step, and four changes only at step
	 * 4.
	 */
	private Bitmap one;
	private Bitmap two;
	private Bitmap three;
	private Bitmap four;

	/**
	 * Drawables over the slot bitmaps; paintDrawable sets a field to null once the bitmap in its
	 * slot has been recycled for another picture.
	 */
	private Drawable empty;
	private Drawable tree;
	private Drawable treeobserver1;
	private Drawable treeobserver2;
	private Drawable treer1;
	private Drawable treetarget;
	private Drawable treedistance;
	private Drawable treeheight;
	private ImageView scenario;
	/**
	 * Four layers whose ids equal their indices 0 to 3, so setDrawableByLayerId(n, ...) replaces
	 * the n-th layer, with 0 at the bottom.
	 */
	private LayerDrawable ld;

	private LinearLayout layout;

	private LinearLayout instructionsegment;
	private LinearLayout progresssegment;
	private LinearLayout noneditsubsegment;
	private LinearLayout editsubsegment;
	private LinearLayout resultsegment;
	private TextView instruction;
	private ImageButton action;
	private TextView gpsinstruct;
	/**
	 * Editable distance that the refresh click reads back at step 3.
	 */
	private EditText gpsreview;
	private ImageButton refresh;
	private TextView result;
	/**
	 * Baseline between the two observation points, first from GPS in the chosen unit, then
	 * replaced by the value typed into gpsreview.
	 */
	private float distance;
	/**
	 * View vector received from the camera step as vx, vy, vz; calculate uses only the z
	 * component.
	 */
	private float[] v1 = new float[3];

	private LocationManager locationManager;
	private String provider;
	/**
	 * Latest fix delivered by onLocationChanged; null until the first one arrives.
	 */
	private Location location;

	/**
	 * Current step: 0 first point, 1 second point, 2 camera, 3 distance review, 4 result. Only
	 * onClick and onActivityResult increment it, one step at a time.
	 */
	private int state = 0;

	/**
	 * Called when the activity is first created.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_layered);

		// Grab the location manager; updates are requested in onResume every 400
		// ms and 0 m movement.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// An empty Criteria imposes no requirement, and passing false lets getBestProvider return
		// a provider even if it is currently disabled.
		Criteria criteria = new Criteria();
		provider = locationManager.getBestProvider(criteria, false);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Views must be looked up and the layer drawable built before paintState touches them.
		initializeActionables();
		initializeScenario();

		paintState();
		// Settings are read after painting because only the later steps use height and unit.
		getSettings();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The slots are recycled only after the final step has been reached.
		if (state == 4) {
			one.recycle();
			one = null;
			two.recycle();
			two = null;
			three.recycle();
			three = null;
			four.recycle();
			four = null;
			System.gc();
		}
	}

	/**
	 * Recycles the passed bitmap first, so the caller must stop drawing it and keep the returned
	 * bitmap in the same slot, as paintDrawable does with one = loadResource(one, ...). Decodes
	 * with the same options as initializeScenario.
	 */
	private Bitmap loadResource(Bitmap bitmap, int imageid) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		bitmap.recycle();
		options.inMutable = true;
		options.inSampleSize = 1;
		options.inPurgeable = true;
		options.inScaled = true;
		return BitmapFactory.decodeResource(getResources(), imageid, options);
	}

	private void initializeActionables() {
		instruction = (TextView) findViewById(R.id.instruction);
		action = (ImageButton) findViewById(R.id.action);
		instructionsegment = (LinearLayout) findViewById(R.id.instructionSegment);
		noneditsubsegment = (LinearLayout) findViewById(R.id.noneditSubSegment);
		layout = (LinearLayout) findViewById(R.id.layout);
		editsubsegment = (LinearLayout) findViewById(R.id.editSubSegment);
		gpsinstruct = (TextView) findViewById(R.id.gpsinstruct);
		gpsreview = (EditText) findViewById(R.id.gpsreview);
		refresh = (ImageButton) findViewById(R.id.refresh);
		resultsegment = (LinearLayout) findViewById(R.id.resultSegment);
		result = (TextView) findViewById(R.id.result);
		progresssegment = (LinearLayout) findViewById(R.id.progressSegment);

		action.setOnClickListener(this);
		refresh.setOnClickListener(this);

		state = 0;
	}

	private void initializeScenario() {
		Resources res = getResources();
		res.flushLayoutCache();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		options.inSampleSize = 1;
		options.inPurgeable = true;
		options.inScaled = true;

		// All four slots start decoded; empty fills the three upper layers until paintDrawable
		// replaces them.
		one = BitmapFactory.decodeResource(res, R.drawable.empty, options);
		two = BitmapFactory.decodeResource(res, R.drawable.tree, options);
		three = BitmapFactory.decodeResource(res, R.drawable.treeobserver1,
				options);
		four = BitmapFactory.decodeResource(res, R.drawable.treeobserver2,
				options);

		empty = new BitmapDrawable(res, one);
		tree = new BitmapDrawable(res, two);
		treeobserver1 = new BitmapDrawable(res, three);
		treeobserver2 = new BitmapDrawable(res, four);

		scenario = (ImageView) findViewById(R.id.scenario);
		Drawable[] layers = new Drawable[4];

		// Layer 0 is the tree in every step; the higher layers are painted over it.
		layers[0] = tree;
		layers[1] = empty;
		layers[2] = empty;
		layers[3] = empty;

		ld = new LayerDrawable(layers);
		ld.setId(0, 0);
		ld.setId(1, 1);
		ld.setId(2, 2);
		ld.setId(3, 3);
		scenario.setImageDrawable(ld);
	}

	private void paintState() {
		// Each case repaints the picture and the progress strip, then adjusts the instruction
		// area. Visibility changes carry over between steps, so step 3 shows the edit area and
		// step 4 hides it again.
		switch (state) {
		case 0:
			paintDrawable();
			paintProgress();
			instruction
					.setText("Position yourself as close as possible to the base of the structure.  Once done, check the box. This prompts the device to take a snapshot of the current location (using GPS).");
			action.setImageResource(R.drawable.uncheck);
			editsubsegment.setVisibility(View.GONE);
			resultsegment.setVisibility(View.GONE);
			break;
		case 1:
			paintDrawable();
			paintProgress();
			instruction
					.setText("Position yourself at a second observation point. Make sure you have a clear line of sight to the top of the structure. Once done, check the box. This prompts the device to take a snapshot of the current location.");
			action.setImageResource(R.drawable.uncheck);
			break;
		case 2:
			paintDrawable();
			paintProgress();
			instruction
					.setText("While continuing on the second observation point click the button to be presented with the camera view. The objective of this step is to capture the elevation of the target. To do so, move the device and use the zoom controls to centre the crosshair on the target. Once done, click the button to lock view.");
			action.setImageResource(R.drawable.camera);
			break;
		case 3:
			paintDrawable();
			paintProgress();
			noneditsubsegment.setVisibility(View.GONE);
			editsubsegment.setVisibility(View.VISIBLE);
			gpsinstruct
					.setText("Review the distance between the observation points as seen by the GPS device. It is advised that to improve accuracy you manually override the measure (in measurement units as choosen in Preferences). Once done, check the box for it to take effect.");
			// Prefills the review box with the GPS distance so the user can accept or override it.
			gpsreview.setText(String.valueOf(distance));
			break;
		case 4:
			paintDrawable();
			paintProgress();
			instructionsegment.setVisibility(View.GONE);
			editsubsegment.setVisibility(View.GONE);
			resultsegment.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}

	/**
	 * For steps 2 to 4, the upper-layer pictures are decoded on demand into the one, three and
	 * four slots, and the drawables that used the old bitmaps are dropped.
	 */
	private void paintDrawable() {
		// Load drawables based on state.
		switch (state) {
		case 0:
			ld.setDrawableByLayerId(0, tree);
			ld.setDrawableByLayerId(1, treeobserver1);
			break;
		case 1:
			ld.setDrawableByLayerId(0, tree);
			ld.setDrawableByLayerId(1, treeobserver2);
			break;
		case 2:
			// Slot one held empty and slot three held treeobserver1; both are recycled and reused
			// for the new pictures.
			empty = null;
			treer1 = new BitmapDrawable(getResources(), one = loadResource(one, R.drawable.treer1));
			treeobserver1 = null;
			treetarget = new BitmapDrawable(getResources(), three = loadResource(three, R.drawable.treetarget));
			ld.setDrawableByLayerId(0, tree);
			ld.setDrawableByLayerId(1, treeobserver2);
			ld.setDrawableByLayerId(2, treer1);
			ld.setDrawableByLayerId(3, treetarget);
			break;
		case 3:
			treer1 = null;
			treedistance = new BitmapDrawable(getResources(), one = loadResource(one, R.drawable.treedistance));
			treetarget = null;
			// treeobserver1 is decoded again because slot three was reused for treetarget in step
			// 2.
			treeobserver1 = new BitmapDrawable(getResources(), three = loadResource(three, R.drawable.treeobserver1));
			ld.setDrawableByLayerId(0, tree);
			ld.setDrawableByLayerId(1, treeobserver1);
			ld.setDrawableByLayerId(2, treeobserver2);
			ld.setDrawableByLayerId(3, treedistance);
			break;
		case 4:
			treedistance = null;
			// Layer 3 is cleared with a freshly decoded empty picture, since the earlier one was
			// dropped in step 2.
			empty = new BitmapDrawable(getResources(), one = loadResource(one, R.drawable.empty));
			treeobserver1 = null;
			treetarget = new BitmapDrawable(getResources(), three = loadResource(three, R.drawable.treetarget));
			treeobserver2 = null;
			treeheight = new BitmapDrawable(getResources(), four = loadResource(four, R.drawable.treeheight));
			ld.setDrawableByLayerId(0, tree);
			ld.setDrawableByLayerId(1, treetarget);
			ld.setDrawableByLayerId(2, treeheight);
			ld.setDrawableByLayerId(3, empty);
		default:
			break;
		}

		// Forces the ImageView to redraw with the swapped layers.
		scenario.invalidate();
	}

	/**
	 * Rebuilds the six-icon strip: icons for finished steps use the g pictures at alpha 0.5, and
	 * the rest use the w pictures at 0.95. The number of g icons grows 0, 2, 3, 4, 6 for states 0
	 * to 4.
	 */
	private void paintProgress() {
		// Clearing first keeps the explicit indices 0 to 5 valid for addView.
		progresssegment.removeAllViews();
		ImageView imageView;
		switch (state) {
		case 0:
			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 0);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c1w);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 1);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c2w);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 2);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c3w);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 3);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c4w);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 4);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 5);
			break;
		case 1:
			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 0);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c1g);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 1);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c2w);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 2);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c3w);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 3);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c4w);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 4);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 5);
			break;
		case 2:
			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 0);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c1g);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 1);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c2g);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 2);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c3w);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 3);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c4w);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 4);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 5);
			break;
		case 3:
			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 0);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c1g);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 1);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c2g);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 2);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c3g);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 3);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c4w);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 4);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95F);
			progresssegment.addView(imageView, 5);
			break;
		case 4:
			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 0);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c1g);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 1);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c2g);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 2);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c3g);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 3);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.c4g);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 4);

			imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5F);
			progresssegment.addView(imageView, 5);
			break;
		default:
			break;
		}
	}

	private void getSettings() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		try {
			// The default string carries a float suffix, which Float.parseFloat accepts, so it
			// parses to 1.65.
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
		// Registered here and removed in onPause, so fixes arrive only while the activity is in
		// the foreground.
		locationManager.requestLocationUpdates(provider, 400, 0, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationManager.removeUpdates(this);
	}

	public void onClick(View v) {
		// The first click stores the current fix even if it is still null.
		if (v == action && state == 0) {
			location1 = location;
			action.setImageResource(R.drawable.check);
			state++;
			paintState();
		} else if (v == action && state == 1) {
			location2 = location;
			action.setImageResource(R.drawable.check);
			state++;
			paintState();
			// With both fixes, the straight-line distance in metres from distanceTo is converted
			// when the unit is not m. Without both, distance keeps its previous value, which is 0
			// at first.
			if (location1 != null && location2 != null) 
			{
				float d = location1.distanceTo(location2);
				if (!unit.equals("m")) d = d * 3.28f;
				distance = d;
			}
		} else if (v == action && state == 2) {
			// Request code 0 must match the one checked in onActivityResult.
			final int REQUEST_CODE = 0;
			Intent i = new Intent(SimpleLayered.this, CameraActivity.class);
			startActivityForResult(i, REQUEST_CODE);
		} else if (v == refresh && state == 3) {
			try {
				distance = Float.valueOf(gpsreview.getText().toString());
			} catch (NumberFormatException e) {
				// No usable distance entered yet
				return;
			}
			refresh.setImageResource(R.drawable.check);
			// Recomputes the height with the edited distance before showing the result step.
			calculate();
			state++;
			paintState();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful camera result for request 0 advances from step 2 to 3; extras vx, vy
		// and vz must be present as number strings.
		if (resultCode == RESULT_OK) {
			final int REQUEST_CODE = 0;
			if (requestCode == REQUEST_CODE) {
				v1[0] = Float.valueOf(data.getExtras().getString("vx"));
				v1[1] = Float.valueOf(data.getExtras().getString("vy"));
				v1[2] = Float.valueOf(data.getExtras().getString("vz"));
				// The height is computed now with the GPS distance and shown later; step 3 may
				// recompute it.
				calculate();
				state++;
				paintState();
			}
		}
	}

	/**
	 * Takes acos of the z component as alpha, then distance / tan(alpha) plus eye height. Example:
	 * z 0.5 gives alpha about 1.047 rad and tan about 1.732, so a distance of 20 gives about 11.55
	 * + 1.65 = 13.20. A z outside -1 to 1 makes acos return NaN.
	 */
	private void calculate() {
		// alpha angle is derived from the z component of the view vector, in radians
		float alpha = (float) Math.acos(v1[2]);
		// h1 is height between observation point and height of tree
		// hence, add the height of the observation point - height of user.
		float h = (float) (distance / Math.tan(alpha)) + height;

		// The value is printed with Float.toString, without rounding, and the unit follows it
		// directly.
		result.setText(Html
				.fromHtml("Height (h) of the structure is <font color=\"#FF0000\"><b>"
						+ Float.toString(h) + unit + "</b></font>."));
	}

	/**
	 * Only stores the fix; nothing is recomputed until the next action click.
	 */
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	/**
	 * The three provider callbacks only show a long Toast to the user.
	 */
	public void onProviderDisabled(String provider) {
		Toast t = Toast.makeText(this, "GPS Provider is disabled ...", Toast.LENGTH_LONG);
		t.show();
	}

	public void onProviderEnabled(String provider) {
		Toast t = Toast.makeText(this, "GPS Provider is enabled ...", Toast.LENGTH_LONG);
		t.show();
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		Toast t = Toast.makeText(this, "GPS Provider status changed ...",
				Toast.LENGTH_LONG);
		t.show();
	}
}
