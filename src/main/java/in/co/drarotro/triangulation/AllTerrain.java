/*
 * Guides the user through a five-step triangulation of a target's height above sea level, then
 * shows the result. An integer state from 0 to 5 drives everything. In states 0 and 2, onClick
 * stores the latest GPS fix; in states 1, 3 and 4 it launches CameraActivity for a direction
 * vector, and onActivityResult stores that vector, advances the state and calls calculate. After
 * each advance, paintState redraws the instruction text, the four-layer scenario picture and the
 * progress strip. GPS fixes arrive through the LocationListener callbacks only between onResume
 * and onPause, and calculate produces a figure once all three vectors and a non-zero distance
 * exist.
 */
package in.co.drarotro.triangulation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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
 * Acts as its own click listener for the action and refresh buttons and as its own GPS listener,
 * so all input funnels into the fields below.
 */
public class AllTerrain extends Activity implements OnClickListener, LocationListener{
	
	
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_layered);
		
		//GPS and settings initializations
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		// With an empty Criteria and enabledOnly false, getBestProvider may return a provider that
		// is currently disabled; onResume subscribes to whatever name is returned here.
		provider = locationManager.getBestProvider(criteria, false);
		// Keeps the soft keyboard hidden on entry even though the layout contains the gpsreview
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//Elements initializations
		initializeActionables();
		// Order matters: initializeActionables binds the views and sets state to 0, and
		// initializeScenario builds ld; paintState reads both.
		initializeScenario();
		paintState();		
		
		// Settings are read after the first paint because unit and height are only used once the
		// user clicks; they are read only here, in onCreate.
		getSettings();
		
	}
	
	@Override	
	protected void onStart(){
		super.onStart();
		
	}

	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Recycles the four decoded bitmaps only when the walkthrough reached the result state; in
		// earlier states they are left to the garbage collector.
		if(state==5){
			one.recycle();
			one = null;
			two.recycle();
			two = null;
			three.recycle();
			three = null;
			four.recycle();
			four = null;
			// Requests, without any guarantee, a collection after the bitmap references are
			// dropped.
			System.gc();
		}
	}
	
	/**
	 * Binds every view field and wires both image buttons to onClick; it also resets state to 0,
	 * so it must run before any paint method.
	 */
	private void initializeActionables(){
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
	
	/**
	 * Frees the bitmap passed in before decoding its replacement. The caller must assign the
	 * result back to the same field and stop drawing any drawable that wrapped the old bitmap;
	 * paintDrawable does this by swapping layers before invalidating.
	 */
	private Bitmap loadResource(Bitmap memory, int resid){
		
		Options option = new Options();
        memory.recycle();
        option.inMutable = true;
		// Sample size 1 decodes at full resolution; inScaled lets the decoder scale for screen
		// density.
		option.inSampleSize = 1; 
		option.inPurgeable = true;
		option.inScaled = true;
		return BitmapFactory.decodeResource(getResources(), resid, option);			
	}
	
	/**
	 * Decodes the four starting bitmaps into the fields one to four, wraps each in a
	 * BitmapDrawable and stacks them in a four-layer LayerDrawable shown by scenario. Later states
	 * reuse these same four bitmap slots through loadResource instead of decoding new bitmaps
	 * alongside them.
	 */
	private void initializeScenario(){
		Resources resources = getResources();
	    resources.flushLayoutCache();
		
		
		Options option = new Options();
        option.inMutable = true;
		option.inSampleSize = 1; 
		option.inPurgeable = true;
		option.inScaled = true;
		one = BitmapFactory.decodeResource(resources, R.drawable.empty, option);
		two = BitmapFactory.decodeResource(resources, R.drawable.mountain, option);
		three = BitmapFactory.decodeResource(resources, R.drawable.mountainobserver1, option);
		four = BitmapFactory.decodeResource(resources, R.drawable.mountaintarget, option);
	
		empty = new BitmapDrawable(resources, one);
		mountain = new BitmapDrawable(resources, two);
		mountainobserver1 = new BitmapDrawable(resources, three);
		mountaintarget = new BitmapDrawable(resources, four);

		scenario = (ImageView) findViewById(R.id.scenario);
		Drawable[] layers = new Drawable[4];
		// Layer 0 is always mountain; the other three start as the same empty drawable and are
		// filled per state.
		layers[0] = mountain;
		layers[1] = empty;
		layers[2] = empty;
		layers[3] = empty;
		ld = new LayerDrawable(layers);  
		// Each layer's id equals its index, so setDrawableByLayerId(n, ...) in paintDrawable
		// addresses layer n.
		ld.setId(0, 0);
		ld.setId(1, 1);
		ld.setId(2, 2);
		ld.setId(3, 3);
		scenario.setImageDrawable(ld);
	}
		
	
	/**
	 * Repaints the picture and progress strip for the current state, then sets the instruction
	 * text and the action icon: uncheck for the GPS steps 0 and 2, camera for steps 1, 3 and 4.
	 * State 5 hides the instruction areas and reveals the result text that calculate filled. A
	 * state outside 0..5 changes nothing.
	 */
	private void paintState(){
		switch(state){
		case 0:
			paintDrawable(); 
			paintProgress();
			instruction.setText("Position yourself in open space, if possible next to a tree or any large stationary " +
					"object) such that the top of the target is clearly visible. Take a mental note of your position as " +
					"you would need to come back to it in one of the later steps. Once done, check the box. This prompts " +
					"the device to take a snapshot of the current location (using GPS). Stay in the position for a while to " +
					"give GPS enough time to get a location lock.");
			
			action.setImageResource(R.drawable.uncheck);
			// Only state 0 hides these two segments; later cases leave them as set here until
			// state 5 shows resultsegment.
			editsubsegment.setVisibility(View.GONE);
			resultsegment.setVisibility(View.GONE);
			
			
			break;
		case 1:
			paintDrawable();
			paintProgress();
			instruction.setText("While continuing on the first observation point click the button to be presented with the camera view. " +
					"The objective of this step is to capture the elevation of the target. To do so, move the device and use the zoom " +
					"controls to centre the crosshair on the target. Once done, click the button to lock view.");
			
			action.setImageResource(R.drawable.camera);
			
			break;
		case 2:
			paintDrawable();
			paintProgress();
			instruction.setText("Position yourself at a second observation point. Make sure you have a clear line of sight to the top of the target and " +
					"to the first observation point (recall the tree/large stationary object). Once done, check the box. This prompts the device to take " +
					"a snapshot of the current location. Stay in the position for a while to give GPS enough time to get a location lock.");
			
			action.setImageResource(R.drawable.uncheck);
			break;
		case 3:
			paintDrawable();
			paintProgress();
			instruction.setText("While continuing on the second observation point click the button to be presented with the camera view. "
					+ "The objective of this step is to capture the elevation of the target. To do so, move the device and use the zoom "
					+ "controls to centre the crosshair on the target. Once done, click the button to lock view.");
			
			action.setImageResource(R.drawable.camera);
			break;
		case 4:
			paintDrawable();
			paintProgress();
			instruction.setText("While continuing on the second observation point click the button to be presented with the camera view. "
					+ "The objective of this step is to capture the orientation of the first observation point as seen from the first. "
					+ "To do so, move the device and use the zoom controls to centre the crosshair on the imaginary you (camera position) "
					+ "at the first observation point. Once done, click the button to lock view.");
			
			action.setImageResource(R.drawable.camera);
			break;
		case 5:
			paintDrawable();
			paintProgress();
			instructionsegment.setVisibility(View.GONE);
			noneditsubsegment.setVisibility(View.GONE);
			editsubsegment.setVisibility(View.GONE);
			
			resultsegment.setVisibility(View.VISIBLE);
			break;
		
		}
	}
	
	
	/**
	 * Swaps layer contents for the current state. Each case first nulls the drawables whose bitmap
	 * slot it is about to reuse, then reloads that slot through loadResource and reassigns the
	 * field, so the picture never needs more than the four bitmap fields. For example, entering
	 * state 2 reloads slot one with the empty image and slot three with the second observer image,
	 * replacing the state 1 arrow and first observer.
	 */
	private void paintDrawable(){
		switch(state){
		
		case 0:
			// State 0 only adds the first observer over the mountain; layers 2 and 3 keep the
			// empty image from initializeScenario.
			ld.setDrawableByLayerId(0, mountain);
			ld.setDrawableByLayerId(1, mountainobserver1);
			break;
		
		case 1:
			empty = null;
			mountainr1 = new BitmapDrawable(getResources(),one = loadResource(one, R.drawable.mountainr1));
			ld.setDrawableByLayerId(0, mountain);
			ld.setDrawableByLayerId(1, mountainobserver1);
			ld.setDrawableByLayerId(2, mountainr1);
			ld.setDrawableByLayerId(3, mountaintarget);
			break;
			
		case 2:
			mountainr1 = null;
			empty = new BitmapDrawable(getResources(), one = loadResource(one, R.drawable.empty));
			mountainobserver1 = null;
			mountainobserver2 = new BitmapDrawable(getResources(), three = loadResource(three, R.drawable.mountainobserver2));
			ld.setDrawableByLayerId(0, mountain);
			ld.setDrawableByLayerId(1, mountainobserver2);
			ld.setDrawableByLayerId(2, empty);
			ld.setDrawableByLayerId(3, empty);
			break;
		
		case 3:
			empty = null;
			mountainr2 = new BitmapDrawable(getResources(), one = loadResource(one, R.drawable.mountainr2));
			ld.setDrawableByLayerId(0, mountain);
			ld.setDrawableByLayerId(1, mountainobserver2);
			ld.setDrawableByLayerId(2, mountainr2);
			ld.setDrawableByLayerId(3, mountaintarget);
			break;
			
		case 4:
			mountainr2 = null;
			mountainr3 = new BitmapDrawable(getResources(), one = loadResource(one, R.drawable.mountainr3));
			mountaintarget = null;
			mountainobserver1 = new BitmapDrawable(getResources(), four = loadResource(four, R.drawable.mountainobserver1));
			ld.setDrawableByLayerId(0, mountain);
			ld.setDrawableByLayerId(1, mountainobserver2);
			ld.setDrawableByLayerId(2, mountainr3);
			ld.setDrawableByLayerId(3, mountainobserver1);
			break;
		
		case 5:
			mountainobserver2 = null;
			mountainr3 = null;
			mountainobserver1 = null;
			empty = new BitmapDrawable(getResources(), one = loadResource(one, R.drawable.empty));
			mountainheight = new BitmapDrawable(getResources(), three = loadResource(three, R.drawable.mountainheight));
			mountaintarget = new BitmapDrawable(getResources(), four = loadResource(four, R.drawable.mountaintarget));
			ld.setDrawableByLayerId(0, mountain);
			ld.setDrawableByLayerId(1, mountainheight);
			ld.setDrawableByLayerId(2, mountaintarget);
			ld.setDrawableByLayerId(3, empty);
			break;
				
		}
		// Forces scenario to redraw with the swapped layers.
		scenario.invalidate();
		
	}
	

	
	/**
	 * Rebuilds the seven-icon progress strip from scratch; removeAllViews runs first so repeated
	 * calls do not append. For states 1 to 4, icons 0 to state use the g images at alpha 0.5 and
	 * the rest use the w images at 0.95. State 0 shows all seven as w and state 5 all seven as g.
	 * For example, state 2 dims icons 0, 1 and 2 and leaves 3 to 6 bright.
	 */
	private void paintProgress(){
		progresssegment.removeAllViews();
		
		 switch (state) {
         case 0:
        	 ImageView imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clw);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 0);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c1w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 1);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c2w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 2);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c3w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 3);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c4w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 4);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c5w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 5);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clw);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 6);
         
        	 break;
         case 1:
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clg);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 0);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c1g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 1);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c2w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 2);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c3w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 3);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c4w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 4);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c5w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 5);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clw);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 6);
		
        	 break;
		 case 2:
			 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clg);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 0);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c1g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 1);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c2g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 2);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c3w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 3);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c4w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 4);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c5w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 5);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clw);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 6);
		
        	 break;
		case 3:
			imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clg);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 0);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c1g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 1);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c2g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 2);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c3g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 3);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c4w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 4);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c5w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 5);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clw);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 6);
		
        	 break;
		case 4:
			imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clg);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 0);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c1g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 1);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c2g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 2);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c3g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 3);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c4g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 4);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c5w);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 5);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clw);
        	 imagetemp.setAlpha(.95f);
        	 progresssegment.addView(imagetemp, 6);
		
        	 break;
		case 5:
			imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clg);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 0);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c1g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 1);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c2g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 2);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c3g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 3);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c4g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 4);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.c5g);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 5);
        	 imagetemp = new ImageView(this);
        	 imagetemp.setImageResource(R.drawable.clg);
        	 imagetemp.setAlpha(.5f);
        	 progresssegment.addView(imagetemp, 6);
		
        	 break;
         }
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Asks for fixes at most every 400 ms with no minimum distance; onLocationChanged only
		// caches the newest, so a click uses whatever fix came last.
		locationManager.requestLocationUpdates(provider, 400, 0, this);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so no GPS updates arrive while paused; location keeps its last
		// value.
		locationManager.removeUpdates(this);
		
	}

	
	/**
	 * Dispatches on the current state; clicks on refresh, and action clicks in state 5, match no
	 * branch and do nothing.
	 */
	@Override
	public void onClick(View v) {
		// In state 0 a click before any fix has arrived is ignored, so the user stays on this step
		// until GPS delivers a location.
		if(v==action && state==0 && location!=null){
			// Takes the cached fix as the first observation point; its altitude is stored in
			// metres here and converted in state 2.
			location1 = location;
			
			altitude1 = location1.getAltitude();
			
			toast= Toast.makeText(this , "lat = " +location1.getLatitude()+"long = " + 
					location1.getLongitude() + "alt = " + location1.getAltitude(), Toast.LENGTH_LONG);
			toast.show();
			
			action.setImageResource(R.drawable.check);
			
			// Advancing before paintState makes the screen show the next step.
			state++;
			paintState();
		}
		else if(v==action && state==1){ //capture elevation of mountain
			Intent i = new Intent(AllTerrain.this, CameraActivity.class);
			// Request codes 1, 2 and 3 tell onActivityResult which vector field the returned
			// direction belongs to.
			startActivityForResult(i, 1);
		}
		else if(v==action && state==2){
			location2 = location;
			
			toast= Toast.makeText(this , "lat = " +location2.getLatitude()+"long = " + location2.getLongitude() +
					"alt = " + location2.getAltitude(), Toast.LENGTH_LONG);
			toast.show();
			
			altitude2 = location2.getAltitude();
			
			action.setImageResource(R.drawable.check);
			
			state++;//Distance which was obtained from the geographic coordinates obtained
			// Both fixes are needed for a distance. distanceTo returns metres, and any unit other
			// than m is treated as feet at 3.28 per metre, e.g. 50 m becomes 164. Both altitudes
			// are converted the same way so the terms in calculate share one unit.
			if(location1!=null && location2!=null){
				float dist = location1.distanceTo(location2);
				if(!unit.equals("m")){
					dist = dist*3.28f;
				}
				distance = dist;
				
				// The float cast trims the altitudes to float precision even in the metre case.
				altitude1 = (float) (unit.equals("m") ? altitude1 : altitude1*3.28f);
				altitude2 = (float) (unit.equals("m") ? altitude2 : altitude2*3.28f);
			}
			paintState();
		}
		else if(v==action && state==3){ //capture elevation of mountain
			Intent i = new Intent(AllTerrain.this, CameraActivity.class);
			startActivityForResult(i, 2);
		}
		else if(v==action && state==4){ //capture orientation of first observation point
			Intent i = new Intent(AllTerrain.this, CameraActivity.class);
			startActivityForResult(i, 3);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A cancelled or failed camera step returns here without advancing, so the user can press
		// the button again in the same state.
		if(resultCode!=RESULT_OK) return;
		if(requestCode==1 && resultCode==RESULT_OK){
			// Each request code fills its own three-component vector from the string extras vx, vy
			// and vz; Float.valueOf throws NumberFormatException if any of them is not a number.
			t11 = new float[3];
			t11[0] = Float.valueOf(data.getExtras().getString("vx"));
			t11[1] = Float.valueOf(data.getExtras().getString("vy"));
			t11[2] = Float.valueOf(data.getExtras().getString("vz"));
		}
		else if(requestCode==2 && resultCode==RESULT_OK){
			t12 = new float[3];
			t12[0] = Float.valueOf(data.getExtras().getString("vx"));
			t12[1] = Float.valueOf(data.getExtras().getString("vy"));
			t12[2] = Float.valueOf(data.getExtras().getString("vz"));
		}
		else if(requestCode==3 && resultCode==RESULT_OK){
			o12 = new float[3];
			o12[0] = Float.valueOf(data.getExtras().getString("vx"));
			o12[1] = Float.valueOf(data.getExtras().getString("vy"));
			o12[2] = Float.valueOf(data.getExtras().getString("vz"));
		}
		
		
		// calculate runs after every returned vector but only produces a result once t11, t12 and
		// o12 are all set; state then moves on, from 4 to 5 after the third vector.
		calculate();
		
		state++;
		
		paintState();	
	}

	/**
	 * Direction vectors returned by CameraActivity: the first and second sightings of the target,
	 * and the second observer's sighting of the first point.
	 */
	private float[] t11 = null;
	/**
	 * Angles in radians, derived in calculate from the vectors above.
	 */
	private double alpha = 0.0f;
	private float[] t12 = null;
	private double beta = 0.0f;
	private float[] o12 = null;
	private double delta = 0.0f;
	private double gamma = 0.0f;
	
	/**
	 * Observer eye height from preferences, added into h and subtracted again for the ground
	 * terms.
	 */
	private float height;
	
	/**
	 * Straight-line distance between the two fixes in the chosen unit; it stays 0 until state 2
	 * sees both fixes, and calculate does nothing while it is 0.
	 */
	private float distance;
	
	private double altitude1;
	
	private double altitude2;
	
	/**
	 * Preference value; only the exact string m keeps metres, anything else selects feet.
	 */
	private String unit;
	
	/**
	 * Shows the current distance in a toast on every call, then solves the triangle formed by the
	 * two observation points and the target. Taking the vectors as unit length, alpha and beta are
	 * each target sighting's angle from the z axis and gamma is the angle between the two target
	 * sightings. Delta is the angle at the second point between the target and the first point.
	 */
	private void calculate(){
		toast = Toast.makeText(this, "dist = " + distance, Toast.LENGTH_LONG);
		toast.show();
		if(t11!=null && t12!=null && o12!=null && distance!=0){
			alpha = Math.acos(t11[2]);
			beta = Math.acos(t12[2]);
			gamma = Math.acos(t12[0]*t11[0] + t12[1]*t11[1] + t12[2]*t11[2]);
			delta = Math.acos(o12[0]*t12[0] + o12[1]*t12[1] + o12[2]*t12[2]);
			
			// By the law of sines, the side from the first point to the target is distance times
			// sin(delta) over sin(gamma); its cos(alpha) share is the vertical rise, to which eye
			// height and the first altitude are added. For example, distance 100, delta 60°, gamma
			// 30°, alpha 60° gives 100 × 0.866 / 0.5 × 0.5 = 86.6, plus 1.65 and 200 = 288.25. If
			// a dot product falls outside -1..1, acos yields NaN and so does h.
			float h = (float) (distance*Math.sin(delta)/Math.sin(gamma)*Math.cos(alpha) + height + altitude1);
			
			// Scales h less eye height by the tangent of alpha; aground does the same with beta.
			float ground = (float) ((h-height)*Math.tan(alpha));
			
			float aground = (float) ((h-height)*Math.tan(beta));
			
			// The text is HTML so the figures render bold and red through Html.fromHtml; values
			// are printed unrounded with the unit appended.
			StringBuffer sb = new StringBuffer();
			sb.append("Height (h) of the structure relative to sea level is <font color=\"#FF0000\"><b>"+
			Float.toString(h)+unit+"</b></font>.<br>");
			sb.append("Height of first observation point relative to sea level is <font color=\"#FF0000\"><b>"+
					Double.toString(altitude1)+unit+"</b></font>.<br>");
			sb.append("Height of second observation point relative to sea level is <font color=\"#FF0000\"><b>"+
					Double.toString(altitude2)+unit);
			
			result.setText(Html.fromHtml(sb.toString()));
		}
	}
   
	/**
	 * Reads eye height and unit from the default shared preferences; height is stored as a string,
	 * and a value that does not parse falls back to 1.65.
	 */
	private void getSettings(){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		try {
			height = Float.parseFloat(sharedPrefs.getString("height", "1.65f"));
		} catch (NumberFormatException e) {
			// No usable eye height set; measure from the default
			height = 1.65f;
		}
		
		// Defaults to m when the preference was never set.
		unit = sharedPrefs.getString("unit", "m");
		
	}
	

	@Override
	public void onLocationChanged(Location location) {
		// Only caches the newest fix; onClick decides when to copy it into location1 or location2.
		this.location = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Each provider callback only informs the user with a toast; none of them changes state.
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
	
	private TextView instruction;
	
	private ImageButton action;
	
	private EditText gpsreview;
	
	private TextView gpsinstruct;
	
	private ImageButton refresh;
	
	private TextView result;
	
	/**
	 * Walkthrough step, 0 to 5; paintState, paintDrawable, paintProgress and onClick all switch on
	 * it.
	 */
	private int state;
	
	/**
	 * location is the latest GPS fix from the listener; location1 and location2 are the fixes
	 * taken at the first and second observation points.
	 */
	private Location location, location1, location2;
	
	private LocationManager locationManager;
	
	private String provider;
	
	private LinearLayout instructionsegment;
	
	private LinearLayout noneditsubsegment;
	
	private LinearLayout layout;
	
	private LinearLayout editsubsegment;
	
	private LinearLayout resultsegment;
	
	private LinearLayout progresssegment;
		
	private ImageView scenario;
	
	private Toast toast;
	
	/**
	 * Drawables for the scenario layers; each wraps one of the bitmaps one to four, and fields are
	 * nulled when their bitmap slot is about to be reused.
	 */
	private Drawable empty, mountain, mountainobserver1, mountaintarget, mountainobserver2;
	private Drawable mountainr1, mountainr2, mountainheight, mountainr3;
	private LayerDrawable ld;
	 
	/**
	 * The only four decoded bitmap slots, reused across states by loadResource and recycled in
	 * onDestroy after state 5.
	 */
	private Bitmap one, two, three, four;
	
	private static String TAG = "Planar Height Scenario";
	
}
