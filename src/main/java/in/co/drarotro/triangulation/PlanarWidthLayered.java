/*
 * Walks the user through a field procedure, held in `state` from 0 to 8, that estimates the width
 * of a structure from two observation points. onClick and onActivityResult record a GPS fix or a
 * camera direction vector for the current state, then add one to state and call paintState.
 * paintState rewrites the instruction text and calls paintDrawable, which swaps the picture
 * layers, and paintProgress, which rebuilds the step strip. GPS fixes arrive through the
 * LocationListener callbacks only while the activity is resumed, and they are snapshotted at
 * states 0 and 3. Once the user confirms the baseline distance at state 7, calculate combines the
 * five vectors with that distance and shows the width.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The activity is its own click listener for the action and refresh buttons and its own location
 * listener, so every input event lands in this class and is routed by the current value of state.
 */
public class PlanarWidthLayered extends Activity implements View.OnClickListener, LocationListener {
	private static String TAG = "Planar Height Scenario";
	
	private LocationManager locationManager;
	private String provider;
	private Location location;
	
	/**
	 * Current step of the procedure, from 0 to 8; onClick, onActivityResult, paintState,
	 * paintDrawable, paintProgress and onDestroy all branch on it, and it only ever grows by one
	 * at a time.
	 */
	private int state;
	/**
	 * Filled by getSettings from preferences; the shown code never reads it after that.
	 */
	private float height;
	/**
	 * Unit string from preferences; "m" keeps GPS distances in metres, any other value makes
	 * onClick convert them to feet, and calculate appends it to the displayed width.
	 */
	private String unit;
	
	private ImageButton action;
	private TextView instruction;
	private LinearLayout instructionsegment;
	private LinearLayout layout;
	private LinearLayout noneditsubsegment;
	private LinearLayout editsubsegment;
	
	private TextView gpsinstruct;
	private EditText gpsreview;
	private ImageButton refresh;
	
	private LinearLayout resultsegment;
	private TextView result;
	
	private LinearLayout progresssegment;
	
	/**
	 * Four decoded bitmaps that are reused as slots: paintDrawable recycles one and decodes the
	 * next picture into the same field, so at most four scenario bitmaps are held at once.
	 */
	private ImageView scenario;
	private Bitmap one;
	private Bitmap two;
	private Bitmap three;
	private Bitmap four;

	
	/**
	 * Drawable wrappers around the bitmap slots; each is set to null when its picture is replaced,
	 * and the layer stack then points at the new wrapper.
	 */
	private BitmapDrawable building;
	private BitmapDrawable buildingobserver1;
	private BitmapDrawable buildingobserver2;
	private BitmapDrawable buildingr1;
	private BitmapDrawable buildingr2;
	private BitmapDrawable buildingr3;
	private BitmapDrawable buildingr4;
	private BitmapDrawable buildingr5;
	private BitmapDrawable buildingdistance;
	private BitmapDrawable buildingwidth;
	
	/**
	 * Transparent placeholder used to blank a layer; it shares bitmap slot one, which
	 * paintDrawable reloads at states 6 and 8.
	 */
	private BitmapDrawable empty;
	
	/**
	 * Four-layer stack shown in the scenario view; layer ids equal layer indexes, so
	 * setDrawableByLayerId(n, ...) replaces layer n.
	 */
	private LayerDrawable ld;
	
	/**
	 * GPS fixes copied from location when the user confirms the first (state 0) and second (state
	 * 3) observation points; either can be null if no fix had arrived yet.
	 */
	private Location location1;
	private Location location2;
	
	/**
	 * Baseline between the two points, in metres or feet per unit; it stays 0 when either fix is
	 * missing, and state 7 shows it in gpsreview for the user to override.
	 */
	private float distance;
	
	/**
	 * Direction vectors returned by the camera step, three components each; null means that
	 * sighting has not been taken yet, which calculate checks before computing.
	 */
	private float[] t11 = null;
	private double alpha = 0;
	private float[] t12 = null;
	private double beta = 0;
	private float[] o12 = null;
	private double delta = 0;
	private double gamma = 0;
	private double omega = 0;
	
	/**
	 * Set from camera request codes 2 and 4; calculate needs them together with t11, t12 and o12.
	 */
	private float[] t21;
	private float[] t22;
	
    /**
     * Setup order matters: the views must be looked up before initializeScenario and paintState
     * use them, and paintState for state 0 reads neither unit nor height, so getSettings can run
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_layered);
        
        // Get the location manager and criteria
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
		// Passing false lets the best provider be returned even when it is currently disabled, so
		// provider is non-null and onResume can register for updates.
		provider = locationManager.getBestProvider(criteria, false);
		
		// Keeps the soft keyboard closed on entry, even though the layout contains the gpsreview
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
     
		initializeActionables();
		initializeScenario();
		paintState();
		getSettings();
    }

    protected void onStart() {
    	super.onStart();
    }
    
    /**
     * Bitmaps are recycled here only if the procedure reached the result state 8; in that state
     * all four bitmap slots hold decoded pictures.
     */
    protected void onDestroy(){
    	super.onDestroy();
    	if(state == 8){
    		one.recycle();
			one = null;
			
			two.recycle();
			two = null;
			
			three.recycle();
			three = null;
	        
	        four.recycle();
			four = null;
	        
	        // Requests a garbage collection so the memory from the recycled bitmaps can be
	        // reclaimed promptly.
	        System.gc();
    	}
    }
    
