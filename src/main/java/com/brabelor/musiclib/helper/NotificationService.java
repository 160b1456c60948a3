/*
 * Keeps a notification only while the app is in use. Once started, the service polls every 200 ms
 * and counts the app as running if the shared player in BaseActivity is playing or any running
 * task has this package as its base. When neither holds, it cancels the notification with
 * NOTIFICATION_ID and sets BASE_OPENED to false in the default preferences. The poll reschedules
 * itself on the Handler created in onStartCommand, so appRunner needs that call first, and
 * onDestroy clears the queued callbacks.
 */
package com.brabelor.musiclib.helper;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationService extends Service {
	private NotificationManager mNM;

	/**
	 * Shared across instances and overwritten on each poll; after appRunner it is true only if
	 * playback or a matching task was seen.
	 */
	public static boolean bIsAppRunning;  
    Handler handler;
    public static int NOTIFICATION_ID = 888;
    Date uniqueID;
    /**
     * Set only by the Context constructor and read only by PutPreferences; the no-argument
     * constructor leaves it unset.
     */
    Context con ;
    // This is the object that receives interactions from clients.
    private final IBinder mBinder=new NoteBinder(this);

    
    public NotificationService(){
    }
    
    public NotificationService(Context con){
    	this.con = con;
    } 

    /**
     * Runs on the handler's thread and reposts itself every 200 ms, so one start gives an endless
     * chain until onDestroy clears it; an exception before the repost ends the chain.
     */
    final void appRunner() {  

		try {
			
			bIsAppRunning = false;

			BrabelorMediaPlayer mediaPlayer = BaseActivity.mediaPlayer;
			if(mediaPlayer != null) {
				if (mediaPlayer.isPlaying())
					bIsAppRunning = true;
			}
			
			// Neither the app's task nor playback is alive: drop the notification
			if(!bIsAppRunning && !isApplicationRunning()) {
				mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNM.cancel(NOTIFICATION_ID);
				removePreferences();
			}
			
        	
            handler.postDelayed(new Runnable() { 
                @Override 
                public void run() { 
                	appRunner();
                } 
            }, 200); 
            
		} catch (Exception e) {
			e.printStackTrace();
		}
    } 
      
    

	/**
	 * Scans every running task and reports true if any base activity's package matches this app's
	 * package, ignoring case; it also stores that answer in bIsAppRunning, and gives false on a
	 * null task list or any exception.
	 */
	public boolean isApplicationRunning() {
		bIsAppRunning = false;
		try {
			String strActivityName = getApplicationInfo().packageName;
			ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);

			if(taskInfo == null)
				return false;

			for (int i = 0; i < taskInfo.size(); i++) {
				String strRunningActivity = taskInfo.get(i).baseActivity.getPackageName();
				if(strRunningActivity.equalsIgnoreCase(strActivityName)) {
					bIsAppRunning = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		

		return bIsAppRunning;
	}
    
    /**
     * Writes one boolean to the default preferences of con and commits it synchronously.
     */
    public void PutPreferences(String key,boolean blnValue){
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
    	SharedPreferences.Editor ed = prefs.edit();
    	ed.putBoolean(key,blnValue);
    	ed.commit();
    }
   

    /**
     * Class for clients to access.
     */
    public class NoteBinder extends Binder {
		public final Service service;
		
		public NoteBinder(Service service) {
			this.service = service;
		}
	}
	

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    @Override
    public void onCreate() {

    }
    
    /**
     * Each start call makes a new Handler on the calling thread, replacing the field, and
     * schedules the first poll 200 ms later.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	    
    	    handler = new Handler();
    	    handler.postDelayed(new Runnable() { 
                @Override 
                public void run() { 
                	appRunner();
                } 
            }, 200);
    	    
    	    
    	     //START_STICKY tells OS to bring back the service once it has been killed
    	    return START_STICKY;

    }
    
  /**
   * Called from appRunner right after the notification is cancelled, so the flag and the
   * notification go away together.
   */
  protected void removePreferences() {
	  SharedPreferences prefs = null;
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			SharedPreferences.Editor ed = prefs.edit();		
			ed.putBoolean("BASE_OPENED", false);
			ed.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	  
   }
  
  @Override
  public void onDestroy() {
  	super.onDestroy();
  	if (handler != null) {
  		// A null token removes every pending callback and message, which stops the polling chain
  		// on this handler.
  		handler.removeCallbacksAndMessages(null);
  	}
  }

  public void saveAllApps(ArrayList<ApplicationInfo> lstAppList){
	for (int i = 0; i < lstAppList.size(); i++) {
		String appName = lstAppList.get(i).sourceDir;
		
	}
  }
}
