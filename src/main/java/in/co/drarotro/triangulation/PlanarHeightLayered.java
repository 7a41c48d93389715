/*
 * Guides the user through a six-step field procedure that measures a structure's height from two
 * observation points, then shows the height and the base distances. The integer `state` drives the
 * whole flow. `onClick` and `onActivityResult` advance it, and each advance calls `paintState`,
 * which updates the instructions and buttons, swaps the scenario picture via `paintDrawable` and
 * rebuilds the step bar via `paintProgress`. GPS fixes from the location listener are copied at
 * steps 0 and 2, and `CameraActivity` returns three sight-line vectors at steps 1, 3 and 4.
 * `calculate` combines those vectors with the reviewed distance and the eye height from
 * preferences.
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
 * Serves as the click listener for both buttons and as the location listener, so every callback
 * reads and writes the same fields.
 */
public class PlanarHeightLayered extends Activity implements OnClickListener, LocationListener {
	private static String TAG = "Planar Height Scenario";

	private TextView instruction;
	private LinearLayout instructionsegment;
	private LinearLayout noneditsubsegment;
	private LinearLayout editsubsegment;
	private TextView gpsinstruct;
	private EditText gpsreview;
	private ImageButton action;
	private ImageButton refresh;
	private LinearLayout resultsegment;
	private TextView result;
	private LinearLayout progresssegment;
	private ImageView scenario;
	private LinearLayout layout;
	
	/**
	 * The four decoded bitmaps act as reusable slots. `two` backs the structure in layer 0
	 * throughout, while `one`, `three` and `four` are recycled and decoded again as steps change,
	 * so these fields never hold more than four images.
	 */
	private Bitmap one,two,three,four ;
	/**
	 * A four-layer stack shown in the scenario view; the layers carry ids 0 to 3 so that
	 * `paintDrawable` can replace each one by id.
	 */
	private LayerDrawable ld;
	private Drawable empty,eiffel,eiffelobserver1,eiffelobserver2,eiffelheight,eiffeltarget,eiffeldistance,eiffelr1,eiffelr2,eiffelr3;

	// Scenario state
	private int state;

	// Vectors returned by the camera activity
	private float[] t11 = null; // Toward Target from O1 as Vector 3
	private double alpha = 0; // Angle between vector and z-axis
	private float[] t12 = null; // Toward Target from O2 as Vector 3
	private double beta = 0; // Angle between vector and z-axis
	private float[] o12 = null; // Toward O1 from O2 as Vector 3
	/**
	 * The angle at the second observation point, between the sight line to O1 and the sight line
	 * to the target; set by `calculate`.
	 */
	private double delta=0;
	/**
	 * The angle at the target, between the two target sight lines; set by `calculate`.
	 */
	private double gamma=0;

	// Location Data
	private LocationManager locationManager;
	/**
	 * The latest fix from `onLocationChanged`, or null until one arrives; the check-box clicks
	 * copy this reference rather than asking for a fresh fix.
	 */
	private Location location;
	private String provider;
	/**
	 * The fix copied at step 0; it may be null if no fix had arrived yet.
	 */
	private Location location1;
	/**
	 * The fix copied at step 2.
	 */
	private Location location2;
	/**
	 * The distance between the two fixes in the preference unit. It stays 0 when either fix was
	 * null, and at step 5 it takes the value the user typed.
	 */
	private float distance;