    /**
     * Binds the view fields once from the simple_layered layout and registers this activity as the
     * click listener; state is reset to 0 so the procedure always starts at the first step.
     */
    private void initializeActionables(){
    	// Identify all the Actionable GUI Components
    	// Identify the TextView, Action Button, 
    	// First Instruction Segment : Review Elements
    	instruction = (TextView) findViewById(R.id.instruction);
		action = (ImageButton) findViewById(R.id.action);
		instructionsegment = (LinearLayout) findViewById(R.id.instructionSegment);
		noneditsubsegment = (LinearLayout) findViewById(R.id.noneditSubSegment);
		layout = (LinearLayout) findViewById(R.id.layout);
		
    	// Instruction Second Segment : Change Elements
		editsubsegment = (LinearLayout) findViewById(R.id.editSubSegment);
		gpsinstruct = (TextView) findViewById(R.id.gpsinstruct);
		gpsreview = (EditText) findViewById(R.id.gpsreview);
		refresh = (ImageButton) findViewById(R.id.refresh);
    	
    	// Identify the Results Segment
		resultsegment = (LinearLayout) findViewById(R.id.resultSegment);
		result = (TextView) findViewById(R.id.result);
    	
		// Identify the progress segment
		progresssegment = (LinearLayout) findViewById(R.id.progressSegment);
		
    	// Add Action Listeners
		action.setOnClickListener(this);
		// Refresh lives in the edit sub-segment, which only becomes visible at state 7, and
		// onClick reacts to it only in that state.
		refresh.setOnClickListener(this);
    	
    	// Initialize State
    	state = 0;
    }
    
    // Recycles the given bitmap and decodes the requested resource in its place
    private Bitmap loadResource(Bitmap source, int resource){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The old bitmap is recycled before the new one is decoded, so the caller must stop
		// drawing the old bitmap; paintDrawable does this by swapping in the new drawable right
		// after.
		source.recycle();
		options.inMutable = true;
		// A sample size of 1 decodes at full resolution, and inScaled lets the decoder scale the
		// image for the screen density of the resource.
		options.inSampleSize = 1;
		options.inPurgeable = true;
		options.inScaled = true;
		// Same options as initializeScenario, so every picture that replaces one of the initial
		// ones is decoded the same way.
		return BitmapFactory.decodeResource(this.getResources(), resource, options);
	}
    
    /**
     * Decodes the four starting pictures into the bitmap slots, wraps them as drawables and builds
     * the layer stack that paintDrawable later edits in place.
     */
    private void initializeScenario(){
    	Resources resource = this.getResources();
		
		// Flush the layout cache
        resource.flushLayoutCache();
		
		// Mutable, full-resolution, density-scaled decoding; loadResource repeats these options
		// for every later picture.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		options.inSampleSize = 1;
		options.inPurgeable = true;
		options.inScaled = true;
		
		// Slot one holds the empty picture, two the building, three the first observer and four
		// the first ray; paintDrawable reuses slots three and four for each new observer and ray
		// image.
		one = BitmapFactory.decodeResource(resource, R.drawable.empty, options);
		two = BitmapFactory.decodeResource(resource, R.drawable.building, options);
		three = BitmapFactory.decodeResource(resource, R.drawable.buildingobserver1, options);
		four = BitmapFactory.decodeResource(resource, R.drawable.buildingr1, options);

		empty = new BitmapDrawable(resource, one);
				
		building = new BitmapDrawable(resource, two);
		buildingobserver1 = new BitmapDrawable(resource, three);
		buildingr1 = new BitmapDrawable(resource, four);

		scenario = (ImageView) findViewById(R.id.scenario);
		// The stack starts with the building at the bottom and three empty layers that
		// paintDrawable fills as the steps progress.
		Drawable[] lds = {building,
				empty,
				empty,
				empty};
		ld = new LayerDrawable(lds);
	    // Ids are set to match the indexes so that later calls can address layers 0 to 3 by
	    // number.
	    ld.setId(0, 0);
	    ld.setId(1, 1);
	    ld.setId(2, 2);
	    ld.setId(3, 3);
	    scenario.setImageDrawable(ld);
    	
    }
    
    /**
     * Every state repaints the pictures and the progress strip first and then sets the text and
     * controls for that step; states 1 to 6 change only the text and the action icon, so
     * visibility set in state 0 carries over.
     */
    private void paintState(){
    	switch(state){
    	case 0: 
    		// Draw
			paintDrawable();
    		// Progress Bar
    		paintProgress();
    		instruction.setText("Position yourself in open space (if possible next to a tree/pole) such that both extremities of the structure are clearly visible from the observation point. Take a mental note of your position as you would need to come back to it in one of the later steps. Once done, check the box. This prompts the device to take a snapshot of the current location (using GPS).");
    		action.setImageResource(R.drawable.uncheck);
    		// The edit and result panels stay hidden until states 7 and 8 show them.
    		editsubsegment.setVisibility(View.GONE);
    		resultsegment.setVisibility(View.GONE);
    		break;
    	case 1:
    		// Draw
    		paintDrawable();
    		// Progress Bar
    		paintProgress();
    		instruction.setText("While continuing on the first observation point click the button to be presented with the camera view. The objective of this step is to capture the orientation of one extremity of the target. To do so, move the device and use the zoom controls to centre the crosshair on the target. Once done, click the button to lock view.");
    		action.setImageResource(R.drawable.camera);
    		break;
    	case 2:
    		// Draw
    		paintDrawable();
    		// Progress Bar
    		paintProgress();
    		instruction.setText("While continuing on the first observation point click the button to be presented with the camera view. The objective of this step is to capture the orientation of the other extremity of the target. To do so, move the device and use the zoom controls to centre the crosshair on the target. Once done, click the button to lock view.");
    		action.setImageResource(R.drawable.camera);
    		break;
    	case 3:
    		// Draw
    		paintDrawable();
    		// Progress Bar
    		paintProgress();
    		instruction.setText("Position yourself at a second observation point. Make sure you have a clear line of sight to the top of the structure and to the first observation point (recall the pole/tree you choose as the first observation point). Once done, check the box. This prompts the device to take a snapshot of the current location.");
    		action.setImageResource(R.drawable.uncheck);
    		break;
    	case 4:
    		// Draw
    		paintDrawable();
    		// Progress Bar
    		paintProgress();
    		instruction.setText("While continuing on the second observation point click the button to be presented with the camera view. The objective of this step is to capture the orientation of one extremity of the target structure. To do so, move the device and use the zoom controls to centre the crosshair on the target. Once done, click the button to lock view.");
    		action.setImageResource(R.drawable.camera);
    		break;
    	case 5:
    		// Draw
    		paintDrawable();
    		// Progress Bar
    		paintProgress();
    		instruction.setText("While continuing on the second observation point click the button to be presented with the camera view. The objective of this step is to capture the orientation of the other extremity of the target structure. To do so, move the device and use the zoom controls to centre the crosshair on the target. Once done, click the button to lock view.");
    		action.setImageResource(R.drawable.camera);
    		break;
    	case 6:
    		// Draw
    		paintDrawable();
    		// Progress Bar
    		paintProgress();
    		instruction.setText("While continuing on the second observation point click the button to be presented with the camera view. The objective of this step is to capture the orientation of the first observation point as seen from the first. To do so, move the device and use the zoom controls to centre the crosshair on the imaginary you (camera position) at the first observation point. Once done, click the button to lock view.");
    		action.setImageResource(R.drawable.camera);
    		break;
    	case 7:
    		// Draw
    		paintDrawable();
    		// Progress Bar
    		paintProgress();
    		// The instruction panel is swapped for the distance-review panel; state 8 hides the
    		// review panel again.
    		noneditsubsegment.setVisibility(View.GONE);
    		editsubsegment.setVisibility(View.VISIBLE);
    		gpsinstruct.setText("Review the distance between the observation points as seen by the GPS device. It is advised that to improve accuracy you manually override the measure (in measurement units as choosen in Preferences). Once done, click the check box for it to take effect.");
    		// distance was computed at state 3; with a missing GPS fix it is still 0, so the field
    		// shows "0.0" until the user types a value.
    		gpsreview.setText(String.valueOf(distance));
    		break;
    	case 8:
    		// Draw
    		paintDrawable();
    		// Progress Bar
    		paintProgress();
    		// Only the result panel and the pictures remain; calculate has already written the
    		// width into result before this state is painted.
    		instructionsegment.setVisibility(View.GONE);
    		editsubsegment.setVisibility(View.GONE);
    		resultsegment.setVisibility(View.VISIBLE);
    		break;
    	}
    }
        
