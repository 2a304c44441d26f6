/*
 * Shows one photo of a note as a row with an editable caption inside a
 * HorizontalScrollView_PhotoView, which it finds two parents up rather than receiving it. Its
 * buttons shrink or expand every viewer in that scroll view, share the image, open the data-source
 * menu to add an item, and, after confirmation, delete the image file and thumbnail, mark the note
 * item deleted and remove the row. The constructor inflates viewer_photo, builds an ImageViewDB
 * for the file and fills the caption; editing stays off until setEditAllowed(true). MinimiseViewer
 * keeps the handler and task of its delayed collapse so that MaximiseViewer can cancel it, and
 * getData_NoteItem copies the caption back into the note item.
 */
package com.pelrolin.noteitquick.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.databound.EditTextDB;
import com.pelrolin.noteitquick.databound.ImageViewDB;
import com.pelrolin.noteitquick.dialog.Dialog_SelectDataSource_Menu;

public class Viewer_Photo extends LinearLayout {

	
	/**
	 * Static and shared by every viewer; each construction overwrites WIDTH with the screen width,
	 * and HEIGHT sets both the first image height and the height restored by MaximiseViewer.
	 */
	public static int   WIDTH  ;
	public static int   HEIGHT = 580;
	
	private boolean _isEditAllowed;

	public boolean isEditAllowed() {
		return _isEditAllowed;
	}

	/**
	 * Turns caption editing and image editing on or off together, shows or removes the add and
	 * delete buttons, and returns the flag just stored.
	 */
	public boolean setEditAllowed(boolean tlEditAllowed) {
		this._isEditAllowed = tlEditAllowed;
		etNoteItemText.setEditAllowed(tlEditAllowed);	
		pvDB.setEditAllowed(tlEditAllowed);

		if ( _isEditAllowed ) {
			ibAdd.setVisibility(View.VISIBLE);
			ibDelete.setVisibility(View.VISIBLE);

		} else {
			ibAdd.setVisibility(View.GONE);
			ibDelete.setVisibility(View.GONE);

		}

		return _isEditAllowed;
	}

	/**
	 * A viewer counts as deleted only when its visibility is GONE.
	 */
	public boolean isDeleted() {
		return getVisibility()==View.GONE;
		
	}
	
	/**
	 * Starts true and decides whether the icon button minimises or maximises all viewers in the
	 * scroll view.
	 */
	public   boolean m_IsViewerMaximised  = true;

	
	private Context         m_Context;
	private Activity        m_Activity;
	
	private int             m_Index;
	private int			    m_Total;
	private String   		m_GroupName;
	
	private  LayoutParams        lParams  	      ; 
	public   ImageViewDB         pvDB             ;
	
	private  ImageButton         ibIconViewer         ;
	private  ImageButton         ibShare              ;
	private  ImageButton         ibAdd                ;
	private  ImageButton         ibDelete             ;
	private  ImageButton         ibPlay               ;
	
	private  LinearLayout        m_PhotoLayout           ;
	
	private  EditTextDB            etNoteItemText       ;
	private  TextView            tvBottomLeft         ;
	private  TextView            tvBottomRight        ;
	
	private  NoteItem            m_NoteItem           ;
	
	private Viewer_Photo thisControl;

	/**
	 * These hold the last collapse that MinimiseViewer posted, so MaximiseViewer can remove it
	 * before it runs; they are null until the first minimise.
	 */
	private Handler  m_CollapseHandler;
	private Runnable m_CollapseRunnable;

	
	
	
	
	
	
	public Viewer_Photo(Context toContext, Activity toActivity, NoteItem oNoteItem, int index, int total , String cGroupName, AttributeSet attrs) {
		super(toContext, attrs);
		
		m_Context   = toContext;
		m_Activity  = toActivity;
		m_Index     = index;
		m_Total     = total;
		m_GroupName = cGroupName;
		m_NoteItem = oNoteItem;
		
			
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		LayoutInflater li = (LayoutInflater) toContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.viewer_photo, this, true);
		
		WIDTH  = Util_Graphic.getMaxScreenWidth();
		
		
		etNoteItemText = (EditTextDB) this.findViewById(R.id.etNoteItemText);
		m_PhotoLayout = (LinearLayout) this.findViewById(R.id.m_PhotoLayout);
		

