/*
 * Shows a pop-up menu of content types that can be added to a note and passes the user's choice to
 * the add-note activity held in APP.oAddNoteActivity. onCreate sets the layout and then looks up
 * each option's row and its image button by id. Each one gets a listener that follows the same
 * steps: vibrate, clear the matching APP.current_HorizontalScrollView_* slot if the option has
 * one, call the activity's matching handler, and dismiss. The dialog keeps no result of its own,
 * so every choice takes effect through the shared APP state and the activity.
 */
package com.pelrolin.noteitquick.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;

/**
 * Menu dialog for adding note content. APP.oAddNoteActivity must be set before any option is
 * tapped, because every listener except Cancel calls into it.
 */
public class Dialog_NoteItem_Add_Menu extends AlertDialog {
	private ViewGroup m_View;
	private Activity m_Activity;
	/**
	 * Context passed to APP.vibrateOnTouch on every tap.
	 */
	private Context m_Context;
	/**
	 * The tappable rows of the menu. Each is filled from the layout in onCreate and is paired with
	 * the ImageButton of the same option declared below.
	 */
	private RelativeLayout rl_AddText;
	private RelativeLayout rl_AddPhoto;
	private RelativeLayout rl_AddVideo;
	private RelativeLayout rl_AddAudio;
	private RelativeLayout rl_AddWebPage;
	private RelativeLayout rl_AddLink;
	private RelativeLayout rl_AddMap;
	private RelativeLayout rl_AddDrawing;
	private RelativeLayout rl_AttachImage;
	private RelativeLayout rl_AttachVideo;
	private RelativeLayout rl_AttachAudio;
	private RelativeLayout rl_BulletPoints;
	private RelativeLayout rl_Tasks;
	/**
	 * Icon buttons, one for each row plus b_Cancel. Each button is wired to the same action as its
	 * row, so tapping either the icon or the row gives the same result.
	 */
	private ImageButton b_AddText;
	private ImageButton b_AddPhoto;
	private ImageButton b_AddVideo;
	private ImageButton b_AddAudio;
	private ImageButton b_AddWebPage;
	private ImageButton b_AddLink;
	private ImageButton b_AddMap;
	private ImageButton b_AddDrawing;
	private ImageButton b_AttachImage;
	private ImageButton b_AttachVideo;
	private ImageButton b_AttachAudio;
	private ImageButton b_BulletPoints;
	private ImageButton b_Tasks;
	private ImageButton b_Cancel;
	
	
	/**
	 * Only stores the context and activity. Views are not touched until onCreate, which the
	 * platform calls when the dialog is first shown.
	 */
	public Dialog_NoteItem_Add_Menu(Context context, Activity activity) {
		super(context);
		m_Context = context;
		m_Activity = activity;
	}
	
	/**
	 * Builds the menu by setting the layout and then wiring 27 listeners: 13 rows, 13 matching
	 * icon buttons, and Cancel.
	 */
	@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The layout must be set before any findViewById below. Without it the lookups return
	        // null and the setOnClickListener calls throw.
	        setContentView(R.layout.menu_addnoteitem);
	        
	        rl_AddText = new RelativeLayout(m_Context);
	        rl_AddPhoto = new RelativeLayout(m_Context);
	        rl_AddVideo = new RelativeLayout(m_Context);
	        rl_AddAudio = new RelativeLayout(m_Context);
	        rl_AddWebPage = new RelativeLayout(m_Context);
	        rl_AddLink = new RelativeLayout(m_Context);
	        rl_AddMap = new RelativeLayout(m_Context);
	        rl_AddDrawing = new RelativeLayout(m_Context);
	        rl_AttachImage = new RelativeLayout(m_Context);
	        rl_AttachVideo = new RelativeLayout(m_Context);
	        rl_AttachAudio = new RelativeLayout(m_Context);
	        rl_BulletPoints = new RelativeLayout(m_Context);
	        rl_Tasks = new RelativeLayout(m_Context);
	        b_AddText = new ImageButton(m_Context);
	        b_AddPhoto = new ImageButton(m_Context);
	        b_AddVideo = new ImageButton(m_Context);
	        b_AddAudio = new ImageButton(m_Context);
	        b_AddWebPage = new ImageButton(m_Context);
	        b_AddLink = new ImageButton(m_Context);
	        b_AddMap = new ImageButton(m_Context);
	        b_AddDrawing = new ImageButton(m_Context);
	        b_AttachImage = new ImageButton(m_Context);
	        b_AttachVideo = new ImageButton(m_Context);
	        b_AttachAudio = new ImageButton(m_Context);
	        b_BulletPoints = new ImageButton(m_Context);
	        b_Tasks = new ImageButton(m_Context);
	        b_Cancel = new ImageButton(m_Context);