    /**
     * Each case recycles a bitmap slot through loadResource and swaps the new picture into the
     * matching layer. The order of loading depends on which slot the previous state last used, so
     * a case assumes the state before it was painted first.
     */
    private void paintDrawable(){
    	switch(state){
    	case 0:
    		ld.setDrawableByLayerId(0, building);
    		ld.setDrawableByLayerId(1, buildingobserver1);
	        break;
    	case 1:
    		ld.setDrawableByLayerId(0, building);
    		ld.setDrawableByLayerId(1, buildingobserver1);
    		ld.setDrawableByLayerId(2, buildingr1);
	        break;
	    case 2: 
	    	// The old wrapper is dropped before slot four is recycled and reloaded, so nothing
	    	// keeps a drawable over the recycled bitmap apart from the layer, which is replaced
	    	// two lines later.
	    	buildingr1 = null;
	    	buildingr2 = new BitmapDrawable(this.getResources(), four = loadResource(four, R.drawable.buildingr2));
    		ld.setDrawableByLayerId(0, building);
    		ld.setDrawableByLayerId(1, buildingobserver1);
    		ld.setDrawableByLayerId(2, buildingr2);
	    	break;
	    case 3:
	    	buildingobserver1 = null;
	    	// Slot three goes from the first observer picture to the second, and the ray layer is
	    	// blanked because no sighting from the second point is drawn yet.
	    	buildingobserver2 = new BitmapDrawable(this.getResources(), three = loadResource(three, R.drawable.buildingobserver2));
    		ld.setDrawableByLayerId(0, building);
    		ld.setDrawableByLayerId(1, buildingobserver2);
    		ld.setDrawableByLayerId(2, empty);
	    	break;
	    case 4:
	    	buildingr2 = null;
	    	four.recycle();
	    	buildingr3 = new BitmapDrawable(this.getResources(), four = loadResource(four, R.drawable.buildingr3));
    		ld.setDrawableByLayerId(0, building);
    		ld.setDrawableByLayerId(1, buildingobserver2);
    		ld.setDrawableByLayerId(2, buildingr3);
	    	break;
	    case 5: 
	    	buildingr3 = null;
    		buildingr4 = new BitmapDrawable(this.getResources(), four = loadResource(four, R.drawable.buildingr4));
    		ld.setDrawableByLayerId(0, building);
    		ld.setDrawableByLayerId(1, buildingobserver2);
    		ld.setDrawableByLayerId(2, buildingr4);
	    	break;
	    case 6: 
	    	buildingr4 = null;
    		buildingr5 = new BitmapDrawable(this.getResources(), four = loadResource(four, R.drawable.buildingr5));
   			empty = null;
   			// Slot one held the empty placeholder; it is reloaded with the first observer picture,
   			// so the empty wrapper is cleared first and layer 3 now shows both observers together.
   			buildingobserver1 = new BitmapDrawable(this.getResources(), one = loadResource(one, R.drawable.buildingobserver1));
    		ld.setDrawableByLayerId(0, building);
    		ld.setDrawableByLayerId(1, buildingobserver2);
    		ld.setDrawableByLayerId(2, buildingr5);
    		// Layers now hold the building, the second observer, the last ray and the first
    		// observer, which is the only state where all four layers show pictures.
    		ld.setDrawableByLayerId(3, buildingobserver1);
	    	break;
	    case 7: 
	    	buildingr5 = null;
	    	buildingdistance = new BitmapDrawable(this.getResources(), four = loadResource(four, R.drawable.buildingdistance));
    		ld.setDrawableByLayerId(0, building);
    		// Layer 1 goes back to the first observer and layer 2 to the second, so the distance
    		// picture in layer 3 is drawn over both points.
    		ld.setDrawableByLayerId(1, buildingobserver1);
    		ld.setDrawableByLayerId(2, buildingobserver2);
    		ld.setDrawableByLayerId(3, buildingdistance);
	    	break;
	    case 8: 
	    	buildingdistance = null;
	    	// Slot four becomes the width picture and slot one is restored to the empty
	    	// placeholder, which then blanks layers 2 and 3 for the final view.
	    	buildingwidth = new BitmapDrawable(this.getResources(), four = loadResource(four, R.drawable.buildingwidth));
   			buildingr5 = null;
   			empty = new BitmapDrawable(this.getResources(), one = loadResource(one, R.drawable.empty));
    		ld.setDrawableByLayerId(0, building);
    		ld.setDrawableByLayerId(1, buildingwidth);
    		ld.setDrawableByLayerId(2, empty);
    		ld.setDrawableByLayerId(3, empty);
	    	break;
	    default:
	    	break;
    	}
    	// update the currently visible drawable
    	scenario.invalidate();
    }
    
