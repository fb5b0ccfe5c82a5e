/*
 * Shows a grid of thumbnails and opens Image_Description for the tapped one, passing its position
 * as the "index" extra. onCreate shows a progress dialog and starts a thread whose run only posts
 * an empty message. The handler then dismisses the dialog and calls createmethod on the main
 * thread, which builds the grid and ad. If the "photosshared" preference "index" holds a value
 * other than -1, that image is opened at once. onDestroy writes -1 back.
 */
package com.lorredor.fcbarcelonawallpapershd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Simple_Image extends Activity implements AdapterView.OnItemClickListener,
		Runnable,android.view.View.OnClickListener {
	GridView gridview;

	/**
	 * Must equal the length of both photo arrays; LazyAdapter reports it as the cell count.
	 */
	public static final int NUM_OF_PHOTOS = 19;

	private ProgressDialog pd;
	public static final String Theme = "FCBarcelona";

	/**
	 * Full-size ids, parallel to sPhotosArray: entry i in each is photo i+1, so position 0 maps to
	 * photo1 and sphoto1.
	 */
	public static final int PhotosArray[] = { R.drawable.photo1,
			R.drawable.photo2, R.drawable.photo3, R.drawable.photo4,
			R.drawable.photo5, R.drawable.photo6, R.drawable.photo7,
			R.drawable.photo8, R.drawable.photo9, R.drawable.photo10,
			R.drawable.photo11, R.drawable.photo12, R.drawable.photo13,
			R.drawable.photo14, R.drawable.photo15, R.drawable.photo16,
			R.drawable.photo17, R.drawable.photo18, R.drawable.photo19 };
	
	public static final int sPhotosArray[] = { R.drawable.sphoto1,
			R.drawable.sphoto2, R.drawable.sphoto3, R.drawable.sphoto4,
			R.drawable.sphoto5, R.drawable.sphoto6, R.drawable.sphoto7,
			R.drawable.sphoto8, R.drawable.sphoto9, R.drawable.sphoto10,
			R.drawable.sphoto11, R.drawable.sphoto12, R.drawable.sphoto13,
			R.drawable.sphoto14, R.drawable.sphoto15, R.drawable.sphoto16,
			R.drawable.sphoto17, R.drawable.sphoto18, R.drawable.sphoto19};

	/**
	 * Built during field initialisation on the thread that creates the activity, so handleMessage
	 * runs there even though run() posts from the worker thread.
	 */
	private Handler handlercreate = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			createmethod();
		}
	};
	
	LazyAdapter adapter;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

				
		super.onCreate(savedInstanceState);
		
		try {
			pd = ProgressDialog.show(this, "Please wait", "Loading......", true,
					false);
			Thread thread = new Thread(this);
			thread.start();
		} catch (Exception e) {
			Toast.makeText(this, "Error loading",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void createmethod() {

		setContentView(R.layout.main);

		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new LazyAdapter(this,this);

		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		
		// Ad failures are swallowed so the grid still works without an ad.
		mAdView = (AdView) findViewById(R.id.ad_frame);
		

		try {
			AdRequest adRequest = new AdRequest();
			mAdView.loadAd(adRequest);
		} catch (Exception ex) {
			
		}

		
		SharedPreferences sharedImages = getSharedPreferences(
				"photosshared", MODE_PRIVATE);
		
		// The default -1 means no saved image. For example, a stored 4 opens the fifth photo as if
		// its cell were tapped. onItemClick ignores parent and view, so passing nulls works.
		int tempindex = sharedImages.getInt("index", -1);
		
	    if (tempindex != -1) {
	    	onItemClick(null, null ,tempindex, 0);
	    }
		

	}
	
	public void run() {
		handlercreate.sendEmptyMessage(0);
	}

	@Override
	public void onDestroy() {

		// gridview is set only in createmethod, so it is still null if the activity is destroyed
		// before the handler runs.
		if (gridview != null) gridview.setAdapter(null);

		SharedPreferences sharedImages = getSharedPreferences(
				"photosshared", MODE_PRIVATE);
		Editor edt = sharedImages.edit();
		// Clearing to -1 makes the next launch show the grid instead of reopening an image.
		edt.putInt("index", -1);
		edt.commit();

		super.onDestroy();
	}

	

	@Override
	protected void onResume() {

		
		super.onResume();
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
		Intent mInDescription = new Intent(this,Image_Description.class);
		mInDescription.putExtra("index", position);
		SharedPreferences sharedImages = getSharedPreferences(
				"photosshared", MODE_PRIVATE);
		Editor edt = sharedImages.edit();
		// Commits the FromList flag before the new activity starts, so it is already stored when
		// that activity runs.
		edt.putBoolean("FromList", true);
		edt.commit();
		startActivity(mInDescription);
		
	}

	public boolean onKeyDown(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_BACK) {
			// Back ends the whole process instead of finishing the activity; other keys fall
			// through to the default handling.
			System.exit(0);
		}

		return super.onKeyDown(keycode, event);
	}

	private AdView mAdView;

	public void onClick(View v) {
		
	}

}
