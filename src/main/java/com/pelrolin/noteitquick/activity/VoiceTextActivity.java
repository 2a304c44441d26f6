/*
 * Starts the platform speech recognizer as soon as this screen is created, lists every candidate
 * transcription it returns, and appends the one the user taps to the text view held in
 * APP.current_VoiceText_NoteItem_TextView before closing. startVoiceRecognitionActivity launches
 * the recognizer for a result, onActivityResult fills and sizes the list, and Retry repeats the
 * launch. A cancelled or unsuccessful recognition closes the screen and leaves the text unchanged.
 */
package com.pelrolin.noteitquick.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util;

import java.util.ArrayList;

public class VoiceTextActivity extends Activity
{
	/**
	 * onActivityResult checks this code, so only results from the recognizer launch are handled.
	 */
	private static final int REQUEST_CODE = 1234;
	private ListView wordsList;
	private LinearLayout ll;
	private Button b_Retry;
	private Button b_Close;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_text);
		
		ll = (LinearLayout)findViewById(R.id.ll);
		wordsList = (ListView) findViewById(R.id.list);

		b_Retry = (Button) findViewById(R.id.b_Retry);
		// Both buttons vibrate through APP.oAddNoteActivity.m_Context, so that activity must
		// already be set when this screen opens.
		b_Retry.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);
				onRetryClicked(v);
			}
		});
		
		b_Close = (Button) findViewById(R.id.b_Close);
		b_Close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				APP.vibrateOnTouch(APP.oAddNoteActivity.m_Context);

				onCloseClicked(v);
			}
		});

		PackageManager packManager = getPackageManager();

        packManager.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                
        // Recognition begins without user action each time the activity is created.
        startVoiceRecognitionActivity();
	}
	
	private void startVoiceRecognitionActivity()
	{
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		
		// The language comes from APP.languageCode, not the device default.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, APP.languageCode);
				
		try
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, REQUEST_CODE);
		}
		catch (ActivityNotFoundException e)
		{
			// With no recognizer installed the launch throws; the toast appears and the screen
			// stays open with an empty list, still closable.
			Toast.makeText(getApplicationContext(), getString(R.string.unsupported_speech_to_text), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other request code or result code, such as the user backing out of the recognizer,
		// finishes the screen.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)
		{
			// Final so the item listener below can pick the tapped phrase by list position.
			final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			
			wordsList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, matches));
			
			ViewGroup.LayoutParams params = ll.getLayoutParams();
			// The container nearly fills the screen: a 1280 by 720 maximum gives 1150 high and 640
			// wide.
			params.height = Util.getMaxScreenHeight(this) - 130;
			params.width = Util.getMaxScreenWidth(this) - 80;
			
			ll.setLayoutParams(params);
			
			wordsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long i)
				{
					String lcSelectedText = matches.get(position);
					
					if (APP.current_VoiceText_NoteItem_TextView != null)
					{
						// The phrase is appended after a space, so "buy milk" plus "and eggs"
						// becomes "buy milk and eggs"; with no target view the screen simply
						// closes.
						String lcFinalText = APP.current_VoiceText_NoteItem_TextView.getEditTextView().getText() + " " + lcSelectedText;
						APP.current_VoiceText_NoteItem_TextView.getEditTextView().setText(lcFinalText);
						APP.current_VoiceText_NoteItem_TextView.setPointEnd();
					}
					
					finish();
				}
				
			});

			super.onActivityResult(requestCode, resultCode, data);
		}
		else
		finish();
	}
	
	/**
	 * A new result replaces the list adapter when it arrives.
	 */
	public void onRetryClicked(View v)
	{
		startVoiceRecognitionActivity();	
	}
	
	public void onCloseClicked(View v)
	{
		finish();
	}
}
