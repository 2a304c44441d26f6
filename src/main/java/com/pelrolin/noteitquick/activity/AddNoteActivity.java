package com.pelrolin.noteitquick.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Alarm_Service;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.base.Util_File;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.base.Util_Web;
import com.pelrolin.noteitquick.classes.Data_Class;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.classes.StatisticDaily_Class;
import com.pelrolin.noteitquick.classes.misc.NoteMode;
import com.pelrolin.noteitquick.classes.misc.QuickMenuActionRequest;
import com.pelrolin.noteitquick.compoundview.TagsAvailableView;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.NoteBulletPointList;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.data.TaskList;
import com.pelrolin.noteitquick.databound.AudioViewDB;
import com.pelrolin.noteitquick.databound.EditTextDB;
import com.pelrolin.noteitquick.databound.ImageViewDB;
import com.pelrolin.noteitquick.databound.TextViewDB;
import com.pelrolin.noteitquick.databound.VideoViewDB;
import com.pelrolin.noteitquick.dialog.Dialog_NoteBulletPointItem_Add;
import com.pelrolin.noteitquick.dialog.Dialog_NoteItem_Add_Menu;
import com.pelrolin.noteitquick.dialog.Dialog_PhotoEditing;
import com.pelrolin.noteitquick.dialog.Dialog_PhotoPreview;
import com.pelrolin.noteitquick.dialog.Dialog_SaveNoteAsTemplate;
import com.pelrolin.noteitquick.dialog.Dialog_SetReminder;
import com.pelrolin.noteitquick.dialog.Dialog_Task_Add;
import com.pelrolin.noteitquick.dialog.Dialog_VideoPreview;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_AudioView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_DrawingView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_LinkView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_MapView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_PhotoView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_VideoView;
import com.pelrolin.noteitquick.viewer.HorizontalScrollView_WebPageView;
import com.pelrolin.noteitquick.viewer.Viewer_Audio;
import com.pelrolin.noteitquick.viewer.Viewer_BulletPoint;
import com.pelrolin.noteitquick.viewer.Viewer_Drawing;
import com.pelrolin.noteitquick.viewer.Viewer_Link;
import com.pelrolin.noteitquick.viewer.Viewer_Map;
import com.pelrolin.noteitquick.viewer.Viewer_Photo;
import com.pelrolin.noteitquick.viewer.Viewer_TaskList;
import com.pelrolin.noteitquick.viewer.Viewer_Text;
import com.pelrolin.noteitquick.viewer.Viewer_Video;
import com.pelrolin.noteitquick.viewer.Viewer_WebPage;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is published in APP.oAddNoteActivity from onCreate, and dialogs, viewers and most
 * of its own add methods reach cData through that field rather than through this, so only one
 * instance is meant to be current at a time.
 */
