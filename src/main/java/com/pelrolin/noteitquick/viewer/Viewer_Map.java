/*
 * Shows one map image of a note as a row inside a HorizontalScrollView_MapView. The row has
 * buttons to shrink or expand every viewer in that scroll view, share the image file, open the
 * data-source menu to add an item, and delete this one after a confirmation dialog. The
 * constructor inflates viewer_map, builds an ImageViewDB for the note item's file and adds it to
 * m_MapLayout; the add and delete buttons stay hidden until setEditAllowed(true) is called.
 * MinimiseViewer and MaximiseViewer animate the image and change its height, and
 * m_IsViewerMaximised records which of them ran last.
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
import com.pelrolin.noteitquick.databound.ImageViewDB;
import com.pelrolin.noteitquick.dialog.Dialog_SelectDataSource_Menu;

public class Viewer_Map extends LinearLayout {

	
	/**
	 * Static, so it is shared by every viewer, and each construction overwrites it with the screen
	 * width; HEIGHT is the image height that MaximiseViewer restores.
	 */
	public static int   WIDTH  ;
	public static int   HEIGHT = 580;
	
	private boolean _isEditAllowed;

	public boolean isEditAllowed() {
		return _isEditAllowed;
	}

	/**
	 * Passes the flag down to the image view and shows or removes the add and delete buttons, then
	 * returns the flag it just stored; it has to be called after construction to make those
	 * buttons appear.
	 */
	public boolean setEditAllowed(boolean tlEditAllowed) {
		this._isEditAllowed = tlEditAllowed;
		ivDB.setEditAllowed(tlEditAllowed);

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
	 * A viewer counts as deleted only when its visibility is GONE; no other state is checked.
	 */
	public boolean isDeleted() {
		return getVisibility()==View.GONE;
		
	}
	
	/**
	 * Starts true and decides whether the icon button minimises or maximises all viewers; a
	 * pending collapse also reads it to find out whether it is still wanted.
	 */
	public   boolean m_IsViewerMaximised  = true;

	
	private Context         m_Context;
	private Activity        m_Activity;
	
	private int             m_Index;
	private int			    m_Total;
	private String   		m_GroupName;
	
	
	
	
	public    HorizontalScrollView_MapView hsv       	   ;
	private  LayoutParams                  lParams  	   ; 
	private  ImageViewDB                   ivDB            ;
	
	private  ImageButton         ibIconViewer         ;
	private  ImageButton         ibShare              ;
	private  ImageButton         ibAdd                ;
	private  ImageButton         ibDelete             ;
	private  ImageButton         ibPlay               ;
	
	private  LinearLayout        m_MapLayout          ;
	
	private  TextView            tvDate               ;
	private  TextView            tvBottomLeft         ;
	private  TextView            tvBottomRight        ;

	private Viewer_Map thisControl;
	
	
	
	
	public  NoteItem         m_NoteItem        ;
	
	
	
	public Viewer_Map(Context toContext, Activity toActivity, NoteItem toNoteItem, 
			  HorizontalScrollView_MapView toHSV, int index, int total , String cGroupName, AttributeSet attrs) {
		super(toContext, attrs);
		
		m_Context   = toContext;
		m_Activity  = toActivity;
		m_Index     = index;
		m_Total     = total;
		m_GroupName = cGroupName;
		hsv         = toHSV ;
		m_NoteItem = toNoteItem;
		
			
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		LayoutInflater li = (LayoutInflater) toContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.viewer_map, this, true);
		
		// Each new viewer rewrites the shared static width from the current screen width.
		WIDTH  = Util_Graphic.getMaxScreenWidth();
		
		
		m_MapLayout = (LinearLayout) this.findViewById(R.id.m_MapLayout);
				
		
        // The initial size comes from ImageViewDB's own WIDTH and HEIGHT, not from this class's
        // HEIGHT, until a minimise, maximise or setMaxImageHeight replaces it.
        ivDB = new ImageViewDB(m_Context, m_Activity, toNoteItem.getFileName(), "MAP");
        ivDB.setLayoutParams(new LinearLayout.LayoutParams(ImageViewDB.WIDTH, ImageViewDB.HEIGHT));
        // The tag joins "pv" and the position, so index 2 gives "pv2".
        ivDB.setTag("pv" + m_Index);
        ivDB.setDataIndex(toNoteItem.getDataIndex());
        ivDB.setGroupName(cGroupName);
        ivDB.requestFocus();
        m_MapLayout.addView(ivDB);
		
		
		
		
		
		
		
		ibIconViewer = (ImageButton)	this.findViewById(R.id.ibIconViewer);
		ibIconViewer.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	// The icon acts on every viewer through hsv, and this viewer's own flag picks the
	        	// direction.
	        	if ( m_IsViewerMaximised ) {
	        		APP.vibrateOnTouch(m_Context);
	        		hsv.minimiseAll();
	        	} else {
	        		APP.vibrateOnTouch(m_Context);
	        		hsv.maximiseAll();
	        	}
	        	
	        }
	      });

		
		
		ibShare = (ImageButton) this.findViewById(R.id.ibShare);
		ibShare.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	APP.vibrateOnTouch(m_Context);
	        	         
        		APP.share_Image(m_Activity, toNoteItem.getFileName());
	        	
	        }
	      });

		

		
		
		ibAdd = (ImageButton)	this.findViewById(R.id.ibAddMap);
		ibAdd.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {

	        	if ( _isEditAllowed ) {
		        	APP.vibrateOnTouch(m_Context);
		        	// The scroll view is stored in APP before the dialog opens, so the item the
		        	// dialog adds can find the view it goes into.
		        	APP.current_HorizontalScrollView_MapView = hsv;
		        	 
		        	Dialog_SelectDataSource_Menu oDialog = new Dialog_SelectDataSource_Menu(
		        			                   m_Context, m_Activity, hsv );
					oDialog.show();  
				}
		
	        }
	      });
		
		// _isEditAllowed still holds its default false here, so the add button always starts GONE.
		if ( _isEditAllowed ) {
			ibAdd.setVisibility(View.VISIBLE);
		} else {
			ibAdd.setVisibility(View.GONE);
		}
		
		
		
		
		ibDelete = (ImageButton)	this.findViewById(R.id.ibDeleteMap);
		ibDelete.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {

		    	if ( _isEditAllowed ) {
		    		APP.vibrateOnTouch(m_Context);
			    	
		    		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
				    // The message text is read through APP.oAddNoteActivity, so that activity
				    // reference must be set before delete is pressed; because the dialog cannot be
				    // cancelled, only Yes or No closes it.
				    builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_map))
				    .setCancelable(false)
				    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   APP.vibrateOnTouch(m_Context);
				        	   
				        	   // The item is first marked for deletion in the activity's data by
				        	   // its data index, and only then is this row removed from the scroll
				        	   // view.
				        	   APP.oAddNoteActivity.cData.markedForDeleteNoteItem(m_NoteItem.getDataIndex());
				        	   
				        	   // thisControl is used because "this" inside the listener would be
				        	   // the listener, not the viewer.
				        	   hsv.removeControlFromHSV(thisControl);
				        	   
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

		
		
		
		 
		tvDate = (TextView) this.findViewById(R.id.tvNoteItemTitle);
		tvDate.setText("");
		
		
		
		tvBottomLeft = (TextView) this.findViewById(R.id.tvBottomLeft);
		tvBottomLeft.setText("");
		
		tvBottomRight = (TextView) this.findViewById(R.id.tvBottomRight);
		// Default label; setBottomRightLabel can replace it later.
		tvBottomRight.setText(" " + m_Context.getString(R.string.multiple_links) + " ");
		
		
		// Assigned last, which is enough because it is read only when the delete dialog's Yes is
		// clicked.
		thisControl = this;
		
		
	}
	
	
	
	
	/**
	 * The image shrinks to zero over 225 ms around its top-left corner, and fill-after keeps it
	 * shrunk; the delayed task then sets its height to 0 so the row really takes no space.
	 */
	public void MinimiseViewer() {
		
		int lnDuration = 225;
		
		Animation scaling = new ScaleAnimation(
			    1f, 0f,1f,0f);
		
	    scaling.setDuration(lnDuration);
	    scaling.setFillEnabled(true);
	    scaling.setFillAfter(true);
	    ivDB.startAnimation(scaling);
	    

	    // Collapse the image once the shrink animation has finished
	    Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
	         public void run() {   
	        	 // If MaximiseViewer ran during the 225 ms wait, the flag is true again and the
	        	 // collapse is skipped, so the restored height is not overwritten.
	        	 if ( m_IsViewerMaximised ) {
	        		 return;
	        	 }
	        	 LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
	        	 ivDB.setLayoutParams(lParams);
	         }
	    }, lnDuration);
	    
	    // The flag is set after the task is posted but before it can run, so the task sees false
	    // unless a maximise comes in between.
	    m_IsViewerMaximised = false;
		
}

	