		pvDB = new ImageViewDB(m_Context, m_Activity,oNoteItem.getFileName() ,"PHOTO");
        // The width comes from ImageViewDB.WIDTH and the height from this class's HEIGHT, 580, the
        // same height MaximiseViewer restores.
        pvDB.setLayoutParams(new LinearLayout.LayoutParams(ImageViewDB.WIDTH, Viewer_Photo.HEIGHT));
        pvDB.setTag("pv" + m_Index);
        pvDB.setDataIndex(oNoteItem.getDataIndex());
        pvDB.setGroupName(cGroupName);
        pvDB.requestFocus();
        
        
        etNoteItemText.setText(oNoteItem.getNoteItemText());	
        // _isEditAllowed is still its default false here, so the caption always starts read-only.
        etNoteItemText.setEditAllowed(_isEditAllowed);	
        
        m_PhotoLayout.addView(pvDB);
		
		
		
		
		
		ibIconViewer = (ImageButton)	this.findViewById(R.id.ibIconViewer);
		ibIconViewer.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	// The cast needs the viewer to sit exactly two levels below a
	        	// HorizontalScrollView_PhotoView; any other layout makes it throw
	        	// ClassCastException.
	        	HorizontalScrollView_PhotoView loHsv = (HorizontalScrollView_PhotoView) Viewer_Photo.this.getParent().getParent();
	        	
	        	
	        	
	        	if ( m_IsViewerMaximised ) {
	        		APP.vibrateOnTouch(m_Context);
	        		loHsv.minimiseAll();
	        	} else {
	        		APP.vibrateOnTouch(m_Context);
	        		loHsv.maximiseAll();
	        	}
	        	
	        }
	      });

		
		
		ibShare = (ImageButton) this.findViewById(R.id.ibShare);
		ibShare.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	APP.vibrateOnTouch(m_Context);
	        	         
        		APP.share_Image(m_Activity, oNoteItem.getFileName());
	        	
	        }
	      });

		
		
		
		ibAdd = (ImageButton)	this.findViewById(R.id.ibAddPhoto);
		ibAdd.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	
	        	
	        	if ( _isEditAllowed ) {
		        	APP.vibrateOnTouch(m_Context);
		        	// The scroll view is stored in APP before the dialog opens so the item the
		        	// dialog adds can find where it goes.
		        	APP.current_HorizontalScrollView_PhotoView = (HorizontalScrollView_PhotoView) Viewer_Photo.this.getParent().getParent();
		        	 
		        	Dialog_SelectDataSource_Menu oDialog = new Dialog_SelectDataSource_Menu(
		        			                   m_Context, m_Activity, APP.current_HorizontalScrollView_PhotoView );
					oDialog.show();  
				}
					

	        }
	      });
		
		// Still false during construction, so the add and delete buttons always start GONE.
		if ( _isEditAllowed ) {
			ibAdd.setVisibility(View.VISIBLE);
		} else {
			ibAdd.setVisibility(View.GONE);
		}
		
		
		ibDelete = (ImageButton)	this.findViewById(R.id.ibDeletePhoto);
		ibDelete.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {

		    	if ( _isEditAllowed ) {
		    		APP.vibrateOnTouch(m_Context);
			    	
		    		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
				    // The text is read through APP.oAddNoteActivity, so that activity must be set;
				    // the dialog cannot be cancelled, so only Yes or No closes it.
				    builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_image))
				    .setCancelable(false)
				    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   APP.vibrateOnTouch(m_Context);
				        	   
				        	   // File and thumbnail are removed before the item is marked deleted
				        	   // and the row is taken out of the scroll view.
				        	   if ( sil(oNoteItem) ) {
				        	      Util_Graphic.deleteFileAndThumbnail(oNoteItem.getFileName());
				        	   }
				        	   
				        	   APP.oAddNoteActivity.cData.markedForDeleteNoteItem(oNoteItem.getDataIndex());
				        	   
				        	   HorizontalScrollView_PhotoView loHsv = (HorizontalScrollView_PhotoView) Viewer_Photo.this.getParent().getParent();
				        	   // thisControl is passed because "this" in the listener would be the
				        	   // listener, not the viewer.
				        	   loHsv.removeControlFromHSV(thisControl);
				        	   
				           }
				       })
				    .setNegativeButton("No", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   APP.vibrateOnTouch(m_Context);
				                dialog.cancel();
				           }
				       });
				    AlertDialog alert = builder.create();
				    alert.show();

		    	}
		    }
		  });

		
		if ( _isEditAllowed ) {
			ibDelete.setVisibility(View.VISIBLE);
		} else {
			ibDelete.setVisibility(View.GONE);
		}
		
		
		
		
		
		
		// The caption view is looked up and filled a second time here, with the same id and the
		// same text as before.
		etNoteItemText = (EditTextDB) this.findViewById(R.id.etNoteItemText);
		etNoteItemText.setText(oNoteItem.getNoteItemText());			
	
		
		tvBottomLeft = (TextView) this.findViewById(R.id.tvBottomLeft);
		tvBottomLeft.setText("");
		
		tvBottomRight = (TextView) this.findViewById(R.id.tvBottomRight);
		// Default label; setBottomRightLabel can replace it later.
		tvBottomRight.setText(" " + m_Context.getString(R.string.multiple_images) + " ");
		
		
		// Assigned last, which is enough because it is read only when Yes is clicked in the delete
		// dialog.
		thisControl = this;
		
	}
	
		
	// Whether the image file may be deleted together with the note item
	private boolean sil(NoteItem toNoteItem) {
		// Returns true for every item, so each confirmed delete also removes the image file and
		// its thumbnail.
		return true;
	}

	
	public long getDataIndex() {
		return 	pvDB.getDataIndex();
	}
	
	public String getFileName() {
		return pvDB.getFileName();
	}
	 
	
	public String getNoteItemText() {
		// Reads the caption as currently typed, which can differ from the text stored in
		// m_NoteItem.
		return etNoteItemText.getText().toString();
	}
	
	
	public void setDataIndex(int tnDataIndex) {
		pvDB.setDataIndex( tnDataIndex );
	}
	
	public void setNoteItemText(String tcText) {
		etNoteItemText.setText(tcText);
	}
	
	
	public void setBottomLeftLabel(String tcStr) {
		tvBottomLeft.setText(tcStr);
	}
	
    public void setBottomRightLabel(String tcStr) {
		tvBottomRight.setText(tcStr);
	}

    
	
	/**
	 * The image shrinks to zero over 225 ms around its top-left corner, and fill-after keeps it
	 * shrunk; then the stored task sets its height to 0 so the row takes no space.
	 */
	public void MinimiseViewer() {
		
		int lnDuration = 225;
		
		Animation scaling = new ScaleAnimation(
			    1f, 0f,1f,0f);
		
	    scaling.setDuration(lnDuration);
	    scaling.setFillEnabled(true);
	    scaling.setFillAfter(true);
	    pvDB.startAnimation(scaling);
	    

	    // Collapse the image once the shrink animation has finished
	    Handler handler = new Handler();
	    // The handler and task are kept so that a maximise within the 225 ms can cancel the
	    // collapse instead of being undone by it.
	    m_CollapseHandler = handler;
	    m_CollapseRunnable = new Runnable() {
	         public void run() {   
	        	 LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
	        	 pvDB.setLayoutParams(lParams);
	         }
	    };
	    handler.postDelayed(m_CollapseRunnable, lnDuration);
	    
	    m_IsViewerMaximised = false;
		
}

	

