/*
 * Hosts the game engine activity and links its native side to Android services: MIDI playback,
 * vibration, microphone recording, file sharing, rename and rate dialogs, analytics, ads and the
 * premium in-app purchase. The static Invoke_ methods reach the live instance through
 * thisActivity, which onCreate sets, and most of them post their work to the UI thread. Results
 * for native code go to the GL thread through runOnGLThread and the native Invoke methods. The
 * static midi driver is created in onResume, started and stopped with the lifecycle and dropped in
 * onDestroy, and each access to it is locked on thisActivity. isPremium starts false and is set by
 * the billing inventory query or by a completed purchase, then reported to the native side.
 */
package com.telveria.virtualpianokeyboardfree;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telveria.virtualpianokeyboardfree.util.IabHelper;
import com.telveria.virtualpianokeyboardfree.util.IabResult;
import com.telveria.virtualpianokeyboardfree.util.Inventory;
import com.telveria.virtualpianokeyboardfree.util.Purchase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.billthefarmer.mididriver.MidiDriver;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity { 

	static final String SKU_PREMIUM = "premium";
    /**
     * Set in onCreate; every static Invoke_ method dereferences it, so none of them may run before
     * the first onCreate.
     */
    static volatile AppActivity thisActivity;
    static final int REQUEST_BILLING = 10001;
    MediaRecorder recorder;
    File audiofile;
    private IabHelper mHelper = null; 
    /**
     * Static, so one driver is shared across activity instances; guarded by
     * synchronized(thisActivity) wherever it is read or changed.
     */
    static volatile MidiDriver midi;
    /**
     * Written from billing callbacks and read when deciding whether to build ads or launch a
     * purchase.
     */
    public volatile boolean isPremium = false; 
    static volatile Vibrator vibro;
    private static volatile Tracker googleTracker = null;
    
    private AdView adsBanner = null;
    private InterstitialAd adsInterstitial = null;
    /**
     * Set when a fullscreen ad is requested before one has loaded; onAdLoaded checks it to show
     * the ad once loading finishes.
     */
    private boolean adsShow = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState); // Make sure we call the super
        // Must come before any Invoke_ call, because those static entry points reach the activity
        // only through this field.
        thisActivity = this;
        setVolumeControlStream(AudioManager.STREAM_MUSIC); 
        
        // Google Analytics
        if(googleTracker == null)
        {
	    	googleTracker = GoogleAnalytics.getInstance(this).newTracker(getResources().getString(R.string.analytics_id));
	    	googleTracker.enableExceptionReporting(!BuildConfig.DEBUG);
	    	googleTracker.enableAdvertisingIdCollection(!BuildConfig.DEBUG);
        }
	 	
		// compute your public key and store it in base64EncodedPublicKey
		String base64EncodedPublicKey =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs1xxCh7j2dVzZtuxMOgX" + 
			"xJPn7ujYudSk2Ayd8KsZtf9QSAiW8xLmbKC+2OSk8AZJsUDo9HgXvM8VsW9CcKGT" + 
			"mgp7z79uS6XR2aOlw8gZMBvknNx6tK/JO6xF/6o7CibyOzyOKKXI7mxYMtK5z6/d" + 
			"9VaKv68j28FiRsT0QI/HFvBkGLHv+m/7khs59fe7GfVMxe2jBZEjYjL/RHkSkV7/" + 
			"6unpFcxpgyFZYoYlgWksCjjYTBWlEpaztaeNBYvGhmkFji/VdAs6DXxYZvDfrKAR" + 
			"+f4CDOVH8yiqlniq4Vhtqy3wm/XcrYHZxJRCY17KwSgyl3rdYwxLgBUe52DHAKkl" + 
			"UwIDAQAB";  
		
		// The helper uses the key string above when handling purchases; it stays usable until
		// onDestroy disposes of it and sets it to null.
		mHelper = new IabHelper(this, base64EncodedPublicKey);  
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(BuildConfig.DEBUG);
		
    	// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() { 
			public void onIabSetupFinished(IabResult result) { 
				// On setup failure, or if onDestroy has already cleared the helper, nothing more
				// happens and isPremium keeps its value.
				if (!result.isSuccess() || mHelper == null) {
					// Oh noes, there was a problem.
				} else if(!isPremium)
				{
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
		
		
		// Setup above is asynchronous, so this check runs before the inventory query can set
		// isPremium, and the ad views are built on the initial value.
		if(!isPremium)
		{
			// Create Ads Banner
			adsBanner = new AdView(this);
	        adsBanner.setAdUnitId(getResources().getString(R.string.keyAdmobMobfoxBanner));
	        AdSize adsize = AdSize.LARGE_BANNER;
	        
	        // Scales the banner to 17.5% of the screen height. Example: heightPixels 1920 and a
	        // banner height of 300 px give scale = 1920 * 0.175 / 300 = 1.12.
	        float scale = getResources().getDisplayMetrics().heightPixels * 0.175f / adsize.getHeightInPixels(this);
	        // setScale grows the view around its centre, so the top edge would move up by half the
	        // growth; this padding moves it down by that amount. For the example above, 300 * 0.12
	        // / 2 = 18 px.
	        float topPadding = adsize.getHeightInPixels(this) * (scale - 1.0f) / 2.0f;            
	        
	        adsBanner.setAdSize(adsize);
	        adsBanner.setScaleX(scale);
	        adsBanner.setScaleY(scale);
	        
	        Log.d("DEBUG", "" + topPadding);
	        
	        RelativeLayout layoutRelative = new RelativeLayout(this);
	        RelativeLayout.LayoutParams paramsParent = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.MATCH_PARENT,
	        		RelativeLayout.LayoutParams.MATCH_PARENT);
	        
	        // The relative layout is added over the engine's existing content view rather than
	        // replacing it.
	        this.addContentView(layoutRelative, paramsParent);
	        
	        RelativeLayout.LayoutParams paramsBanner = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.WRAP_CONTENT,
	        		RelativeLayout.LayoutParams.WRAP_CONTENT);
	        
	        paramsBanner.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        paramsBanner.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        
	        layoutRelative.addView(adsBanner, paramsBanner);
	        layoutRelative.setPadding(0, (int) topPadding, 0, 0);
	        
	        // The banner loads now but stays hidden until Invoke_showAdsBanner makes it visible.
	        adsBanner.loadAd(new AdRequest.Builder().build()); 
	        adsBanner.setVisibility(View.GONE);
	        
	        // Create Ads Fullscreen
	        adsInterstitial = new InterstitialAd(this);
	        adsInterstitial.setAdUnitId(getResources().getString(R.string.keyAdmobMobfoxInterstitial));
	        adsInterstitial.setAdListener(new AdListener()
	        { 
				@Override
				public void onAdLoaded() 
				{
					if(adsShow)
					{
						adsShow = false;
						adsInterstitial.show();
					} 
				}

				@Override
				public void onAdClosed() {
					// After the user closes an ad, the next one is preloaded. adsShow is already
					// false, so it will not appear until showAdsInterstitial runs again.
					adsInterstitial.loadAd(new AdRequest.Builder().build());
				}

				@Override
				public void onAdFailedToLoad(int errorcode) {
				} 
			});
		}
    } 
    
    @Override
    protected void onResume() { 
    	
    	// Locks on the current instance, the same object the static midi accessors lock on.
    	synchronized(thisActivity)
    	{	    		
    		if (midi == null) {
    			midi = new MidiDriver();
    		}
    			
    		if(midi != null)
    		{
    			// Started on every resume because onPause stops it.
    			midi.start();    	
    		}	
    	}
    	
    	super.onResume(); 
    	// Fetched again on each resume; Invoke_runVibration skips vibrating while this is null.
    	vibro = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);  
    	
    	if(adsBanner != null)
    	{
    		adsBanner.resume();
    	}
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        synchronized(thisActivity)
    	{
	        // Stop midi!
	        if (midi != null) {
	        	// The driver is stopped but kept, so onResume can restart it.
	        	midi.stop();
	        }
    	}
        
        if(adsBanner != null)
    	{
        	adsBanner.pause();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    	synchronized(thisActivity)
    	{
	        // Stop midi!
	        if (midi != null) {
	        	midi.stop();
	        }
	        // Cleared so the next onResume creates a fresh driver; queued events are dropped while
	        // it is null.
	        midi = null;
    	}
    	
    	// A recording still running is stopped, so the microphone is let go.
    	stopRecord();
    	
    	// Disposing and clearing the helper also makes any pending billing callback return early
    	// through its mHelper null check.
    	if (mHelper != null) mHelper.dispose();
    	mHelper = null;
    	
    	if(adsBanner != null)
    	{
    		adsBanner.destroy();
    	}
    	
    }
    
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null)
            		return; 
            
			// Is it a failure?
			if (result.isFailure())
				return;

            // Do we have the premium upgrade?
            Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
            // Premium needs both an owned premium purchase and a payload matching the one
            // onPremiumClicked sends.
            isPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            
            if (isPremium)
            	setPremiumStatus();    		           
        }
    };
    
 // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {           
            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
            		return; 

            // When IabResult reports isOwner, isPremium is decided by a fresh inventory query, not
            // by this result.
            if(result.isOwner())
            {
            	mHelper.queryInventoryAsync(mGotInventoryListener);
            	return;
            }
            
            // Is it a failure?
			if (result.isFailure())
			{
				return;
			}

			// Is it valid?
			if (!verifyDeveloperPayload(purchase))
			{	 
				return;
			}
			
            if (purchase.getSku().equals(SKU_PREMIUM))
            {
            	isPremium = true;
            	setPremiumStatus();
            } 
        }
    };
    
    /** Verifies the developer payload of a purchase. */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

    	return payload.equals("VerifyPremiumKey");
    }	
        
    /**
     * When already premium, the status is only sent to the native side again. Otherwise the
     * purchase flow starts with request code 10001 and ends through onActivityResult in
     * mPurchaseFinishedListener. mHelper must not be null, so this cannot follow onDestroy.
     */
    public void onPremiumClicked() {
    		
    	if(isPremium)
    	{
    		setPremiumStatus();
    	} 
    	else
    	{
		    String payload = "VerifyPremiumKey";
	    	
		    mHelper.launchPurchaseFlow(this, SKU_PREMIUM, REQUEST_BILLING, mPurchaseFinishedListener, payload);		         
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       
    	// The billing helper gets each result first; only results it does not handle, or all
    	// results once it is gone, reach the superclass.
    	if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app 
            // billing...    		
       
            super.onActivityResult(requestCode, resultCode, data);	
        }
    }
    
    private void endRenameRecord(String index, String name)
    {
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		
		// The local Runnable copies index and name so the native call on the GL thread gets the
		// values from this call.
		class RunBehavior implements Runnable
		{
			String index;
			String name;
			 
			public RunBehavior(String index, String name)
			{
				this.index = index;
				this.name = name;
			}
			
			@Override
			public void run()
			{
				InvokeEndRenameRecord(index, name);
			}
		}
		       
		// Native callbacks run on the engine's GL thread, not on the UI thread that shows the
		// dialog.
		activity.runOnGLThread(new RunBehavior(index, name));
    }
    
    private void setPremiumStatus()
    {
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		
		class RunBehavior implements Runnable
		{
			@Override
			public void run()
			{
				InvokeSetPremiumStatus();
			}
		}
		       
		activity.runOnGLThread(new RunBehavior());
    }
    
    private native void InvokeEndRenameRecord(String index, String name); 
    
    private native void InvokeSetPremiumStatus();
    
	private native void InvokeSetDisableRateDialog();
    
    // Utilities
    private void fileCopy(File src_file, File dst_file) throws IOException
	{
		// Opened before the try, so if this throws there is nothing to close yet.
		FileInputStream f1 = new FileInputStream(src_file);
	    FileOutputStream f2 = null;
	    // Both streams are closed even when the copy fails.
	    try
	    {
	    	f2 = new FileOutputStream(dst_file);
	    	
	    	FileChannel src = f1.getChannel();
	    	FileChannel dst = f2.getChannel();
	    	
	    	// Copies the whole source from offset 0 in one channel transfer.
	    	src.transferTo(0, src.size(), dst);
	    } finally {
	    	f1.close();
	    	if(f2 != null) f2.close();
	    }
	}
	
	private void fileShare(String record, String sfile, int typefile)
	{
		File src_file = new File(sfile);
		
		File gallery_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		// Each character outside letters, digits, dot and hyphen becomes an underscore, and
		// typefile 1 picks .aac with any other value picking .mid. Example: record "My Song #1"
		// with typefile 2 gives "My_Song__1.mid" in the public Music folder.
		File dst_file = new File(gallery_folder + File.separator + record.replaceAll("[^a-zA-Z0-9.-]", "_") + (typefile == 1 ? ".aac" : ".mid"));
		
		try 
		{   
		    // Returns false if the file already exists; the copy still runs and its output stream
		    // truncates the old contents.
		    dst_file.createNewFile();
		    
			fileCopy(src_file, dst_file);
		} 
		catch (Exception e) 
		{ 
			// Any failure while creating or copying shows this toast and skips the share chooser.
			Toast.makeText(thisActivity, "Failed saved to " + dst_file.getPath(), Toast.LENGTH_SHORT).show();
			return;
		}
		
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// The share intent points at the copy in the Music folder, not at the source file.
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dst_file));
		sendIntent.setType("audio/*"); 
		startActivity(Intent.createChooser(sendIntent, "Share"));
	}
	
	private void setDisableRateDialog()
	{
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		
		class RunBehavior implements Runnable
		{
			@Override
			public void run()
			{
				InvokeSetDisableRateDialog();
			}
		}
		       
		activity.runOnGLThread(new RunBehavior());
		
	}

	private void beginRenameRecord(final String index, String name)
	{
		
		// The old name is only a hint, so pressing Rename without typing passes an empty string to
		// endRenameRecord.
		final EditText txtName = new EditText(this);
		txtName.setHint(name);		
		
		new AlertDialog.Builder(this)
			.setTitle("Rename File")
			.setView(txtName)
			.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String newName = txtName.getText().toString();
					endRenameRecord(index, newName); 
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
	}
	
	private void startRecord(String sfile)
	{ 
		// Any running recording is stopped and released first, so only one recorder exists at a
		// time.
		if(recorder != null)
		{
			stopRecord();
		}
		
		try 
		{
		 
			audiofile = new File(sfile);
		 
			// If the file already exists, no recording starts and recorder stays null after the
			// stop above.
			if(audiofile.createNewFile()) 
			{
		 
				recorder = new MediaRecorder();
				recorder.setAudioSamplingRate(44100);
				recorder.setAudioEncodingBitRate(96000);
				// MediaRecorder needs the source, then the output format, then the encoder, in
				// this order, and prepare before start.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setOutputFile(audiofile.getAbsolutePath()); 
				recorder.prepare();
				recorder.start();
			}
		
		} catch (IOException e1) {
			// A recorder that failed to prepare is released, so no unprepared one stays in the field.
			if(recorder != null)
			{
				recorder.release();
				recorder = null;
			}
		}
	}
	
	private void stopRecord()
	{
		if(recorder != null)
		{
			// stop throws when no audio was written yet; the recorder is released either way.
			try
			{
				recorder.stop();    
			} catch (RuntimeException e1) {
			}
			recorder.release();
			recorder = null;
		}
	}
    
    public void showAdsInterstitial()
    {
    	// Does nothing when ads were never built.
    	if(adsInterstitial != null)
    	{
    		if(adsInterstitial.isLoaded())
    		{
		   		adsShow = false;		   		
		   		adsInterstitial.show();
			}
    		else
    		{
    			// The load is asynchronous; onAdLoaded sees this flag and shows the ad once it
    			// arrives.
    			adsShow = true;
    			adsInterstitial.loadAd(new AdRequest.Builder().build());
    		} 
    	}
    }
    
	public void setScreenName(String name)
	{
		// googleTracker is set in the first onCreate, which must have run before this.
		googleTracker.setScreenName(name);
		googleTracker.send(new HitBuilders.AppViewBuilder().build()); 
	}
	
	public void showRateDialog()
	{
		new AlertDialog.Builder(this)
			.setMessage("Would you like to rate this app?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {            	
					// Opens the store app first and falls back to the web store page when no app
					// handles the store scheme.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
					    startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
					     startActivity(new Intent(Intent.ACTION_VIEW,
					     		Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
					}
					
					// Runs only on "Yes", so the native side stops asking; "No" leaves it free to
					// ask again.
					setDisableRateDialog();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
	}
	
	// Runtime
    
    public static void Invoke_setMidiEvent(byte[] msg)
    {
    	// Unlike the other entry points, this runs on the caller's thread, so the lock keeps it
    	// from racing the lifecycle methods that stop or clear midi.
    	synchronized(thisActivity)
    	{
	        if(midi != null)
	        {
	        	// Events sent while midi is null, such as after onDestroy, are dropped.
	        	midi.queueEvent(msg);
	        }
    	}
    }
    
    public static void Invoke_runVibration() {
    
    	thisActivity.runOnUiThread(new Runnable(){ 
			@Override
			public void run() {
				
				try
				{
					if(vibro != null)
					{
						// Vibrates for 80 ms; any exception from the vibrator is only printed.
						vibro.vibrate(80);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			} 
		});
    	
    }
    
    public static void Invoke_showMore(){
	    
    	thisActivity.runOnUiThread(new Runnable() {
			    
			    @Override
			    public void run() {
			     // Opens the developer's store listing in a browser or the store app.
			     Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
			       .parse("https://play.google.com/store/apps/developer?id=sample+studio"));
			     thisActivity.startActivity(browserIntent);  
			    }
	    });
    }
    
    /**
     * Recording is started and stopped on the UI thread, the same thread onDestroy uses to stop
     * it.
     */
    public static void Invoke_recAudioStart(final String sfile)
    {
		thisActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() { 
				thisActivity.startRecord(sfile);   
			}
		});
    }
    
    public static void Invoke_recAudioStop()
    {
		thisActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() { 
				thisActivity.stopRecord();     
			}
		});
    } 
	
	/**
	 * typefile picks the extension given by fileShare: 1 for .aac, any other value for .mid.
	 */
	public static void Invoke_shareFile(final String record, final String sfile, final int typefile)
	{ 
		thisActivity.runOnUiThread(new Runnable(){ 
			@Override
			public void run() { 
				thisActivity.fileShare(record, sfile, typefile);
			}
		});
	}
	 
	public static void Invoke_beginRenameRecord(final String index, final String name)
	{
		thisActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() { 
				thisActivity.beginRenameRecord(index, name);
			}
		});
	}
    
    public static void Invoke_showAdsBanner()
    {
    	Log.d("DEBUG", "Invoke_showAdsBanner");
    	
    	// Only changes visibility; the banner was already loaded in onCreate.
    	thisActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() { 
				if(thisActivity.adsBanner != null)
		        {
		    		thisActivity.adsBanner.setVisibility(View.VISIBLE);
		        }
			}
    		
    	});
    } 
    
    public static void Invoke_hideAdsBanner()
    {
		Log.d("DEBUG", "Invoke_hideAdsBanner");
    	
    	thisActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() { 
				if(thisActivity.adsBanner != null)
		        {
		    		thisActivity.adsBanner.setVisibility(View.GONE);
		        }
			}
    		
    	});    	
    }
    
    public static void Invoke_showAdsFullscreen()
    {    	
    	thisActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() { 
				thisActivity.showAdsInterstitial();
			}
    		
    	});
    }
    
    /**
     * Runs the premium purchase or the status resend on the UI thread, as the billing flow needs
     * an activity to launch from.
     */
    public static void Invoke_showGoPremium()
    {
    	thisActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() { 
				thisActivity.onPremiumClicked();
			}
    		
    	});
    }
    
    public static void Invoke_setScreenName(final String sname)
    {
		thisActivity.runOnUiThread(new Runnable(){ 
			@Override
			public void run() { 
				thisActivity.setScreenName(sname);
			}
		});
	}
	
	/**
	 * The dialog is built on the UI thread, since the caller may be on another thread.
	 */
	public static void Invoke_showRateDialog()
	{
		thisActivity.runOnUiThread(new Runnable(){ 
			@Override
			public void run() { 
				thisActivity.showRateDialog();
			}
		});
	}
    
}
