/*
 * Shows five image buttons that each open TutorialActivity for one tutorial. A click vibrates,
 * stores the button's number, 1 to 5, in APP.current_Tutorial and then starts TutorialActivity
 * with CLEAR_TOP. TutorialActivity reads that shared value in its onCreate, so it must be written
 * before the start. The five handlers differ only in the button and the number they store.
 */
package com.pelrolin.noteitquick.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;

public class TutorialMenuActivity  extends Activity {
	private Activity m_Activity;
	private Bundle m_Bundle;
	private Context m_Context;

	private ImageButton b_MenuItem1;
    private ImageButton b_MenuItem2;
    private ImageButton b_MenuItem3;
    private ImageButton b_MenuItem4;
    private ImageButton b_MenuItem5;
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_menu);
        this.m_Activity = this;
        this.m_Context = this;
        this.m_Bundle = savedInstanceState;
        
    	// The placeholder button is replaced by the layout's view on the next line, and only that
    	// view gets the listener.
    	b_MenuItem1 = new ImageButton(this);
    	b_MenuItem1   = (ImageButton)findViewById(R.id.b_MenuItem1);
    	this.b_MenuItem1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);
				// Set before startActivity because TutorialActivity reads this value in onCreate
				// to choose its image sequence.
				APP.current_Tutorial = 1;
				Intent i = new Intent(m_Context, TutorialActivity.class);
				// CLEAR_TOP closes any activities above an existing TutorialActivity in the task
				// instead of stacking another on top of this menu.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);			}
    	});  

    	
    	b_MenuItem2 = new ImageButton(this);
    	b_MenuItem2   = (ImageButton)findViewById(R.id.b_MenuItem2);
    	this.b_MenuItem2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);
				APP.current_Tutorial = 2;
				Intent i = new Intent(m_Context, TutorialActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);			}
    	});  

    	b_MenuItem3 = new ImageButton(this);
    	b_MenuItem3   = (ImageButton)findViewById(R.id.b_MenuItem3);
    	this.b_MenuItem3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);
				APP.current_Tutorial = 3;
				Intent i = new Intent(m_Context, TutorialActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);			}
    	});  

    	b_MenuItem4 = new ImageButton(this);
    	b_MenuItem4   = (ImageButton)findViewById(R.id.b_MenuItem4);
    	this.b_MenuItem4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);
				APP.current_Tutorial = 4;
				Intent i = new Intent(m_Context, TutorialActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);			}
    	});  

    	b_MenuItem5 = new ImageButton(this);
    	b_MenuItem5   = (ImageButton)findViewById(R.id.b_MenuItem5);
    	this.b_MenuItem5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);
				APP.current_Tutorial = 5;
				Intent i = new Intent(m_Context, TutorialActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);			}
    	});  
    	
	}
}
