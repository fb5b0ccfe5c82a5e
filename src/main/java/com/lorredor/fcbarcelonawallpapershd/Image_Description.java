/*
 * Shows one image from Simple_Image.PhotosArray and lets the user step through the images, lay a
 * wallpaper-shaped crop rectangle over it by touch, change its size, preview the cropped part, and
 * then set it as wallpaper, save it to external storage or share it. onCreate reads the
 * "photosshared" preferences and starts a thread that only posts to handlercreate; that handler
 * then runs createmethod on the main thread, which builds the views, calls LoadData and restores
 * any saved crop. Cropping turns a screen point into a rectangle on the on-screen preview, draws
 * the overlay into mTempBitmap and maps the rectangle back to image pixels in crop. The
 * preferences (index, FromList, zoom, full, iscropped and the crop coordinates) carry this state
 * across launches. LoadData must run before Cropping, because Cropping uses the paints and sizes
 * it sets.
 */
package com.lorredor.fcbarcelonawallpapershd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implementing Runnable lets onCreate hand the activity to a Thread, but run only posts a message,
 * so all layout work still happens on the main thread's looper.
 */
public class Image_Description extends Activity implements View.OnClickListener, Runnable{

	/**
	 * Holds the selection in image pixel coordinates, plus the last screen point that produced it
	 * so that Cropping can be re-run from that point.
	 */
	CurrentCrop crop;
	/**
	 * Created in LoadData and null before it, so Cropping can only draw after LoadData has run.
	 */
	Paint  BluePaint, LightBlackPaint, DarkBlackPaint;
	/**
	 * These rectangles are reused for every overlay drawn by Cropping rather than allocated on
	 * each touch.
	 */
	private RectF mRectBluePaint  = new RectF();
	private Rect  mRectLightPaint = new Rect(),
				  mRectDarkPaint  = new Rect();
	
	/**
	 * imgview1 shows the whole image, imgview2 shows the overlay bitmap drawn by Cropping, and
	 * imgviewcrop shows the cut-out strip built by FullPreviewCropped.
	 */
	ImageView imgview1, imgview2, imgviewcrop ;
	/**
	 * i indexes PhotosArray; zoom is changed by 2 between 0 (smallest crop) and 10 (largest crop)
	 * and is persisted under "zoom".
	 */
	int i, zoom;
	Button btnshare, btnleft, btnright, btnwallpaper, btncrop, btnplus, btnminus, btnfull; 
	ProgressDialog pd;
	Bitmap bmpImage;
	Dialog mDialog1;
	/**
	 * firstimagecrop makes the next Cropping call re-read the image bounds and recompute the
	 * preview geometry; istoasted keeps the zoom-limit toast from repeating on every press.
	 */
	boolean firstimagecrop, fullmode, fromlist, istoasted;
	/**
	 * minwall sizes come from LoadData, maxwall sizes from the first pass of Cropping, and
	 * wallwidth/wallheight are overwritten with the zoom-interpolated size on each Cropping call.
	 */
	int wallwidth, wallheight, minwallwidth, minwallheight, maxwallwidth, maxwallheight;
	/**
	 * realscreen sizes are the display as it is now; devicescreen sizes are the portrait-oriented
	 * dimensions, swapped in landscape by LoadData.
	 */
	int realscreenwidth, realscreenheight, devicescreenwidth, devicescreenheight;
	/**
	 * Image size and the centred preview rectangle (origin px0, py0) are set on the first Cropping
	 * pass for the current image.
	 */
	int imagewidth, imageheight, py0, px0, previewwidth, previewheight;
	private Handler handler;
	Bitmap bitmap;
	/**
	 * Overlay canvas sized to the preview; it is reused between touches and recycled when the
	 * image changes, because the next image may give a different preview size.
	 */
	private Bitmap mTempBitmap;
	private AdView mAdView;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        crop = new CurrentCrop();    
    	firstimagecrop=true;
    	mTempBitmap = null;
    	// The same preference file is opened throughout the activity, so every key written here is
    	// visible to the other methods and to later launches.
    	SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
        fromlist = pref.getBoolean("FromList", true);
        zoom = pref.getInt("zoom", 4);
        istoasted = false;        

         Bundle bdl = getIntent().getExtras();
         // If the incoming index matches the stored one, the saved crop belongs to this image, so
         // it is restored rather than reset.
         if(pref.getInt("index",-1)==bdl.getInt("index")){ 
        	 fromlist = false;
        	 pref.edit().putBoolean("FromList", false).commit();
         }
         // A new image from the list stores its index and clears FromList, so a recreation of the
         // activity reads the index from preferences instead.
         if(fromlist){            	
        	 i=bdl.getInt("index");
    		 pref.edit().putInt("index", i).commit();
    		 pref.edit().putBoolean("FromList", false).commit();
    		 crop.Reset();
         }else{        		
        	 i=pref.getInt("index",1);
         }
            