	// Preference Data
	private float height;
	/**
	 * The unit label from preferences. Any value other than "m" is treated as feet when the GPS
	 * distance is converted, and the label is appended as-is to every result figure.
	 */
	private String unit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.simple_layered);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		// Passing false lets `getBestProvider` choose a provider even if it is currently disabled;
		// `onResume` subscribes to this provider.
		provider = locationManager.getBestProvider(criteria, false);
		// Keeps the soft keyboard closed on entry, since the only text field is used at step 5.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The views must be looked up before `initializeScenario` and `paintState` touch them;
		// this call also sets `state` to 0.
		initializeActionables();
		initializeScenario();
		paintState();	
		// Preferences are read after the first paint, which works because state 0 uses neither
		// `unit` nor `height`. They are first needed by the step 2 click and by `calculate`.
		getSettings();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}

	// Release the scenario bitmaps once the scenario is finished
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The slot bitmaps are recycled here only when the scenario reached its result step; at
		// any earlier step this method leaves them alone.
		if (state==6)
			{
				one.recycle();one=null;
				two.recycle();two=null;	
				three.recycle();three=null;
				four.recycle();four=null;			
				System.gc();
			}
	}
		

	/**
	 * Finds every view this activity changes and registers this activity as the click handler for
	 * the action and refresh buttons.
	 */
	private void initializeActionables() {
		instruction=(TextView) findViewById(R.id.instruction);
		action=(ImageButton) findViewById(R.id.action);
		instructionsegment=(LinearLayout)findViewById(R.id.instructionSegment);
		noneditsubsegment=(LinearLayout)findViewById(R.id.noneditSubSegment);
		layout=(LinearLayout)findViewById(R.id.layout);
		editsubsegment=(LinearLayout)findViewById(R.id.editSubSegment);
		gpsinstruct=(TextView) findViewById(R.id.gpsinstruct);
		gpsreview=(EditText) findViewById(R.id.gpsreview);
		refresh=(ImageButton) findViewById(R.id.refresh);
		resultsegment=(LinearLayout)findViewById(R.id.resultSegment);
		result=(TextView) findViewById(R.id.result);
		progresssegment=(LinearLayout)findViewById(R.id.progressSegment);
		
		action.setOnClickListener(this);
		refresh.setOnClickListener(this);
		state=0;
	}

	// Recycles the given bitmap and decodes the resource in its place
	private Bitmap loadResource(Bitmap bitmap,int resourceId){
		Resources res=getResources();
		// Uses the same decode options as `initializeScenario`: mutable, full size (sample size 1)
		// and density-scaled.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The old bitmap is recycled before the new one is decoded, so it must never be drawn
		// again. `paintDrawable` replaces every layer that showed it before it invalidates the
		// view.
		bitmap.recycle();
		options.inMutable=true;
		options.inSampleSize=1;
		options.inPurgeable=true;
		options.inScaled=true;
		return BitmapFactory.decodeResource(res,resourceId,options);
	}

	private void initializeScenario() {	
		final Resources res=getResources();
		res.flushLayoutCache();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable=true;
		options.inSampleSize=1;
		options.inPurgeable=true;
		options.inScaled=true;
		// The empty image fills each unused layer at the start; `two` (eiffel) stays in layer 0
		// for the whole scenario.
		one=BitmapFactory.decodeResource(res,R.drawable.empty,options);
		two=BitmapFactory.decodeResource(res,R.drawable.eiffel,options);
		three=BitmapFactory.decodeResource(res,R.drawable.eiffelobserver1,options);
		four=BitmapFactory.decodeResource(res,R.drawable.eiffeltarget,options);

		empty=new BitmapDrawable(res,one);
		eiffel=new BitmapDrawable(res,two);
		eiffelobserver1=new BitmapDrawable(res,three);
		eiffeltarget=new BitmapDrawable(res,four);
		
		scenario = (ImageView) findViewById(R.id.scenario);
		// Layer 0 holds the structure and layers 1 to 3 start blank; one empty drawable can sit in
		// several layers at once.
		Drawable[] array={eiffel,empty,empty,empty};
		ld=new LayerDrawable(array);
		// Making the ids equal to the layer indices lets `paintDrawable` address layers by these
		// ids.
		ld.setId(0,0);
		ld.setId(1,1);
		ld.setId(2,2);
		ld.setId(3,3);
		scenario.setImageDrawable(ld);
	}

	/**
	 * Turns the current `state` into screen content: the picture, the step bar, the instruction
	 * text and the action icon. States 5 and 6 also switch which segments are visible. Values
	 * outside 0 to 6 change nothing.
	 */
	private void paintState() {
			switch(state){
			case 0:
				paintDrawable();
				paintProgress();
				instruction.setText("Position yourself in open space (if possible next to a tree/pole) such that the top of the structure is clearly visible. Also, take a mental note of your position as we would need to come back to it in one of the later steps. Once done, click the check box. This prompts the device to take a snapshot of the current location (using GPS). If the GPS is however unavailable the location estimate can be revised later.");
				action.setImageResource(R.drawable.uncheck);
				// The edit segment and the result stay hidden until steps 5 and 6 show them.
				editsubsegment.setVisibility(View.GONE);
				resultsegment.setVisibility(View.GONE);
				break;
			case 1:
				paintDrawable();
				paintProgress();
				instruction.setText("While continuing on the first observation point click the button to be presented with the camera view. The objective of this step is to capture the elevation of the target. To do so, move the device and use the zoom controls to centre the crosshair on the target. Once done, click the button to lock view.");
				action.setImageResource(R.drawable.camera);
				break;
			case 2:
				paintDrawable();
				paintProgress();
				instruction.setText("Position yourself at a second observation point. Make sure you have a clear line of sight to the top of the structure and to the first observation point (recall the pole/tree you choose as the first observation point). Once done, check the box. This prompts the device to take a snapshot of the current location.");
				action.setImageResource(R.drawable.uncheck);
				break;
			case 3:
				paintDrawable();
				paintProgress();
				instruction.setText("While continuing on the second observation point click the button to be presented with the camera view. The objective of this step is to capture the elevation of the target. To do so, move the device and use the zoom controls to centre the crosshair on the target. Once done, click the button to lock view.");
				action.setImageResource(R.drawable.camera);
				break;
			case 4:
				paintDrawable();
				paintProgress();
				instruction.setText("While continuing on the second observation point click the button to be presented with the camera view. The objective of this step is to capture the orientation of the first observation point as seen from the second. To do so, move the device and use the zoom controls to centre the crosshair on the imaginary you (camera position) at the first observation point. Once done, click the button to lock view.");
				action.setImageResource(R.drawable.camera);
				break;
			case 5:
				paintDrawable();
				paintProgress();
				// At step 5 the instruction text is replaced by the editable distance review.
				noneditsubsegment.setVisibility(View.GONE);
				editsubsegment.setVisibility(View.VISIBLE);
				gpsinstruct.setText("Review the distance between the observation points as seen by the GPS device. It is advised that to improve accuracy you manually override the measure (in measurement units as choosen in Preferences). Once done, check the box for it to take effect.");
				// Fills the field with the GPS distance (0 if a fix was missing) so the user can
				// accept it or type a better value.
				gpsreview.setText(String.valueOf(distance));
				break;
			case 6:
				paintDrawable();
				paintProgress();
				// At step 6 only the result is shown; the step 5 click filled its text through
				// `calculate` before advancing.
				instructionsegment.setVisibility(View.GONE);
				editsubsegment.setVisibility(View.GONE);
				resultsegment.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
	}

	/**
	 * Swaps the layer contents for the current step, reusing the four bitmap slots. In each case
	 * the drawable that wraps a slot is nulled, the slot is decoded again, and every layer that
	 * showed the old bitmap is overwritten in the same call.
	 */
	private void paintDrawable(){
		switch(state){
		case 0:
		{
			ld.setDrawableByLayerId(0,eiffel);
			ld.setDrawableByLayerId(1,eiffelobserver1);
			break;
		}
		case 1:
		{

			// Slot `one` backed `empty` in layers 2 and 3; both layers are replaced below, so the
			// recycled image is never drawn.
			empty=null;	
			eiffelr1=new BitmapDrawable(getResources(),one=loadResource(one,R.drawable.eiffelr1));
			ld.setDrawableByLayerId(0,eiffel);
			ld.setDrawableByLayerId(1,eiffelobserver1);
			ld.setDrawableByLayerId(2,eiffelr1);
			ld.setDrawableByLayerId(3,eiffeltarget);
			break;
		}
		case 2:
		{
	
			eiffelr1=null;
			// Slot `one` (the step 1 ray) becomes blank again, and slot `three` swaps the first
			// observer for the second.
			empty = new BitmapDrawable(getResources(),one=loadResource(one,R.drawable.empty));
			eiffelobserver1=null;
			eiffelobserver2=new BitmapDrawable(getResources(),three=loadResource(three,R.drawable.eiffelobserver2));
			ld.setDrawableByLayerId(0,eiffel);
			ld.setDrawableByLayerId(1,eiffelobserver2);
			ld.setDrawableByLayerId(2,empty);
			ld.setDrawableByLayerId(3,empty);
			break;
		}
		case 3:
		{

			empty=null;	
			eiffelr2=new BitmapDrawable(getResources(),one=loadResource(one,R.drawable.eiffelr2));
			ld.setDrawableByLayerId(0,eiffel);
			ld.setDrawableByLayerId(1,eiffelobserver2);
			ld.setDrawableByLayerId(2,eiffelr2);
			ld.setDrawableByLayerId(3,eiffeltarget);
			break;
		}
		case 4:
		{
	
			eiffeltarget=null;
			// Slot `four` held the target, which layer 3 stops showing here. It now holds the
			// first observer again, so both observers and the third ray appear together.
			eiffelobserver1=new BitmapDrawable(getResources(),four=loadResource(four,R.drawable.eiffelobserver1));
			eiffelr2=null;
			eiffelr3=new BitmapDrawable(getResources(),one=loadResource(one,R.drawable.eiffelr3));
			ld.setDrawableByLayerId(0,eiffel);
			ld.setDrawableByLayerId(1,eiffelobserver1);
			ld.setDrawableByLayerId(2,eiffelr3);
			ld.setDrawableByLayerId(3,eiffelobserver2);
			break;
		}
		case 5:
		{

			eiffelr3=null;		
			// Slot `one` swaps the third ray for the distance picture that goes with the step 5
			// review.
			eiffeldistance=new BitmapDrawable(getResources(),one=loadResource(one,R.drawable.eiffeldistance));
			ld.setDrawableByLayerId(0,eiffel);
			ld.setDrawableByLayerId(1,eiffelobserver1);
			ld.setDrawableByLayerId(2,eiffelobserver2);
			ld.setDrawableByLayerId(3,eiffeldistance);
			break;
		}
		case 6:
		{
	
			eiffelobserver1=null;
			eiffelobserver2=null;
			eiffeldistance=null;
			// All three reusable slots are decoded again for the final picture: blank, height and
			// target.
			empty=new BitmapDrawable(getResources(),one=loadResource(one,R.drawable.empty));
			eiffelheight=new BitmapDrawable(getResources(),three=loadResource(three,R.drawable.eiffelheight));
			eiffeltarget=new BitmapDrawable(getResources(),four=loadResource(four,R.drawable.eiffeltarget));
			ld.setDrawableByLayerId(0,eiffel);
			ld.setDrawableByLayerId(1,eiffelheight);
			ld.setDrawableByLayerId(2,eiffeltarget);
			ld.setDrawableByLayerId(3,empty);
			break;
		}
		default:
			break;
		}
		// Forces a redraw now that the layers have changed.
		scenario.invalidate();
	}

	/**
	 * Rebuilds the eight-icon step bar from scratch; clearing it first keeps repeated calls from
	 * stacking icons.
	 */
	private void paintProgress() {
		progresssegment.removeAllViews();
		ImageView imageView;
		switch(state){
		case 0:
			// At state 0 all eight positions use the w images at 0.95 opacity.
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 0);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c1w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 1);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c2w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 2);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c3w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 3);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c4w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 4);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c5w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 5);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c6w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 6);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 7);
			break;
		case 1:
			// From state 1 to 5, positions 0 through `state` use the g images at half opacity and
			// the rest stay w. For example, state 3 dims positions 0 to 3.
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 0);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c1g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 1);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c2w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 2);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c3w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 3);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c4w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 4);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c5w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 5);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c6w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 6);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 7);
			break;
		case 2:
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 0);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c1g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 1);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c2g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 2);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c3w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 3);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c4w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 4);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c5w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 5);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c6w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 6);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 7);
			break;
		case 3:
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 0);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c1g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 1);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c2g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 2);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c3g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 3);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c4w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 4);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c5w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 5);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c6w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 6);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 7);
			break;
		case 4:
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 0);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c1g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 1);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c2g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 2);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c3g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 3);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c4g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 4);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c5w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 5);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c6w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 6);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 7);
			break;
		case 5:
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 0);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c1g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 1);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c2g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 2);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c3g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 3);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c4g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 4);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c5g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 5);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c6w);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 6);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clw);
			imageView.setAlpha(0.95f);
			progresssegment.addView(imageView, 7);
			break;
		case 6:
			// At state 6 all eight positions, including the final one, are dimmed.
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 0);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c1g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 1);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c2g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 2);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c3g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 3);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c4g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 4);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c5g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 5);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.c6g);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 6);
			imageView=new ImageView(this);
			imageView.setImageResource(R.drawable.clg);
			imageView.setAlpha(0.5f);
			progresssegment.addView(imageView, 7);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests updates at intervals of at least 400 ms with no minimum distance, so `location`
		// keeps refreshing while the activity is visible.
		locationManager.requestLocationUpdates(provider, 400, 0, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops updates while the activity is hidden; `location` keeps the last fix it received.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onClick(View v) {
		if (v==action && state==0){
			// Copies whatever fix is current, which may be null.
			location1=location;
			action.setImageResource(R.drawable.check);
			state++;
			paintState();
		}
		else if (v==action && state==1){
			Intent i = new Intent(this, CameraActivity.class);
			// Request code 1 tells `onActivityResult` to fill `t11`. The state advances only when
			// that result arrives, not on this click.
			startActivityForResult(i,1);
		}
		else if (v==action && state==2){
			location2=location;
			action.setImageResource(R.drawable.check);
			state++;
			// The distance is computed only when both fixes exist. For example, 50 m becomes 164
			// when the unit is not "m".
			if (location1!=null && location2!=null){
				float d = location1.distanceTo(location2);
				if(!unit.equals("m")){d=d*3.28f;} // If unit is not meters convert to feet
					
				distance = d;
			}
			paintState();
		}
		else if (v==action && state==3){
			Intent i = new Intent(this, CameraActivity.class);
			// Request code 2 fills `t12`.
			startActivityForResult(i,2);
		}
		else if (v==action && state==4)
		{
			Intent i = new Intent(this, CameraActivity.class);
			// Request code 3 fills `o12`, the direction from the second point back to the first.
			startActivityForResult(i,3);			
		}
		else if (v==refresh && state==5){
			try {
				// If the text does not parse, the method returns before the icon or the state
				// changes, so the user can correct the value and click again.
				distance = Float.valueOf(gpsreview.getText().toString());
			} catch (NumberFormatException e) {
				// No usable distance entered yet
				return;
			}
			refresh.setImageResource(R.drawable.check);
			
			// `calculate` reads the text field again, so it uses the value that just parsed.
			calculate();
			state++;
			paintState();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled or failed camera result leaves the state unchanged, so the same step can be
		// repeated.
		if(resultCode != RESULT_OK) return;
		if(resultCode == RESULT_OK && requestCode==1){ 
			// The camera returns each vector component as a string extra under "vx", "vy" and
			// "vz".
			t11 = new float[3];
			t11[0] = Float.valueOf(data.getExtras().getString("vx"));
			t11[1] = Float.valueOf(data.getExtras().getString("vy"));
			t11[2] = Float.valueOf(data.getExtras().getString("vz"));
		}
		else if(resultCode == RESULT_OK && requestCode==2){
			t12 = new float[3];
			t12[0] = Float.valueOf(data.getExtras().getString("vx"));
			t12[1] = Float.valueOf(data.getExtras().getString("vy"));
			t12[2] = Float.valueOf(data.getExtras().getString("vz"));
		}
		else if(resultCode == RESULT_OK && requestCode==3){
			o12 = new float[3];
			o12[0] = Float.valueOf(data.getExtras().getString("vx"));
			o12[1] = Float.valueOf(data.getExtras().getString("vy"));
			o12[2] = Float.valueOf(data.getExtras().getString("vz"));
		}
	
		// Runs after every camera result but shows a figure only once all three vectors are set
		// and the distance is nonzero; the step 5 click runs it again with the reviewed distance.
		calculate();
		state++;
		paintState();
	}

	/**
	 * Solves the triangle formed by the two observers and the target top. It uses the angles
	 * between the camera vectors, the baseline distance and the eye height, then writes the height
	 * and the two base distances as HTML.
	 */
	private void calculate() {
		// The distance comes from the review field rather than `distance`, so a value the user
		// typed takes precedence; it is in the preference unit.
		float d = Float.valueOf(gpsreview.getText().toString());
		if ((t11 != null) && (t12!=null) && (o12!=null) && (d!=0))
		{
			// The arccosine of the z component is the angle from the z-axis when the vector has
			// unit length. A component that rounds just past ±1 makes `acos` return NaN, which
			// carries through to the output.
			alpha=Math.acos(t11[2]);
			beta=Math.acos(t12[2]);
			// Dot products of direction vectors give the cosines of the angles between them:
			// `gamma` at the target, between the two sight lines, and `delta` at O2, between O2→O1
			// and O2→target.
			gamma=Math.acos((t12[0]*t11[0])+(t12[1]*t11[1])+(t12[2]*t11[2]));
			delta=Math.acos(o12[0]*t12[0]+o12[1]*t12[1]+o12[2]*t12[2]);

			// By the law of sines, O1→top = d·sin(delta)/sin(gamma), and its vertical part is that
			// length times cos(alpha). For example, d=100, delta=60°, gamma=30° gives 173.2, and
			// alpha=60° gives 86.6, plus 1.65 for a result of 88.25.
			float h = (float)((d*Math.sin(delta)/Math.sin(gamma)*Math.cos(alpha))+height);
			// Horizontal distance = rise × tan(angle from vertical); with the example above,
			// 86.6·tan 60° ≈ 150.
			float d1 = (float)((h-height)*Math.tan(alpha));
			// Uses the same rise with O2's angle, so both base distances assume the same vertical
			// drop to the target.
			float d2 = (float)((h-height)*Math.tan(beta));
			StringBuffer sb = new StringBuffer();
			// Each figure is wrapped in red bold markup, and `Html.fromHtml` turns the markup into
			// styled text.
			sb.append("Height (h) of the structure is <font color=\"#FF0000\"><b>" + Float.toString(h) + unit + "</b></font><br>");
			sb.append("Distance of the base of the Target from the first observation point is <font color=\"#FF0000\"><b>" + Float.toString(d1) + unit + "</b></font><br>");
			sb.append("Distance of the base of the Target from the second observation point is <font color=\"#FF0000\"><b>" + Float.toString(d2) + unit + "</b></font>");
			result.setText(Html.fromHtml(sb.toString()));
		}
	}

	private void getSettings() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			// The eye height is stored as a string. The default "1.65f" parses to 1.65 because
			// `parseFloat` accepts a trailing f, and a value that does not parse also falls back
			// to 1.65.
			height = Float.parseFloat(sharedPrefs.getString("height","1.65f")); // observer height
		} catch (NumberFormatException e) {
			// No usable eye height set; measure from the default
			height = 1.65f;
		}
		// Defaults to metres, so the GPS distance is left unconverted.
		unit = sharedPrefs.getString("unit", "m");
	}

	@Override
	public void onLocationChanged(Location location) {
		// Keeps only the newest fix; the earlier ones are discarded.
		this.location = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Tells the user when the chosen provider is turned off, because the check-box steps then
		// copy a stale or null fix.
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
		// Shows a toast on every status callback, whatever the new status is.
		Toast toast = Toast.makeText(this, "GPS Provider status changed ...", Toast.LENGTH_LONG);
		toast.show();
	}
}
