/*
 * Runs a web search for the text passed in the "SearchedText" extra and lists the results. Tapping
 * a result stores it in APP.current_GoogleSearchResult and opens its URL in an external viewer.
 * The search starts in populateList on every resume. Util_GoogleSearch.GoogleSearch_Background
 * reports results through a callback, which stores the list in aResult_GoogleSearch and builds a
 * new adapter over it. The activity registers itself in APP.oListGoogleSearchActivity and clears
 * that reference on destroy.
 */
package com.pelrolin.noteitquick.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_GoogleSearch;
import com.pelrolin.noteitquick.classes.GoogleResults;
import com.pelrolin.noteitquick.interfaces.BackgroundWebCallback;

import java.util.List;

public class ListGoogleSearchResults extends Activity {
	
	private ListView m_ListView;
    private List<GoogleResults.Result> aResult_GoogleSearch;
    private ItemAdapter_GoogleSearchResult m_adapter;
	private Activity m_Activity;
	private Context m_Context;	
	private ImageButton b_Logo;
	private String m_SearchedText;

	public GoogleResults.Result selectedResult = new GoogleResults.Result();
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
	    setContentView(R.layout.listgooglesearchresults);
	    APP.oListGoogleSearchActivity = this;
	    m_ListView =(ListView) findViewById(R.id.listGoogleSearchResult);
	    m_Activity = this;
	    m_Context = this;
	    m_SearchedText = getIntent().getStringExtra("SearchedText");
	    
	    APP.LoadDrawer_Menu(this, m_Context);
		b_Logo = new ImageButton(this); 
        b_Logo = (ImageButton) findViewById(R.id.b_Logo);
        b_Logo.setOnClickListener(new View.OnClickListener() { 
			  @Override
			  public void onClick(View v) {
				  APP.vibrateOnTouch(m_Context);
				  APP.drawer_menu.openDrawer(Gravity.LEFT);
			  }
		});
    }

	@Override
	public void onResume() {
		super.onResume();
        // Because the search runs in onResume, it repeats every time the screen returns to the
        // foreground, replacing the previous list.
        populateList();
	}
	
    public void populateList() {       
        BackgroundWebCallback callback = new BackgroundWebCallback() {
            @Override
            public void callbackCall(List<GoogleResults.Result> taResult_GoogleSearch) {
                // The adapter is created only once results arrive, so the list stays empty until
                // then.
                aResult_GoogleSearch = taResult_GoogleSearch;
                setupAdapter();
            }
        };
        
        String lcRetVal = Util_GoogleSearch.GoogleSearch_Background("http://ajax.googleapis.com/ajax/services/search/web?v=1.0&rsz=8&q=" + m_SearchedText, callback);
        
        // The "NO NETWORK" return value is the only outcome checked. The toast uses the
        // application context of APP.oListNoteActivity, which must be non-null here.
        if (lcRetVal.equals("NO NETWORK")) {
    		Toast.makeText(APP.oListNoteActivity.getApplicationContext(), m_Context.getString(R.string.failed_to_connect_to_network), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupAdapter() {
        m_adapter = new ItemAdapter_GoogleSearchResult(this.getApplicationContext(), R.layout.row_googlesearchresult, aResult_GoogleSearch);            
        m_ListView.setAdapter(m_adapter);
    }
    
    /**
     * Passes no list to the superclass, so the ArrayAdapter's own storage stays empty. Instead,
     * getCount and getView work from aResult_GoogleSearch and from items, which the constructor
     * sets to that same list.
     */
    private class ItemAdapter_GoogleSearchResult extends ArrayAdapter<GoogleResults.Result> {
        protected ListView oListView;
     
    	public ItemAdapter_GoogleSearchResult(Context context, int textViewResourceId, List<GoogleResults.Result> aResult) {
            super(context, textViewResourceId);
        	items = aResult;
            oListView = m_ListView;
        }
    	
    	@Override
    	public int getCount() {
    		// Reads the activity's field rather than items, so the count follows whatever list was
    		// assigned last.
    		return aResult_GoogleSearch.size();
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		View v = convertView;
    		try {
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.row_googlesearchresult, null);	
                }		
                
                GoogleResults.Result o = items.get(position);
        		if (o != null) {
        			TextView txtUrl = (TextView) v.findViewById(R.id.txtUrl);
        			if (txtUrl != null) { 
        				// URL, title and snippet are parsed as HTML, so markup in the result text
        				// renders as styling instead of literal tags.
        				txtUrl.setText(Html.fromHtml(o.getUrl())); 
        				txtUrl.setOnClickListener(onItemClickListener);   
        			}
        			
        			TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
        			if (txtTitle != null) { 
        				txtTitle.setText(Html.fromHtml(o.getTitle())); 
        				txtTitle.setOnClickListener(onItemClickListener);   
        			}
        			
        			TextView txtContent = (TextView) v.findViewById(R.id.txtContent);
        			if (txtContent != null) { 
        				txtContent.setText(Html.fromHtml(o.getContent())); 
        			    txtContent.setOnClickListener(onItemClickListener);
        			}
        		}    			
    		} catch (Exception e){}
            return v;
    	}
    	
		/**
		 * One listener is shared by all three text views of every row. The row position comes from
		 * the ListView, using the clicked view's parent, which is the row itself.
		 */
		private View.OnClickListener onItemClickListener = new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
		    	  APP.vibrateOnTouch(m_Context);
		    	  int pos = oListView.getPositionForView((View) v.getParent());

		    	  APP.current_GoogleSearchResult = aResult_GoogleSearch.get(pos);
		    	  
		    	  // Now, call Browser here.
		          Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP.current_GoogleSearchResult.getUrl()));
		          // ACTION_VIEW hands the URL to whichever app handles it, so the page opens
		          // outside this app.
		          browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		          startActivity(browserIntent);		          
			  }
		};
        
    	private List<GoogleResults.Result> items;
    };


	@Override
	protected void onDestroy()
	{
		// Clears the shared reference only while it still points at this instance, so a newer
		// registered instance is left in place.
		if (APP.oListGoogleSearchActivity == this)
		{
			APP.oListGoogleSearchActivity = null;
		}
		super.onDestroy();
	}
}