		try{

		     // Layout and decoding run through handlercreate after the dialog is shown. createmethod
		     // dismisses pd first.
		     pd = ProgressDialog.show(this, "Please Wait", "Loading......", true, false);
		     // run only posts to handlercreate, so createmethod executes after onCreate returns
		     // and after the progress dialog has been shown.
		     Thread thread = new Thread(this);
		     thread.start();
			
		}catch(Exception e) {
			Toast.makeText(this,"Error loading",Toast.LENGTH_SHORT).show();
		}
	
    }

	/**
	 * Builds the UI and restores state; IOException can come from closing the bounds-decoding
	 * stream in the restore branch.
	 */
	public void createmethod() throws NullPointerException, IOException {

		setContentView(R.layout.image_display);
        
        imgview1 = (ImageView) findViewById(R.id.imgview1);
        imgview2 = (ImageView) findViewById(R.id.imgview2);
        imgviewcrop = (ImageView) findViewById(R.id.imgviewcrop);

        imgview1.setImageResource(Simple_Image.PhotosArray[i]);
        
        SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
        // Full mode is kept across launches under "full"; CENTER_CROP fills the screen,
        // CENTER_INSIDE shows the whole image.
        fullmode = pref.getBoolean("full", false);
        if(fullmode) imgview1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        else imgview1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        
        btnshare = (Button) findViewById(R.id.btnshare);	
        btnshare.setOnClickListener(this);
	
        btnleft = (Button) findViewById(R.id.btnleft);	
        btnleft.setOnClickListener(this);
        
        btnright = (Button) findViewById(R.id.btnright);	
        btnright.setOnClickListener(this);
        
        btnwallpaper = (Button) findViewById(R.id.btnwallpaper);	
        btnwallpaper.setOnClickListener(this);
        
        btncrop  = (Button) findViewById(R.id.btncrop);	
        btncrop.setOnClickListener(this);
        
        btnplus  = (Button) findViewById(R.id.btnplus);	
        btnplus.setOnClickListener(this);
        
        btnminus = (Button) findViewById(R.id.btnminus);	
        btnminus.setOnClickListener(this);
        
        btnfull  = (Button) findViewById(R.id.btnfull);	
        btnfull.setOnClickListener(this);
        
        mAdView = (AdView) findViewById(R.id.ad_frame);
        
	    //load wallpaperphysicalsize
		LoadData();
		
		//read crop info
        if(fromlist){
        	fromlist = false;
        }else{        		
        	// Restores the crop that onTouchEvent saved, "centralwallheight" included.
        	crop.Set(pref.getInt("x", 0),pref.getInt("y", 0),
        		pref.getInt("x1", 0), pref.getInt("y1", 0), pref.getInt("x2", 0), pref.getInt("y2", 0),
        		pref.getInt("centralwallwidth", 1), pref.getInt("centralwallheight", 1), pref.getBoolean("iscropped", false));
	        //if iscropped - show a crop manage panel
	        if(crop.iscropped){
	        	
	    		// Centre of the saved crop in image pixels; it is converted to screen coordinates
	    		// so Cropping can treat it like a touch. Example: image 1200x1600 on a 720x1280
	    		// screen gives preview 720x960 at py0 160, so centre (600,800) becomes (360,480)
	    		// and then (360,640).
	    		int x=(crop.x2+crop.x1)/2;	    		 
	    		int y=(crop.y2+crop.y1)/2;

		    	BitmapFactory.Options options2 = new BitmapFactory.Options();
	        	options2.inJustDecodeBounds = true;
		    	InputStream is2 = getResources().openRawResource(Simple_Image.PhotosArray[i]);
		        BitmapFactory.decodeStream(is2, null, options2);
		        is2.close();
		        int imageheight = options2.outHeight;
				int imagewidth  = options2.outWidth;
				
		        DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);			
				int realscreenwidth, realscreenheight;
				if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
					realscreenwidth  = displayMetrics.widthPixels;
					realscreenheight = displayMetrics.heightPixels;				
				}else{
					realscreenwidth  = displayMetrics.widthPixels;			
					realscreenheight = displayMetrics.heightPixels;
				}
	    		
				//count previewwidth and previewheight (size of preview)
		    	double coef01 = (double) imagewidth / realscreenwidth;
		    	double coef02 = (double) imageheight / realscreenheight;
		        int previewwidth, previewheight;
		    	// The side whose image-to-screen ratio is larger fills the screen and the other
		    	// side keeps the image aspect: 1200/720 is about 1.67 and 1600/1280 is 1.25, so
		    	// the width fills.
		    	if (coef01 > coef02){
		    		previewwidth  = realscreenwidth;
		    		previewheight = (int) (previewwidth * (double)imageheight / (double)imagewidth);
		    	} else {
		    		previewheight = realscreenheight;
		    		previewwidth  = (int) (previewheight * (double)imagewidth / (double)imageheight);
		    	}
		    	
		    	//scale image coordinates to preview coordinates
		    	x=(int)(x * (float)previewwidth / (float)imagewidth);
		    	y=(int)(y * (float)previewheight / (float)imageheight);
		    	
	        	//count x0 and y0 of preview on screen
	    		int px0 = realscreenwidth/2  - previewwidth/2;     		
	    		int py0 = realscreenheight/2 - previewheight/2;    
	        	
	        	x += px0;
	        	y += py0;
		        	
	        	// Cropping recomputes the rectangle from this point with the current zoom and
	        	// overwrites the restored values in crop.
	        	Cropping(x,y);
        	
	        	// FullPreviewCropped reads the image-space rectangle that Cropping has just
	        	// stored.
	        	if(fullmode) FullPreviewCropped();   	
         
	        } 
        }
         
        //set IconState
        if(fullmode)btnfull.setBackgroundResource(R.drawable.full2);
    	else btnfull.setBackgroundResource(R.drawable.full_state);

		if(crop.iscropped){
	        btncrop.setBackgroundResource(R.drawable.crop2);		
	        btnplus.setVisibility(Button.VISIBLE);
	        btnminus.setVisibility(Button.VISIBLE);
		}else{
	      	btncrop.setBackgroundResource(R.drawable.crop_state);
		}
		
		// Any exception from loading the ad is swallowed, so the rest of the screen still works.
		try {
			mAdView.loadAd(new AdRequest());
		} catch (Exception e) {
		}
	}
		
	@Override
    public boolean onCreateOptionsMenu(Menu menu) { 
    	super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
        return true; 
    } 
    
    /**
     * Without a crop the resource is passed to WallpaperManager as it is; with a crop the full
     * image is decoded and the inclusive rectangle is cut out, e.g. x1 100 and x2 499 give a width
     * of 400.
     */
    public void SetWallpaper(){
        WallpaperManager m = WallpaperManager.getInstance(Image_Description.this); 
        try {
            if(!crop.iscropped) m.setResource(Simple_Image.PhotosArray[i]);
            else {
            	//create temporary bitmap
                Bitmap bmp = loadBitmapFromResource();
                // The +1 terms are needed because crop stores inclusive end coordinates.
                Bitmap newresizedBitmap = Bitmap.createBitmap(bmp, crop.x1, crop.y1, (crop.x2-crop.x1+1), (crop.y2-crop.y1+1), new Matrix(), true);	
                bmp.recycle();
    			//set bitmap
                m.setBitmap(newresizedBitmap);    
            }
        	Toast.makeText(Image_Description.this, "Wallpaper is successfully refreshed", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
	    	Toast.makeText(Image_Description.this, "Can't set wallpaper", Toast.LENGTH_LONG).show();
		}    	
    }
	
	/* Handles item selections */
    public boolean onOptionsItemSelected(MenuItem item) { 
        if (item.getItemId() == R.id.more_apps) {  
        	Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_link)));
        	startActivity(intent2);
        }else if (item.getItemId() == R.id.setwallpaper) {  
  			pd = ProgressDialog.show(this, "Please Wait", "Loading......", true, false);
  	        Thread thread = new Thread(new Runnable() {
  			  public void run() {
  	          		handlersetwallpaper.sendEmptyMessage(0);			  
   		    }
  		  });
  	        thread.start();   	
        }else if (item.getItemId() == R.id.savecard) {  
			pd = ProgressDialog.show(this, "Please Wait", "Loading......", true, false);          
	        Thread thread = new Thread(new Runnable() {
			  public void run() {
		          bmpImage=loadBitmapFromResource();
		          		handlerdownload.sendEmptyMessage(0);			  
 		    }
		  });
	        thread.start();  	
        }else if (item.getItemId() == R.id.sharethis) {   
        	ShareThis();
        }else return super.onOptionsItemSelected(item);    
    	// Each handled item returns true; unknown items go to the superclass.
    	return true;      
    }
	    
    public void ShareThis(){
    	
    	ConnectivityManager cn=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
  	    NetworkInfo nf=cn.getActiveNetworkInfo();  
  	    if (nf!=null&&nf.isConnected()==true)   
  	    {   
    	
	       	Intent share = new Intent(android.content.Intent.ACTION_SEND);
	      	bmpImage=loadBitmapFromResource();
	      	// This writes the file only if it does not yet exist, so an earlier copy of the same
	      	// index is the one shared.
	      	downloadTempImagefortwitter(bmpImage);
	       	share.setType("image/*");
	       	String filepath = Environment.getExternalStorageDirectory().getPath() + "/" + Simple_Image.Theme + "/" + Simple_Image.Theme + i + ".jpg";
	       	share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filepath));
	       	startActivity(Intent.createChooser(share, "Share image"));
  	    } 
  	    else 
  	    {   	    
  	       Toast.makeText(Image_Description.this, "Network Not Available", Toast.LENGTH_LONG).show(); 
  	    }
    }
    
    /**
     * Cuts from the crop the strip that matches the device screen, centred in the crop: in
     * portrait it is centralwallwidth wide and spans the full crop height, in landscape the
     * dimensions are swapped and it is centred on both axes.
     */
    public void FullPreviewCropped(){
    		imgview1.setVisibility(ImageView.INVISIBLE);
    		imgviewcrop.setVisibility(ImageView.VISIBLE);    		
    	
	        Bitmap bmp = loadBitmapFromResource();
	    	
	        DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int realscreenwidth = displayMetrics.widthPixels;
			boolean isportrait = getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT;
	    
	    	Bitmap newresizedBitmap;
	    	if(isportrait){
	    		// Example: x1 0, x2 799 and centralwallwidth 450 give a left edge of 0 +
	    		// (int)(399.5 - 225) = 174 and a width of 450.
	    		newresizedBitmap = Bitmap.createBitmap(bmp,crop.x1+(int)((crop.x2-crop.x1)*0.5-crop.centralwallwidth/2.0),
	    										crop.y1,crop.centralwallwidth,(crop.y2-crop.y1+1),new Matrix(),true);
	    	}else{
	    		newresizedBitmap = Bitmap.createBitmap(bmp,crop.x1+(int)((crop.x2-crop.x1)*0.5-crop.centralwallheight/2.0),
	    										crop.y1+(int)((crop.y2-crop.y1)*0.5-crop.centralwallwidth/2.0),crop.centralwallheight,crop.centralwallwidth,new Matrix(),true);
	    	}
	    	    bmp.recycle();
	    	
	    	imgviewcrop.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    //count insidecoef
	    	float insidecoef;
	    	if(isportrait) insidecoef=(float) crop.centralwallwidth / realscreenwidth;
	    	else insidecoef=(float) crop.centralwallheight / realscreenwidth;
	    	// A strip narrower than the screen is scaled up to screen width: 450 on a 720 screen
	    	// gives insidecoef 0.625 and multiplier 1.6, so 720. A strip at least as wide as the
	    	// screen is shown unscaled.
	    	if(insidecoef<1){
	    		float multiplier = 1/insidecoef;
	    		Matrix myMatrix = new Matrix();
	    		myMatrix.postScale(multiplier, multiplier);
	        	
	        	Bitmap resizedBitmap2 = Bitmap.createBitmap(newresizedBitmap, 0, 0, 
	        			newresizedBitmap.getWidth(), newresizedBitmap.getHeight(),myMatrix, true);        
	        	 newresizedBitmap.recycle();
	             	
	        	imgviewcrop.setBackgroundDrawable(new BitmapDrawable(getResources(), resizedBitmap2));
	    	}
	    	else imgviewcrop.setBackgroundDrawable(new BitmapDrawable(getResources(), newresizedBitmap));
    	
    }
    
    
    /**
     * Routes every button; the D-pad keys in onKeyDown also reach the left and right branches
     * through this method.
     */
    public void onClick(View v) {
    	 if (v == btnright) {      	 
    		 Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);    		 
    		 // NUM_OF_PHOTOS is the hard upper bound on the index. Moving past it shakes the button
    		 // and undoes the increment.
    		 i++;
    		 if (i>=Simple_Image.NUM_OF_PHOTOS) {	
    			 
    			 btnright.startAnimation(shake);
    			 Toast.makeText(this,"This is Last",Toast.LENGTH_LONG).show();
    			 i--;
    			 pd.dismiss();
    		 }else{	
    			 
    	  		// Forces Cropping to re-read the new image's bounds, and drops the overlay bitmap
    	  		// sized for the old preview.
    	  		firstimagecrop=true;
    	  		if(mTempBitmap!=null) {
                    mTempBitmap.recycle();
                    mTempBitmap = null;
                }
    			imgview1.setImageResource(Simple_Image.PhotosArray[i]);
    		
                SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
                // Persisting the index lets the activity come back to this image after it is
                // recreated.
                pref.edit().putInt("index", i).commit();
                
    			// Reset also clears the last touch point, so a later crop toggle starts from the
    			// screen centre.
    			crop.Reset();
				imgview2.setVisibility(ImageView.INVISIBLE);
				imgviewcrop.setVisibility(ImageView.INVISIBLE);
				imgview1.setVisibility(ImageView.VISIBLE);
				if(fullmode) imgview1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				else imgview1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		   
				btncrop.setBackgroundResource(R.drawable.crop_state);				
		        btnplus.setVisibility(Button.INVISIBLE);
		        btnminus.setVisibility(Button.INVISIBLE);  
    		 }
     	} else if (v == btnleft) {
    		 Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
    		 i--;
    		 if (i<0) {  
    			 
    			 btnleft.startAnimation(shake);
    			 Toast.makeText(this,"This is First",Toast.LENGTH_LONG).show();
    			 i++;
    		 }else{			  
    			 
    	  		 firstimagecrop=true;
    	  		 if(mTempBitmap!=null) {
                    mTempBitmap.recycle();
                    mTempBitmap = null;
                 }
    			 imgview1.setImageResource(Simple_Image.PhotosArray[i]);
    		 
                 SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
                 pref.edit().putInt("index", i).commit();
            
                 // Only iscropped is cleared here; the coordinates and the last touch point stay,
                 // so a later crop toggle reuses crop.x and crop.y.
                 crop.iscropped=false;
				 imgview2.setVisibility(ImageView.INVISIBLE);
				 imgviewcrop.setVisibility(ImageView.INVISIBLE);
				 imgview1.setVisibility(ImageView.VISIBLE);
				 
				 if(fullmode) imgview1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				 else imgview1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		   
				 btncrop.setBackgroundResource(R.drawable.crop_state);				
		         btnplus.setVisibility(Button.INVISIBLE);
		         btnminus.setVisibility(Button.INVISIBLE); 
    		 }
     	}else if (v == btnshare) {
        	ShareThis();
        }else if(v == btnplus){
      	  	 
        	// Leaving full mode first puts the plain preview back, which is where the overlay is
        	// drawn.
        	if(fullmode){
        		imgviewcrop.setVisibility(ImageView.INVISIBLE);
    			imgview1.setVisibility(ImageView.VISIBLE);
    			imgview1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    			btnfull.setBackgroundResource(R.drawable.full_state);
    			imgview2.setVisibility(ImageView.VISIBLE);
    	        fullmode = false;
        	}	
        	
    		 // Zoom 0 gives the minimum wall size in Cropping, the smallest rectangle; each press
    		 // moves 2/10 of the way between the minimum and maximum sizes, redrawn around the
    		 // last point.
    		 if(zoom==0){
    			 if(!istoasted) Toast.makeText(this,"This is maximum zoom",Toast.LENGTH_LONG).show();
    			 istoasted=true; 
    			 pd.dismiss();
    		 }else{
    			 zoom -=2;
    			 istoasted=false;
    			 Cropping(crop.x,crop.y);
    		        
                 SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
                 pref.edit().putInt("zoom", zoom).commit();
     		 }
         }else if(v == btnminus){       
        	 
        	if(fullmode){
     			imgviewcrop.setVisibility(ImageView.INVISIBLE);
     			imgview1.setVisibility(ImageView.VISIBLE);
     			imgview1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     			btnfull.setBackgroundResource(R.drawable.full_state);
     			imgview2.setVisibility(ImageView.VISIBLE);
     	        fullmode = false;
        	}
        	 
    		 // Zoom 10 gives the maximum wall size, the largest wallpaper-shaped rectangle that
    		 // fits in the image.
    		 if(zoom==10){ 
    			 if(!istoasted) Toast.makeText(this,"This is full size",Toast.LENGTH_LONG).show();   
    			 istoasted=true;
    			 pd.dismiss();
    		 }else{
    			 zoom +=2;
    			 istoasted=false;
    			 Cropping(crop.x,crop.y);
    			        
                 SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
                 pref.edit().putInt("zoom", zoom).commit();
    		 }
         }else if (v == btncrop) {

    		// Turning the crop off hides the overlay and the zoom buttons; turning it on shows
    		// them and draws a rectangle.
    		if(crop.iscropped) {
         		crop.iscropped = false;
         		btncrop.setBackgroundResource(R.drawable.crop_state);
         		btnfull.setBackgroundResource(R.drawable.full_state);
 				btnplus.setVisibility(Button.INVISIBLE);
 				btnminus.setVisibility(Button.INVISIBLE);
         		imgview2.setVisibility(ImageView.INVISIBLE);        
     			if(fullmode){
     				imgviewcrop.setVisibility(ImageView.INVISIBLE);
     				imgview1.setVisibility(ImageView.VISIBLE);
     				imgview1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     				
     			}
     			fullmode=false;
     		} else {
         		crop.iscropped = true;
         		btncrop.setBackgroundResource(R.drawable.crop2);
         		btnfull.setBackgroundResource(R.drawable.full_state);
 				btnplus.setVisibility(Button.VISIBLE);
 				btnminus.setVisibility(Button.VISIBLE); 
     			if(fullmode){
     				imgviewcrop.setVisibility(ImageView.INVISIBLE);
     				imgview1.setVisibility(ImageView.VISIBLE);
     				imgview1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     			}
         		imgview2.setVisibility(ImageView.VISIBLE);
         		
         		DisplayMetrics displayMetrics = new DisplayMetrics();
         		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);			
         		 
     		 	int screenheight = displayMetrics.heightPixels;
            	int screenwidth  = displayMetrics.widthPixels;

            	fullmode=false;
            	
         		// A point of (0,0) is what Reset leaves, so the screen centre is used as the
         		// start.
         		if(crop.x==0 && crop.y==0){
         			Cropping(screenwidth/2,screenheight/2);
         			 
         		}else{
         			Cropping(crop.x, crop.y);
         		}
     		}
    		

    		// Only the flag is persisted here; onTouchEvent persists the coordinates.
    		SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
            pref.edit().putBoolean("iscropped", crop.iscropped).commit(); 
            
    	 }else if (v == btnfull) {
   			 
    		 // Without a crop, full mode only switches to CENTER_CROP; with a crop it builds the
    		 // strip preview in imgviewcrop.
    		 fullmode = !fullmode;
    		 if(fullmode){
     			imgview2.setVisibility(ImageView.INVISIBLE);
     			if(!crop.iscropped) imgview1.setScaleType(ImageView.ScaleType.CENTER_CROP);
     			else FullPreviewCropped();
     		 }else{ 
      			imgview1.setVisibility(ImageView.VISIBLE);
      			imgviewcrop.setVisibility(ImageView.INVISIBLE);
      			imgview1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      			
      			if(crop.iscropped)imgview2.setVisibility(ImageView.VISIBLE);
      		 }
      	
    		
    		if(fullmode) btnfull.setBackgroundResource(R.drawable.full2);
    	    else btnfull.setBackgroundResource(R.drawable.full_state);

    		SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
            pref.edit().putBoolean("full", fullmode).commit(); 
             
    	 }else if (v == btnwallpaper) {
			pd = ProgressDialog.show(this, "Please Wait", "Loading......", true, false);
  	        Thread thread = new Thread(new Runnable() {
  			  public void run() {
  	          		handlersetwallpaper.sendEmptyMessage(0);			  
   		    }
  		  });
  	        thread.start();   
    	 }
   
    }

    /**
     * Runs on the worker thread started in onCreate and does nothing but post, so the views are
     * touched only from the main thread.
     */
    @Override
    public void run() {
    	handlercreate.sendEmptyMessage(0);
    }
    
    private void showToast(String message) {
    	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    } 
  
 
    /**
     * These handlers are created during field initialisation on the main thread, so handleMessage
     * runs there.
     */
    private Handler handlersetwallpaper = new Handler() {
	     @Override
	    public void handleMessage(Message msg) {
	    	SetWallpaper();
	    	// The dialog is dismissed after the wallpaper call returns, so it covers the decoding
	    	// and cutting.
	    	pd.dismiss();
	    }
	};
    private Handler handlerdownload = new Handler() {
	     @Override
	    public void handleMessage(Message msg) {
	    	pd.dismiss();
	    	downloadImageinphone(bmpImage);
	    }
	};

    private Handler handlercreate = new Handler() {
   	     @Override
   	    public void handleMessage(Message msg) {
   	    	// The dialog is dismissed before the layout is built; exceptions from createmethod are
   	    	// only printed.
   	    	pd.dismiss();
   	    	try {
				createmethod();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	};
	
    
    
    /**
     * Writes the bitmap under the theme folder as Theme + index + ".jpg", and returns at once if
     * that file already exists.
     */
    public void downloadTempImagefortwitter(Bitmap b){
		
    	String root = Environment.getExternalStorageDirectory().getPath();
        File myDir = new File(root + "/" + Simple_Image.Theme);    
        myDir.mkdirs();
        String filename = Simple_Image.Theme + i + ".jpg";
        File file = new File (myDir, filename);
        if (file.exists ()) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
               b.compress(Bitmap.CompressFormat.PNG, 100, out);
               out.flush();

        } catch (FileNotFoundException e) {
               e.printStackTrace();
        } catch (IOException e) {
               e.printStackTrace();
        }
    	
    }
    
    /**
     * Unlike the share copy, any existing file for this index is deleted and rewritten, and the
     * result is reported by toast.
     */
    private void downloadImageinphone(Bitmap b){

        String root = Environment.getExternalStorageDirectory().getPath();

        File myDir = new File(root + "/" + Simple_Image.Theme);    

        myDir.mkdirs();
        
        String filename = Simple_Image.Theme + i + ".jpg";
        File file = new File (myDir, filename);
        if (file.exists ()) file.delete(); 
        try (FileOutputStream out = new FileOutputStream(file)) {
               b.compress(Bitmap.CompressFormat.PNG, 100, out);
               out.flush();
               Toast.makeText(this, "Photo is successfully saved to sdcard", Toast.LENGTH_LONG).show();

        } catch (IOException e) {
               e.printStackTrace();
               Toast.makeText(this, "Can't save photo to sdcard", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decodes the resource at full size with no sampling; callers own the returned bitmap and
     * recycle it when done.
     */
    public Bitmap loadBitmapFromResource() {
    	InputStream is = getResources().openRawResource(Simple_Image.PhotosArray[i]);
        Bitmap bmp = BitmapFactory.decodeStream(is);
        try {
        	is.close();
        } catch (IOException e) {
        	e.printStackTrace();
        }
        return(bmp);
    }    
  
    /**
     * Each key is also passed on to the superclass after it is handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode==KeyEvent.KEYCODE_BACK){
    		SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
            // Storing -1 makes the next launch from the list differ from the stored index, so
            // onCreate treats it as a new image and resets the crop.
            pref.edit().putInt("index", -1).commit();
            pref.edit().putBoolean("full", fullmode).commit(); 
    		finish();
        }else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
        	onClick(btnleft);
        }else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){ 
        	onClick(btnright);
        }else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN) {
        	// The zoom keys switch only the scale type of imgview1 and the saved flag; they do not
        	// rebuild the cropped strip.
        	imgview1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	fullmode=true;
    		SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
            pref.edit().putBoolean("full", fullmode).commit(); 
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_OUT) {
        	imgview1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);	  
        	fullmode=false;
    		SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
            pref.edit().putBoolean("full", fullmode).commit(); 
        }	
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Touches are ignored in full mode; down and move update the rectangle, and down and up save
     * it.
     */
    public boolean onTouchEvent(MotionEvent event) {
    	
    	if(fullmode){
    		return super.onTouchEvent(event);
    	}else{    		
    	
	    	if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction()==MotionEvent.ACTION_MOVE){
		    		int x = (int)event.getX();
		    		int y = (int)event.getY();
		    		Cropping(x,y);		
	    	}
	
	    	if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction()==MotionEvent.ACTION_UP) {	        
	    		SharedPreferences pref = getSharedPreferences("photosshared", MODE_PRIVATE);
	            // All crop fields and the index are saved together, so createmethod can restore a
	            // consistent crop on the next launch with the same index.
	            pref.edit().putInt("x", crop.x).putInt("y", crop.y)
	                .putInt("x1", crop.x1).putInt("y1", crop.y1)
	                .putInt("x2", crop.x2).putInt("y2", crop.y2)
		            .putInt("centralwallwidth", crop.centralwallwidth)
		            .putInt("centralwallheight", crop.centralwallheight)
	                .putBoolean("iscropped", true)
	                .putInt("index", i).commit(); 
	       	}
	    	
	    	return super.onTouchEvent(event);
    	}
        
    }
   
    /**
     * Takes a point in screen coordinates; points outside the preview leave crop and the overlay
     * unchanged.
     */
    public void Cropping(int x,  int y){
    	
     	//load bitmap data
		if(firstimagecrop){ 
			
			// Bounds-only decoding reads the image size without allocating pixels.
			BitmapFactory.Options options2 = new BitmapFactory.Options();
	        options2.inJustDecodeBounds = true;
	        InputStream is2 = getResources().openRawResource(Simple_Image.PhotosArray[i]);
	        BitmapFactory.decodeStream(is2, null, options2);
	        try {
	        	is2.close();
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
			imageheight = options2.outHeight;
			imagewidth  = options2.outWidth;
			
			firstimagecrop=false;
			
	    	//coefficients of image size to wallpaper size   	
	    	double wallcoef01 = (double) imagewidth / wallwidth;
	    	double wallcoef02 = (double) imageheight / wallheight;

	    	if(wallcoef01 < wallcoef02){
	    		maxwallwidth  = imagewidth;
	    		maxwallheight = (int) (wallheight * wallcoef01);
	    	}else{
	    		maxwallheight  = imageheight;
	    		maxwallwidth = (int) (wallwidth * wallcoef02);
	    	} 

			//define previewwidth and previewheight (size of preview)
	    	double coef01 = (double) imagewidth / realscreenwidth;
	    	double coef02 = (double) imageheight / realscreenheight;

	    	if(coef01 > coef02){
	    		previewwidth  = realscreenwidth;
	    		previewheight = (int) (previewwidth * (double) imageheight / (double) imagewidth);
	    	}else{
	    		previewheight = realscreenheight;
	    		previewwidth  = (int) (previewheight * (double) imagewidth / (double)imageheight);
	    	}
	    	
	        // Offsets that centre the preview on the screen; touch points are made relative to
	        // them below.
	        px0 = realscreenwidth/2 - previewwidth/2;   
	        py0 = realscreenheight/2 - previewheight/2;   
	        
		}
    	
    	//count current wallpaper size, depending on zoom
    	wallwidth  = minwallwidth  + (int)((maxwallwidth  - minwallwidth ) * ((double)zoom / 10));
    	wallheight = minwallheight + (int)((maxwallheight - minwallheight) * ((double)zoom / 10));
    	
    	//count width and height to cut
    	int centralwallwidth  = (int) (devicescreenwidth * (double)wallheight / devicescreenheight);
    	int centralwallheight = wallheight;
    	
    	// Wall size in preview pixels: 768*720/1200 gives 460 and 640*960/1600 gives 384.
    	int width  = (int) (wallwidth  * (double)previewwidth  / imagewidth);
    	int height = (int) (wallheight * (double)previewheight / imageheight);   

        //count touch position relative to the preview
    	int px = x - px0;
    	int py = y - py0;    	
    	if(px>=0 && py>=0 && px<previewwidth && py<previewheight){
    		//count x1,y1,x2,y2
    	
    		int x1 = px - width/2;
    		int x2 = x1 + width - 1;
    		
    		if(x1<0) {
    			x1 = 0;
    			x2 = width - 1;
    		}else if(x2>previewwidth - 1){
    			x2 = previewwidth - 1;
    			x1 = x2 - width + 1;
    		}  	
    		
    		int y1 = py - height/2;
    		int y2 = y1 + height - 1;
    		
    		if(y1 < 0){
    			y1 = 0;
    			y2 = height - 1;
    		}else if(y2 > previewheight - 1 ){
    			y2 = previewheight - 1;
    			y1 = y2 - height + 1;
    		} 
    		
    		//frame
    		int yv1 = y1;
    		int yv2 = y2;
    		int framewidth, frameheight;
    		frameheight = yv2-yv1;
    		framewidth  = (int) (devicescreenwidth * (double)frameheight / devicescreenheight);

    		int xv1 = x1 + (int)((float)width * 0.5 - framewidth * 0.5);
    		int xv2 = x1 + (int)((float)width * 0.5 + framewidth * 0.5);
    		int xh1 = x1 + (int)((float)width * 0.5 - frameheight * 0.5);
    		int xh2 = x1 + (int)((float)width * 0.5 + frameheight * 0.5);
    		int yh1 = y1 + (int)((float)height* 0.5 - framewidth * 0.5);
    		int yh2 = y1 + (int)((float)height* 0.5 + framewidth * 0.5);
    		
    		// The reused bitmap is cleared to transparent before each redraw so that old
    		// rectangles do not remain.
    		if(mTempBitmap!=null) mTempBitmap.eraseColor(Color.argb(0,0,0,0)); 
    		else mTempBitmap = Bitmap.createBitmap(previewwidth, previewheight, Bitmap.Config.ARGB_8888);  
    		 
			Canvas tempCanvas = new Canvas(mTempBitmap);
			
    		// Six light rectangles shade the parts of the crop that lie outside both frames.
    		mRectLightPaint.set(x1, y1, xv1, yh1); 
    		tempCanvas.drawRect(mRectLightPaint, LightBlackPaint);
    		mRectLightPaint.set(xv2, y1, x2, yh1); 
    		tempCanvas.drawRect(mRectLightPaint, LightBlackPaint);
    		mRectLightPaint.set(x1, yh1, xh1, yh2);
    		tempCanvas.drawRect(mRectLightPaint, LightBlackPaint);
    		mRectLightPaint.set(xh2, yh1, x2, yh2);
    		tempCanvas.drawRect(mRectLightPaint, LightBlackPaint);
    		mRectLightPaint.set(x1, yh2, xv1, y2);
    		tempCanvas.drawRect(mRectLightPaint, LightBlackPaint);
    		mRectLightPaint.set(xv2, yh2, x2, y2);
    		tempCanvas.drawRect(mRectLightPaint, LightBlackPaint);


    		// Four dark rectangles shade the preview outside the crop rectangle.
    		mRectDarkPaint.set(0, 0, previewwidth-1, y1);
    		tempCanvas.drawRect(mRectDarkPaint, DarkBlackPaint);
    		mRectDarkPaint.set(0, y1, x1, y2);
    		tempCanvas.drawRect(mRectDarkPaint, DarkBlackPaint);
    		mRectDarkPaint.set(0, y2, previewwidth-1, previewheight-1);
    		tempCanvas.drawRect(mRectDarkPaint, DarkBlackPaint);
    		mRectDarkPaint.set(x2, y1, previewwidth-1, y2);
    		tempCanvas.drawRect(mRectDarkPaint, DarkBlackPaint); 
    		
    		
    		// Each outline is drawn twice, the second inset by 2 pixels, giving a double line for
    		// the portrait frame, the crop and the landscape frame in turn.
    		mRectBluePaint.set(xv1, yv1, xv2, yv2); 
    		tempCanvas.drawRoundRect(mRectBluePaint, 0, 0, BluePaint);
    		mRectBluePaint.set(xv1+2, yv1+2, xv2-2, yv2-2); 
    		tempCanvas.drawRoundRect(mRectBluePaint, 0, 0, BluePaint);
    		
    		
    		mRectBluePaint.set(x1, y1, x1+width-1, y1+height-1); 
    		tempCanvas.drawRoundRect(mRectBluePaint, 0, 0, BluePaint);
    		mRectBluePaint.set(x1+2, y1+2, x1 + width-3, y1+height-3); 
    		tempCanvas.drawRoundRect(mRectBluePaint, 0, 0, BluePaint);

    		
    		mRectBluePaint.set(xh1, yh1, xh2, yh2); 
    		tempCanvas.drawRoundRect(mRectBluePaint, 0, 0, BluePaint);
    		mRectBluePaint.set(xh1+2, yh1+2, xh2-2, yh2-2); 
    		tempCanvas.drawRoundRect(mRectBluePaint, 0, 0, BluePaint);
    		
			imgview2.setVisibility(ImageView.VISIBLE);		
			imgview2.setImageDrawable(new BitmapDrawable(getResources(), mTempBitmap));
			
			imgview2.invalidate(0, 0, previewwidth-1,previewheight-1);
    		
    		
    		// Maps preview pixels back to image pixels; the end coordinates use
    		// (size-1)/(preview-1) so the last preview pixel lands on the last image pixel, e.g.
    		// x2 459 gives (int)(1199*459/719) = 765.
    		int original_x1 = (int)((double)imagewidth * x1 / previewwidth);    	
    		int original_y1 = (int)((double)imageheight * y1 / previewheight);
    		int original_x2 = (int)((double)(imagewidth - 1) * x2 / (previewwidth - 1));
    		int original_y2 = (int)((double)(imageheight - 1) * y2 / (previewheight - 1));
 
    		// The screen point is stored as given, not relative to the preview, so it can be
    		// passed to Cropping again after a zoom change.
    		crop.Set(x, y, original_x1, original_y1, original_x2, original_y2, centralwallwidth, centralwallheight, true);
	       	
    		btncrop.setBackgroundResource(R.drawable.crop2);
    		btnplus.setVisibility(View.VISIBLE);
    		btnminus.setVisibility(View.VISIBLE);

    	}
    }
    
    /**
     * Reads the desired wallpaper size, the screen size in both conventions and the minimum crop,
     * and creates the overlay paints.
     */
    public void LoadData(){
    	    	    
		//load wallpaperphysicalsize
    	wallwidth  = this.getWallpaperDesiredMinimumWidth();
    	wallheight = this.getWallpaperDesiredMinimumHeight();
    	
        DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);			
		// devicescreen keeps the portrait convention (width less than height on a typical phone)
		// by swapping the metrics in landscape; realscreen keeps the metrics as they are.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			devicescreenheight = displayMetrics.heightPixels;
			devicescreenwidth  = displayMetrics.widthPixels;				
			realscreenwidth =devicescreenwidth;
			realscreenheight=devicescreenheight;
		}else{
			devicescreenheight = displayMetrics.widthPixels;			
			devicescreenwidth  = displayMetrics.heightPixels;
			realscreenwidth = displayMetrics.widthPixels;
			realscreenheight=displayMetrics.heightPixels;
		}
		int minsize = 400; //rough value, wallpaper cant be narrower
    	// The shorter side of the minimum crop is 400 and the longer side keeps the wallpaper
    	// ratio: 960x800 gives a height of 400 and a width of 480.
    	if(wallwidth<wallheight) {
    		minwallwidth  = minsize;
        	minwallheight = (int)((double)minsize * wallheight / wallwidth);
    	}else{
    		minwallheight  = minsize;
        	minwallwidth = (int)((double)minsize * wallwidth / wallheight);
    	}
     	//create paint objects to draw         
   		BluePaint = new Paint();
		BluePaint.setColor(Color.rgb(0, 0, 192));
		BluePaint.setAntiAlias(true);
		BluePaint.setStyle(Paint.Style.STROKE);
		// A stroke width of 0 draws hairline outlines one pixel wide whatever the scale.
		BluePaint.setStrokeWidth(0);
		BluePaint.setAlpha(255);
		
		LightBlackPaint = new Paint();
		LightBlackPaint.setColor(Color.rgb(0, 0, 0));
		LightBlackPaint.setAntiAlias(true);
		LightBlackPaint.setStyle(Paint.Style.FILL);
		// Alpha 64 is the light shade inside the crop; the dark paint below uses 128 for the area
		// outside it.
		LightBlackPaint.setAlpha(64);
		
		DarkBlackPaint = new Paint();
		DarkBlackPaint.setColor(Color.rgb(0, 0, 0));
		DarkBlackPaint.setAntiAlias(true);
		DarkBlackPaint.setStyle(Paint.Style.FILL);
		DarkBlackPaint.setAlpha(128);

    }
    
    /**
     * x1..y2 are inclusive image pixel coordinates, x and y are the screen point they came from,
     * and the central sizes are the device-shaped part of the wall size in image pixels.
     */
    public class CurrentCrop {

    	public int x1 = 0, x2 = 0;
    	public int y1 = 0, y2 = 0;
    	
    	int x = 0, y = 0;
    	
    	public boolean iscropped = false;
    	
    	public int centralwallwidth  = 1;
    	public int centralwallheight = 1;
    	
    	CurrentCrop(){};
    	
    	public void Set(int _x, int _y, int _original_x1, int _original_y1, int _original_x2, int _original_y2, int _centralwallwidth, int _centralwallheight, boolean _iscropped){

        	x1 = _original_x1;    	
        	x2 = _original_x2;
        	y1 = _original_y1;
        	y2 = _original_y2;
        	
        	x = _x;    	
        	y = _y;
        	
        	centralwallwidth = _centralwallwidth; 
        	centralwallheight = _centralwallheight; 
        	
        	iscropped = _iscropped;
    	}
    	
    	/**
    	 * Restores the same values the field initialisers give, so a reset crop looks like a new
    	 * one and its (0,0) point is read as no point.
    	 */
    	public void Reset(){
        	x1 = 0; x2 = 0;
        	y1 = 0; y2 = 0;  
        	
        	x = 0; y = 0;
        	
        	iscropped = false;
        	
        	centralwallwidth  = 1;
        	centralwallheight = 1;
    	}
    }

}