public class AddNoteActivity extends Activity implements
		DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener {
	/**
	 * REQUEST_CODE is the request code for all three content choosers. TAKE_PICTURE holds the
	 * literal 1 that the photo capture methods pass, so their results land in that case of
	 * onActivityResult.
	 */
	private static final int FILE_PICKER = 10;
	private static final int REQUEST_CODE = 6384; // onActivityResult request code
	private static final int TAKE_PICTURE = 1;
	private static final int TAKE_VIDEO = 2;

	private ImageButton b_Save;
	private ImageButton b_Edit;

	public LinearLayout m_EditorLayout;
	public ScrollView m_MainScrollView;
	private LinearLayout m_MainLayout;
	public EditTextDB txtTitle;

	private ImageButton b_Menu;
	private LayoutInflater inflater;

	/**
	 * Targets of a pending replace: photo_Replace and drawing_Replace set the image target and
	 * video_Replace sets the video one, and onActivityResult writes the new capture over the
	 * target's file.
	 */
	private AudioViewDB oAudioViewDB_Replace;
	private VideoViewDB oVideoViewDB_Replace;
	private ImageViewDB oPhotoViewDB_Replace;
	/**
	 * These two are built in code in loadAll rather than looked up from the layout; showNote only
	 * sets their text.
	 */
	private TextViewDB txtDT_LastUpdated;
	private TextViewDB txtDT_Created;

	public TagsAvailableView m_TagsAvailableView;

	/**
	 * Holds the loaded note (oData.oNote), its items (oData.aNoteItems) and task lists
	 * (oData.aTaskLists), plus the edited flag that onBackPressed checks.
	 */
	public Data_Class cData;
	private Bundle m_Bundle;
	private ImageButton ivSeperator1;
	private ImageButton ivSeperator2;
	private ImageButton b_Reminder;
	private TextView txtDT_ReminderLabel;
	private TextView txtDT_Reminder;
	private ArrayList<HashMap<String, Object>> aTagsHash;

	/**
	 * Kept so the quick-menu request is acted on once per instance, even if the creation code runs
	 * again.
	 */
	private boolean isQuickMenuAlreadyChecked = false;
	/**
	 * The purpose fields hold marker strings such as "NEW PHOTO", "APPEND PHOTO", "REPLACE PHOTO",
	 * "NEW VIDEO", "APPEND VIDEO" and "REPLACE VIDEO"; they are set before a capture is launched,
	 * and onActivityResult branches on them when it returns.
	 */
	private String m_TakeAudioPurpose;
	private String m_TakeVideoPurpose;
	public Dialog_PhotoPreview oDialog_PhotoPreview;
	private ImageButton b_Logo;
	private String m_TakePhotoPurpose;
	private Activity m_Activity;
	private AddNoteActivity thisControl;
	private ImageButton b_VoiceTextCallerButton;
	/**
	 * File URI of the latest capture target, set before the camera is launched, because the
	 * TAKE_PICTURE and TAKE_VIDEO results are read back from this URI rather than from the
	 * returned Intent.
	 */
	private Uri imageUri;
	public Context m_Context;
	public EditTextDB m_FirstEditTextDB;
	private boolean m_IsActivityLoaded = false;

	/**
	 * The order matters: cData and APP.oAddNoteActivity must exist before loadAll, because loadAll
	 * fills cData and the viewers it builds reach back through APP.oAddNoteActivity. The
	 * quick-menu action runs only after loading, so the layout and data it extends are in place.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Bundle = savedInstanceState;

		StatisticDaily_Class.Stats_NotesViewed();
		cData = new Data_Class(this);
		APP.oAddNoteActivity = this;
		// A new instance starts with this flag false, so the load happens once per created
		// instance.
		if (m_IsActivityLoaded == false) {
			loadAll();

			// The QuickMenu action is checked only once per Activity.
			if (isQuickMenuAlreadyChecked == false) {
				// APP.quickMenuActionRequest is static and is set outside this activity; every
				// popup handler and onDestroy set it back to Empty, so a stale request is not
				// repeated on the next opening.
				if (APP.quickMenuActionRequest != QuickMenuActionRequest.Empty) {
					QuickMenu_PerformReqestedAction();
					isQuickMenuAlreadyChecked = true;
				}
			}

			m_IsActivityLoaded = true;
		}
	}

	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu is inflated from a resource kept under R.layout; the ids handled in
		// onOptionsItemSelected must be defined there.
		inflater.inflate(R.layout.addnote_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle the menu options.
		switch (item.getItemId()) {
		// Each case runs its action and then still falls through to the superclass result.
		case R.id.minimiseAll:
			minimiseAllNoteItems();
			break;
		case R.id.maximiseAll:
			maximiseAllNoteItems();
			break;
		case R.id.delete:
			deleteConfirm();
			break;
		case R.id.saveAsTemplate:
			// The template dialog receives the in-memory note from cData, so unsaved edits to the
			// title or fields of that object are part of what it sees.
			Dialog_SaveNoteAsTemplate oDialog_SaveNoteAsTemplate = new Dialog_SaveNoteAsTemplate(m_Context, m_Activity, cData.oData.oNote);
			oDialog_SaveNoteAsTemplate.show();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks before deleting the note held in APP.current_Note. The dialog is asynchronous, so the
	 * returned value is always false; the answer is handled later in the button callbacks.
	 */
	public boolean deleteConfirm() {
		// The note is captured when the dialog is built, so the Yes button deletes that note's id
		// even if APP.current_Note changes while the dialog is open.
		final Note oNote = APP.current_Note;
		final Note_Class cNote = new Note_Class(this);
		boolean llRetVal = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage(getString(R.string.confirm_delete_note))
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						APP.vibrateOnTouch(m_Context);
						cNote.deleteNote(oNote.getNoteID(), m_Context);

						StatisticDaily_Class.Stats_NotesDeleted();
						// After deletion the editor closes, because the note it shows no longer
						// exists in the database.
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						APP.vibrateOnTouch(m_Context);
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		return llRetVal;
	}

	/**
	 * Entry point for other classes to switch the screen to editing; it sets the shared mode first
	 * because setMode_ToSelected reads it.
	 */
	public void setMode_Edited() {
		APP.current_NoteMode = NoteMode.Edit;
		setMode_ToSelected();
	}

	/**
	 * Brings the whole screen in line with APP.current_NoteMode: it refreshes the tags drawer,
	 * shows the reminder date only when Note_Class reports an outstanding reminder, sets the
	 * toolbar buttons and background for Edit or Preview, and then passes one edit flag to every
	 * viewer.
	 */
	public void setMode_ToSelected() {
		Note_Class cNote = new Note_Class(this);
		m_TagsAvailableView.populateData();

		// Made visible before the mode check; the Preview branch below hides it again, so in the
		// end it shows only in Edit mode.
		b_Reminder.setVisibility(View.VISIBLE);
		if (cNote.isReminderOutstanding(cData.oData.oNote) == true) {
			// Show the reminder date...
			txtDT_Reminder.setVisibility(View.VISIBLE);
			txtDT_ReminderLabel.setVisibility(View.VISIBLE);
		} else {
			// Hide the reminder date...
			txtDT_Reminder.setVisibility(View.GONE);
			txtDT_ReminderLabel.setVisibility(View.GONE);
		}

		if (APP.current_NoteMode == NoteMode.Edit) {
			// Editing
			b_Edit.setVisibility(View.GONE);
			b_Menu.setVisibility(View.VISIBLE);
			b_Reminder.setVisibility(View.VISIBLE);
			b_Save.setVisibility(View.VISIBLE);
			ivSeperator1.setVisibility(View.VISIBLE);
			ivSeperator2.setVisibility(View.VISIBLE);
			// Edit mode uses a shade of the Preview background, computed by
			// Util_Graphic.colorShade with an amount of 30, so the two modes differ visibly.
			m_MainScrollView.setBackgroundColor(Util_Graphic.colorShade(Color
					.parseColor("#e2e1df"), 30));
		} else {
			// Viewing.
			b_Edit.setVisibility(View.VISIBLE);
			b_Menu.setVisibility(View.GONE);
			b_Reminder.setVisibility(View.GONE);
			b_Save.setVisibility(View.GONE);
			ivSeperator1.setVisibility(View.GONE);
			ivSeperator2.setVisibility(View.GONE);
			m_MainScrollView.setBackgroundColor(Color.parseColor("#e2e1df"));
		}

		boolean isEditAllowed;
		if (APP.current_NoteMode == NoteMode.Edit) {
			isEditAllowed = true;
		} else {
			isEditAllowed = false;
		}
		txtTitle.setEditAllowed(isEditAllowed);

		// Top-level children of m_EditorLayout are either single viewers (text, bullet point, task
		// list) or horizontal scroll view groups whose first child is a LinearLayout holding the
		// individual viewers, so groups need a second, inner loop.
		for (int i = 0; i < m_EditorLayout.getChildCount(); ++i) {
			View oControl_I = m_EditorLayout.getChildAt(i);

			// Viewer_Text and Viewer_BulletPoint are checked by separate ifs while the task list
			// starts the else-if chain; a child matches at most one of these types, so each child
			// still gets exactly one call.
			if (oControl_I instanceof Viewer_Text) {
				Viewer_Text v = (Viewer_Text) oControl_I;
				v.setEditAllowed(isEditAllowed);
			}
			if (oControl_I instanceof Viewer_BulletPoint) {
				Viewer_BulletPoint bp = (Viewer_BulletPoint) oControl_I;
				bp.setEditAllowed(isEditAllowed);
			}
			if (oControl_I instanceof Viewer_TaskList) {
				Viewer_TaskList vt = (Viewer_TaskList) oControl_I;
				vt.setEditAllowed(isEditAllowed);

			} else if (oControl_I instanceof HorizontalScrollView_LinkView) {
				HorizontalScrollView_LinkView hsv = (HorizontalScrollView_LinkView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				// getChildAt(0) returns null for a group that has no child yet, so such a group is
				// skipped.
				if (hsvLayout != null) {
					for (int j = 0; j < hsvLayout.getChildCount(); j++) {
						if (hsvLayout.getChildAt(j) instanceof Viewer_Link) {
							Viewer_Link v = (Viewer_Link) hsvLayout.getChildAt(j);
							v.setEditAllowed(isEditAllowed);
						}
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_PhotoView) {
				HorizontalScrollView_PhotoView hsv = (HorizontalScrollView_PhotoView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				if (hsvLayout != null) {
					for (int j = 0; j < hsvLayout.getChildCount(); j++) {
						if (hsvLayout.getChildAt(j) instanceof Viewer_Photo) {
							Viewer_Photo v = (Viewer_Photo) hsvLayout.getChildAt(j);
							v.setEditAllowed(isEditAllowed);
						}
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_WebPageView) {
				HorizontalScrollView_WebPageView hsv = (HorizontalScrollView_WebPageView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				if (hsvLayout != null) {
					for (int j = 0; j < hsvLayout.getChildCount(); j++) {
						if (hsvLayout.getChildAt(j) instanceof Viewer_WebPage) {
							Viewer_WebPage v = (Viewer_WebPage) hsvLayout.getChildAt(j);
							v.setEditAllowed(isEditAllowed);
						}
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_MapView) {
				HorizontalScrollView_MapView hsv = (HorizontalScrollView_MapView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				if (hsvLayout != null) {
					for (int j = 0; j < hsvLayout.getChildCount(); j++) {
						if (hsvLayout.getChildAt(j) instanceof Viewer_Map) {
							Viewer_Map v = (Viewer_Map) hsvLayout.getChildAt(j);
							v.setEditAllowed(isEditAllowed);
						}
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_DrawingView) {
				HorizontalScrollView_DrawingView hsv = (HorizontalScrollView_DrawingView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				if (hsvLayout != null) {
					for (int j = 0; j < hsvLayout.getChildCount(); j++) {
						if (hsvLayout.getChildAt(j) instanceof Viewer_Drawing) {
							Viewer_Drawing v = (Viewer_Drawing) hsvLayout.getChildAt(j);
							v.setEditAllowed(isEditAllowed);
						}
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_VideoView) {
				HorizontalScrollView_VideoView hsv = (HorizontalScrollView_VideoView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				if (hsvLayout != null) {
					for (int j = 0; j < hsvLayout.getChildCount(); j++) {
						if (hsvLayout.getChildAt(j) instanceof Viewer_Video) {
							Viewer_Video v = (Viewer_Video) hsvLayout.getChildAt(j);
							v.setEditAllowed(isEditAllowed);
						}
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_AudioView) {
				HorizontalScrollView_AudioView hsv = (HorizontalScrollView_AudioView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				if (hsvLayout != null) {
					for (int j = 0; j < hsvLayout.getChildCount(); j++) {
						if (hsvLayout.getChildAt(j) instanceof Viewer_Audio) {
							Viewer_Audio v = (Viewer_Audio) hsvLayout.getChildAt(j);
							v.setEditAllowed(isEditAllowed);
						}
					}
				}
			}
		}
	}

	/**
	 * Collapses every viewer, walking the same two levels as setMode_ToSelected: direct viewers
	 * first, then the viewers inside each group's first child layout.
	 */
	private void minimiseAllNoteItems() {
		for (int i = 0; i < m_EditorLayout.getChildCount(); ++i) {
			View oControl_I = m_EditorLayout.getChildAt(i);

			if (oControl_I instanceof Viewer_Text) {
				Viewer_Text v = (Viewer_Text) oControl_I;
				v.MinimiseViewer();
			}
			if (oControl_I instanceof Viewer_BulletPoint) {
				Viewer_BulletPoint bp = (Viewer_BulletPoint) oControl_I;
				bp.MinimiseViewer();
			}
			if (oControl_I instanceof Viewer_TaskList) {
				Viewer_TaskList vt = (Viewer_TaskList) oControl_I;
				vt.MinimiseViewer();

			} else if (oControl_I instanceof HorizontalScrollView_LinkView) {
				HorizontalScrollView_LinkView hsv = (HorizontalScrollView_LinkView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Link) {
						Viewer_Link v = (Viewer_Link) hsvLayout.getChildAt(j);
						v.MinimiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_PhotoView) {
				HorizontalScrollView_PhotoView hsv = (HorizontalScrollView_PhotoView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Photo) {
						Viewer_Photo v = (Viewer_Photo) hsvLayout.getChildAt(j);
						v.MinimiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_WebPageView) {
				HorizontalScrollView_WebPageView hsv = (HorizontalScrollView_WebPageView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_WebPage) {
						Viewer_WebPage v = (Viewer_WebPage) hsvLayout.getChildAt(j);
						v.MinimiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_MapView) {
				HorizontalScrollView_MapView hsv = (HorizontalScrollView_MapView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Map) {
						Viewer_Map v = (Viewer_Map) hsvLayout.getChildAt(j);
						v.MinimiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_DrawingView) {
				HorizontalScrollView_DrawingView hsv = (HorizontalScrollView_DrawingView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Drawing) {
						Viewer_Drawing v = (Viewer_Drawing) hsvLayout.getChildAt(j);
						v.MinimiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_VideoView) {
				HorizontalScrollView_VideoView hsv = (HorizontalScrollView_VideoView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Video) {
						Viewer_Video v = (Viewer_Video) hsvLayout.getChildAt(j);
						v.MinimiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_AudioView) {
				HorizontalScrollView_AudioView hsv = (HorizontalScrollView_AudioView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Audio) {
						Viewer_Audio v = (Viewer_Audio) hsvLayout.getChildAt(j);
						v.MinimiseViewer();
					}
				}
			}
		}
	}

	/**
	 * Expands every viewer, walking the two levels the same way minimiseAllNoteItems does.
	 */
	private void maximiseAllNoteItems() {
		for (int i = 0; i < m_EditorLayout.getChildCount(); ++i) {
			View oControl_I = m_EditorLayout.getChildAt(i);

			if (oControl_I instanceof Viewer_Text) {
				Viewer_Text v = (Viewer_Text) oControl_I;
				v.MaximiseViewer();
			}
			if (oControl_I instanceof Viewer_BulletPoint) {
				Viewer_BulletPoint bp = (Viewer_BulletPoint) oControl_I;
				bp.MaximiseViewer();
			}
			if (oControl_I instanceof Viewer_TaskList) {
				Viewer_TaskList vt = (Viewer_TaskList) oControl_I;
				vt.MaximiseViewer();

			} else if (oControl_I instanceof HorizontalScrollView_LinkView) {
				HorizontalScrollView_LinkView hsv = (HorizontalScrollView_LinkView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Link) {
						Viewer_Link v = (Viewer_Link) hsvLayout.getChildAt(j);
						v.MaximiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_PhotoView) {
				HorizontalScrollView_PhotoView hsv = (HorizontalScrollView_PhotoView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Photo) {
						Viewer_Photo v = (Viewer_Photo) hsvLayout.getChildAt(j);
						v.MaximiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_WebPageView) {
				HorizontalScrollView_WebPageView hsv = (HorizontalScrollView_WebPageView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_WebPage) {
						Viewer_WebPage v = (Viewer_WebPage) hsvLayout.getChildAt(j);
						v.MaximiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_MapView) {
				HorizontalScrollView_MapView hsv = (HorizontalScrollView_MapView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Map) {
						Viewer_Map v = (Viewer_Map) hsvLayout.getChildAt(j);
						v.MaximiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_DrawingView) {
				HorizontalScrollView_DrawingView hsv = (HorizontalScrollView_DrawingView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Drawing) {
						Viewer_Drawing v = (Viewer_Drawing) hsvLayout.getChildAt(j);
						v.MaximiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_VideoView) {
				HorizontalScrollView_VideoView hsv = (HorizontalScrollView_VideoView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Video) {
						Viewer_Video v = (Viewer_Video) hsvLayout.getChildAt(j);
						v.MaximiseViewer();
					}
				}

			} else if (oControl_I instanceof HorizontalScrollView_AudioView) {
				HorizontalScrollView_AudioView hsv = (HorizontalScrollView_AudioView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				for (int j = 0; j < hsvLayout.getChildCount(); j++) {
					if (hsvLayout.getChildAt(j) instanceof Viewer_Audio) {
						Viewer_Audio v = (Viewer_Audio) hsvLayout.getChildAt(j);
						v.MaximiseViewer();
					}
				}
			}
		}
	}

	/**
	 * Undoes image edits made since the last save. Each name kept in the pre-edit directory is
	 * copied back over the capture file, the thumbnail and the large thumbnail of the same name,
	 * and the pre-edit directory is then emptied so the copies are not restored twice.
	 */
	private void restoreAllPreEditImages_CurrentNote() {
		String[] aPreEditImages_CurrentNote = getAll_PreEditImages_CurrentNote();

		for (int i = 0; i < aPreEditImages_CurrentNote.length; i++) {
			String lcFileName = aPreEditImages_CurrentNote[i];

			// Restore the main capture image.
			File oFile_PreEdit = new File(APP.appDir_PreEditImages_CurrentNote, lcFileName);
			File oFile_Captures = new File(APP.appDir_Captures, lcFileName);
			// Each copy has its own try, so a missing thumbnail or large thumbnail does not stop
			// the other copies or the later files.
			try {
				Util_File.copy(oFile_PreEdit, oFile_Captures);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Restore the thumbnail.
			File oFile_PreEdit_Thumbnail = new File(APP.appDir_PreEditImages_CurrentNote_Thumbnail, lcFileName);
			File oFile_Captures_Thumbnail = new File(APP.appDir_Thumbnail, lcFileName);
			try {
				Util_File.copy(oFile_PreEdit_Thumbnail, oFile_Captures_Thumbnail);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Restore the large thumbnail.
			File oFile_PreEdit_LargeThumbnail = new File(APP.appDir_PreEditImages_CurrentNote_LargeThumbnail, lcFileName);
			File oFile_Captures_LargeThumbnail = new File(APP.appDir_LargeThumbnail, lcFileName);
			try {
				Util_File.copy(oFile_PreEdit_LargeThumbnail, oFile_Captures_LargeThumbnail);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Emptied only after all copies, since the copies read from this directory.
		clearDirectory_PreEditImages_CurrentNote();
	}

	/**
	 * Saves the current capture, thumbnail and large thumbnail for one image into the pre-edit
	 * directories, so restoreAllPreEditImages_CurrentNote can put them back if the user discards.
	 * Only the name part of the argument is kept, and the source is always looked up in
	 * APP.appDir_Captures, whatever directory the argument named.
	 */
	public void keepOriginalCopy_Image(String tcFileName_IncludingDir) {
		// Copy capture.
		String lcFileName = Util_File.getFilenamePart(tcFileName_IncludingDir);
		File oFile_Captures = new File(APP.appDir_Captures, lcFileName);
		File oFile_PreEdit = new File(APP.appDir_PreEditImages_CurrentNote, lcFileName);
		try {
			Util_File.copy(oFile_Captures, oFile_PreEdit);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Copy thumbnail.
		File oFile_Captures_Thumbnail = new File(APP.appDir_Thumbnail, lcFileName);
		File oFile_PreEdit_Thumbnail = new File(APP.appDir_PreEditImages_CurrentNote_Thumbnail, lcFileName);
		try {
			Util_File.copy(oFile_Captures_Thumbnail, oFile_PreEdit_Thumbnail);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Copy large thumbnail.
		File oFile_Captures_LargeThumbnail = new File(APP.appDir_LargeThumbnail, lcFileName);
		File oFile_PreEdit_LargeThumbnail = new File(APP.appDir_PreEditImages_CurrentNote_LargeThumbnail, lcFileName);
		try {
			Util_File.copy(oFile_Captures_LargeThumbnail, oFile_PreEdit_LargeThumbnail);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String[] getAll_PreEditImages_CurrentNote() {
		File oDir = new File(APP.appDir_PreEditImages_CurrentNote);
		// File.list returns bare names without the directory, which is why the restore joins each
		// name with the capture, thumbnail and large thumbnail directories in turn.
		String[] aRetVal = oDir.list();
		return aRetVal;
	}

	/**
	 * Called after a successful commit, because the saved images become the new originals, and
	 * after a restore.
	 */
	private void clearDirectory_PreEditImages_CurrentNote() {
		File file_PreEditImages_CurrentNote = new File(APP.appDir_PreEditImages_CurrentNote);
		Util_File.deleteDirContent(file_PreEditImages_CurrentNote);
	}

	/**
	 * Builds the whole screen from scratch and is called from onCreate, from discardChanges and
	 * from the failure path of commitToDB. setContentView replaces the layout, so every view field
	 * is looked up again and every listener is bound again each time.
	 */
	private void loadAll() {
		setContentView(R.layout.addnote);

		aTagsHash = new ArrayList<HashMap<String, Object>>();

		m_Activity = this;
		m_Context = this;
		thisControl = this;

		
		Intent i = getIntent(); 
		// The source of the note is chosen in order: a "NoteID" extra, then APP.current_Note, then
		// none, in which case cData.discardChanges is called instead of loading.
		if (i.getExtras() != null) { 			
			if (i.getExtras().containsKey("NoteID")) {
				String lcNoteID = i.getExtras().get("NoteID").toString(); 
				// The id is parsed with Integer.parseInt before being widened to long, so the
				// extra must be a decimal number in int range, or parsing throws.
				long lnNoteID = Integer.parseInt(lcNoteID); 
				cData.loadFromDB(lnNoteID); 
				
				// Publishing the loaded note lets deleteConfirm, showNote and setReminderDate work
				// on it through APP.current_Note.
				APP.current_Note = cData.oData.oNote;
				
			} else {
				if (APP.current_Note != null) {
					cData.loadFromDB(APP.current_Note.getNoteID()); 
				} else {
					// discardChanges in this activity clears APP.current_Note before calling
					// loadAll, so that path ends here or in the matching else below unless the
					// Intent carries a NoteID.
					cData.discardChanges(); 
				}
			}
			
		} else if (APP.current_Note != null) { 
			cData.loadFromDB(APP.current_Note.getNoteID()); 
		} else {
			cData.discardChanges(); 
		}

		// The tags view, title and editor layout built here are replaced a few lines down by the
		// layout's own views; only the two date text views keep these instances.
		m_TagsAvailableView = new TagsAvailableView(m_Context, null);

		txtTitle = new EditTextDB(this, this);
		txtDT_Created = new TextViewDB(this, this);
		txtDT_LastUpdated = new TextViewDB(this, this);
		m_EditorLayout = new LinearLayout(this);

		m_TagsAvailableView = (TagsAvailableView) findViewById(R.id.right_drawer);
		// Published so that code outside this activity can reach the tags drawer of the current
		// editor.
		APP.oTagsAvailableView = m_TagsAvailableView;
		txtTitle = (EditTextDB) findViewById(R.id.txtTitle);
		m_EditorLayout = (LinearLayout) findViewById(R.id.m_EditorLayout);
		m_MainLayout = (LinearLayout) findViewById(R.id.llMainLayout);
		
		m_MainScrollView = (ScrollView) findViewById(R.id.m_MainScrollView);

		// Touching empty space clears focus from the field being edited. Returning false leaves
		// the touch unconsumed, so scrolling and child views still get it.
		m_MainLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (getCurrentFocus() != null) {
					getCurrentFocus().clearFocus();
				}
				return false;
			}
		});

		m_MainScrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (getCurrentFocus() != null) {
					getCurrentFocus().clearFocus();
				}
				return false;
			}
		});

		b_Logo = (ImageButton) findViewById(R.id.b_Logo);
		b_Logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);
				// Opens the shared navigation drawer held in APP.drawer_menu from the left edge.
				APP.drawer_menu.openDrawer(Gravity.LEFT);
			}
		});

		ivSeperator1 = new ImageButton(this);
		ivSeperator2 = new ImageButton(this);

		ivSeperator1 = (ImageButton) findViewById(R.id.ivSeperator1);
		ivSeperator2 = (ImageButton) findViewById(R.id.ivSeperator2);

		b_Edit = new ImageButton(this);
		b_Edit = (ImageButton) findViewById(R.id.b_Edit);
		// Switches straight to editing; it also records an edit in the daily statistics, whether
		// or not anything is changed later.
		b_Edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);

				APP.current_NoteMode = NoteMode.Edit;
				setMode_ToSelected();
				StatisticDaily_Class.Stats_NotesEdited();
			}
		});

		b_Menu = new ImageButton(this);
		b_Menu = (ImageButton) findViewById(R.id.b_Menu);
		b_Menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);
				Dialog_NoteItem_Add_Menu oDialog_AddNoteItem = new Dialog_NoteItem_Add_Menu(m_Context, m_Activity);
				oDialog_AddNoteItem.show();
			}
		});

		b_Save = new ImageButton(this);
		b_Save = (ImageButton) findViewById(R.id.b_Save);
		// The order matters: commitToDB rebuilds the viewers through showNoteItems, and only the
		// setMode_ToSelected call after it applies the Preview edit flag to those new viewers.
		b_Save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);
				commitToDB();

				APP.current_NoteMode = NoteMode.Preview;
				setMode_ToSelected();

				txtTitle.requestFocus();

				// Restart the alarm service.
				m_Context.startService(new Intent(m_Context, Alarm_Service.class));
			}
		});

		b_Reminder = new ImageButton(this);
		b_Reminder = (ImageButton) findViewById(R.id.b_Reminder);
		// The reminder dialog is given the id of the note in cData; with a note not yet saved this
		// is whatever id cData holds for it.
		b_Reminder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);
				long lnNoteID;
				lnNoteID = cData.oData.oNote.getNoteID();
				Dialog_SetReminder oDialog_SetReminder = new Dialog_SetReminder(
						m_Context, lnNoteID);
				oDialog_SetReminder.show();
			}
		});

		b_VoiceTextCallerButton = new ImageButton(m_Context);
		b_VoiceTextCallerButton = (ImageButton) findViewById(R.id.b_VoiceTextCaller);
		// The same button is handed to every text, bullet point and task list viewer through
		// setVoiceTextCaller, so they share this one voice input entry.
		b_VoiceTextCallerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);
				Intent i = new Intent(m_Context, VoiceTextActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		txtDT_Reminder = new TextView(this);
		txtDT_Reminder = (TextView) findViewById(R.id.txtDT_Reminder);

		txtDT_ReminderLabel = new TextView(this);
		txtDT_ReminderLabel = (TextView) findViewById(R.id.txtDT_ReminderLabel);

		// populateUI needs the view fields found above, and setMode_ToSelected runs last so that
		// the viewers it builds get the current edit flag.
		populateUI();
		txtTitle.requestFocus();
		loadDrawers();
		setMode_ToSelected();

	}

	/**
	 * Shows a newly chosen reminder time and marks the note edited. It only updates the display,
	 * while setReminderDate also writes the time into APP.current_Note.
	 */
	public void postReminderChangedTo(Calendar c) {
		txtDT_Reminder.setText(Util_Date.dateTimeFormat_MinWorded(c.getTime())
				.toString());

		txtDT_Reminder.setVisibility(View.VISIBLE);
		txtDT_ReminderLabel.setVisibility(View.VISIBLE);
		b_Reminder.setImageResource(R.drawable.icon_alarmbell_on);

		cData.setEdited();
	}

	/**
	 * The two picker callbacks have empty bodies; they exist because the class implements both
	 * listener interfaces.
	 */
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	}

	/**
	 * In Edit mode, leaving with changes asks whether to abandon them, and leaving without changes
	 * shows a toast and closes. In Preview mode the normal back behaviour applies.
	 */
	@Override
	public void onBackPressed() {
		// The user designate to exit the Note.

		if (APP.current_NoteMode == NoteMode.Edit) {
			// Editing mode...

			if (cData.isEdited()) {
				// This only shows the dialog; the activity stays open until the user answers, and
				// confirmSaveChanges finishes it on Yes.
				confirmSaveChanges();
			} else {
				informNoChangesExit();
				finish();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Audio players are released first, because destroyAllMediaPlayers finds them by walking
	 * m_EditorLayout, which is emptied after. Clearing the quick-menu request keeps a later
	 * opening from repeating it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		destroyAllMediaPlayers();
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		m_EditorLayout.removeAllViewsInLayout();		
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Looks only inside audio groups, since only Viewer_Audio holds a media player here; a group
	 * without an inner layout is skipped.
	 */
	public void destroyAllMediaPlayers() {
		for (int i = 0; i < m_EditorLayout.getChildCount(); ++i) {
			View oControl_I = m_EditorLayout.getChildAt(i);

			if (oControl_I instanceof HorizontalScrollView_AudioView) {
				HorizontalScrollView_AudioView hsv = (HorizontalScrollView_AudioView) oControl_I;
				LinearLayout hsvLayout = (LinearLayout) hsv.getChildAt(0);
				if (hsvLayout != null) {
					for (int j = 0; j < hsvLayout.getChildCount(); j++) {
						if (hsvLayout.getChildAt(j) instanceof Viewer_Audio) {
							Viewer_Audio v = (Viewer_Audio) hsvLayout.getChildAt(j);
							v.destroyMediaPlayer();
						}
					}
				}
			}
		}
	}

	private void informNoChangesExit() {
		Toast.makeText(m_Context, m_Context.getString(R.string.exiting_edit_mode_no_changes), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asks whether to abandon unsaved edits. Yes sets APP.abortChanges, restores the pre-edit
	 * images and reloads through discardChanges, then closes. The method returns APP.abortChanges
	 * as it stands when the dialog opens, which is the previous answer, not this one.
	 */
	public boolean confirmSaveChanges() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage(getString(R.string.confirm_abort_changes))
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						APP.vibrateOnTouch(m_Context);
						APP.abortChanges = true;
						discardChanges();
						
						m_Activity.finish();
						
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						APP.vibrateOnTouch(m_Context);
						APP.abortChanges = false;
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

		return APP.abortChanges;
	}

	public void loadDrawers() {
		APP.LoadDrawer_Menu(m_Activity, m_Context);
	}

	public void clearNote() {
		m_EditorLayout.removeAllViewsInLayout();
	}

	public void populateUI() {
		showNote();
		showNoteItems();
	}

	/**
	 * Fills the title, the dates and the reminder area from the note in cData. Any exception is
	 * printed and stops the remaining fields, so a partly loaded note leaves those views as they
	 * were.
	 */
	public void showNote() {
		Note_Class cNote = new Note_Class(this);

		try {
			txtTitle.setText(cData.oData.oNote.getTitle());

			txtDT_Created.setText(cData.oData.oNote.getDT_Created_String());
			txtDT_LastUpdated.setText(cData.oData.oNote.getDT_LastUpdated_String());

			if (cNote.isReminderOutstanding(cData.oData.oNote) == true) {
				// Show the reminder set.
				b_Reminder.setImageResource(R.drawable.icon_alarmbell_on);

				// The date shown comes from APP.current_Note's reminder millis, while the check
				// above uses the note in cData.
				Date d = Util_Date.getDateFromMillis(APP.current_Note.getDT_Reminder());
				String lcDate = Util_Date.dateTimeFormat_MinWorded(d);
				txtDT_Reminder.setText(lcDate);
				txtDT_Reminder.setVisibility(View.VISIBLE);
				txtDT_ReminderLabel.setVisibility(View.VISIBLE);

			} else {
				// Show the reminder button, with the icon for no reminder.
				b_Reminder.setImageResource(R.drawable.icon_alarmbell_off);
				txtDT_Reminder.setText("");
				// INVISIBLE keeps the reminder area's space here, while setMode_ToSelected uses
				// GONE, so the space it takes depends on which ran last.
				txtDT_Reminder.setVisibility(View.INVISIBLE);
				txtDT_ReminderLabel.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds every viewer from cData's item list in order. Text, bullet point and task list
	 * items get one viewer each, and media and link items are buffered per type until
	 * cData.IsNextNoteItem_* reports false for the current index; the buffered run then becomes
	 * one horizontal scroll view group. Example with types [0, 1, 1, 3]: index 0 gives a
	 * Viewer_Text; index 1 buffers a photo; if the check is true for index 1 and false for index
	 * 2, index 2 flushes a group of two photos; index 3 makes a group of one audio item.
	 */
	public void showNoteItems() {
		// Removing all views first lets commitToDB call this again after a save without doubling
		// the viewers.
		m_EditorLayout.removeAllViews();

		List<NoteItem> aNoteItem_Photo = new ArrayList<NoteItem>();
		List<NoteItem> aNoteItem_Video = new ArrayList<NoteItem>();
		List<NoteItem> aNoteItem_Audio = new ArrayList<NoteItem>();
		List<NoteItem> aNoteItem_WebPage = new ArrayList<NoteItem>();
		List<NoteItem> aNoteItem_Link = new ArrayList<NoteItem>();
		List<NoteItem> aNoteItem_Map = new ArrayList<NoteItem>();
		List<NoteItem> aNoteItem_Drawing = new ArrayList<NoteItem>();
		NoteItem oNoteItem;

		// Create Viewer_XXX controls for the Note Items.
		Note oNote = cData.oData.oNote;
		try {
			if (oNote != null) {
				// Populate the Content.
				int i_DataIndex;
				NoteItem oNoteItem_I;
				for (i_DataIndex=0; i_DataIndex < cData.oData.aNoteItems.size(); i_DataIndex++) {
					oNoteItem_I = cData.oData.aNoteItems.get(i_DataIndex);
					
					oNoteItem = oNoteItem_I;
					cData.oData.aNoteItems.set(i_DataIndex, oNoteItem);
					
					// Items that cData.isNoteControl does not accept get no viewer.
					if (cData.isNoteControl(oNoteItem)) {
						
						// NoteItems relying on Viewer_XXX controls.
						if (oNoteItem.getNoteItemTypeID() == 0L) {
							Viewer_Text oTV = new Viewer_Text(m_Context, m_Activity);
							oTV.setDataIndex(oNoteItem.getDataIndex());
							oTV.setNoteItem(oNoteItem);
							
							oTV.setVoiceTextCaller(b_VoiceTextCallerButton);
							m_EditorLayout.addView(oTV); 
							
						} else if (oNoteItem.getNoteItemTypeID() == 1L) {
							aNoteItem_Photo.add(oNoteItem);
							
							if (cData.IsNextNoteItem_Photo(cData.oData.aNoteItems, i_DataIndex) == false) {
								// The group gets its own copy because the buffer is cleared right
								// after and reused for the next run of the same type.
								List<NoteItem> aNoteItems = new ArrayList<NoteItem>(aNoteItem_Photo);
								
								HorizontalScrollView_PhotoView hsv 
										= new HorizontalScrollView_PhotoView(m_Context, m_Activity, 
										aNoteItems);

								LayoutParams lParams;
								lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								m_EditorLayout.addView(hsv, lParams);

								aNoteItem_Photo.clear();
							}
						
						} else if (oNoteItem.getNoteItemTypeID() == 2L) {
							aNoteItem_Video.add(oNoteItem);

							if (cData.IsNextNoteItem_Video(cData.oData.aNoteItems, i_DataIndex) == false) {
								List<NoteItem> aNoteItems = new ArrayList<NoteItem>(aNoteItem_Video);
								
								HorizontalScrollView_VideoView hsv 
									= new HorizontalScrollView_VideoView(m_Context, m_Activity, 
										aNoteItems);
								LayoutParams lParams;
								lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
								m_EditorLayout.addView(hsv, lParams);
								aNoteItem_Video.clear();
							}
										
						} else if (oNoteItem.getNoteItemTypeID() == 3L) {
							aNoteItem_Audio.add(oNoteItem);
							
							if (cData.IsNextNoteItem_Audio(cData.oData.aNoteItems, i_DataIndex) == false) {
								List<NoteItem> aNoteItems = new ArrayList<NoteItem>(aNoteItem_Audio);
								
								HorizontalScrollView_AudioView hsv 
									= new HorizontalScrollView_AudioView(m_Context, m_Activity, 
										aNoteItems);
								LayoutParams lParams;
								lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
								m_EditorLayout.addView(hsv, lParams);

								aNoteItem_Audio.clear();							
							}
												
						} else if (oNoteItem.getNoteItemTypeID() == 4L) {
							aNoteItem_Link.add(oNoteItem);

							if (cData.IsNextNoteItem_Link(cData.oData.aNoteItems, i_DataIndex) == false) {							
								List<NoteItem> aNoteItems = new ArrayList<NoteItem>(aNoteItem_Link);
								
								HorizontalScrollView_LinkView hsv 
									= new HorizontalScrollView_LinkView(m_Context, m_Activity, 
										aNoteItems);
								LayoutParams lParams;
								lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
								m_EditorLayout.addView(hsv, lParams);

								aNoteItem_Link.clear();							
							}
												
						} else if (oNoteItem.getNoteItemTypeID() == 5L) {
							aNoteItem_WebPage.add(oNoteItem);

							if (cData.IsNextNoteItem_WebPage(cData.oData.aNoteItems, i_DataIndex) == false) {
								List<NoteItem> aNoteItems = new ArrayList<NoteItem>(aNoteItem_WebPage);
								
								HorizontalScrollView_WebPageView hsv 
									= new HorizontalScrollView_WebPageView(m_Context, m_Activity, 
										aNoteItems);
								LayoutParams lParams;
								lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								m_EditorLayout.addView(hsv, lParams);

								aNoteItem_WebPage.clear();
							}
												
						} else if (oNoteItem.getNoteItemTypeID() == 6L) {
							aNoteItem_Map.add(oNoteItem);
	
							if (cData.IsNextNoteItem_Map(cData.oData.aNoteItems, i_DataIndex) == false) {
								List<NoteItem> aNoteItems = new ArrayList<NoteItem>(aNoteItem_Map);
								
								HorizontalScrollView_MapView hsv 
									= new HorizontalScrollView_MapView(m_Context, m_Activity, 
										aNoteItems);
								LayoutParams lParams;
								lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								m_EditorLayout.addView(hsv, lParams);

								aNoteItem_Map.clear();
							}
												
						} else if (oNoteItem.getNoteItemTypeID() == 7L) {
							aNoteItem_Drawing.add(oNoteItem);
							
							if (cData.IsNextNoteItem_Drawing(cData.oData.aNoteItems, i_DataIndex) == false) {
								List<NoteItem> aNoteItems = new ArrayList<NoteItem>(aNoteItem_Drawing);

								HorizontalScrollView_DrawingView hsv 
									= new HorizontalScrollView_DrawingView(m_Context, m_Activity,
										aNoteItems);
								LayoutParams lParams;
								lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								m_EditorLayout.addView(hsv, lParams);

								aNoteItem_Drawing.clear();
							}
												
						} else if (oNoteItem.getNoteItemTypeID() == 9L) {
							// The bullet point entries are looked up by the item's NoteItemID, so
							// they must already be in cData for the viewer to show them.
							NoteBulletPointList oNoteBulletPointList 
								= cData.findNoteBulletPointListID_NoteItemID(oNoteItem.getNoteItemID());
							
							Viewer_BulletPoint oBP 
								= new Viewer_BulletPoint(m_Context, m_Activity, 
									oNoteItem, oNoteBulletPointList); 
							oBP.setDataIndex(oNoteItem.getDataIndex());
							oBP.setVoiceTextCaller(b_VoiceTextCallerButton); 
							m_EditorLayout.addView(oBP);            
							
						} else if (oNoteItem.getNoteItemTypeID() == 11L) {
							// If this NoteItem is a TASK..
							
							// Find the TaskList object to create the control.
							TaskList oTaskList = new TaskList();
	
							// Each task list item also overwrites the APP current item, task list
							// and their indexes, so after the loop they refer to the last task
							// list in the note.
							APP.current_NoteItem = oNoteItem;
							APP.current_DataIndex_NoteItem = i_DataIndex;
							
							oTaskList = cData.getTaskList_NoteItemID(oNoteItem.getNoteItemID());
							APP.current_TaskList = oTaskList;
							// indexOf returns -1 when the object returned by
							// getTaskList_NoteItemID is not in aTaskLists.
							APP.current_DataIndex_TaskList = cData.oData.aTaskLists.indexOf(oTaskList);
							
							Viewer_TaskList oT 
								= new Viewer_TaskList(m_Context, m_Activity,
										oTaskList); 
							oT.setDataIndex(oNoteItem.getDataIndex());
							oT.setVoiceTextCaller(b_VoiceTextCallerButton); 													
							m_EditorLayout.addView(oT);  
						}
					}
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only for a quick-menu photo request; onActivityResult uses it to close the activity
	 * when that camera capture is cancelled, since the note was made for it alone.
	 */
	private boolean isPhotoRequestFromQuickMenu() {
		boolean llRetVal = false;
		if (APP.quickMenuActionRequest == QuickMenuActionRequest.CreateNote_Photo) {
			llRetVal = true;
		}
		return llRetVal;
	}

	/**
	 * Runs at most one action for the pending request; Empty and any value not listed here do
	 * nothing.
	 */
	private void QuickMenu_PerformReqestedAction() {
		// Perform the action based on the requested QuickMenu action.
		if (APP.quickMenuActionRequest == QuickMenuActionRequest.CreateNote_Blank) {
			QuickMenu_CreateNote_Blank();

		} else if (APP.quickMenuActionRequest == QuickMenuActionRequest.CreateNote_Photo) {
			QuickMenu_CreateNote_Photo();

		} else if (APP.quickMenuActionRequest == QuickMenuActionRequest.CreateNote_Audio) {
			QuickMenu_CreateNote_Audio();

		} else if (APP.quickMenuActionRequest == QuickMenuActionRequest.CreateNote_Drawing) {
			QuickMenu_CreateNote_Drawing();

		} else if (APP.quickMenuActionRequest == QuickMenuActionRequest.CreateNote_Video) {
			QuickMenu_CreateNote_Video();

		} else if (APP.quickMenuActionRequest == QuickMenuActionRequest.CreateNote_Map) {
			QuickMenu_CreateNote_Map();

		} else if (APP.quickMenuActionRequest == QuickMenuActionRequest.CreateNote_WebPage) {
			QuickMenu_CreateNote_WebPage();

		} else if (APP.quickMenuActionRequest == QuickMenuActionRequest.CreateNote_List) {
			QuickMenu_CreateNote_List();

		} else if (APP.quickMenuActionRequest == QuickMenuActionRequest.CreateNote_Task) {
			QuickMenu_CreateNote_TaskList();
		}
	}

	/**
	 * The new note becomes APP.current_Note before the camera starts, and the null group makes the
	 * attachment path in onActivityResult start a new photo group instead of appending to one left
	 * over from earlier.
	 */
	public void QuickMenu_CreateNote_Photo() {
		// Create a new Note..
		APP.current_Note = cData.addNew_Note();
		m_TakePhotoPurpose = "NEW PHOTO";
		APP.current_HorizontalScrollView_PhotoView = null;

		// Then create the Photo.
		photo_CreateControl();
	}

	public void QuickMenu_CreateNote_Audio() {
		// Create a new Note..
		APP.current_Note = cData.addNew_Note();

		// Then create the Audio.
		audio_CreateControl();
	}

	public void QuickMenu_CreateNote_Drawing() {
		// Create a new Note..
		APP.current_Note = cData.addNew_Note();
		APP.current_HorizontalScrollView_DrawingView = null;

		// Then create the Drawing.
		drawing_CreateControl();
	}

	public void QuickMenu_CreateNote_Video() {
		// Create a new Note..
		APP.current_Note = cData.addNew_Note();
		m_TakeVideoPurpose = "NEW VIDEO";
		APP.current_HorizontalScrollView_VideoView = null;

		// Then create the Video.
		video_CreateControl();
	}

	/**
	 * The map capture happens in MapCaptureActivity; the group is cleared first so a capture is
	 * not appended to an old group.
	 */
	public void QuickMenu_CreateNote_Map() {
		// Create a new Note..
		APP.current_Note = cData.addNew_Note();
		APP.current_HorizontalScrollView_MapView = null;

		// Then capture the Map.
		Intent i = new Intent(this, MapCaptureActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * The browser is opened at APP.defaultBrowserURL with both the link and the web page capture
	 * controls shown.
	 */
	public void QuickMenu_CreateNote_WebPage() {
		// Create a new Note..
		APP.current_Note = cData.addNew_Note();
		APP.current_HorizontalScrollView_WebPageView = null;

		// Then open the browser to capture the Web Page.
		Intent i = new Intent(getBaseContext(),
				BrowserActivity.class);
		i.putExtra("Searched", APP.defaultBrowserURL);
		i.putExtra("Visiblity_LinkCapture", View.VISIBLE);
		i.putExtra("Visiblity_WebPageCapture", View.VISIBLE);
		i.putExtra("SearchActionType", "URL SEARCH");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	public void QuickMenu_CreateNote_List() {
		// Create a new Note..
		APP.current_Note = cData.addNew_Note();
		DynamicallyAdd_BulletPoints();
	}

	/**
	 * The order matters: the item must exist and APP.current_DataIndex_NoteItem must point to it,
	 * because DynamicallyAdd_TaskList reads that index to find the item its new task list belongs
	 * to.
	 */
	public void QuickMenu_CreateNote_TaskList() {
		// Create a new Note..
		APP.current_Note = cData.addNew_Note();

		// Then create the Task.
		NoteItem oNoteItem = createNoteItem_TaskList();
		APP.current_DataIndex_Note = 1;
		APP.current_DataIndex_NoteItem = oNoteItem.getDataIndex();
		TaskList oTaskList = APP.oAddNoteActivity.cData.addNew_TaskList(oNoteItem.getDataIndex());
		APP.current_DataIndex_TaskList = oTaskList.getDataIndex();
		new Viewer_TaskList(this, this, oTaskList);
		DynamicallyAdd_TaskList().setEditAllowed(true);
		
	}

	/**
	 * Every popup handler sets the quick-menu request back to Empty first, so a later cancelled
	 * camera capture is not read as a quick-menu request and does not close the activity.
	 */
	public void popupMenuSelected_AddText() {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;

		Viewer_Text oNoteItem_TextView;
		new Viewer_Text(m_Activity, m_Activity);
		oNoteItem_TextView = DynamicallyAdd_Text();

		// The soft keyboard is requested for the new text viewer, which already has focus from
		// DynamicallyAdd_Text.
		InputMethodManager inputMgr = (InputMethodManager) m_Activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(oNoteItem_TextView, InputMethodManager.SHOW_IMPLICIT);
	}

	public void popupMenuSelected_AddPhoto(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		m_TakePhotoPurpose = "NEW PHOTO";
		photo_CreateControl();
	}

	/**
	 * The append handlers extend the group held in the matching APP.current_HorizontalScrollView_*
	 * field, which must be set before they run.
	 */
	public void popupMenuSelected_AppendPhoto(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		m_TakePhotoPurpose = "APPEND PHOTO";
		photo_CreateControl_Append();
	}

	public void popupMenuSelected_AddVideo(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		m_TakeVideoPurpose = "NEW VIDEO";
		video_CreateControl();
	}

	public void popupMenuSelected_AppendVideo(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		m_TakeVideoPurpose = "APPEND VIDEO";
		video_CreateControl_Append();
	}

	public void PopupMenuSelected_AddAudio(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		audio_CreateControl();
	}

	public void PopupMenuSelected_AppendAudio(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		audio_CreateControl_Append();
	}

	public void popupMenuSelected_AddWebPage(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		Intent i = new Intent(getBaseContext(), BrowserActivity.class);
		i.putExtra("Searched", APP.defaultBrowserURL);
		i.putExtra("Visiblity_LinkCapture", View.VISIBLE);
		i.putExtra("Visiblity_WebPageCapture", View.VISIBLE);
		i.putExtra("SearchActionType", "URL SEARCH");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);						
	}

	public void popupMenuSelected_AddLink(View v) {
		try {
			APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
			NoteItem oNoteItem = createNoteItem_Link();
			DynamicallyAdd_LinkURL("http://www.", oNoteItem);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void popupMenuSelected_AddMap(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		Intent i = new Intent(m_Context, MapCaptureActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * The type id is also stored for drawings, though drawing_CreateControl makes the control
	 * directly without a chooser result.
	 */
	public void popupMenuSelected_AddDrawing(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		APP.current_AttachedNoteItemTypeID = 7;
		drawing_CreateControl();
	}

	public void popupMenuSelected_AppendDrawing(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		APP.current_AttachedNoteItemTypeID = 7;
		drawing_CreateControl_Append("");
	}

	/**
	 * The attachment handlers store the item type in APP.current_AttachedNoteItemTypeID before
	 * opening a chooser; the REQUEST_CODE case of onActivityResult reads it to decide what to make
	 * of the picked file. Web page, map and drawing attachments all use the image chooser.
	 */
	public void popupMenuSelected_AddAttachment_Image(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		APP.current_AttachedNoteItemTypeID = 1;
		showChooser_image();
	}

	public void popupMenuSelected_AddAttachment_Video(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		APP.current_AttachedNoteItemTypeID = 2;
		showChooser_video();
	}

	public void popupMenuSelected_AddAttachment_Audio(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		APP.current_AttachedNoteItemTypeID = 3;
		showChooser_audio();
	}

	public void popupMenuSelected_AddAttachment_WebPage(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		APP.current_AttachedNoteItemTypeID = 5;
		showChooser_image();
	}

	public void popupMenuSelected_AddAttachment_Map(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		APP.current_AttachedNoteItemTypeID = 6;
		showChooser_image();
	}

	public void popupMenuSelected_AddAttachment_Drawing(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		APP.current_AttachedNoteItemTypeID = 7;
		showChooser_image();
	}

	public void popupMenuSelected_AddBulletPoints(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		DynamicallyAdd_BulletPoints();
	}

	public void popupMenuSelected_AddTaskList(View v) {
		APP.quickMenuActionRequest = QuickMenuActionRequest.Empty;
		NoteItem oNoteItem = createNoteItem_TaskList();
		APP.current_DataIndex_Note = 1;
		APP.current_DataIndex_NoteItem = oNoteItem.getDataIndex();
		TaskList oTaskList = APP.oAddNoteActivity.cData.addNew_TaskList(oNoteItem.getDataIndex());
		APP.current_DataIndex_TaskList = oTaskList.getDataIndex();
		new Viewer_TaskList(m_Context, m_Activity, oTaskList);
		DynamicallyAdd_TaskList().setEditAllowed(true);
	}

	/**
	 * Wraps a GET_CONTENT request for openable images in a system chooser. If no app can handle
	 * it, ActivityNotFoundException is caught and nothing happens.
	 */
	private void showChooser_image() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");

		i.addCategory(Intent.CATEGORY_OPENABLE);
		Intent intent2 = Intent.createChooser(i, getString(R.string.title_image_picker));
		try {
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent2, REQUEST_CODE);
		} catch (ActivityNotFoundException ex) {
			// No picker available; ignore.
		}
	}

	private void showChooser_video() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("video/*");

		i.addCategory(Intent.CATEGORY_OPENABLE);
		Intent intent2 = Intent.createChooser(i, getString(R.string.title_video_picker));
		try {
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent2, REQUEST_CODE);
		} catch (ActivityNotFoundException ex) {
			// No picker available; ignore.
		}
	}

	private void showChooser_audio() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("audio/*");

		i.addCategory(Intent.CATEGORY_OPENABLE);
		Intent intent2 = Intent.createChooser(i, getString(R.string.title_audio_picker));
		try {
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent2, REQUEST_CODE);
		} catch (ActivityNotFoundException ex) {
			// No picker available; ignore.
		}
	}

	public static String getPath(Context context, Uri uri) throws URISyntaxException {
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor c = null;
			try {
				c = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (c.moveToFirst()) {
					return c.getString(column_index);
				}
			} catch (Exception e) {
				// Fall through and return null.
			} finally {
				if (c != null) {
					c.close();
				}
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Drops unsaved edits. APP.current_Note is cleared so loadAll does not reload from it, the
	 * pre-edit images are put back before loadAll so the rebuilt viewers show them, and the screen
	 * then returns to Preview.
	 */
	public void discardChanges() {
		APP.current_Note = null; // Reset the current note.
		restoreAllPreEditImages_CurrentNote();
		loadAll();
		APP.current_NoteMode = NoteMode.Preview;
		setMode_ToSelected();
	}

	
	public void commitToDB() {
		try {
			// A note without an id is saved for the first time here.
			boolean llNewNote = (cData.oData.oNote != null) && (cData.oData.oNote.getNoteID() == 0);
			cData.commitToDB();
			if (llNewNote) {
				StatisticDaily_Class.Stats_NotesAdded();
			}
			// After a save the current images are the originals, so the kept copies are dropped
			// and a later discard cannot bring back older versions.
			clearDirectory_PreEditImages_CurrentNote();
			// The viewers are rebuilt from the saved items, so they take the renumbered data
			// indexes and those of deleted items go.
			showNoteItems();

		} catch (Exception e) {
			// On any failure the screen is rebuilt from the database, so unsaved in-memory edits
			// are lost and the toast asks the user to check the note.
			loadAll();
			Toast.makeText(
					m_Context,
					"Save failed due to unknown reason.  This could happen due to many reasons such as storage issues or unexpected events occurred.  We have restored your note as much as we can possible. Please check your note content to make sure its correct.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Appends an editable text viewer for a new text item. The item's sort order is the current
	 * count of top-level children, so with three children already shown it gets 3.0 and sorts
	 * after them.
	 */
	private Viewer_Text DynamicallyAdd_Text() {
		NoteItem oNoteItem = createNoteItem_Text();
		float lnSortOrder = m_EditorLayout.getChildCount();
		oNoteItem.setSortOrder(lnSortOrder);

		Viewer_Text oTV = new Viewer_Text(m_Context, m_Activity);
		oTV.setEditAllowed(true);
		oTV.setNoteItem(oNoteItem);

		oTV.setVoiceTextCaller(b_VoiceTextCallerButton);

		m_EditorLayout.addView(oTV);
		oTV.requestFocus();

		return oTV;
	}

	/**
	 * A new audio item joins the last top-level child when that child is already an audio group,
	 * passing the group's position; otherwise it starts a new group with sort order equal to the
	 * child count. With children [text, audio group] the item joins the group at index 1; with
	 * [audio group, text] it starts a group at sort order 2.0. The layout then scrolls down and
	 * the note is marked edited.
	 */
	private void DynamicallyAdd_Audio(String tcFileName, NoteItem toNoteItem) {
		LayoutParams lParams;
		HorizontalScrollView_AudioView hsv;

		lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (appendToLastHorizontalScrollView_AudioView() == true) {
			int lastIndex = m_EditorLayout.getChildCount() - 1;
			hsv = (HorizontalScrollView_AudioView) m_EditorLayout.getChildAt(lastIndex);
			hsv.addNewControlToHSV(tcFileName, cData.oData.oNote, toNoteItem, lastIndex);

		} else {
			float lnSortOrder = m_EditorLayout.getChildCount();
			toNoteItem.setSortOrder(lnSortOrder);

			hsv = new HorizontalScrollView_AudioView(m_Context, m_Activity, tcFileName, toNoteItem);
			m_EditorLayout.addView(hsv, lParams);
		}
		scrollToBottom();
		APP.oAddNoteActivity.cData.setEdited();
	}

	/**
	 * Same append-or-new-group rule as DynamicallyAdd_Audio, applied to link groups.
	 */
	public void DynamicallyAdd_LinkURL(String tcLinkURL, NoteItem toNoteItem) {
		LayoutParams lParams;
		HorizontalScrollView_LinkView hsv;

		lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (appendToLastHorizontalScrollView_LinkView() == true) {
			int lastIndex = m_EditorLayout.getChildCount() - 1;
			hsv = (HorizontalScrollView_LinkView) m_EditorLayout.getChildAt(lastIndex);
			hsv.addNewControlToHSV(tcLinkURL, cData.oData.oNote, toNoteItem, lastIndex);

		} else {
			float lnSortOrder = m_EditorLayout.getChildCount();
			toNoteItem.setSortOrder(lnSortOrder);

			hsv = new HorizontalScrollView_LinkView(m_Context, m_Activity, tcLinkURL, toNoteItem);
			m_EditorLayout.addView(hsv, lParams);
		}
		scrollToBottom();
		APP.oAddNoteActivity.cData.setEdited();
	}

	/**
	 * Same append-or-new-group rule for map groups; the bitmap argument is not passed on, as the
	 * group works from the file name.
	 */
	public void DynamicallyAdd_MapView(Bitmap bitmap, String tcFileName, NoteItem toNoteItem) {
		LayoutParams lParams;
		HorizontalScrollView_MapView hsv;

		lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (appendToLastHorizontalScrollView_MapView() == true) {
			int lastIndex = m_EditorLayout.getChildCount() - 1;
			hsv = (HorizontalScrollView_MapView) m_EditorLayout.getChildAt(lastIndex);
			hsv.addNewControlToHSV(tcFileName, cData.oData.oNote, toNoteItem, lastIndex);

		} else {
			float lnSortOrder = m_EditorLayout.getChildCount();
			toNoteItem.setSortOrder(lnSortOrder);

			hsv = new HorizontalScrollView_MapView(m_Context, m_Activity, tcFileName, toNoteItem);
			m_EditorLayout.addView(hsv, lParams);
		}
		scrollToBottom();
		APP.oAddNoteActivity.cData.setEdited();
	}

	/**
	 * Same append-or-new-group rule for web page groups, which take the link URL along with the
	 * file name and no position.
	 */
	public void DynamicallyAdd_WebPage(String tcFileName, String tcLinkURL, NoteItem toNoteItem) {
		LayoutParams lParams;
		HorizontalScrollView_WebPageView hsv;

		lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (appendToLastHorizontalScrollView_WebPageView() == true) {
			int lastIndex = m_EditorLayout.getChildCount() - 1;
			hsv = (HorizontalScrollView_WebPageView) m_EditorLayout.getChildAt(lastIndex);
			hsv.addNewControlToHSV(tcFileName, tcLinkURL, cData.oData.oNote, toNoteItem);

		} else {
			float lnSortOrder = m_EditorLayout.getChildCount();
			toNoteItem.setSortOrder(lnSortOrder);

			hsv = new HorizontalScrollView_WebPageView(m_Context, m_Activity, tcFileName, toNoteItem);
			m_EditorLayout.addView(hsv, lParams);
		}
		scrollToBottom();
		APP.oAddNoteActivity.cData.setEdited();	
	}

	/**
	 * Unlike DynamicallyAdd_WebPage, this always appends to
	 * APP.current_HorizontalScrollView_WebPageView, which must be set.
	 */
	public void DynamicallyAppend_WebPage(String tcFileName, String tcLinkURL, NoteItem toNoteItem) {
		HorizontalScrollView_WebPageView hsv;
		hsv = APP.current_HorizontalScrollView_WebPageView;
		hsv.addNewControlToHSV(tcFileName, tcLinkURL, cData.oData.oNote, toNoteItem);
		APP.oAddNoteActivity.cData.setEdited();	
	}

	/**
	 * Same append-or-new-group rule for photo groups; the last child is extended when it is a
	 * photo group.
	 */
	public void DynamicallyAdd_Photo(Bitmap bitmap, String tcFileName, NoteItem toNoteItem) {
		LayoutParams lParams;
		HorizontalScrollView_PhotoView hsv;

		lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (appendToLastHorizontalScrollView_PhotoView() == true) {
			int lastIndex = m_EditorLayout.getChildCount() - 1;
			hsv = (HorizontalScrollView_PhotoView) m_EditorLayout.getChildAt(lastIndex);
			hsv.addNewControlToHSV(tcFileName, cData.oData.oNote, toNoteItem);

		} else {
			float lnSortOrder = m_EditorLayout.getChildCount();
			toNoteItem.setSortOrder(lnSortOrder);

			hsv = new HorizontalScrollView_PhotoView(m_Context, m_Activity, tcFileName, toNoteItem);
			m_EditorLayout.addView(hsv, lParams);
		}
		scrollToBottom();
		APP.oAddNoteActivity.cData.setEdited();
	}

	/**
	 * Always appends to APP.current_HorizontalScrollView_PhotoView; the attachment path calls it
	 * only when that field is not null.
	 */
	public void DynamicallyAppend_Photo(Bitmap bitmap, String tcFileName, NoteItem toNoteItem) {
		HorizontalScrollView_PhotoView hsv;
		hsv = APP.current_HorizontalScrollView_PhotoView;
		hsv.addNewControlToHSV(tcFileName, cData.oData.oNote, toNoteItem);
		APP.oAddNoteActivity.cData.setEdited();
	}

	private void DynamicallyAdd_Video(String tcFileName, NoteItem toNoteItem) {
		LayoutParams lParams;
		HorizontalScrollView_VideoView hsv;

		lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (appendToLastHorizontalScrollView_VideoView() == true) {
			int lastIndex = m_EditorLayout.getChildCount() - 1;
			hsv = (HorizontalScrollView_VideoView) m_EditorLayout.getChildAt(lastIndex);
			hsv.addNewControlToHSV(tcFileName, cData.oData.oNote, toNoteItem);

		} else {
			float lnSortOrder = m_EditorLayout.getChildCount();
			toNoteItem.setSortOrder(lnSortOrder);

			hsv = new HorizontalScrollView_VideoView(m_Context, m_Activity, tcFileName, toNoteItem);
			m_EditorLayout.addView(hsv, lParams);

		}
		// Adding a video also puts the shared mode into Edit, without calling setMode_ToSelected.
		APP.current_NoteMode = NoteMode.Edit;
		scrollToBottom();
		APP.oAddNoteActivity.cData.setEdited();
	}

	public void DynamicallyAdd_Drawing(Bitmap bitmap, String tcFileName, NoteItem toNoteItem) {
		LayoutParams lParams;
		HorizontalScrollView_DrawingView hsv;

		lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (appendToLastHorizontalScrollView_DrawingView() == true) {
			int lastIndex = m_EditorLayout.getChildCount() - 1;
			hsv = (HorizontalScrollView_DrawingView) m_EditorLayout.getChildAt(lastIndex);
			hsv.addNewControlToHSV(tcFileName, cData.oData.oNote, toNoteItem, lastIndex);

		} else {
			float lnSortOrder = m_EditorLayout.getChildCount();
			toNoteItem.setSortOrder(lnSortOrder);

			hsv = new HorizontalScrollView_DrawingView(m_Context, m_Activity, tcFileName, toNoteItem);
			m_EditorLayout.addView(hsv, lParams);
		}
		scrollToBottom();
		APP.oAddNoteActivity.cData.setEdited();
	}
	
	/**
	 * Creates the list item and its bullet point data in cData, shows an editable viewer for them,
	 * and opens the dialog for the first entry straight away.
	 */
	private Viewer_BulletPoint DynamicallyAdd_BulletPoints() {
		NoteItem oNoteItem = createNoteItem_BulletPointList();
		float lnSortOrder = m_EditorLayout.getChildCount();
		oNoteItem.setSortOrder(lnSortOrder);

		NoteBulletPointList oNoteBulletPointList 
			= APP.oAddNoteActivity.cData.addNew_NoteBulletPointList(oNoteItem.getDataIndex());
		Viewer_BulletPoint oBP = new Viewer_BulletPoint(m_Context, m_Activity, oNoteItem, oNoteBulletPointList);
		
		oBP.setVoiceTextCaller(b_VoiceTextCallerButton); 
		oBP.setEditAllowed(true); 
		
		m_EditorLayout.addView(oBP);

		Dialog_NoteBulletPointItem_Add oDialog = new Dialog_NoteBulletPointItem_Add(m_Context, m_Activity, oBP);  
		oDialog.show(); 
		
		return oBP;
	}

	/**
	 * Builds a new TaskList for the item at APP.current_DataIndex_NoteItem, so callers must set
	 * that index first. Its data index is the list size minus one and its id is the negated size
	 * minus one: with two task lists in cData it gets index 1 and id -3, and it is marked "NEW".
	 */
	private Viewer_TaskList DynamicallyAdd_TaskList() {
		TaskList oTaskList = new TaskList();
		oTaskList.setDataIndex(APP.oAddNoteActivity.cData.oData.aTaskLists.size() - 1);
		oTaskList.setTaskListID(-APP.oAddNoteActivity.cData.oData.aTaskLists.size() - 1);
		oTaskList.setDataStatus("NEW");

		Note oNote = this.cData.oData.oNote;
		oTaskList.setNoteID(oNote.getNoteID());	
		
		NoteItem oNoteItem = cData.oData.aNoteItems.get(APP.current_DataIndex_NoteItem);
		oTaskList.setNoteItemID(oNoteItem.getNoteItemID());  
		
		Viewer_TaskList oTLV = new Viewer_TaskList(m_Context, m_Activity, oTaskList);
		
		oTLV.setVoiceTextCaller(b_VoiceTextCallerButton); 
		
		m_EditorLayout.addView(oTLV);
		
		Dialog_Task_Add oDialog = new Dialog_Task_Add(m_Context, m_Activity, oTLV); 
		oDialog.show(); 

		return oTLV;
	}

	/**
	 * The target height is read at call time, before a just-added child has been laid out, and the
	 * scroll runs 200 ms later on the editor layout's message queue.
	 */
	public void scrollToBottom() {
		// Scroll to the bottom of the editor layout.
		int x = 0;
		int y = APP.oAddNoteActivity.m_EditorLayout.getHeight();
		APP.oAddNoteActivity.m_EditorLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				APP.oAddNoteActivity.m_MainScrollView.smoothScrollTo(x, y);

			}
		}, 200);
	}

	/**
	 * With no children, getChildAt(-1) returns null, instanceof is false, and the caller starts a
	 * new group, which is the right result for an empty note.
	 */
	private boolean appendToLastHorizontalScrollView_PhotoView() {
		boolean llRetVal;
		
		int lastIndex = m_EditorLayout.getChildCount() - 1;
		View v = m_EditorLayout.getChildAt(lastIndex);
		llRetVal = v instanceof HorizontalScrollView_PhotoView;		
		
		return llRetVal;
	}

	private boolean appendToLastHorizontalScrollView_AudioView() {
		boolean llRetVal;
		
		int lastIndex = m_EditorLayout.getChildCount() - 1;
		View v = m_EditorLayout.getChildAt(lastIndex);
		llRetVal = v instanceof HorizontalScrollView_AudioView;		
		
		return llRetVal;
	}

	private boolean appendToLastHorizontalScrollView_VideoView() {
		boolean llRetVal;
		
		int lastIndex = m_EditorLayout.getChildCount() - 1;
		View v = m_EditorLayout.getChildAt(lastIndex);
		llRetVal = v instanceof HorizontalScrollView_VideoView;		
		
		return llRetVal;
	}

	private boolean appendToLastHorizontalScrollView_WebPageView() {
		boolean llRetVal;
		
		int lastIndex = m_EditorLayout.getChildCount() - 1;
		View v = m_EditorLayout.getChildAt(lastIndex);
		llRetVal = v instanceof HorizontalScrollView_WebPageView;		
		
		return llRetVal;
	}

	private boolean appendToLastHorizontalScrollView_MapView() {
		boolean llRetVal;
		
		int lastIndex = m_EditorLayout.getChildCount() - 1;
		View v = m_EditorLayout.getChildAt(lastIndex);
		llRetVal = v instanceof HorizontalScrollView_MapView;		
		
		return llRetVal;
	}

	private boolean appendToLastHorizontalScrollView_DrawingView() {
		boolean llRetVal;
		
		int lastIndex = m_EditorLayout.getChildCount() - 1;
		View v = m_EditorLayout.getChildAt(lastIndex);
		llRetVal = v instanceof HorizontalScrollView_DrawingView;		
		
		return llRetVal;
	}

	private boolean appendToLastHorizontalScrollView_LinkView() {
		boolean llRetVal;
		
		int lastIndex = m_EditorLayout.getChildCount() - 1;
		View v = m_EditorLayout.getChildAt(lastIndex);
		llRetVal = v instanceof HorizontalScrollView_LinkView;		
		
		return llRetVal;
	}

	/**
	 * The capture is written to a new millisecond-stamped file under the captures folder, and
	 * imageUri keeps that file because onActivityResult reads the result from it. Request code 1
	 * equals TAKE_PICTURE.
	 */
	public void photo_CreateControl() {
		String lcFileName = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/NoteItQuick_P" + Util_Date.getTimeInMillis() + ".jpg";

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photo = new File(lcFileName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		imageUri = Uri.fromFile(photo);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1);
	}

	/**
	 * Same as photo_CreateControl, but it sets the purpose to append so the result joins
	 * APP.current_HorizontalScrollView_PhotoView.
	 */
	public void photo_CreateControl_Append() {
		String lcFileName = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/NoteItQuick_P" + Util_Date.getTimeInMillis() + ".jpg";

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photo = new File(lcFileName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		imageUri = Uri.fromFile(photo);

		m_TakePhotoPurpose = "APPEND PHOTO";

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1);
	}

	/**
	 * Video capture goes to a millisecond-stamped .mp4 under the captures folder and returns under
	 * TAKE_VIDEO; the purpose field was set by the caller.
	 */
	public void video_CreateControl() {
		final String lcFileName = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/NoteItQuick_V" + Util_Date.getTimeInMillis() + ".mp4";

		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		File video = new File(lcFileName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(video));
		imageUri = Uri.fromFile(video);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, TAKE_VIDEO);
	}

	public void video_CreateControl_Append() {
		final String lcFileName = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/NoteItQuick_V" + Util_Date.getTimeInMillis() + ".mp4";

		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		File video = new File(lcFileName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(video));
		imageUri = Uri.fromFile(video);

		m_TakeVideoPurpose = "APPEND VIDEO";

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, TAKE_VIDEO);
	}

	/**
	 * Creates an empty .3gp file for the new audio item and adds a viewer for it. The item is
	 * added to cData before the try, so it stays there even if creating the file fails.
	 */
	public void audio_CreateControl() {
		String lcFileName = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/NoteItQuick_A" + Util_Date.getTimeInMillis() + ".3gp";

		NoteItem oNoteItem = createNoteItem_Audio();
		try {
			Util_File.createFile(lcFileName);
			DynamicallyAdd_Audio(lcFileName, oNoteItem);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends to APP.current_HorizontalScrollView_AudioView at the position after its current
	 * items; with three items the new one goes at position 3.
	 */
	public void audio_CreateControl_Append() {
		String lcFileName = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/NoteItQuick_A" + Util_Date.getTimeInMillis() + ".3gp";

		try {
			NoteItem oNoteItem = createNoteItem_Audio();
			Util_File.createFile(lcFileName);

			HorizontalScrollView_AudioView hsv = APP.current_HorizontalScrollView_AudioView;
			int lastIndex = hsv.aNoteItem.size();
			hsv.addNewControlToHSV(lcFileName, cData.oData.oNote, oNoteItem, lastIndex);
			APP.oAddNoteActivity.cData.setEdited();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void audio_DeleteControl() {

	}

	/**
	 * Starts a new drawing by copying the standard blank image from the resource folder to a new
	 * millisecond-stamped capture file, then loads it, makes its thumbnails, adds it through
	 * DynamicallyAdd_Drawing and opens the photo editor on that copy. A failed copy is only
	 * printed; a failed load shows a toast after the item has already been created.
	 */
	public void drawing_CreateControl() {
		NoteItem oNoteItem = createNoteItem_Drawing();
		String lcFileName_Source;
		String lcFileName_Destination;
		lcFileName_Source = Environment.getExternalStorageDirectory() + "/NoteItQuick/Resource/NoteItQuick_StandardDrawing.jpg";
		lcFileName_Destination = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/NoteItQuick_D" + Util_Date.getTimeInMillis() + ".jpg";

		File fSource = new File("", lcFileName_Source);
		File fDestination = new File("", lcFileName_Destination);
		try {
			Util_File.copy(fSource, fDestination);
			imageUri = Uri.fromFile(fDestination);

			// Switch to the editor after creating the drawing control.
			Uri selectedImage = imageUri;
			ContentResolver cr = this.getContentResolver();
			try {
				Bitmap bitmap;
				bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImage);
				// The bitmap is turned according to the file's own data before thumbnails are
				// made, so thumbnails and viewer show the same orientation.
				bitmap = Util_Graphic.turnBitmapRightWayUp(bitmap, selectedImage.getPath());

				Util_Graphic.thumbnailsCreate_FileName(bitmap, selectedImage.getPath());

				DynamicallyAdd_Drawing(bitmap, selectedImage.getPath(), oNoteItem);

				// Open Editing..
				Dialog_PhotoEditing oDialog_PhotoEditing = new Dialog_PhotoEditing(m_Context, m_Activity, lcFileName_Destination);
				oDialog_PhotoEditing.show();

			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.failed_to_load_blank_image_for_drawing),
						Toast.LENGTH_SHORT).show();
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Like drawing_CreateControl, but it starts from a given background file, or from the standard
	 * blank when the argument is "", and appends to APP.current_HorizontalScrollView_DrawingView
	 * at the position after its current items.
	 */
	public void drawing_CreateControl_Append(String tcBackgroundFileName) {
		String lcFileName_Source;
		String lcFileName_Destination;
		lcFileName_Destination = Environment.getExternalStorageDirectory() + "/NoteItQuick/Captures/NoteItQuick_D" + Util_Date.getTimeInMillis() + ".jpg";

		if (tcBackgroundFileName == "") {
			lcFileName_Source = Environment.getExternalStorageDirectory() + "/NoteItQuick/Resource/NoteItQuick_StandardDrawing.jpg";
		} else {
			lcFileName_Source = tcBackgroundFileName;
		}

		File fSource = new File("", lcFileName_Source);
		File fDestination = new File("", lcFileName_Destination);
		try {
			Util_File.copy(fSource, fDestination);
			Util_Graphic.thumbnailCreate_FileName(lcFileName_Destination);

			imageUri = Uri.fromFile(fDestination);
			try {
				NoteItem oNoteItem = createNoteItem_Drawing();

				HorizontalScrollView_DrawingView hsv = APP.current_HorizontalScrollView_DrawingView;
				int lastIndex = hsv.aNoteItem.size();
				hsv.addNewControlToHSV(lcFileName_Destination, cData.oData.oNote, oNoteItem, lastIndex);
				APP.oAddNoteActivity.cData.setEdited();

				// Open Editing..
				Dialog_PhotoEditing oDialog_PhotoEditing = new Dialog_PhotoEditing(m_Context, m_Activity, lcFileName_Destination);
				oDialog_PhotoEditing.show();

			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.failed_to_load_blank_image_for_drawing),
						Toast.LENGTH_SHORT).show();
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * The stored link URL has its parameters removed by Util_Web, while the viewer is given the
	 * URL as passed.
	 */
	public void webPage_CreateControl(String tcFileName, String tcLinkURL) {
		NoteItem oNoteItem = createNoteItem_WebPage();
		oNoteItem.setLinkURL(Util_Web.cleanURL_RemoveParameters(tcLinkURL));
		Util_Graphic.thumbnailCreate_FileName(tcFileName);
		DynamicallyAdd_WebPage(tcFileName, tcLinkURL, oNoteItem);
	}

	/**
	 * Appends to APP.current_HorizontalScrollView_WebPageView; unlike webPage_CreateControl, no
	 * thumbnail is made here, so callers make it first, as the attachment path does.
	 */
	public void webPage_CreateControl_Append(String tcFileName, String tcLinkURL) {
		NoteItem oNoteItem = createNoteItem_WebPage();
		oNoteItem.setLinkURL(Util_Web.cleanURL_RemoveParameters(tcLinkURL));
		
		HorizontalScrollView_WebPageView hsv = APP.current_HorizontalScrollView_WebPageView;
		hsv.addNewControlToHSV(tcFileName, tcLinkURL, cData.oData.oNote, oNoteItem);
		APP.oAddNoteActivity.cData.setEdited();
	}

	/**
	 * Makes the map thumbnail before adding the item, so the new viewer can show it.
	 */
	public void map_CreateControl(Bitmap bitmap, String tcFileName) {
		NoteItem oNoteItem = createNoteItem_Map();
		Util_Graphic.thumbnailCreate_FileName(tcFileName);
		DynamicallyAdd_MapView(bitmap, tcFileName, oNoteItem);
	}

	/**
	 * Appends to the group the caller passes, at the position after its current items.
	 */
	public void map_CreateControl_Append(HorizontalScrollView_MapView toHSV, String tcFileName) {
		NoteItem oNoteItem = createNoteItem_Map();

		int lastIndex = toHSV.aNoteItem.size();
		toHSV.addNewControlToHSV(tcFileName, cData.oData.oNote, oNoteItem, lastIndex);
		APP.oAddNoteActivity.cData.setEdited();
	}

	/**
	 * A new link starts with a fixed URL prefix as its text and follows the append-or-new-group
	 * rule of DynamicallyAdd_LinkURL.
	 */
	public void link_CreateControl() {
		try {
			NoteItem oNoteItem = createNoteItem_Link();
			DynamicallyAdd_LinkURL("http://www.", oNoteItem);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void link_CreateControl_Append() {
		try {
			NoteItem oNoteItem = createNoteItem_Link();

			HorizontalScrollView_LinkView hsv = APP.current_HorizontalScrollView_LinkView;
			int lastIndex = hsv.aNoteItem.size();
			hsv.addNewControlToHSV("http://www.", cData.oData.oNote, oNoteItem, lastIndex);
			APP.oAddNoteActivity.cData.setEdited();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a toast for an event code. Only messages longer than three characters are shown, so
	 * codes mapped to "" and codes not listed, such as "PHOTO REPLACED" or "VIDEO REPLACED", show
	 * nothing.
	 */
	public void informUser(String tcWhat) {
		String lcMsg = "";

		if (tcWhat.equals("NEW PHOTO")) {
			lcMsg = "";
		} else if (tcWhat.equals("PHOTO ADDED")) {
			lcMsg = "";
		} else if (tcWhat.equals("PHOTO APPENDED")) {
			lcMsg = getString(R.string.appended_photo);

		} else if (tcWhat.equals("NEW VIDEO")) {
			lcMsg = "";
		} else if (tcWhat.equals("VIDEO ADDED")) {
			lcMsg = "";
		} else if (tcWhat.equals("VIDEO APPENDED")) {
			lcMsg = getString(R.string.appended_video);

		} else if (tcWhat.equals("PHOTO ATTACHED")) {
			lcMsg = "";
		} else if (tcWhat.equals("VIDEO ATTACHED")) {
			lcMsg = "";
		} else if (tcWhat.equals("AUDIO ATTACHED")) {
			lcMsg = getString(R.string.appended_audio);

		} else if (tcWhat.equals("")) {
			lcMsg = "";

		} else if (tcWhat.equals("WEBPAGE ATTACHED")) {
			lcMsg = getString(R.string.attached_webpage);

		} else if (tcWhat.equals("MAP ATTACHED")) {
			// Map attachments reuse the generic attached-image message.
			lcMsg = getString(R.string.attached_image);

		} else if (tcWhat.equals("DRAWING ATTACHED")) {
			lcMsg = getString(R.string.attached_drawing);
		}

		if (lcMsg.length() > 3) {
			Toast.makeText(this, lcMsg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Handles the three request kinds: TAKE_PICTURE and TAKE_VIDEO read the capture from imageUri
	 * and branch on the purpose field, while REQUEST_CODE copies a picked file into the captures
	 * folder and branches on APP.current_AttachedNoteItemTypeID.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String lcFileNamePicked;
		String lcFileNameSavedAs;

		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				// CAMERA  
				if (imageUri != null) {
					Uri selectedImage = imageUri;
					// Tells content observers that the file behind imageUri has changed now that
					// the camera has written it.
					getContentResolver().notifyChange(selectedImage, null);
					ContentResolver cr = this.getContentResolver();
					Bitmap bitmap;
					NoteItem oNoteItem;

					try {
						bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImage);
						bitmap = Util_Graphic.turnBitmapRightWayUp(bitmap, selectedImage.getPath());

						// The turned bitmap is written back over the captured file at
						// APP.imageQuality, so the file itself is stored the right way up.
						Util_Graphic.saveBitmapToFile(bitmap, selectedImage.getPath(), true, APP.imageQuality);
					
						if (m_TakePhotoPurpose == "NEW PHOTO") {
							oNoteItem = createNoteItem_Photo();
							DynamicallyAdd_Photo(bitmap, selectedImage.getPath(), oNoteItem);
							informUser("PHOTO ADDED");
							APP.oAddNoteActivity.cData.setEdited();

						} else if (m_TakePhotoPurpose == "REPLACE PHOTO") {
							oPhotoViewDB_Replace.setImageBitmap(bitmap);
							Util_Graphic.saveBitmapToFile(bitmap,
									oPhotoViewDB_Replace.getFileName(), true,
									APP.imageQuality);
							informUser("PHOTO REPLACED");
							APP.oAddNoteActivity.cData.setEdited();

						} else if (m_TakePhotoPurpose == "APPEND PHOTO") {
							oNoteItem = createNoteItem_Photo();
							// Transform to bitmap.
							bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImage);

							Util_Graphic.thumbnailsCreate_FileName(bitmap, selectedImage.getPath());

							HorizontalScrollView_PhotoView hsv = APP.current_HorizontalScrollView_PhotoView;
							hsv.addNewControlToHSV(selectedImage.getPath(), cData.oData.oNote, oNoteItem);
							APP.oAddNoteActivity.cData.setEdited();

							informUser("PHOTO APPENDED");
						}
					} catch (Exception e) {
						Toast.makeText(this, getString(R.string.failed_to_load_image),
								Toast.LENGTH_SHORT).show();
						Log.e("Camera", e.toString());
					}
				}

			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled capture closes the activity only when the note was made by the quick
				// menu for this photo.
				if (isPhotoRequestFromQuickMenu() == true) {
					finish();
				}
			}
			break;

		case TAKE_VIDEO:
			if (resultCode == Activity.RESULT_OK) {
				// CAMERA - VIDEO 
				if (imageUri != null) {
					Uri selectedImage = imageUri;
					getContentResolver().notifyChange(selectedImage, null);
					NoteItem oNoteItem;

					try {
						if (m_TakeVideoPurpose == "NEW VIDEO") {
							oNoteItem = createNoteItem_Video();
							// The thumbnail is made before the viewer is added so the new video
							// viewer has an image to show.
							Util_Graphic.thumbnailCreate_VideoFileName(selectedImage.getPath());

							DynamicallyAdd_Video(selectedImage.getPath(), oNoteItem);
							informUser("NEW VIDEO");
							APP.oAddNoteActivity.cData.setEdited();

						} else if (m_TakeVideoPurpose == "APPEND VIDEO") {
							oNoteItem = createNoteItem_Video();

							HorizontalScrollView_VideoView hsv = APP.current_HorizontalScrollView_VideoView;
							int lastIndex = hsv.aNoteItem.size();
							hsv.addNewControlToHSV(selectedImage.getPath(), cData.oData.oNote, oNoteItem);
							APP.oAddNoteActivity.cData.setEdited();

							Util_Graphic.thumbnailCreate_VideoFileName(selectedImage.getPath());
							informUser("VIDEO APPENDED");

						} else if (m_TakeVideoPurpose == "REPLACE VIDEO") {
							// As for a photo, the new capture is written over the target's file.
							Util_File.copy(new File(selectedImage.getPath()), new File(oVideoViewDB_Replace.getFileName()));
							Util_Graphic.thumbnailCreate_VideoFileName(oVideoViewDB_Replace.getFileName());
							informUser("VIDEO REPLACED");
							APP.oAddNoteActivity.cData.setEdited();
						}

					} catch (Exception e) {
						Toast.makeText(this, getString(R.string.failed_to_load_video),
								Toast.LENGTH_SHORT).show();
						Log.e("Video Camera", e.toString());
					}
				}

			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Cancelling the camera closes the activity only for a quick-menu video request,
				// as for a photo.
				if (APP.quickMenuActionRequest == QuickMenuActionRequest.CreateNote_Video) {
					finish();
				}
			}
			break;
			
		// A picked file is copied into the captures folder under its own name. When the picked
		// file already is that target path, a unique name is chosen instead, so the copy does not
		// write onto its own source.
		case REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri uri = data.getData();

				try {
					lcFileNamePicked = Util_File.getRealPathFromURI(m_Context, uri);
					lcFileNameSavedAs = APP.appDir_Captures + "/" + Util_File.getFilenamePart(lcFileNamePicked);
					
					if  (lcFileNamePicked.equals(lcFileNameSavedAs)) {
						lcFileNameSavedAs = 
								Util_File.getUniqueFileName_FileName(lcFileNamePicked); 
					}					
										
					if (APP.current_AttachedNoteItemTypeID == 1) {
						// Photo
						NoteItem oNoteItem = createNoteItem_Photo();

						ContentResolver cr = this.getContentResolver();
						// Photos and maps are decoded through the content resolver and saved again
						// as images at APP.imageQuality, while video, audio, web page and drawing
						// files are copied as they are.
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
						Util_Graphic.saveBitmapToFile(bitmap, lcFileNameSavedAs, true, APP.imageQuality);
						// A null current photo group means no group is being appended to, so the
						// photo starts or extends the last group through DynamicallyAdd_Photo.
						if (APP.current_HorizontalScrollView_PhotoView == null) {
							// Not started appending yet.
							DynamicallyAdd_Photo(bitmap, lcFileNameSavedAs, oNoteItem);
						} else {
							DynamicallyAppend_Photo(bitmap, lcFileNameSavedAs, oNoteItem);
						}
						APP.oAddNoteActivity.cData.setEdited();

						informUser("PHOTO ATTACHED");

					} else if (APP.current_AttachedNoteItemTypeID == 2) {
						// Video
						NoteItem oNoteItem = createNoteItem_Video();
						
						Util_File.copy(lcFileNamePicked, lcFileNameSavedAs);
						Util_Graphic.thumbnailCreate_VideoFileName(lcFileNameSavedAs);

						if (APP.current_HorizontalScrollView_VideoView == null) {
							DynamicallyAdd_Video(lcFileNameSavedAs, oNoteItem);
						} else {
							APP.current_HorizontalScrollView_VideoView.addNewControlToHSV(lcFileNameSavedAs, cData.oData.oNote, oNoteItem);
						}
						APP.oAddNoteActivity.cData.setEdited();
						informUser("VIDEO ATTACHED");

					} else if (APP.current_AttachedNoteItemTypeID == 3) {
						// Audio
						NoteItem oNoteItem = createNoteItem_Audio();

						Util_File.copy(lcFileNamePicked, lcFileNameSavedAs);
						if (APP.current_HorizontalScrollView_AudioView == null) {
							DynamicallyAdd_Audio(lcFileNameSavedAs, oNoteItem);
						} else {
							HorizontalScrollView_AudioView hsv = APP.current_HorizontalScrollView_AudioView;
							hsv.addNewControlToHSV(lcFileNameSavedAs, cData.oData.oNote, oNoteItem, hsv.aNoteItem.size());
						}
						APP.oAddNoteActivity.cData.setEdited();
						informUser("AUDIO ATTACHED");

					} else if (APP.current_AttachedNoteItemTypeID == 5) {
						// WebPage
						String lcLinkURL;
						
						// For a picked web page image, the stored link is the content Uri of the
						// picked file.
						lcLinkURL = uri.toString();
						
						Util_File.copy(lcFileNamePicked, lcFileNameSavedAs);
						Util_Graphic.thumbnailCreate_FileName(lcFileNameSavedAs); 
						
						// Web page attachments always append to
						// APP.current_HorizontalScrollView_WebPageView.
						APP.oAddNoteActivity.webPage_CreateControl_Append(lcFileNameSavedAs, lcLinkURL);
						APP.oAddNoteActivity.cData.setEdited();

						informUser("WEBPAGE ATTACHED");

					} else if (APP.current_AttachedNoteItemTypeID == 6) {
						// Map
						ContentResolver cr = this.getContentResolver();
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
						Util_Graphic.saveBitmapToFile(bitmap, lcFileNameSavedAs, true, APP.imageQuality);

						HorizontalScrollView_MapView hsv = APP.current_HorizontalScrollView_MapView;
						// Map attachments always append to
						// APP.current_HorizontalScrollView_MapView.
						APP.oAddNoteActivity.map_CreateControl_Append(hsv, lcFileNameSavedAs);
						APP.oAddNoteActivity.cData.setEdited();

						informUser("MAP ATTACHED");

					} else if (APP.current_AttachedNoteItemTypeID == 7) {
						
						Util_File.copy(lcFileNamePicked, lcFileNameSavedAs); 
						Util_Graphic.thumbnailCreate_FileName(lcFileNameSavedAs); 
												
						// Drawing
						APP.oAddNoteActivity.drawing_CreateControl_Append(lcFileNameSavedAs);
						APP.oAddNoteActivity.cData.setEdited();

						informUser("DRAWING ATTACHED");
					}
				} catch (Exception e) {
					Log.e("FileSelectorTestActivity", "File select error", e);
				}
			}
			break;
		}
	}

	/**
	 * Sets the purpose and target, then launches the camera; the note is marked edited at once,
	 * before any result comes back.
	 */
	public void photo_Replace(ImageViewDB toPhotoViewDB) {
		m_TakePhotoPurpose = "REPLACE PHOTO";
		oPhotoViewDB_Replace = toPhotoViewDB;
		photo_CreateControl();
		APP.oAddNoteActivity.cData.setEdited();
	}

	/**
	 * Asks before removing a photo. Yes hides the viewer and marks the item deleted in cData by
	 * its data index; the viewers are only rebuilt without it at the next commit.
	 */
	public void photo_MarkForDelete(final ImageViewDB toPhotoViewDB) {
		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
		builder
				.setMessage(getString(R.string.confirm_delete_image))
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						APP.vibrateOnTouch(m_Context);
						toPhotoViewDB.setVisibility(View.GONE);

						cData.markedForDeleteNoteItem(toPhotoViewDB.getDataIndex());
						APP.oAddNoteActivity.cData.setEdited();

						Toast.makeText(m_Context, m_Context.getString(R.string.deleted).toLowerCase(), Toast.LENGTH_SHORT)
								.show();

					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						APP.vibrateOnTouch(m_Context);
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void photo_RotateClockwise(ImageViewDB toPhotoViewDB) {
		Util_Graphic.rotateClockwise(getApplicationContext(), this, toPhotoViewDB);
	}

	public void photo_RotateAntiClockwise(ImageViewDB toPhotoViewDB) {
		Util_Graphic.rotateAntiClockwise(getApplicationContext(), this, toPhotoViewDB);
	}

	public void photo_Preview(ImageViewDB toPhotoViewDB) {
		Dialog_PhotoPreview oDialog_PhotoPreview 
			= new Dialog_PhotoPreview(AddNoteActivity.this, toPhotoViewDB);
		oDialog_PhotoPreview.show();
	}

	/**
	 * Resets a drawing to the standard blank and opens the editor on it. The original is kept only
	 * when no pre-edit copy of that name exists yet, so after several replaces in one session a
	 * discard still brings back the first version. The note is marked edited even when loading
	 * fails.
	 */
	public void drawing_Replace(ImageViewDB toImageViewDB) {
		m_TakePhotoPurpose = "REPLACE DRAWING";
		oPhotoViewDB_Replace = toImageViewDB;
		String lcFileName_Source = Environment.getExternalStorageDirectory() + "/NoteItQuick/Resource/NoteItQuick_StandardDrawing.jpg";
		String lcFileName_Target = toImageViewDB.getFileName();
		try {
			if (!new File(APP.appDir_PreEditImages_CurrentNote, Util_File.getFilenamePart(lcFileName_Target)).exists()) {
				keepOriginalCopy_Image(lcFileName_Target);
			}
			Util_File.copy(new File("", lcFileName_Source), new File("", lcFileName_Target));
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(new File("", lcFileName_Target)));
			Util_Graphic.thumbnailsCreate_FileName(bitmap, lcFileName_Target);
			toImageViewDB.setImageBitmap(bitmap);

			// Open Editing..
			Dialog_PhotoEditing oDialog_PhotoEditing = new Dialog_PhotoEditing(m_Context, m_Activity, lcFileName_Target);
			oDialog_PhotoEditing.show();
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.failed_to_load_blank_image_for_drawing),
					Toast.LENGTH_SHORT).show();
		}
		APP.oAddNoteActivity.cData.setEdited();
	}
	
	/**
	 * Sets the purpose and target, then launches video capture; the TAKE_VIDEO result copies the
	 * new capture over the target's file.
	 */
	public void video_Replace(VideoViewDB toVideoViewDB) {
		m_TakeVideoPurpose = "REPLACE VIDEO";
		oVideoViewDB_Replace = toVideoViewDB;
		video_CreateControl();
		

		APP.oAddNoteActivity.cData.setEdited();
	}

	/**
	 * Unlike photo_MarkForDelete, a video is hidden and marked deleted at once, with no
	 * confirmation.
	 */
	public void video_Delete(VideoViewDB toVideoViewDB) {
		APP.vibrateOnTouch(m_Context);
		toVideoViewDB.setVisibility(View.GONE);
		cData.markedForDeleteNoteItem(toVideoViewDB.getDataIndex());
		APP.oAddNoteActivity.cData.setEdited();

		Toast.makeText(m_Context, m_Context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
	}

	public void video_Preview(VideoViewDB toVideoViewDB) {
		Dialog_VideoPreview oDialog_VideoPreview 
			= new Dialog_VideoPreview(AddNoteActivity.this, toVideoViewDB);
		oDialog_VideoPreview.show();
	}

	/**
	 * Writes the reminder into APP.current_Note, with its completed flag set back to 0 so it
	 * counts again, and shows the formatted time with the bell icon turned on.
	 */
	public void setReminderDate(long tnDate, View v) {
		// Create/delete/edit reminder.
		Note_Class cNote = new Note_Class(this);

		APP.current_Note.setReminderCompleted(0);
		APP.current_Note.setDT_Reminder(tnDate);
		Date d = Util_Date.getDateFromMillis(APP.current_Note.getDT_Reminder());

		String lcDate = Util_Date.dateTimeFormat_MinWorded(d);
		b_Reminder.setImageResource(R.drawable.icon_alarmbell_on);
		txtDT_Reminder.setText(lcDate);
		txtDT_Reminder.setVisibility(View.VISIBLE);
		txtDT_ReminderLabel.setVisibility(View.VISIBLE);

		APP.oAddNoteActivity.cData.setEdited();
	}

	/**
	 * Each createNoteItem_* method asks cData for a new item of one type id, and showNoteItems
	 * branches on the same ids: 0 text, 1 photo, 2 video, 3 audio, 4 link, 5 web page, 6 map, 7
	 * drawing, 9 bullet list and 11 task list.
	 */
	public NoteItem createNoteItem_Text() {
		NoteItem oNoteItem;
		oNoteItem = APP.oAddNoteActivity.cData.addNew_NoteItem(0);
		return oNoteItem;
	}

	public NoteItem createNoteItem_Photo() {
		NoteItem oNoteItem;
		oNoteItem = APP.oAddNoteActivity.cData.addNew_NoteItem(1);
		return oNoteItem;
	}

	public NoteItem createNoteItem_Video() {
		NoteItem oNoteItem;
		oNoteItem = APP.oAddNoteActivity.cData.addNew_NoteItem(2);
		return oNoteItem;
	}

	public NoteItem createNoteItem_Audio() {
		NoteItem oNoteItem;
		oNoteItem = APP.oAddNoteActivity.cData.addNew_NoteItem(3);
		return oNoteItem;
	}

	public NoteItem createNoteItem_WebPage() {
		NoteItem oNoteItem;
		oNoteItem = APP.oAddNoteActivity.cData.addNew_NoteItem(5);
		return oNoteItem;
	}

	/**
	 * Links use type 4 and web pages 5, even though the web page method comes first here.
	 */
	public NoteItem createNoteItem_Link() {
		NoteItem oNoteItem;
		oNoteItem = APP.oAddNoteActivity.cData.addNew_NoteItem(4);
		return oNoteItem;
	}

	public NoteItem createNoteItem_Map() {
		NoteItem oNoteItem;
		oNoteItem = APP.oAddNoteActivity.cData.addNew_NoteItem(6);
		return oNoteItem;
	}

	public NoteItem createNoteItem_Drawing() {
		NoteItem oNoteItem;
		oNoteItem = APP.oAddNoteActivity.cData.addNew_NoteItem(7);
		return oNoteItem;
	}

	public NoteItem createNoteItem_BulletPointList() {
		NoteItem oNoteItem;
		oNoteItem = APP.oAddNoteActivity.cData.addNew_NoteItem(9); 
		return oNoteItem;
	}

	public NoteItem createNoteItem_TaskList() {
		NoteItem oNoteItem;
		oNoteItem = APP.oAddNoteActivity.cData.addNew_NoteItem(11);
		return oNoteItem;
	}

	/**
	 * A blank quick-menu note only becomes APP.current_Note; the viewers are not rebuilt, and the
	 * user adds items from the menu.
	 */
	public void QuickMenu_CreateNote_Blank() {
		// Create a new Note.
		APP.current_Note = cData.addNew_Note();
	}
}
