/*
 * Screen that lets the user send feedback by email and open the shared drawer menu from the logo
 * button. It registers itself in APP.oContactUsActivity on create and clears that reference on
 * destroy.
 */
package com.pelrolin.noteitquick.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;

public class ContactUsActivity extends Activity {
	
	private Button cmdComposeEmail;
	private ImageButton b_Logo;
	private Context m_Context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.contactus);
			
			m_Context = this.getApplicationContext();
			APP.oContactUsActivity = this;
			// The drawer must be loaded before the logo listener can run, since that listener
			// opens APP.drawer_menu.
			APP.LoadDrawer_Menu(this, this);
			
			cmdComposeEmail = (Button) findViewById(R.id.cmdComposeEmail);
			
			cmdComposeEmail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					ComposeEmail();
				}
			});		
	        
	        b_Logo = new ImageButton(this); 
	        b_Logo = (ImageButton) findViewById(R.id.b_Logo);
	        b_Logo.setOnClickListener(new View.OnClickListener() { 
				  @Override
				  public void onClick(View v) {
					  APP.vibrateOnTouch(m_Context);
					  APP.drawer_menu.openDrawer(Gravity.LEFT);
				  }
			});

	        setTitle(getTitle() + ", Contact Us");
		} catch (Exception e) {
			Log.e("ERROR Found", "Message: " + e.getMessage());
		}		
	}
	
	private void ComposeEmail() {
		try {
			
			// ACTION_SEND with the message/rfc822 type, shown through a chooser, asks the system
			// to offer mail-capable apps prefilled with recipient, subject and body.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
			String subject = "NoteIT Quick";
			String body = "I would like to make the following point: \n";
			String[] mailTo = { "contact@mail.example" };
			
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mailTo);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
			emailIntent.setType("message/rfc822");
			emailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			startActivity(Intent.createChooser(emailIntent, subject));
		} catch (Exception er) {
			APP.ShowDebug(this, "Send email failed: " + er.getMessage());		
		}		
	}

	@Override
	protected void onDestroy()
	{
		// Clears the shared reference only if it still points at this instance, so a newer
		// instance that has already registered itself is not unset.
		if (APP.oContactUsActivity == this)
		{
			APP.oContactUsActivity = null;
		}
		super.onDestroy();
	}
}
