/*
 * Shows a menu dialog of data sources for adding media to a note, split into six sections: photo,
 * video, audio, web page, map and drawing. Each constructor records which media strip the dialog
 * serves, through a type tag and the matching HorizontalScrollView field. onCreate inflates the
 * layout, wires click handlers on the add and attach rows, and shows only the section for that
 * tag. A tapped row vibrates, copies its strip into the matching APP.current_ field, calls the
 * matching method on APP.oAddNoteActivity and dismisses. The cancel button vibrates and dismisses
 * without changing APP.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_AudioView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_DrawingView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_LinkView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_MapView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_PhotoView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_VideoView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_WebPageView;

/**
 * Build it with the strip the new item belongs to, then show it. onCreate runs when the dialog is
 * first shown, so every listener below is in place before any tap can reach a handler.
 */
public class Dialog_SelectDataSource_Menu extends AlertDialog  {
	
	/**
	 * Photo strip: sets the tag to PHOTO and keeps the strip. The other six strip fields stay
	 * null, and each constructor below works the same way for its own type.
	 */
	public Dialog_SelectDataSource_Menu(Context context, Activity activity, HorizontalScrollView_PhotoView hsvPhoto) {
		super(context);
	    m_Context = context;
	    m_Activity = activity;	
	    m_AddType = "PHOTO";
	    hsv_Photo = hsvPhoto;
	}
	

	/**
	 * Video strip: tag VIDEO, so onCreate shows only the video section.
	 */
	public Dialog_SelectDataSource_Menu(Context context, Activity activity, HorizontalScrollView_VideoView hsvVideo) {
		super(context);
	    m_Context = context;
	    m_Activity = activity;	
	    m_AddType = "VIDEO";
	    hsv_Video = hsvVideo;
	}
	
	/**
	 * Audio strip: tag AUDIO, so onCreate shows only the audio section.
	 */
	public Dialog_SelectDataSource_Menu(Context context, Activity activity, HorizontalScrollView_AudioView hsvAudio) {
		super(context);
	    m_Context = context;
	    m_Activity = activity;	
	    m_AddType = "AUDIO";
	    hsv_Audio = hsvAudio;
	}

	/**
	 * Drawing strip: tag DRAWING, so onCreate shows only the drawing section.
	 */
	public Dialog_SelectDataSource_Menu(Context context, Activity activity, HorizontalScrollView_DrawingView hsvDrawing) {
		super(context);
	    m_Context = context;
	    m_Activity = activity;	
	    m_AddType = "DRAWING";
	    hsv_Drawing = hsvDrawing;
	}

	/**
	 * Map strip: tag MAP, so onCreate shows only the map section.
	 */
	public Dialog_SelectDataSource_Menu(Context context, Activity activity, HorizontalScrollView_MapView hsvMap) {
		super(context);
	    m_Context = context;
	    m_Activity = activity;	
	    m_AddType = "MAP";
	    hsv_Map = hsvMap;
	}

	/**
	 * Web page strip: tag WEBPAGE, so onCreate shows only the web page section.
	 */
	public Dialog_SelectDataSource_Menu(Context context, Activity activity, HorizontalScrollView_WebPageView hsvWebPage) {
		super(context);
	    m_Context = context;
	    m_Activity = activity;	
	    m_AddType = "WEBPAGE";
	    hsv_WebPage = hsvWebPage;
	}