    /**
     * The strip is rebuilt from nothing each time: eleven image views, where "g" images at alpha
     * 0.5 mark completed steps and "w" images at alpha 0.95 mark pending ones.
     */
    private void paintProgress(){
    	// Clearing first keeps the strip at exactly eleven children, so the indexes 0 to 10 used
    	// by addView stay valid.
    	progresssegment.removeAllViews();
    	switch(state){
    	case 0: // Start with state paint
    		// In state 0 no step is done, so every entry uses its "w" image; the first and last
    		// entries use the "cl" picture.
    		ImageView v000 = new ImageView(this);
    		v000.setImageResource(R.drawable.clw);
	    	v000.setAlpha(0.95f);
    		progresssegment.addView(v000, 0);

    		ImageView v001 = new ImageView(this);
    		v001.setImageResource(R.drawable.c1w);
    		v001.setAlpha(0.95f);
	    	progresssegment.addView(v001, 1);
	    	
    		ImageView v002 = new ImageView(this);
    		v002.setImageResource(R.drawable.c2w);
    		v002.setAlpha(0.95f);
	    	progresssegment.addView(v002, 2);
	    	
    		ImageView v003 = new ImageView(this);
    		v003.setImageResource(R.drawable.c3w);
    		v003.setAlpha(0.95f);
	    	progresssegment.addView(v003, 3);
	    	
    		ImageView v004 = new ImageView(this);
    		v004.setImageResource(R.drawable.c4w);
    		v004.setAlpha(0.95f);
	    	progresssegment.addView(v004, 4);
	    	
    		ImageView v005 = new ImageView(this);
    		v005.setImageResource(R.drawable.c5w);
    		v005.setAlpha(0.95f);
	    	progresssegment.addView(v005, 5);
	    	
    		ImageView v006 = new ImageView(this);
    		v006.setImageResource(R.drawable.c6w);
    		v006.setAlpha(0.95f);
	    	progresssegment.addView(v006, 6);
	    	
    		ImageView v007 = new ImageView(this);
    		v007.setImageResource(R.drawable.c7w);
    		v007.setAlpha(0.95f);
	    	progresssegment.addView(v007, 7);
	    	
    		ImageView v008 = new ImageView(this);
    		v008.setImageResource(R.drawable.c8w);
    		v008.setAlpha(0.95f);
	    	progresssegment.addView(v008, 8);
	    	
    		ImageView v009 = new ImageView(this);
    		v009.setImageResource(R.drawable.c9w);
    		v009.setAlpha(0.95f);
	    	progresssegment.addView(v009, 9);
	    	
    		ImageView v00z = new ImageView(this);
    		v00z.setImageResource(R.drawable.clw);
    		v00z.setAlpha(0.95f);
	    	progresssegment.addView(v00z, 10);
	    	

	    	break;
	    case 1:
    		ImageView v100 = new ImageView(this);
    		v100.setImageResource(R.drawable.clg);
	    	// The first two entries switch to their "g" images here, and each later state below
	    	// marks at least one more entry.
	    	v100.setAlpha(0.5f);
    		progresssegment.addView(v100, 0);

    		ImageView v101 = new ImageView(this);
    		v101.setImageResource(R.drawable.c1g);
    		v101.setAlpha(0.5f);
	    	progresssegment.addView(v101, 1);
	    	
    		ImageView v102 = new ImageView(this);
    		v102.setImageResource(R.drawable.c2w);
    		v102.setAlpha(0.95f);
	    	progresssegment.addView(v102, 2);
	    	
    		ImageView v103 = new ImageView(this);
    		v103.setImageResource(R.drawable.c3w);
    		v103.setAlpha(0.95f);
	    	progresssegment.addView(v103, 3);
	    	
    		ImageView v104 = new ImageView(this);
    		v104.setImageResource(R.drawable.c4w);
    		v104.setAlpha(0.95f);
	    	progresssegment.addView(v104, 4);
	    	
    		ImageView v105 = new ImageView(this);
    		v105.setImageResource(R.drawable.c5w);
    		v105.setAlpha(0.95f);
	    	progresssegment.addView(v105, 5);
	    	
    		ImageView v106 = new ImageView(this);
    		v106.setImageResource(R.drawable.c6w);
    		v106.setAlpha(0.95f);
	    	progresssegment.addView(v106, 6);
	    	
    		ImageView v107 = new ImageView(this);
    		v107.setImageResource(R.drawable.c7w);
    		v107.setAlpha(0.95f);
	    	progresssegment.addView(v107, 7);
	    	
    		ImageView v108 = new ImageView(this);
    		v108.setImageResource(R.drawable.c8w);
    		v108.setAlpha(0.95f);
	    	progresssegment.addView(v108, 8);
	    	
    		ImageView v109 = new ImageView(this);
    		v109.setImageResource(R.drawable.c9w);
    		v109.setAlpha(0.95f);
	    	progresssegment.addView(v109, 9);
	    	
    		ImageView v10z = new ImageView(this);
    		v10z.setImageResource(R.drawable.clw);
    		v10z.setAlpha(0.95f);
	    	progresssegment.addView(v10z, 10);
	    	
	    	break;
	    case 2:
    		ImageView v200 = new ImageView(this);
    		v200.setImageResource(R.drawable.clg);
	    	v200.setAlpha(0.5f);
    		progresssegment.addView(v200, 0);

    		ImageView v201 = new ImageView(this);
    		v201.setImageResource(R.drawable.c1g);
    		v201.setAlpha(0.5f);
	    	progresssegment.addView(v201, 1);
	    	
    		ImageView v202 = new ImageView(this);
    		v202.setImageResource(R.drawable.c2g);
    		v202.setAlpha(0.5f);
	    	progresssegment.addView(v202, 2);
	    	
    		ImageView v203 = new ImageView(this);
    		v203.setImageResource(R.drawable.c3w);
    		v203.setAlpha(0.95f);
	    	progresssegment.addView(v203, 3);
	    	
    		ImageView v204 = new ImageView(this);
    		v204.setImageResource(R.drawable.c4w);
    		v204.setAlpha(0.95f);
	    	progresssegment.addView(v204, 4);
	    	
    		ImageView v205 = new ImageView(this);
    		v205.setImageResource(R.drawable.c5w);
    		v205.setAlpha(0.95f);
	    	progresssegment.addView(v205, 5);
	    	
    		ImageView v206 = new ImageView(this);
    		v206.setImageResource(R.drawable.c6w);
    		v206.setAlpha(0.95f);
	    	progresssegment.addView(v206, 6);
	    	
    		ImageView v207 = new ImageView(this);
    		v207.setImageResource(R.drawable.c7w);
    		v207.setAlpha(0.95f);
	    	progresssegment.addView(v207, 7);
	    	
    		ImageView v208 = new ImageView(this);
    		v208.setImageResource(R.drawable.c8w);
    		v208.setAlpha(0.95f);
	    	progresssegment.addView(v208, 8);
	    	
    		ImageView v209 = new ImageView(this);
    		v209.setImageResource(R.drawable.c9w);
    		v209.setAlpha(0.95f);
	    	progresssegment.addView(v209, 9);
	    	
    		ImageView v20z = new ImageView(this);
    		v20z.setImageResource(R.drawable.clw);
    		v20z.setAlpha(0.95f);
	    	progresssegment.addView(v20z, 10);
	    	
	    	break;
	    case 3:
    		ImageView v300 = new ImageView(this);
    		v300.setImageResource(R.drawable.clg);
	    	v300.setAlpha(0.5f);
    		progresssegment.addView(v300, 0);

    		ImageView v301 = new ImageView(this);
    		v301.setImageResource(R.drawable.c1g);
    		v301.setAlpha(0.5f);
	    	progresssegment.addView(v301, 1);
	    	
    		ImageView v302 = new ImageView(this);
    		v302.setImageResource(R.drawable.c2g);
    		v302.setAlpha(0.5f);
	    	progresssegment.addView(v302, 2);
	    	
    		ImageView v303 = new ImageView(this);
    		v303.setImageResource(R.drawable.c3g);
    		v303.setAlpha(0.5f);
	    	progresssegment.addView(v303, 3);
	    	
    		ImageView v304 = new ImageView(this);
    		v304.setImageResource(R.drawable.c4w);
    		v304.setAlpha(0.95f);
	    	progresssegment.addView(v304, 4);
	    	
    		ImageView v305 = new ImageView(this);
    		v305.setImageResource(R.drawable.c5w);
    		v305.setAlpha(0.95f);
	    	progresssegment.addView(v305, 5);
	    	
    		ImageView v306 = new ImageView(this);
    		v306.setImageResource(R.drawable.c6w);
    		v306.setAlpha(0.95f);
	    	progresssegment.addView(v306, 6);
	    	
    		ImageView v307 = new ImageView(this);
    		v307.setImageResource(R.drawable.c7w);
    		v307.setAlpha(0.95f);
	    	progresssegment.addView(v307, 7);
	    	
    		ImageView v308 = new ImageView(this);
    		v308.setImageResource(R.drawable.c8w);
    		v308.setAlpha(0.95f);
	    	progresssegment.addView(v308, 8);
	    	
    		ImageView v309 = new ImageView(this);
    		v309.setImageResource(R.drawable.c9w);
    		v309.setAlpha(0.95f);
	    	progresssegment.addView(v309, 9);
	    	
    		ImageView v30z = new ImageView(this);
    		v30z.setImageResource(R.drawable.clw);
    		v30z.setAlpha(0.95f);
	    	progresssegment.addView(v30z, 10);
	    	
	    	break;
	    case 4:
    		ImageView v400 = new ImageView(this);
    		v400.setImageResource(R.drawable.clg);
	    	v400.setAlpha(0.5f);
    		progresssegment.addView(v400, 0);

    		ImageView v401 = new ImageView(this);
    		v401.setImageResource(R.drawable.c1g);
    		v401.setAlpha(0.5f);
	    	progresssegment.addView(v401, 1);
	    	
    		ImageView v402 = new ImageView(this);
    		v402.setImageResource(R.drawable.c2g);
    		v402.setAlpha(0.5f);
	    	progresssegment.addView(v402, 2);
	    	
    		ImageView v403 = new ImageView(this);
    		v403.setImageResource(R.drawable.c3g);
    		v403.setAlpha(0.5f);
	    	progresssegment.addView(v403, 3);
	    	
    		ImageView v404 = new ImageView(this);
    		v404.setImageResource(R.drawable.c4g);
    		v404.setAlpha(0.5f);
	    	progresssegment.addView(v404, 4);
	    	
    		ImageView v405 = new ImageView(this);
    		v405.setImageResource(R.drawable.c5w);
    		v405.setAlpha(0.95f);
	    	progresssegment.addView(v405, 5);
	    	
    		ImageView v406 = new ImageView(this);
    		v406.setImageResource(R.drawable.c6w);
    		v406.setAlpha(0.95f);
	    	progresssegment.addView(v406, 6);
	    	
    		ImageView v407 = new ImageView(this);
    		v407.setImageResource(R.drawable.c7w);
    		v407.setAlpha(0.95f);
	    	progresssegment.addView(v407, 7);
	    	
    		ImageView v408 = new ImageView(this);
    		v408.setImageResource(R.drawable.c8w);
    		v408.setAlpha(0.95f);
	    	progresssegment.addView(v408, 8);
	    	
    		ImageView v409 = new ImageView(this);
    		v409.setImageResource(R.drawable.c9w);
    		v409.setAlpha(0.95f);
	    	progresssegment.addView(v409, 9);
	    	
    		ImageView v40z = new ImageView(this);
    		v40z.setImageResource(R.drawable.clw);
    		v40z.setAlpha(0.95f);
	    	progresssegment.addView(v40z, 10);
	    	
	    	break;
	    case 5:
    		ImageView v500 = new ImageView(this);
    		v500.setImageResource(R.drawable.clg);
	    	v500.setAlpha(0.5f);
    		progresssegment.addView(v500, 0);

    		ImageView v501 = new ImageView(this);
    		v501.setImageResource(R.drawable.c1g);
    		v501.setAlpha(0.5f);
	    	progresssegment.addView(v501, 1);
	    	
    		ImageView v502 = new ImageView(this);
    		v502.setImageResource(R.drawable.c2g);
    		v502.setAlpha(0.5f);
	    	progresssegment.addView(v502, 2);
	    	
    		ImageView v503 = new ImageView(this);
    		v503.setImageResource(R.drawable.c3g);
    		v503.setAlpha(0.5f);
	    	progresssegment.addView(v503, 3);
	    	
    		ImageView v504 = new ImageView(this);
    		v504.setImageResource(R.drawable.c4g);
    		v504.setAlpha(0.5f);
	    	progresssegment.addView(v504, 4);
	    	
    		// From this state the marking jumps by two, so entries 5 and 6 both turn to "g" at
    		// once.
    		ImageView v505 = new ImageView(this);
    		v505.setImageResource(R.drawable.c5g);
    		v505.setAlpha(0.5f);
	    	progresssegment.addView(v505, 5);
	    	
    		ImageView v506 = new ImageView(this);
    		v506.setImageResource(R.drawable.c6g);
    		v506.setAlpha(0.5f);
	    	progresssegment.addView(v506, 6);
	    	
    		ImageView v507 = new ImageView(this);
    		v507.setImageResource(R.drawable.c7w);
    		v507.setAlpha(0.95f);
	    	progresssegment.addView(v507, 7);
	    	
    		ImageView v508 = new ImageView(this);
    		v508.setImageResource(R.drawable.c8w);
    		v508.setAlpha(0.95f);
	    	progresssegment.addView(v508, 8);
	    	
    		ImageView v509 = new ImageView(this);
    		v509.setImageResource(R.drawable.c9w);
    		v509.setAlpha(0.95f);
	    	progresssegment.addView(v509, 9);
	    	
    		ImageView v50z = new ImageView(this);
    		v50z.setImageResource(R.drawable.clw);
    		v50z.setAlpha(0.95f);
	    	progresssegment.addView(v50z, 10);
	    	
	    	break;
	    case 6:
    		ImageView v600 = new ImageView(this);
    		v600.setImageResource(R.drawable.clg);
	    	v600.setAlpha(0.5f);
    		progresssegment.addView(v600, 0);

    		ImageView v601 = new ImageView(this);
    		v601.setImageResource(R.drawable.c1g);
    		v601.setAlpha(0.5f);
	    	progresssegment.addView(v601, 1);
	    	
    		ImageView v602 = new ImageView(this);
    		v602.setImageResource(R.drawable.c2g);
    		v602.setAlpha(0.5f);
	    	progresssegment.addView(v602, 2);
	    	
    		ImageView v603 = new ImageView(this);
    		v603.setImageResource(R.drawable.c3g);
    		v603.setAlpha(0.5f);
	    	progresssegment.addView(v603, 3);
	    	
    		ImageView v604 = new ImageView(this);
    		v604.setImageResource(R.drawable.c4g);
    		v604.setAlpha(0.5f);
	    	progresssegment.addView(v604, 4);
	    	
    		ImageView v605 = new ImageView(this);
    		v605.setImageResource(R.drawable.c5g);
    		v605.setAlpha(0.5f);
	    	progresssegment.addView(v605, 5);
	    	
    		ImageView v606 = new ImageView(this);
    		v606.setImageResource(R.drawable.c6g);
    		v606.setAlpha(0.5f);
	    	progresssegment.addView(v606, 6);
	    	
    		ImageView v607 = new ImageView(this);
    		v607.setImageResource(R.drawable.c7g);
    		v607.setAlpha(0.5f);
	    	progresssegment.addView(v607, 7);
	    	
    		ImageView v608 = new ImageView(this);
    		v608.setImageResource(R.drawable.c8w);
    		v608.setAlpha(0.95f);
	    	progresssegment.addView(v608, 8);
	    	
    		ImageView v609 = new ImageView(this);
    		v609.setImageResource(R.drawable.c9w);
    		v609.setAlpha(0.95f);
	    	progresssegment.addView(v609, 9);
	    	
    		ImageView v60z = new ImageView(this);
    		v60z.setImageResource(R.drawable.clw);
    		v60z.setAlpha(0.95f);
	    	progresssegment.addView(v60z, 10);
	    	
	    	break;
	    case 7:
    		ImageView v700 = new ImageView(this);
    		v700.setImageResource(R.drawable.clg);
	    	v700.setAlpha(0.5f);
    		progresssegment.addView(v700, 0);

    		ImageView v701 = new ImageView(this);
    		v701.setImageResource(R.drawable.c1g);
    		v701.setAlpha(0.5f);
	    	progresssegment.addView(v701, 1);
	    	
    		ImageView v702 = new ImageView(this);
    		v702.setImageResource(R.drawable.c2g);
    		v702.setAlpha(0.5f);
	    	progresssegment.addView(v702, 2);
	    	
    		ImageView v703 = new ImageView(this);
    		v703.setImageResource(R.drawable.c3g);
    		v703.setAlpha(0.5f);
	    	progresssegment.addView(v703, 3);
	    	
    		ImageView v704 = new ImageView(this);
    		v704.setImageResource(R.drawable.c4g);
    		v704.setAlpha(0.5f);
	    	progresssegment.addView(v704, 4);
	    	
    		ImageView v705 = new ImageView(this);
    		v705.setImageResource(R.drawable.c5g);
    		v705.setAlpha(0.5f);
	    	progresssegment.addView(v705, 5);
	    	
    		ImageView v706 = new ImageView(this);
    		v706.setImageResource(R.drawable.c6g);
    		v706.setAlpha(0.5f);
	    	progresssegment.addView(v706, 6);
	    	
    		ImageView v707 = new ImageView(this);
    		v707.setImageResource(R.drawable.c7g);
    		v707.setAlpha(0.5f);
	    	progresssegment.addView(v707, 7);
	    	
    		ImageView v708 = new ImageView(this);
    		v708.setImageResource(R.drawable.c8g);
    		v708.setAlpha(0.5f);
	    	progresssegment.addView(v708, 8);
	    	
    		ImageView v709 = new ImageView(this);
    		v709.setImageResource(R.drawable.c9w);
    		v709.setAlpha(0.95f);
	    	progresssegment.addView(v709, 9);
	    	
    		ImageView v70z = new ImageView(this);
    		v70z.setImageResource(R.drawable.clw);
    		v70z.setAlpha(0.95f);
	    	progresssegment.addView(v70z, 10);
	    	
	    	break;
	    case 8:
	    	ImageView v800 = new ImageView(this);
    		v800.setImageResource(R.drawable.clg);
	    	v800.setAlpha(0.5f);
    		progresssegment.addView(v800, 0);

    		ImageView v801 = new ImageView(this);
    		v801.setImageResource(R.drawable.c1g);
    		v801.setAlpha(0.5f);
	    	progresssegment.addView(v801, 1);
	    	
    		ImageView v802 = new ImageView(this);
    		v802.setImageResource(R.drawable.c2g);
    		v802.setAlpha(0.5f);
	    	progresssegment.addView(v802, 2);
	    	
    		ImageView v803 = new ImageView(this);
    		v803.setImageResource(R.drawable.c3g);
    		v803.setAlpha(0.5f);
	    	progresssegment.addView(v803, 3);
	    	
    		ImageView v804 = new ImageView(this);
    		v804.setImageResource(R.drawable.c4g);
    		v804.setAlpha(0.5f);
	    	progresssegment.addView(v804, 4);
	    	
    		ImageView v805 = new ImageView(this);
    		v805.setImageResource(R.drawable.c5g);
    		v805.setAlpha(0.5f);
	    	progresssegment.addView(v805, 5);
	    	
    		ImageView v806 = new ImageView(this);
    		v806.setImageResource(R.drawable.c6g);
    		v806.setAlpha(0.5f);
	    	progresssegment.addView(v806, 6);
	    	
    		ImageView v807 = new ImageView(this);
    		v807.setImageResource(R.drawable.c7g);
    		v807.setAlpha(0.5f);
	    	progresssegment.addView(v807, 7);
	    	
    		ImageView v808 = new ImageView(this);
    		v808.setImageResource(R.drawable.c8g);
    		v808.setAlpha(0.5f);
	    	progresssegment.addView(v808, 8);
	    	
    		ImageView v809 = new ImageView(this);
    		v809.setImageResource(R.drawable.c9g);
    		v809.setAlpha(0.5f);
	    	progresssegment.addView(v809, 9);
	    	
    		// State 8 is the only case in which the last entry also turns "g" and every entry uses
    		// the 0.5 alpha.
    		ImageView v80z = new ImageView(this);
    		v80z.setImageResource(R.drawable.clg);
    		v80z.setAlpha(0.5f);
	    	progresssegment.addView(v80z, 10);
	    	
	    	break;
	    default:
	    	break;
	    }
    }
    
