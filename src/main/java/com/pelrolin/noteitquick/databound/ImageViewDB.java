/*
 * An ImageView that shows a photo's large thumbnail and carries binding data: index, item type,
 * file names and group. The main constructor derives the thumbnail name from the full file name
 * through NoteItem_Class before calling init. init loads that thumbnail as a bitmap, center-crops
 * it and wires the gestures. A click hands this view to APP.oAddNoteActivity.photo_Preview. A long
 * click vibrates and opens a Dialog_PhotoViewDB_Menu for the full-resolution file name.
 */
package com.pelrolin.noteitquick.databound;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.classes.NoteItem_Class;
import com.pelrolin.noteitquick.dialog.Dialog_PhotoViewDB_Menu;

public class ImageViewDB extends ImageView {

	private int    				 _DataIndex;
	private long   				 _NoteItemTypeID;
	private boolean 			 _IsDataBound;
	public  String  			 m_DataType;
	private String  			 _FileName;			// Large resolution file name
	private String   			 _FileNameLargeThumbnail;// Large thumbnail file
	private String 				 _GroupName;
	private boolean 			 _isEditAllowed;  // This does nothing. ForImageView
	private Context  			 m_Context    = null;	
	private Activity			 m_Activity	  = null;
	private ImageViewDB			 m_photoViewDB= null;
	public  static int   		 WIDTH        = 0;	
	public  static int   		 HEIGHT		  = 430;	
	/**
	 * Bitmap loaded in init; getResolutionString reads its width and height.
	 */
	public Bitmap				 m_bitmap	  = null;
	
	public boolean isEditAllowed() {
		return _isEditAllowed;
	}
	public boolean setEditAllowed(boolean tlEditAllowed) {
		
		// Only stores the flag; unlike EditTextDB, enabled and focus state are left as they are,
		// so clicks keep working.
		_isEditAllowed = tlEditAllowed; 
		
		return _isEditAllowed;
	}
	
	public ImageViewDB(Context context, Activity activity, String fileName, String DataType) {
		super(context);

		NoteItem_Class cNoteItem = new NoteItem_Class(context);

		m_Context       		= context;
		m_Activity      		= activity;
		m_photoViewDB   		= this;
		m_DataType      		= DataType;
		_FileName       		= fileName;
		// Must be set before init runs, because init loads the bitmap from this name.
		_FileNameLargeThumbnail = cNoteItem.getFileName_LargeThumbnail(_FileName);
		
		init();
	}

	//this constructor has to take 2 parameters so .xml file can map it in
	public ImageViewDB(Context context, AttributeSet attrs) {
		super(context);		
		
		m_Context = context;
		init();
	}
	public ImageViewDB(Context context, AttributeSet attrs, int defStyle) {
		super(context);
		m_Context = context;
		init();
	}
	
	public void init(){
		
		m_bitmap = Util_Graphic.getBitmap_FromFileName(m_Context, _FileNameLargeThumbnail);
		this.setImageBitmap(m_bitmap);
		this.setAdjustViewBounds(false);
		// CENTER_CROP keeps the aspect ratio, scales the image to fill the view and trims whatever
		// overflows.
		this.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
        this.setOnClickListener(new OnClickListener(){

    		@Override
    		public void onClick(View v) {
    			// APP.oAddNoteActivity must be set by the time the view is clicked.
    			APP.oAddNoteActivity.photo_Preview(m_photoViewDB );
    		}});
		
        // 	Long click for option menu
		//////////////////////////////////////////////////////////
		this.setOnLongClickListener(new OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				
				APP.vibrateOnTouch(m_Context);
				// The dialog gets the full-resolution file name, not the thumbnail, along with
				// this view.
				Dialog_PhotoViewDB_Menu oDialog_PhotoViewDB_Menu = new Dialog_PhotoViewDB_Menu(m_Context, m_Activity, getFileName(), m_photoViewDB);
				oDialog_PhotoViewDB_Menu.show();
				
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}});

  	
		return;
	}
	
	public String getResolutionString() {
		// Example: a 640 by 480 bitmap gives "640 x 480"; this needs init to have loaded a
		// non-null bitmap.
		return new StringBuilder(String.valueOf(m_bitmap.getWidth())).append(" x ").append(m_bitmap.getHeight()).toString();
	}
	
	public   int 	    getDataIndex()      { return  	 _DataIndex;	  }
	public   long 	    getNoteItemTypeID() { return  	 _NoteItemTypeID; }
	public   boolean 	getIsDataBound()    { return  	 _IsDataBound;	  }
	public   String 	getFileName()       { return  	 _FileName;	  }
	public   String 	getFileNameThumbnail() { return  	 _FileNameLargeThumbnail;	  }
	public   String     getGroupName()      { return  	 _GroupName;	  }
	
	public void		setDataIndex(int tnDataIndex) 		  { _DataIndex   		  = tnDataIndex;    }	
	public void		setNoteItemTypeID(long tnNoteItemTypeID) {_NoteItemTypeID   =tnNoteItemTypeID;}	
	public void     setIsDataBound(boolean tlIsDataBound) { _IsDataBound 		  = tlIsDataBound;  }
	public void     setFileName(String tcFileName)   	  { _FileName   		  = tcFileName;	    }
	/**
	 * Changing this name after construction does not reload the bitmap being shown.
	 */
	public void     setFileNameThumbnail(String tcFileNameThumbnail)   { _FileNameLargeThumbnail   		  = tcFileNameThumbnail;	    }
	public void     setGroupName(String tcGroupName)      { _GroupName  		  = tcGroupName;	}


}