public void MaximiseViewer() {
		
	    int lnDuration = 225;

	    // Removes a collapse still waiting, so a quick minimise then maximise ends at HEIGHT
	    // rather than at 0.
	    if ( m_CollapseHandler != null ) {
	    	m_CollapseHandler.removeCallbacks(m_CollapseRunnable);
	    }
		
		Animation scaling = new ScaleAnimation(
			    0f, 1f,0f,1f);
		
	    scaling.setDuration(lnDuration);
	    scaling.setFillEnabled(true);
	    scaling.setFillAfter(true);
	    pvDB.startAnimation(scaling);
    	// The height goes straight back to HEIGHT while the scale grows from 0 to 1, giving the
    	// animation its full space.
    	LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT );
    	pvDB.setLayoutParams(lParams);
	    
	    m_IsViewerMaximised = true;
		
}


/**
 * Only the layout height changes; m_IsViewerMaximised is untouched, and the next maximise resets
 * the height to HEIGHT.
 */
public  void  	setMaxImageHeight( int   maxHeight ) {
	LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight);
	pvDB.setLayoutParams(lParams);
}

	
	
public NoteItem getData_NoteItem() {
		
		// The typed caption is written into the stored item first, so callers get the edited text
		// along with the item.
		m_NoteItem.setNoteItemText(etNoteItemText.getText().toString());
		return m_NoteItem;

    }

	
	public void setData_NoteItem(NoteItem toNoteItem) {
		// Replaces the stored item only; the caption and the image view keep what they show.
		m_NoteItem = toNoteItem;
	}


	
	
	
	
}