    @Override
    protected void onResume() {
         super.onResume();
         // Updates are requested every 400 ms with a 0 m distance filter, so location follows
         // every fix the provider reports while the activity is visible.
         locationManager.requestLocationUpdates(provider, 400, 0, this);
    }

    @Override
    protected void onPause() {
          super.onPause();
          // Launching the camera activity pauses this one, so no fixes arrive during a sighting;
          // the last value of location is kept until the next update.
          locationManager.removeUpdates(this);
    }

	@Override
	public void onClick(View v) {
		// Each branch pairs a button with the state it is valid in; clicks in any other state fall
		// through and do nothing.
		if(v == action && state == 0){
			// Take GPS Snapshot
			location1 = location;
			
    		// Set the action button for check
    		action.setImageResource(R.drawable.check);

			// The icon is switched to the check mark before paintState runs; paintState for state
			// 1 then replaces it with the camera icon.
			state += 1;
			paintState();
		}
		else if(v == action && state == 1){
			// Open camera
			Intent i = new Intent(this, CameraActivity.class);
			// The five camera steps each use their own request code, so onActivityResult knows
			// which vector arrived: codes 1 to 5 fill t11, t21, t12, t22 and o12.
			startActivityForResult(i, 1);
		}
		else if(v == action && state == 2){
			// Open camera
			Intent i = new Intent(this, CameraActivity.class);
			startActivityForResult(i, 2);
		}
		else if(v == action && state == 3){
			// Take GPS Snapshot
			location2 = location;
			
    		// Set the action button for check
    		action.setImageResource(R.drawable.check);
    		
			// paintState runs before distance is set; that is fine because only state 7 reads
			// distance when painting.
			state += 1;
			paintState();
			
			// Distance between the two observation points as seen by the GPS
			if(location1 != null && location2 != null){
				// distanceTo returns metres; for example 100 m becomes 328 when the unit is not
				// "m".
				float distanceComputed = location1.distanceTo(location2);
				if(!unit.equals("m")){
					// Convert metres to feet
					distanceComputed = distanceComputed * 3.28f;
				}
				// If either snapshot was null this line is skipped and distance keeps its previous
				// value, 0 at first.
				distance = distanceComputed;
			}
		}
		else if(v == action && state == 4){
			// Open camera
			Intent i = new Intent(this, CameraActivity.class);
			startActivityForResult(i, 3);
		}
		else if(v == action && state == 5){
			// Open camera
			Intent i = new Intent(this, CameraActivity.class);
			startActivityForResult(i, 4);
		}
		else if(v == action && state == 6){
			// Open camera
			Intent i = new Intent(this, CameraActivity.class);
			startActivityForResult(i, 5);
		}
		else if(v == refresh && state == 7){
			// Review Distance
			try {
				// An entry that is not a number leaves the state unchanged, so the user can fix
				// the text and press refresh again.
				distance = Float.valueOf(gpsreview.getText().toString());
			} catch (NumberFormatException e) {
				// No usable distance entered yet
				return;
			}
			
    		// Set the action button for check
    		refresh.setImageResource(R.drawable.check);
    		
    		// Produce the Result
			calculate();
			
			// Move to a new state
			state += 1;
			// state becomes 8 here, the last value that paintState handles, and the result panel
			// shown there holds the width that calculate just wrote.
			paintState();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed camera step returns here without storing a vector or advancing the
		// state, so the same step can be tried again.
		if(resultCode != RESULT_OK) return;
		if(resultCode == RESULT_OK && requestCode == 1){
			// Get Camera data back
			t11=new float[3];
			// The camera activity returns each component as a string extra named "vx", "vy" or
			// "vz", and each is parsed to a float.
			t11[0] = Float.valueOf(data.getExtras().getString("vx"));
			t11[1] = Float.valueOf(data.getExtras().getString("vy"));
			t11[2] = Float.valueOf(data.getExtras().getString("vz"));
		}
		else if(resultCode == RESULT_OK && requestCode == 2){
			// Get Camera data back
			t21=new float[3];
			// Request code 2 (second sighting from the first point) fills t21, and code 3 below
			// (first sighting from the second point) fills t12.
			t21[0] = Float.valueOf(data.getExtras().getString("vx"));
			t21[1] = Float.valueOf(data.getExtras().getString("vy"));
			t21[2] = Float.valueOf(data.getExtras().getString("vz"));
		}
		else if(resultCode == RESULT_OK && requestCode == 3){
			// Get Camera data back
			t12 = new float[3];
			t12[0] = Float.valueOf(data.getExtras().getString("vx"));
			t12[1] = Float.valueOf(data.getExtras().getString("vy"));
			t12[2] = Float.valueOf(data.getExtras().getString("vz"));
		}
		else if(resultCode == RESULT_OK && requestCode == 4){
			// Get Camera data back
			t22 = new float[3];
			t22[0] = Float.valueOf(data.getExtras().getString("vx"));
			t22[1] = Float.valueOf(data.getExtras().getString("vy"));
			t22[2] = Float.valueOf(data.getExtras().getString("vz"));
		}
		else if(resultCode == RESULT_OK && requestCode == 5){
			// Get Camera data back
			o12 = new float[3];
			o12[0] = Float.valueOf(data.getExtras().getString("vx"));
			o12[1] = Float.valueOf(data.getExtras().getString("vy"));
			o12[2] = Float.valueOf(data.getExtras().getString("vz"));
		}
		
		// calculate runs after every vector that arrives, but it shows a result only once all five
		// vectors are set and the distance field is non-zero.
		calculate();
		
		// Move ahead to the state right after
		state += 1;
		// Advances one step past the camera state that made the request, for example from state 6
		// to 7 after code 5.
		paintState();
    }
	
	// Compute result
	private void calculate(){
		// Distance between the observation points
		float d = Float.valueOf(gpsreview.getText().toString());
				
		// Ensure that none of the parameters needed for calculation are null or 0
		if( null == t11 || null == t21 || 
			null == t12 || null == t22 ||
			null == o12 || 
			0 == d){
			// Nothing to compute yet
		}
		else {		
			// Angles from the dot products of the direction vectors
			alpha = Math.acos(t11[0] * t12[0] + t11[1] * t12[1] + t11[2] * t12[2]);
			// Each angle is the arc cosine of a dot product, which equals the angle between two
			// directions when both vectors have length 1; Math.acos returns NaN if a dot product
			// falls outside -1 to 1. Together with alpha, these give the angles between the
			// various pairs of sighting directions.
			beta = Math.acos(t21[0] * t22[0] + t21[1] * t22[1] + t21[2] * t22[2]);
			gamma = Math.acos(t12[0] * o12[0] + t12[1] * o12[1] + t12[2] * o12[2]);
			delta = Math.acos(t22[0] * o12[0] + t22[1] * o12[1] + t22[2] * o12[2]);
			// omega is the angle at the first observation point between the two extremities, the
			// t11 and t21 sightings, and it is the included angle for the law of cosines below.
			omega = Math.acos(t11[0] * t21[0] + t11[1] * t21[1] + t11[2] * t21[2]);

			// The law of sines gives two sides of the triangle from the baseline d. With d = 10,
			// delta = 60° and beta = 30°, d11 = 10 × 0.866 / 0.5 = 17.32; with gamma = 90° and
			// alpha = 45°, d12 = 10 × 1 / 0.707 = 14.14; with omega = 60°, the width is
			// sqrt(299.98 + 199.94 − 244.9) ≈ 15.97.
			double d11 = d * (Math.sin(delta)/Math.sin(beta));
			double d12 = d * (Math.sin(gamma)/Math.sin(alpha));
			
			// Apply Law of co-sines to compute
			double width = Math.sqrt(d11*d11 + d12*d12 - 2*d11*d12*Math.cos(omega));
			// The width is shown in red and bold together with the unit string, and Html.fromHtml
			// turns the font markup into styled text.
			StringBuffer value=new StringBuffer();
		
			// Update the values
			value.append("Width (w) of structure is <font color=\"#FF0000\"><b>"+Double.toString(width)+unit+"</b></font>.");
			result.setText(Html.fromHtml(value.toString()));
		}
	}
	
	/**
	 * Reads the eye height and the unit from the default shared preferences; it runs at the end of
	 * onCreate, before any click can use unit.
	 */
	private void getSettings(){  
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// Height
    	try {
    		// The default string "1.65f" still parses, because Float.parseFloat accepts a trailing
    		// f; any other text that does not parse falls back to 1.65.
    		height=Float.parseFloat(sharedPrefs.getString("height", "1.65f"));
    	} catch (NumberFormatException e) {
    		// No usable eye height set; measure from the default
    		height = 1.65f;
    	}
    	// Units
    	unit=sharedPrefs.getString("unit", "m");
	}

	/**
	 * Overwrites the latest fix; onClick copies it only when a snapshot is taken, so later updates
	 * do not change location1 or location2.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// Called when a new location is found by the location provider.
		this.location = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Called when provider is disabled by the user
		Toast toast = Toast.makeText(this, "GPS Provider is disabled ...", Toast.LENGTH_LONG);
		// Only informs the user; the registration stays in place and fixes resume if the provider
		// comes back.
		toast.show();
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Called when provider is enabled by the user
		Toast toast = Toast.makeText(this, "GPS Provider is enabled ...", Toast.LENGTH_LONG);
		// Only a notice; the updates requested in onResume are still registered.
		toast.show();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Called when provider status changed. 
		Toast toast = Toast.makeText(this, "GPS Provider status changed ...", Toast.LENGTH_LONG);
		// Shown on every status report from the provider; the status value and extras are not
		// used.
		toast.show();
	}
}
