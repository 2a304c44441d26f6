/*
 * Steps through one of five image tutorials, chosen by APP.current_Tutorial when the screen is
 * created. showTutorial sets m_TotalItems and the first image, showItem shows the image for
 * m_CurrentItem, and showButtons hides Next on the last item and Previous on the first; every step
 * calls all three in that order. Items run from 0 to m_TotalItems inclusive, so a tutorial with
 * m_TotalItems 3 has four images. The "don't show again" checkbox saves its state through APP and
 * appears only on the last image of tutorial 1.
 */
package com.pelrolin.noteitquick.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;

public class TutorialActivity  extends
		Activity {
	private ImageView item;
    private Button b_Previous;
    private Button b_Next;
    private Button b_Menu;
    private CheckBox chkDontShowAgain;

	/**
	 * Highest item index, not a count: tutorial 1 sets 6 and shows seven images, 0 to 6. Stays 0
	 * when the tutorial number matches no case in showTutorial.
	 */
	protected int m_TotalItems;
	protected int m_CurrentTutorial;
	/**
	 * Current image index, kept between 0 and m_TotalItems by the step methods.
	 */
	protected int m_CurrentItem;
	protected long m_MilliBetweenItems = 1000;
	private Context m_Context;
	private Activity m_Activity;
	private Bundle m_Bundle;
    

    @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.tutorial);
	        this.m_Activity = this;
	        this.m_Context = this;
	        this.m_Bundle = savedInstanceState;
	        
	    	this.item = new ImageView(this);
	    	this.item = (ImageView)findViewById(R.id.tutorial_item);
	    	
	    	b_Previous = new Button(this);
	    	b_Next = new Button(this);
	    	b_Menu = new Button(this);
	    	chkDontShowAgain = new CheckBox(this);

	    	b_Previous = (Button)findViewById(R.id.tutorial_previous);
	    	b_Next = (Button)findViewById(R.id.tutorial_next);
	    	b_Menu = (Button)findViewById(R.id.tutorial_menu);
	    	chkDontShowAgain = (CheckBox)findViewById(R.id.chkDontShowAgain);
	    	
	    	this.b_Previous.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					showPreviousItem();
				}
	    	});
	    	
	    	this.b_Next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					showNextItem();
				}
	    	});

	    	this.b_Menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					showTutorialMenu();
				}
	    	});

	    	this.chkDontShowAgain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (chkDontShowAgain.isChecked()) {
						APP.setDontShowTutorialOnLoad(m_Context, true);
					} else {
						APP.setDontShowTutorialOnLoad(m_Context, false);						
					}
				}
	    	});
	    	
	    	// setChecked does not fire the click listener, so loading the saved value does not
	    	// save it again.
	    	this.chkDontShowAgain.setChecked(APP.getDontShowTutorialOnLoad(m_Context));
	    	
	    	APP.oTutorialActivity = this;
	    	
	    	// Read once here, so a different tutorial needs a new creation of this activity.
	    	this.m_CurrentTutorial = APP.current_Tutorial;
	    	this.m_CurrentItem = 0;
	    	
	    	// showTutorial must run first so m_TotalItems is set before showButtons compares
	    	// against it; for an unknown tutorial number both buttons end up hidden.
	    	this.showTutorial(this.m_CurrentTutorial);
	    	this.showItem(m_CurrentTutorial, m_CurrentItem);
	    	this.showButtons();

		}

		/**
		 * Does not call super, so back goes to the note list instead of the previous screen.
		 */
		public void onBackPressed() {
			Intent i = new Intent(m_Context, ListNoteActivity_Expandable.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		
		private void showNextItem() {
			// Wraps to 0 when already on the last item, a case the hidden Next button normally
			// keeps from being reached.
			if (m_CurrentItem >= 0 && m_CurrentItem < m_TotalItems) {
				m_CurrentItem++;
			} else {
				m_CurrentItem = 0;
			}
			
	    	this.showTutorial(this.m_CurrentTutorial);
			this.showItem(m_CurrentTutorial, m_CurrentItem);
			this.showButtons();
		}

		private void showPreviousItem() {
			// Wraps to the last item when on item 0; for tutorial 4 that jumps from 0 to 2.
			if (m_CurrentItem > 0 && m_CurrentItem <= m_TotalItems) {
				m_CurrentItem--;
			} else {
				m_CurrentItem = this.m_TotalItems;
			}
			
	    	this.showTutorial(this.m_CurrentTutorial);
			this.showItem(m_CurrentTutorial, m_CurrentItem);
			this.showButtons();
		}

		private void showTutorialMenu() {
			Intent i = new Intent(m_Context, TutorialMenuActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		
		private void showButtons() {
			// With m_TotalItems 3, item 3 hides Next and item 0 hides Previous, so a tutorial with
			// m_TotalItems 0 shows neither button.
			if (this.m_CurrentItem < this.m_TotalItems) {
				this.b_Next.setVisibility(View.VISIBLE);
			} else {
				this.b_Next.setVisibility(View.INVISIBLE);				
			}

			if (this.m_CurrentItem > 0) {
				this.b_Previous.setVisibility(View.VISIBLE);
			} else {
				this.b_Previous.setVisibility(View.INVISIBLE);				
			}

		}

		/**
		 * Resets the image to item 0 of the tutorial, which showItem then replaces with the
		 * current item.
		 */
		private void showTutorial(int tnTutorialNo) {
			switch (tnTutorialNo) {
		        case 1: 
					this.m_TotalItems = 6;
					this.item.setImageResource(R.drawable.tutorial_item_1_0);
			    	break;
		        case 2: 
					this.m_TotalItems = 3;
					this.item.setImageResource(R.drawable.tutorial_item_2_0);
			    	break;
		        case 3: 
					this.m_TotalItems = 3;
					this.item.setImageResource(R.drawable.tutorial_item_3_0);
			    	break;
		        case 4: 
					this.m_TotalItems = 2;
					this.item.setImageResource(R.drawable.tutorial_item_4_0);
			    	break;
		        case 5: 
					this.m_TotalItems = 6;
					this.item.setImageResource(R.drawable.tutorial_item_5_0);
			    	break;
			}
			
		}
			
		/**
		 * Item numbers with no matching branch leave the image from showTutorial in place.
		 */
		private void showItem(int tnTutorialNo, int tnItemNo) {
			// by default, hide the dont show again checkbox
			this.chkDontShowAgain.setVisibility(View.INVISIBLE);

			switch (tnTutorialNo) {
				case 1: 
					if (tnItemNo == 0) {
				    	this.item.setImageResource(R.drawable.tutorial_item_1_0);
					} else if (tnItemNo == 1) {
				    	this.item.setImageResource(R.drawable.tutorial_item_1_1);
					} else if (tnItemNo == 2) {
				    	this.item.setImageResource(R.drawable.tutorial_item_1_2);
					} else if (tnItemNo == 3) {
				    	this.item.setImageResource(R.drawable.tutorial_item_1_3);
					} else if (tnItemNo == 4) {
				    	this.item.setImageResource(R.drawable.tutorial_item_1_4);
					} else if (tnItemNo == 5) {
				    	this.item.setImageResource(R.drawable.tutorial_item_1_5);
					} else if (tnItemNo == 6) {
				    	this.item.setImageResource(R.drawable.tutorial_item_1_6);
				    	
				    	// show dont show again check box
				    	this.chkDontShowAgain.setVisibility(View.VISIBLE);
				    	
				    	
					}
			    	break;
				case 2: 
					if (tnItemNo == 0) {
				    	this.item.setImageResource(R.drawable.tutorial_item_2_0);
					} else if (tnItemNo == 1) {
				    	this.item.setImageResource(R.drawable.tutorial_item_2_1);
					} else if (tnItemNo == 2) {
				    	this.item.setImageResource(R.drawable.tutorial_item_2_2);
					} else if (tnItemNo == 3) {
				    	this.item.setImageResource(R.drawable.tutorial_item_2_3);
					}
			    	break;
				case 3: 
					if (tnItemNo == 0) {
				    	this.item.setImageResource(R.drawable.tutorial_item_3_0);
					} else if (tnItemNo == 1) {
				    	this.item.setImageResource(R.drawable.tutorial_item_3_1);
					} else if (tnItemNo == 2) {
				    	this.item.setImageResource(R.drawable.tutorial_item_3_2);
					} else if (tnItemNo == 3) {
				    	this.item.setImageResource(R.drawable.tutorial_item_3_3);
					}
			    	break;
				case 4: 
					if (tnItemNo == 0) {
				    	this.item.setImageResource(R.drawable.tutorial_item_4_0);
					} else if (tnItemNo == 1) {
				    	this.item.setImageResource(R.drawable.tutorial_item_4_1);
					} else if (tnItemNo == 2) {
				    	this.item.setImageResource(R.drawable.tutorial_item_4_2);
					}
			    	break;
				case 5: 
					if (tnItemNo == 0) {
				    	this.item.setImageResource(R.drawable.tutorial_item_5_0);
					} else if (tnItemNo == 1) {
				    	this.item.setImageResource(R.drawable.tutorial_item_5_1);
					} else if (tnItemNo == 2) {
				    	this.item.setImageResource(R.drawable.tutorial_item_5_2);
					} else if (tnItemNo == 3) {
				    	this.item.setImageResource(R.drawable.tutorial_item_5_3);
					} else if (tnItemNo == 4) {
				    	this.item.setImageResource(R.drawable.tutorial_item_5_4);
					} else if (tnItemNo == 5) {
				    	this.item.setImageResource(R.drawable.tutorial_item_5_5);
					} else if (tnItemNo == 6) {
				    	this.item.setImageResource(R.drawable.tutorial_item_5_6);
					}
			    	break;
			}
		}

	@Override
	protected void onDestroy()
	{
		// Cleared only if still pointing at this instance, so an older instance being destroyed
		// leaves a newer registration in place.
		if (APP.oTutorialActivity == this)
		{
			APP.oTutorialActivity = null;
		}
		super.onDestroy();
	}
	}
