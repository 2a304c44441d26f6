/*
 * Shows a web page inside the app and lets the user send it back to the note editor either as a
 * screenshot or as a link. onCreate reads the start address and the visibility of the two capture
 * buttons from the launching intent. It then normalizes the address, loads it, and wires the
 * buttons and the keyboard search action. Capture and add-link both call into
 * APP.oAddNoteActivity, which must already be set, and then finish this activity.
 */
package com.pelrolin.noteitquick.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.base.myWebViewClient;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.databound.LinkViewDB;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_WebPageView;

public class BrowserActivity extends Activity {

	private WebView m_WebView;
	private EditText m_SearchEditText;
	private String m_FileName;
	private String m_Searched;
	private String m_LinkURL;

	/**
	 * Visibility value passed straight to setVisibility for the add-link button; if the extra is
	 * missing, getInt yields 0, which is View.VISIBLE.
	 */
	private int _visiblity_LinkCapture;
	/**
	 * The same kind of visibility value, used for the screenshot button.
	 */
	private int _visiblity_WebPageCapture;
	
	private Button b_Search;
	private Button b_CaptureScreenShot;
	private Button b_AddLink;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		
		// Get the searched web page passed in by the caller.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
            m_Searched = extras.getString("Searched");
            _visiblity_LinkCapture = extras.getInt("Visiblity_LinkCapture");
            _visiblity_WebPageCapture = extras.getInt("Visiblity_WebPageCapture");
            
            // The address is normalized once here, then both loaded into the WebView and shown in
            // the search box below.
            m_LinkURL = prefixHttp_URL(m_Searched);
        }       
      
		// Clearing these window flags lets the window take focus and work with the input method,
		// so the search box can receive typed text.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		
		b_Search = (Button) findViewById(R.id.b_Search);
		b_Search.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  onSearchClicked(v);
			  }
		});

		m_SearchEditText = (EditText) findViewById(R.id.txtSearch);
		m_SearchEditText.setWidth(150);

		b_CaptureScreenShot = (Button) findViewById(R.id.b_CaptureScreenShot);
		b_CaptureScreenShot.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  onCaptureClicked(v);
			  }
		});
		b_CaptureScreenShot.setVisibility(_visiblity_WebPageCapture);
		
		b_AddLink = (Button) findViewById(R.id.b_AddLink);
		b_AddLink.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  onAddLinkClicked(v);
			  }
		});
		b_AddLink.setVisibility(_visiblity_LinkCapture);
		
		m_WebView = (WebView) findViewById(R.id.webview);
		m_WebView.loadUrl(m_LinkURL);
		m_SearchEditText.setText(m_LinkURL);
		  
		myWebViewClient oClient = new myWebViewClient(this);
		m_WebView.setWebViewClient(oClient);

		m_SearchEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	onSearchClicked(v);
                    handled = true;
                }
                return handled;
            }
        });		  
	}
	
	public void onCloseClicked(View v) {
		finish();
	}	  

	public void onSearchClicked(View v) {
		String lcSearch = m_SearchEditText.getText().toString();
		lcSearch = prefixHttp_URL(lcSearch);
		m_WebView.loadUrl(lcSearch);
	}

	private String prefixHttp_URL(String tcURL) {
		String lcRetVal = tcURL;
		
		if (tcURL.contains("https")) {
			lcRetVal = "https://" + tcURL.replace("https://", "").replace("https:/", "").replace("https:", "");
		} else if (tcURL.contains("http")) {
			lcRetVal = "http://" + tcURL.replace("http://", "").replace("http:/", "").replace("http:", "");
		} else {
			lcRetVal = "http://" + tcURL;
		}
		return lcRetVal;
	}
	
	public void onCaptureClicked(View v) {
		// Whether a current web-page view exists in APP decides below whether a new capture
		// control is created or the capture is appended to the existing one.
		HorizontalScrollView_WebPageView hsv = APP.current_HorizontalScrollView_WebPageView;
		
		Bitmap bitmap = Util_Graphic.takeScreenshot(m_WebView);
		// The name carries the current time in milliseconds, so successive captures get distinct
		// files.
		m_FileName = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/NoteItQuick_WC" + Util_Date.getTimeInMillis() + ".jpg";
		// The page actually shown, after any navigation, is stored with the capture instead of the
		// starting address.
		m_LinkURL = m_WebView.getUrl();

		Util_Graphic.saveBitmapToFile(bitmap, m_FileName, true, APP.imageQuality);
		if (hsv == null) {
			APP.oAddNoteActivity.webPage_CreateControl(m_FileName, m_LinkURL);
		} else {
			APP.oAddNoteActivity.webPage_CreateControl_Append(m_FileName, m_LinkURL);
		}
		finish();
	}

	public void onAddLinkClicked(View v) {
		try {
			// An empty URL adds nothing. Any exception, including one thrown inside the note
			// editor, is reported in a toast, and the activity finishes in every case.
			if (m_WebView.getUrl().length() > 0) {
				NoteItem oNoteItem = APP.oAddNoteActivity.createNoteItem_Link();
				
				APP.current_LinkViewDB = new LinkViewDB(v.getContext());
				APP.current_LinkViewDB.setLinkURL(m_WebView.getUrl());
				APP.oAddNoteActivity.DynamicallyAdd_LinkURL(m_WebView.getUrl(), oNoteItem);
			}				
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.failed_to_load_webpage_image) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.browser_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {
			case R.id.back:
				m_WebView.goBack();
				break;
			case R.id.forward:
				m_WebView.goForward();
				break;
		}						
		// Back and forward are handled and then still passed to the superclass, whose return value
		// is reported.
		return super.onOptionsItemSelected(item);
	}

}
