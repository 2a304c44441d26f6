/*
 * Lets the user look up a place on a Google map and save a snapshot of the view as an image file
 * on external storage, then hands it to the note-editing activity held in APP.oAddNoteActivity. If
 * a map-image strip already exists in APP.current_HorizontalScrollView_MapView, the new image is
 * appended to it; otherwise that activity creates the strip from this first image. The snapshot is
 * asynchronous, so the file write, thumbnail, hand-off and finish all run inside its callback.
 */
package com.pelrolin.noteitquick.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_MapView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapCaptureActivity extends Activity 
{
	private MapCaptureActivity thisControl = this;
	
	private GoogleMap m_Map;
	private Button     b_Search, b_CaptureScreenShot;
	private EditText   m_SearchEditText;
	private HorizontalScrollView_MapView hsv;
	private View llMap;
	private String m_FileName;

	public MapCaptureActivity()
	{
		// Read in the constructor, before onCreate, so the strip reference is fixed when the
		// activity object is created.
		if (APP.current_HorizontalScrollView_MapView != null)
		{	// Found a place map view control to be appended with the screenshot
			hsv = APP.current_HorizontalScrollView_MapView;
		}			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapcapture);

		llMap = findViewById(R.id.llMap);

		m_Map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

		//
		// b_Search
		//
		b_Search = (Button)findViewById(R.id.b_Search);
		b_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onSearchClicked(v);
            }
        });

		//
		// m_SearchEditText
		//
		m_SearchEditText = (EditText)findViewById(R.id.txtSearch);
		m_SearchEditText.setWidth(150);
		
		//
		// b_CaptureScreenShot
		//
		b_CaptureScreenShot = (Button)findViewById(R.id.b_CaptureScreenShot);
		b_CaptureScreenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onCaptureClicked(v);
            }
        });		
			  
		// Run the search on the keyboard's search action
		m_SearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	onSearchClicked(v);
		        }
		        // Returning false leaves the action unconsumed, so the editor's default handling
		        // still runs after the search.
		        return false;
		    }
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return true;
	}
	
	public void onCloseClicked(View v)
	{
        // Relies on APP.oAddNoteActivity being set; vibration here and the hand-off after capture
        // both go through it.
        APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);		
		thisControl.finish();
	}

	public void onSearchClicked(View v)
	{
		String searchedLocation =  m_SearchEditText.getText().toString();
		Geocoder gcd = new Geocoder(this, Locale.getDefault());
		
        APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);		
		
		try 
		{
		    // Asks for at most one match; an empty result leaves the camera where it is, and an
		    // IOException from the geocoder is only logged.
		    List<Address> addresses = gcd.getFromLocationName(searchedLocation, 1);
		    if (addresses.size() > 0) 
		    {
		        for (int k = 0; k < addresses.size(); k++)
		        {
		            double lat = (double) addresses.get(k).getLatitude();
		            double lon = (double) addresses.get(k).getLongitude();

		            LatLng latLng = new LatLng(lat, lon);
		            m_Map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		            m_Map.animateCamera(CameraUpdateFactory.zoomTo(13));            
		            break;
		        }
		    }           
		} 
		catch (IOException e) 
		{
		    e.printStackTrace();
		}
	}
	
	public void onCaptureClicked(View v)
	{
		  GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() 
		  {
			    Bitmap  bitmap;

			    File photo;
			    Uri selectedImage;
			    Intent intent;
			    
			    @Override
			    public void onSnapshotReady(Bitmap snapshot) 
			    {
				      bitmap = snapshot;

				      try 
				      {
				        // Write image to the /NoteItQuick/Captures directory on external storage
				        APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);		
			    		  
				        // The current time in milliseconds makes each file name distinct. The
				        // Captures directory must already exist; otherwise FileOutputStream
				        // throws, the exception is logged and the activity stays open.
				        m_FileName = Environment.getExternalStorageDirectory() + "/NoteItQuick" + "/Captures" + 
				        		"/NoteItQuick_WC" + Util_Date.getTimeInMillis() + ".jpg";
				        FileOutputStream out = new FileOutputStream(m_FileName);

				        // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
				        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				        out.close();
				        
				        // Create thumbnail file
				        Util_Graphic.thumbnailCreate_FileName(m_FileName);
				        
				        if (hsv == null)
				        {	// Create the HorizontalScrollView_MapView control for the first time with 1st screenshot
				        	APP.oAddNoteActivity.map_CreateControl(bitmap, m_FileName);				        	
				        }
				        else
				        {	// Append the bitmap to the HorizontalScrollView_MapView control
				        	APP.oAddNoteActivity.map_CreateControl_Append(hsv, m_FileName);
				        }
					    // Reached only after the file is written and handed over, so any failure
					    // keeps the map screen open.
					    thisControl.finish();
				      } 
				      catch (Exception e) 
				      {
				        e.printStackTrace();
				      }
			    }
			};

			// Returns at once; the callback runs once the map image is ready.
			m_Map.snapshot(callback);	
	}
}
