/*
 * Summary dialog that shows the number of notes in APP.aNotes_SearchFound, which must be non-null
 * when the dialog is created. View Results opens SearchResultListActivity and closes the dialog;
 * Back only closes it.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.SearchResultListActivity;
import com.pelrolin.noteitquick.base.APP;

public class Dialog_SearchResultSummary extends AlertDialog {
	
	private Context m_Context;
	
	TextView lblNotesFound;
	Button b_ViewResults;
	Button b_Back;

	
	
	/**
	 * The views built here are placeholders that onCreate replaces with the ones found in the
	 * layout.
	 */
	public Dialog_SearchResultSummary(Context context) {
		super(context);
		m_Context =context;
		lblNotesFound = new TextView(m_Context);
		b_ViewResults = new Button(m_Context);
		b_Back = new Button(m_Context);
	}

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_searchresultsummary);
		
		lblNotesFound = (TextView)findViewById(R.id.lblNotesFound);
		lblNotesFound.setText(String.valueOf(APP.aNotes_SearchFound.size()));
		
		b_ViewResults = (Button)findViewById(R.id.b_ViewResults);
		b_Back = (Button)findViewById(R.id.b_Back);

		b_ViewResults.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onViewResults(v);
			}
		});
		
		b_Back.setOnClickListener(new View.OnClickListener()	{
			public void onClick(View v)	{
				onBack(v);
			}
		});
		
		// hide view results if no notes found
		if(APP.aNotes_SearchFound.size() > 0) {
			b_ViewResults.setVisibility(View.VISIBLE);
		} else {
			b_ViewResults.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	
	private void onViewResults(View v)	{
		Intent i = new Intent(m_Context, SearchResultListActivity.class);
		// CLEAR_TOP reuses an existing SearchResultListActivity in the task and finishes the
		// activities above it.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		m_Context.startActivity(i);
		
		this.dismiss();
	}	
	
	
	
	private void onBack(View v) {
		this.dismiss();
	}

}
