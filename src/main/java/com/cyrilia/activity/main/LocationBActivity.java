/*
 * Shows the city of the device's position using the Baidu location SDK. A button click runs a
 * LocationTask, which stops any client held in locationClient and builds a new one. The new client
 * has high-accuracy, GPS-enabled, address-requesting options and a 2000 ms scan span, and it
 * registers a BaiduLocationListener before starting. Each fix the listener receives is written to
 * locationText through logMsg and to the log, and bumps LOCATION_COUTNS. onStop and onDestroy stop
 * a started client and drop it, while onResume and onPause mark the page start and end for Umeng
 * analytics.
 */
package com.cyrilia.activity.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.main.R;
import com.cyrilia.util.Log;
import com.umeng.analytics.MobclickAgent;

public class LocationBActivity extends BaseActivity {

	/**
	 * Page name sent to MobclickAgent on resume and pause; start and end must use the same string
	 * to pair up.
	 */
	private final String mPageName = "LocationBActivity";
	
	Button button;
	
	public LocationClient locationClient;
	public LocationClientOption locationClientOption;
	public BaiduLocationListener baiduLocationListener;
	public BDLocation bdLocation;
	/**
	 * Counts every non-null location received, across all clients this activity builds; nothing
	 * resets it.
	 */
	public int LOCATION_COUTNS = 0;
	
	TextView locationText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		 
		
		button = (Button) findViewById(R.id.button1);
		locationText = (TextView) findViewById(R.id.textView1);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each click runs a new task, which stops the client before it and builds a new
				// one in the locationClient field.
				new LocationTask().execute();
			}
		});
	}
	
	
	
	 /**
	  * Writes str into the text view and skips it before onCreate has found the view; any
	  * exception from setText is printed, not thrown.
	  */
	 public void logMsg(String str) {
	        try {
	            if (locationText != null)
	            	locationText.setText(str);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	 
	 
	 public class BaiduLocationListener implements BDLocationListener {

	        @Override
	        public void onReceiveLocation(BDLocation location){
	            if (location != null){
	                StringBuffer sb = new StringBuffer(256);
	                // Only GPS and network fixes add the city; any other type leaves sb empty, so
	                // an empty string is shown and logged but the counter still goes up.
	                if (location.getLocType() == BDLocation.TypeGpsLocation) {
	                    sb.append(location.getCity());
	                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
	                    sb.append(location.getCity());
	                }
	                LOCATION_COUTNS ++;
	                logMsg(sb.toString());
	                Log.i("BaiduLocationApiDem", sb.toString());
	            }
	        }
	    }

	 class LocationTask extends AsyncTask<Void, Void, Void>{

			@Override
			protected Void doInBackground(Void... arg0) {
				if (locationClient != null) {
					locationClient.stop();
				}
				locationClient=new LocationClient(getApplicationContext());
				locationClientOption = new LocationClientOption();
				baiduLocationListener = new BaiduLocationListener();
				
		        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		        // Asks for a fix every 2000 ms, so the listener keeps firing until the client is
		        // stopped.
		        locationClientOption.setScanSpan(2000);
		        locationClientOption.setIsNeedAddress(true);
		        locationClientOption.setOpenGps(true);
		        locationClient.setLocOption(locationClientOption);
		        locationClient.registerLocationListener(baiduLocationListener);
		        locationClient.setForBaiduMap(false);
		        locationClient.start();
				return null;
			}
	    	
	    }
	 
	 @Override
	    protected void onStop() {
	        // Only a started client is stopped and cleared; an unstarted one stays in the field
	        // until the next LocationTask stops it.
	        if (locationClient != null && locationClient.isStarted()) {
	            locationClient.stop();
	            locationClient = null;
	        }
	        super.onStop();
	    }

	    @Override
	    protected void onDestroy() {
	        if (locationClient != null && locationClient.isStarted()) {
	            locationClient.stop();
	            locationClient = null;
	        }
	        super.onDestroy();
	    }
	
	    @Override 
	    protected void onPause() { 
	        super.onPause(); 
	        MobclickAgent.onPageEnd(mPageName); 
	    } 

	    @Override 
	    protected void onResume() { 
	        super.onResume(); 
	        MobclickAgent.onPageStart(mPageName); 
	    }
	 
}