	/**
	 * Link strip: tag LINK has no branch in the visibility switch in onCreate, so all six ll_
	 * sections stay hidden. No handler here reads hsv_Link.
	 */
	public Dialog_SelectDataSource_Menu(Context context, Activity activity, HorizontalScrollView_LinkView hsvLink) {
		super(context);
	    m_Context = context;
	    m_Activity = activity;	
	    m_AddType = "LINK";
	    hsv_Link = hsvLink;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    // The layout must be set first. findViewById searches this dialog's content, and before
	    // setContentView every lookup below would return null.
	    this.setContentView(R.layout.menu_selectdatasource);
	    
	    ll_Photo        = new LinearLayout(m_Context);
	    ll_Video        = new LinearLayout(m_Context);
	    ll_Audio        = new LinearLayout(m_Context);
	    ll_WebPage      = new LinearLayout(m_Context);
	    ll_Map          = new LinearLayout(m_Context);
	    ll_Drawing      = new LinearLayout(m_Context);
	    
	    rl_AddPhoto     = new RelativeLayout(m_Context);
	    rl_AddVideo     = new RelativeLayout(m_Context);
	    rl_AddAudio     = new RelativeLayout(m_Context);
	    rl_AddWebPage   = new RelativeLayout(m_Context);
	    rl_AddMap       = new RelativeLayout(m_Context);
	    rl_AddDrawing   = new RelativeLayout(m_Context);
	    
	    rl_AttachImage     = new RelativeLayout(m_Context);
	    rl_AttachVideo     = new RelativeLayout(m_Context);
	    rl_AttachAudio     = new RelativeLayout(m_Context);
	    rl_AttachWebPage   = new RelativeLayout(m_Context);
	    rl_AttachMap       = new RelativeLayout(m_Context);
	    rl_AttachDrawing   = new RelativeLayout(m_Context);
	    
	    b_AddPhoto     = new ImageButton(m_Context);
	    b_AddVideo     = new ImageButton(m_Context);
	    b_AddAudio     = new ImageButton(m_Context);
	    b_AddWebPage   = new ImageButton(m_Context);
	    b_AddMap       = new ImageButton(m_Context);
	    b_AddDrawing   = new ImageButton(m_Context);
	    
	    b_AttachImage     = new ImageButton(m_Context);
	    b_AttachVideo     = new ImageButton(m_Context);
	    b_AttachAudio     = new ImageButton(m_Context);
	    b_AttachWebPage   = new ImageButton(m_Context);
	    b_AttachMap       = new ImageButton(m_Context);
	    b_AttachDrawing   = new ImageButton(m_Context);

	    b_Cancel        = new ImageButton(m_Context);
	    
	    // These six containers are the per-type sections that the visibility switch at the end of
	    // onCreate hides and shows.
	    ll_Photo      			= (LinearLayout) findViewById(R.id.llPhoto);
	    ll_Video      			= (LinearLayout) findViewById(R.id.llVideo);
	    ll_Audio      			= (LinearLayout) findViewById(R.id.llAudio);
	    ll_WebPage    			= (LinearLayout) findViewById(R.id.llWebPage);
	    ll_Map        			= (LinearLayout) findViewById(R.id.llMap);
	    ll_Drawing    			= (LinearLayout) findViewById(R.id.llDrawing);
	    
	    // Each add row forwards its click to the append method for the same type, passing the
	    // tapped view on to the activity.
	    rl_AddPhoto    			= (RelativeLayout) findViewById(R.id.rl_AddPhoto);
        rl_AddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendPhoto(view);
            }
        });		
        
	    rl_AddVideo    			= (RelativeLayout) findViewById(R.id.rl_AddVideo);
        rl_AddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendVideo(view);
            }
        });		
        
	    rl_AddAudio    			= (RelativeLayout) findViewById(R.id.rl_AddAudio);
        rl_AddAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendAudio(view);
            }
        });		
        
	    rl_AddWebPage    			= (RelativeLayout) findViewById(R.id.rl_AddWebPage);
        rl_AddWebPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendWebPage(view);
            }
        });		
        
	    rl_AddMap    			= (RelativeLayout) findViewById(R.id.rl_AddMap);
        rl_AddMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendMap(view);
            }
        });		
        
	    // The drawing add row is looked up under the id rl_Drawing, unlike the other add rows,
	    // which use rl_Add plus the type.
	    rl_AddDrawing    			= (RelativeLayout) findViewById(R.id.rl_Drawing);
        rl_AddDrawing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendDrawing(view);
            }
        });		
        
	    // Attach rows call the _Attachment handlers. These publish the same strip as the add row
	    // of that type but call the activity's AddAttachment method instead of the append one.
	    rl_AttachImage = (RelativeLayout) findViewById(R.id.rl_AttachImage);
        rl_AttachImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendImage_Attachment(view);
            }
        });		
        
	    rl_AttachVideo = (RelativeLayout) findViewById(R.id.rl_AttachVideo);
        rl_AttachVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendVideo_Attachment(view);
            }
        });		
        
	    rl_AttachAudio = (RelativeLayout) findViewById(R.id.rl_AttachAudio);
        rl_AttachAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendAudio_Attachment(view);
            }
        });		
        
	    // Looking these rows up again and setting their listeners replaces the listeners set
	    // above, because a View keeps a single click listener. Each row still runs its handler
	    // once per tap.
	    rl_AddPhoto    			= (RelativeLayout) findViewById(R.id.rl_AddPhoto);
        rl_AddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendPhoto(view);
            }
        });		
        
	    rl_AddVideo    			= (RelativeLayout) findViewById(R.id.rl_AddVideo);
        rl_AddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendVideo(view);
            }
        });		
        
	    rl_AddAudio    			= (RelativeLayout) findViewById(R.id.rl_AddAudio);
        rl_AddAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendAudio(view);
            }
        });		
        
	    rl_AddWebPage    			= (RelativeLayout) findViewById(R.id.rl_AddWebPage);
        rl_AddWebPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendWebPage(view);
            }
        });		
        
	    rl_AddMap    			= (RelativeLayout) findViewById(R.id.rl_AddMap);
        rl_AddMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendMap(view);
            }
        });		
        
	    rl_AddDrawing    			= (RelativeLayout) findViewById(R.id.rl_Drawing);
        rl_AddDrawing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendDrawing(view);
            }
        });		
        
	    rl_AttachImage = (RelativeLayout) findViewById(R.id.rl_AttachImage);
        rl_AttachImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendImage_Attachment(view);
            }
        });		
        
	    rl_AttachVideo = (RelativeLayout) findViewById(R.id.rl_AttachVideo);
        rl_AttachVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendVideo_Attachment(view);
            }
        });		
        
	    rl_AttachAudio = (RelativeLayout) findViewById(R.id.rl_AttachAudio);
        rl_AttachAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendAudio_Attachment(view);
            }
        });		
        
	    // The web page, map and drawing attach rows are wired only from here on.
	    rl_AttachWebPage = (RelativeLayout) findViewById(R.id.rl_AttachWebPage);
        rl_AttachWebPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendWebPage_Attachment(view);
            }
        });		
        
	    rl_AttachMap = (RelativeLayout) findViewById(R.id.rl_AttachMap);
        rl_AttachMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendMap_Attachment(view);
            }
        });		
        
	    rl_AttachDrawing = (RelativeLayout) findViewById(R.id.rl_AttachDrawing);
        rl_AttachDrawing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		Dialog_SelectDataSource_Menu.this.appendDrawing_Attachment(view);
            }
        });		
        
	    // Cancel only vibrates and closes. No APP field is changed, so whatever strip APP already
	    // held stays current.
	    b_Cancel = (ImageButton) findViewById(R.id.b_Cancel);
        b_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    APP.vibrateOnTouch(m_Context);
    	    		dismiss();
                }
            });
	    
	    // Hiding all six sections first means at most one ends up visible, whatever the tag holds.
	    ll_Photo.setVisibility(View.GONE);
	    ll_Video.setVisibility(View.GONE);
	    ll_Audio.setVisibility(View.GONE);
	    ll_WebPage.setVisibility(View.GONE);
	    ll_Map.setVisibility(View.GONE);
	    ll_Drawing.setVisibility(View.GONE);
	    
	    // The tag is compared with ==. This matches because each constructor assigns one of these
	    // same string literals, and literals are interned. A tag not listed here, such as LINK,
	    // leaves every section hidden.
	    if(m_AddType == "PHOTO"){
	    	ll_Photo.setVisibility(View.VISIBLE);
	    }
	    else if(m_AddType == "VIDEO"){
	    	ll_Video.setVisibility(View.VISIBLE);
	    }
	    else if(m_AddType == "AUDIO"){
	    	ll_Audio.setVisibility(View.VISIBLE);
	    }
	    else if(m_AddType == "WEBPAGE"){
	    	ll_WebPage.setVisibility(View.VISIBLE);
	    }
	    else if(m_AddType == "MAP"){
	    	ll_Map.setVisibility(View.VISIBLE);
	    }
	    else if(m_AddType == "DRAWING"){
	    	ll_Drawing.setVisibility(View.VISIBLE);
	    }
	}

    /**
     * Stores the photo strip in APP before the activity call, so that call already sees it; the
     * dialog closes last. hsv_Photo is null unless the photo constructor built this dialog, and it
     * is copied into APP as is.
     */
    private void appendImage_Attachment(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_PhotoView = hsv_Photo;
        APP.oAddNoteActivity.popupMenuSelected_AddAttachment_Image(v);
        dismiss();
	}

    /**
     * Same order as the image attachment: store hsv_Video in APP, call the activity's video
     * attachment method, then dismiss.
     */
    private void appendVideo_Attachment(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_VideoView = hsv_Video;
        APP.oAddNoteActivity.popupMenuSelected_AddAttachment_Video(v);
        dismiss();
	}

    /**
     * Stores hsv_Audio in APP, then calls the activity's audio attachment method and closes.
     */
    private void appendAudio_Attachment(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_AudioView = hsv_Audio;
        APP.oAddNoteActivity.popupMenuSelected_AddAttachment_Audio(v);
        dismiss();
	}

    /**
     * Stores hsv_Drawing in APP, then calls the activity's drawing attachment method and closes.
     */
    private void appendDrawing_Attachment(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_DrawingView = hsv_Drawing;
        APP.oAddNoteActivity.popupMenuSelected_AddAttachment_Drawing(v);
        dismiss();
	}

    /**
     * Stores hsv_Map in APP, then calls the activity's map attachment method and closes.
     */
    private void appendMap_Attachment(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_MapView = hsv_Map;
        APP.oAddNoteActivity.popupMenuSelected_AddAttachment_Map(v);
        dismiss();
	}

    /**
     * Stores hsv_WebPage in APP, then calls the activity's web page attachment method and closes.
     */
    private void appendWebPage_Attachment(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_WebPageView = hsv_WebPage;
        APP.oAddNoteActivity.popupMenuSelected_AddAttachment_WebPage(v);
        dismiss();
	}

    /**
     * Add handler for photos. It publishes the same APP.current_HorizontalScrollView_PhotoView as
     * the image attachment handler, but calls AppendPhoto.
     */
    private void appendPhoto(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_PhotoView = hsv_Photo;
        APP.oAddNoteActivity.popupMenuSelected_AppendPhoto(v);
        dismiss();
	}

    private void appendVideo(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_VideoView = hsv_Video;
        APP.oAddNoteActivity.popupMenuSelected_AppendVideo(v);
        dismiss();
	}

    private void appendAudio(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_AudioView = hsv_Audio;
        // This activity method's name starts with a capital P, unlike the other handlers' targets.
        APP.oAddNoteActivity.PopupMenuSelected_AppendAudio(v);
        dismiss();
	}

    private void appendDrawing(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_DrawingView = hsv_Drawing;
        APP.oAddNoteActivity.popupMenuSelected_AppendDrawing(v);
        dismiss();
	}

    /**
     * The map and web page add handlers call the activity's AddMap and AddWebPage methods, not
     * Append ones.
     */
    private void appendMap(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_MapView = hsv_Map;
        APP.oAddNoteActivity.popupMenuSelected_AddMap(v);
        dismiss();
	}

    private void appendWebPage(View v) {
        APP.vibrateOnTouch(m_Context);
        APP.current_HorizontalScrollView_WebPageView = hsv_WebPage;
        APP.oAddNoteActivity.popupMenuSelected_AddWebPage(v);
        dismiss();
	}
    
    private Activity m_Activity;
	/**
	 * Type tag, set once by the constructor and read only by the visibility switch in onCreate.
	 */
	private String m_AddType;
    private Context m_Context;
    private ViewGroup m_View;
    /**
     * Target strips. Only the one passed to the constructor is non-null, and the handlers copy
     * these into APP as they are.
     */
    public HorizontalScrollView_PhotoView hsv_Photo;
    public HorizontalScrollView_VideoView hsv_Video;
    public HorizontalScrollView_AudioView hsv_Audio;
    public HorizontalScrollView_DrawingView hsv_Drawing;
    public HorizontalScrollView_MapView hsv_Map;
    public HorizontalScrollView_WebPageView hsv_WebPage;
    public HorizontalScrollView_LinkView hsv_Link;
    
    /**
     * Per-type sections from the layout. Their visibility is set once, at the end of onCreate.
     */
    private LinearLayout ll_Photo;    
    private LinearLayout ll_Video;    
    private LinearLayout ll_Audio;    
    private LinearLayout ll_WebPage;    
    private LinearLayout ll_Map;    
    private LinearLayout ll_Drawing;    

    /**
     * Tappable add rows; each holds a listener that calls an append handler.
     */
    private RelativeLayout rl_AddPhoto;    
    private RelativeLayout rl_AddVideo;    
    private RelativeLayout rl_AddAudio;    
    private RelativeLayout rl_AddWebPage;    
    private RelativeLayout rl_AddMap;    
    private RelativeLayout rl_AddDrawing;    

    /**
     * Tappable attach rows; each holds a listener that calls an _Attachment handler.
     */
    private RelativeLayout rl_AttachImage;    
    private RelativeLayout rl_AttachVideo;    
    private RelativeLayout rl_AttachAudio;    
    private RelativeLayout rl_AttachWebPage;    
    private RelativeLayout rl_AttachMap;    
    private RelativeLayout rl_AttachDrawing;    

    private ImageButton b_AddPhoto;    
    private ImageButton b_AddVideo;    
    private ImageButton b_AddAudio;    
    private ImageButton b_AddWebPage;    
    private ImageButton b_AddMap;    
    private ImageButton b_AddDrawing;    

    private ImageButton b_AttachImage;    
    private ImageButton b_AttachVideo;    
    private ImageButton b_AttachAudio;    
    private ImageButton b_AttachWebPage;    
    private ImageButton b_AttachMap;    
    private ImageButton b_AttachDrawing;    

    private ImageButton b_Cancel;    
    
}