/**
 * The image grows from scale 0 to 1 over 225 ms while its height goes straight back to HEIGHT
 * (580), so the space is there for the animation to fill.
 */
public void MaximiseViewer() {
		
	    int lnDuration = 225;
		
		Animation scaling = new ScaleAnimation(
			    0f, 1f,0f,1f);
		
	    scaling.setDuration(lnDuration);
	    scaling.setFillEnabled(true);
	    scaling.setFillAfter(true);
	    ivDB.startAnimation(scaling);
    	LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT );
    	ivDB.setLayoutParams(lParams);
	    
	    m_IsViewerMaximised = true;
		
}


/**
 * Only the layout height changes; m_IsViewerMaximised stays as it was, and the next maximise sets
 * the height back to HEIGHT.
 */
public  void  	setMaxImageHeight( int   maxHeight ) {
	LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight);
	ivDB.setLayoutParams(lParams);
}

	
		
	/**
	 * Read from the image view, so the value follows setDataIndex rather than m_NoteItem.
	 */
	public long getDataIndex() {
		return 	ivDB.getDataIndex();
	}
	
	public String getFileName() {
		return ivDB.getFileName();
	}
	 
	
	public void setDataIndex(int tnDataIndex) {
		ivDB.setDataIndex( tnDataIndex );
	}
	
	public void setBottomLeftLabel(String tcStr) {
		tvBottomLeft.setText(tcStr);
	}
	
    public void setBottomRightLabel(String tcStr) {
		tvBottomRight.setText(tcStr);
	}

    
    
    
    /**
     * Returns the stored item as it is; nothing from the view is copied into it.
     */
    public  NoteItem         getData_NoteItem()   {
    	return m_NoteItem;
    }
    
    public  void  setData_NoteItem(NoteItem toNoteItem) {
    	m_NoteItem = toNoteItem;
    }
	
    
}