	        // Add-text option. It clears no scroll-view slot, and its handler takes no view,
	        // unlike the other options.
	        this.rl_AddText = (RelativeLayout)findViewById(R.id.rl_AddText);
	        this.rl_AddText.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		APP.oAddNoteActivity.popupMenuSelected_AddText();
	            	// Dismiss comes after the handler call, so the handler runs while the menu is
	            	// still showing.
	            	dismiss();
	            }
	        });
	        
	        this.rl_AddPhoto = (RelativeLayout)findViewById(R.id.rl_AddPhoto);
	        this.rl_AddPhoto.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		// Clearing the photo slot before the call means the handler sees null there.
	        		// Video, audio, web page, link, map and drawing follow the same pattern, each
	        		// with its own slot.
	        		APP.current_HorizontalScrollView_PhotoView = null;
	        		// The tapped row is passed on as v, so the handler receives the view that was
	        		// clicked.
	        		APP.oAddNoteActivity.popupMenuSelected_AddPhoto(v);
	        		dismiss();
	        		}
	        });

	        this.rl_AddVideo = (RelativeLayout)findViewById(R.id.rl_AddVideo);
	        this.rl_AddVideo.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		APP.current_HorizontalScrollView_VideoView = null;
	        		APP.oAddNoteActivity.popupMenuSelected_AddVideo(v);
	        		dismiss();
	        	}
	        });

			// Audio goes to PopupMenuSelected_AddAudio, whose name starts with a capital P, unlike
			// the other handlers.
			this.rl_AddAudio = (RelativeLayout) findViewById(R.id.rl_AddAudio);
			this.rl_AddAudio.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.current_HorizontalScrollView_AudioView = null;
					APP.oAddNoteActivity.PopupMenuSelected_AddAudio(v);
					dismiss();
	        	}
	         });
				
			this.rl_AddWebPage = (RelativeLayout) findViewById(R.id.rl_AddWebPage);
			this.rl_AddWebPage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.current_HorizontalScrollView_WebPageView = null;
					APP.oAddNoteActivity.popupMenuSelected_AddWebPage(v);
		        	dismiss();
		        }
			});

			this.rl_AddLink = (RelativeLayout) findViewById(R.id.rl_AddLink);
			this.rl_AddLink.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.current_HorizontalScrollView_LinkView = null;
					APP.oAddNoteActivity.popupMenuSelected_AddLink(v);
					dismiss();
				}
			});
	        
	       this.rl_AddMap = (RelativeLayout)findViewById(R.id.rl_AddMap);
	        this.rl_AddMap.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		APP.current_HorizontalScrollView_MapView = null;
	        		APP.oAddNoteActivity.popupMenuSelected_AddMap(v);
	        		dismiss();
	        		}
	        });

	        // The drawing row is looked up by R.id.rl_Drawing, an id not named after the field.
	        this.rl_AddDrawing = (RelativeLayout)findViewById(R.id.rl_Drawing);
	        this.rl_AddDrawing.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		APP.current_HorizontalScrollView_DrawingView = null;
	        		APP.oAddNoteActivity.popupMenuSelected_AddDrawing(v);
	        		dismiss();
	        		}
	        });

	        // Attaching an image clears the same photo slot as adding a photo, so both routes
	        // start with no current photo strip. Attach video and attach audio likewise share the
	        // video and audio slots with their add options.
	        this.rl_AttachImage = (RelativeLayout)findViewById(R.id.rl_AttachImage);
	        this.rl_AttachImage.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		APP.current_HorizontalScrollView_PhotoView = null;
	        		APP.oAddNoteActivity.popupMenuSelected_AddAttachment_Image(v);
		        	dismiss();
		        	}
	        });

			this.rl_AttachVideo = (RelativeLayout) findViewById(R.id.rl_AttachVideo);
			this.rl_AttachVideo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.current_HorizontalScrollView_VideoView = null;
					APP.oAddNoteActivity.popupMenuSelected_AddAttachment_Video(v);
	        		dismiss();
	        		}
		     });
				
			this.rl_AttachAudio = (RelativeLayout) findViewById(R.id.rl_AttachAudio);
			this.rl_AttachAudio.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.current_HorizontalScrollView_AudioView = null;
					APP.oAddNoteActivity.popupMenuSelected_AddAttachment_Audio(v);
					dismiss();
			    }
		     });
				
			
			// Bullet points and tasks clear no slot; they only call their handler and dismiss.
			this.rl_BulletPoints = (RelativeLayout) findViewById(R.id.rl_BulletPoints);
			this.rl_BulletPoints.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.oAddNoteActivity.popupMenuSelected_AddBulletPoints(v);
		        	dismiss();
	        	}
		     });
				
			this.rl_Tasks = (RelativeLayout) findViewById(R.id.rl_Tasks);
			this.rl_Tasks.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.oAddNoteActivity.popupMenuSelected_AddTaskList(v);
					dismiss();
				}
			});
				
	        // The icon buttons repeat the row listeners one for one. A change to an option's
	        // behaviour must be made in both its row listener and its button listener, or the two
	        // will diverge.
	        this.b_AddText = (ImageButton)findViewById(R.id.b_AddText);
	        this.b_AddText.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		APP.oAddNoteActivity.popupMenuSelected_AddText();
	            	dismiss();
	            }
	        });
	        
	        this.b_AddPhoto = (ImageButton)findViewById(R.id.b_AddPhoto);
	        this.b_AddPhoto.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		APP.current_HorizontalScrollView_PhotoView = null;
	        		APP.oAddNoteActivity.popupMenuSelected_AddPhoto(v);
	        		dismiss();
	        		}
	        });

	        this.b_AddVideo = (ImageButton)findViewById(R.id.b_AddVideo);
	        this.b_AddVideo.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		APP.current_HorizontalScrollView_VideoView = null;
	        		APP.oAddNoteActivity.popupMenuSelected_AddVideo(v);
	        		dismiss();
	        	}
	        });

			this.b_AddAudio = (ImageButton) findViewById(R.id.b_AddAudio);
			this.b_AddAudio.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.current_HorizontalScrollView_AudioView = null;
					// Same capitalised handler name as the audio row uses.
					APP.oAddNoteActivity.PopupMenuSelected_AddAudio(v);
					dismiss();
	        	}
	         });
				
			this.b_AddWebPage = (ImageButton) findViewById(R.id.b_AddWebPage);
			this.b_AddWebPage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.current_HorizontalScrollView_WebPageView = null;
					APP.oAddNoteActivity.popupMenuSelected_AddWebPage(v);
						dismiss();
					}
			});

			this.b_AddLink = (ImageButton) findViewById(R.id.b_AddLink);
			this.b_AddLink.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.current_HorizontalScrollView_LinkView = null;
					APP.oAddNoteActivity.popupMenuSelected_AddLink(v);
					dismiss();
				}
			});
	        
	       this.b_AddMap = (ImageButton)findViewById(R.id.b_AddMap);
	        this.b_AddMap.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		APP.current_HorizontalScrollView_MapView = null;
	        		APP.oAddNoteActivity.popupMenuSelected_AddMap(v);
	        		dismiss();
	        		}
	        });

	        // Looked up by R.id.b_Drawing, matching the rl_Drawing id of its row.
	        this.b_AddDrawing = (ImageButton)findViewById(R.id.b_Drawing);
	        this.b_AddDrawing.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		APP.current_HorizontalScrollView_DrawingView = null;
	        		APP.oAddNoteActivity.popupMenuSelected_AddDrawing(v);
	        		dismiss();
	        		}
	        });

	        // Clears the photo slot, as the attach-image row does.
	        this.b_AttachImage = (ImageButton)findViewById(R.id.b_AttachImage);
	        this.b_AttachImage.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
	        		APP.vibrateOnTouch(m_Context);
	        		APP.current_HorizontalScrollView_PhotoView = null;
	        		APP.oAddNoteActivity.popupMenuSelected_AddAttachment_Image(v);
		        	dismiss();
		        	}
	        });

			this.b_AttachVideo = (ImageButton) findViewById(R.id.b_AttachVideo);
			this.b_AttachVideo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.current_HorizontalScrollView_VideoView = null;
					APP.oAddNoteActivity.popupMenuSelected_AddAttachment_Video(v);
	        		dismiss();
	        		}
		     });
				
			this.b_AttachAudio = (ImageButton) findViewById(R.id.b_AttachAudio);
			this.b_AttachAudio.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.current_HorizontalScrollView_AudioView = null;
					APP.oAddNoteActivity.popupMenuSelected_AddAttachment_Audio(v);
					dismiss();
			    }
		     });
				
			
			this.b_BulletPoints = (ImageButton) findViewById(R.id.b_BulletPoints);
			this.b_BulletPoints.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.oAddNoteActivity.popupMenuSelected_AddBulletPoints(v);
		        	dismiss();
	        	}
		     });
				
			this.b_Tasks = (ImageButton) findViewById(R.id.b_Tasks);
			this.b_Tasks.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					APP.oAddNoteActivity.popupMenuSelected_AddTaskList(v);
					dismiss();
				}
			});

			// Cancel is the only option that leaves the activity and the APP slots untouched: it
			// only vibrates and dismisses.
			this.b_Cancel = (ImageButton) findViewById(R.id.b_Cancel);
			this.b_Cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					APP.vibrateOnTouch(m_Context);
					dismiss();
				}
			});
	        
	    }

	
}
