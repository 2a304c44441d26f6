/*
 * Shows the text of one note item in an editable, data-bound field, with share, internet search,
 * delete and collapse buttons. The constructor inflates the layout and installs focus listeners,
 * and setNoteItem must then supply the note item, because sharing, deleting and getData_NoteItem
 * all read m_NoteItem, which is null until then. Focusing the field makes this viewer the app's
 * current voice-text target and shows the voice button passed in through setVoiceTextCaller, and
 * losing focus clears both. Search sends either the selected text joined with AND or the whole
 * text joined with OR.
 */
package com.pelrolin.noteitquick.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.databound.EditTextDB;

public class Viewer_Text extends LinearLayout {

    private Context m_Context;
    private Activity m_Activity;
    private EditTextDB et;
    private ImageButton ibDelete;
    private ImageButton ibIconViewer;
    private ImageButton ibSearchInternet;
    private ImageButton ibShare;
    private TextView tvDate;
    private boolean m_IsViewerMaximised = true;
    private boolean _isEditAllowed;
    private Viewer_Text thisControl = this;
    /**
     * Set by setNoteItem or setData_NoteItem; share, delete and getData_NoteItem all depend on it.
     */
    public NoteItem m_NoteItem;
    private int _DataIndex;
    private String _GroupName;
    private boolean _IsDataBound;
    private ImageButton _VoiceTextCaller;

    public Viewer_Text(Context context, Activity activity) {
        super(context);
        m_Context = context;
        m_Activity = activity;
        init();
    }

    public boolean isEditAllowed() {
        return _isEditAllowed;
    }

    /**
     * Passes the flag on to the data-bound field and returns the value just set.
     */
    public boolean setEditAllowed(boolean tlEditAllowed) {
        _isEditAllowed = tlEditAllowed;
        et.setEditAllowed(tlEditAllowed);
        if (_isEditAllowed) {
            ibDelete.setVisibility(VISIBLE);
            ibSearchInternet.setVisibility(VISIBLE);
        } else {
            ibDelete.setVisibility(GONE);
            ibSearchInternet.setVisibility(GONE);
        }
        return _isEditAllowed;
    }

    public boolean isDeleted() {
        return this.getVisibility() == View.GONE;
    }

    public void init() {
        inflateAll();
        createListeners();
    }

    private void inflateAll() {
        LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById can reach them.
        inflater.inflate(R.layout.viewer_text, this, true);
        tvDate = (TextView) findViewById(R.id.tvNoteItemTitle);
        et = (EditTextDB) findViewById(R.id.et);

        ibIconViewer = (ImageButton) findViewById(R.id.ibIconViewer);
        ibIconViewer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                APP.vibrateOnTouch(m_Context);
                toggleViewerHeight();
            }
        });

        ibSearchInternet = (ImageButton) findViewById(R.id.ibSearchInternet);
        ibSearchInternet.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                APP.vibrateOnTouch(m_Context);
                String lcSearchedText_Cleaned = "";
                // Only a forward selection with at least one character counts. A backward or empty
                // selection has end not greater than start, so the whole text is searched instead.
                if (et.getSelectionEnd() > et.getSelectionStart()) {
                    // Selected words must all match, so they are joined with AND. The whole text
                    // uses OR so that any word can match, and both are cut to 100 characters.
                    lcSearchedText_Cleaned = constructGoogleSearchString(et.getText().toString().substring(et.getSelectionStart(), et.getSelectionEnd()), "AND", 100);
                } else {
                    lcSearchedText_Cleaned = constructGoogleSearchString(et.getText().toString(), "OR", 100);
                }
                APP.searchInternet_Text(m_Activity, lcSearchedText_Cleaned);
            }
        });

        ibShare = (ImageButton) findViewById(R.id.ibShare);
        ibShare.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                APP.vibrateOnTouch(m_Context);
                String lcSharedText = APP.generateSharedText_NoteItem(m_NoteItem.getNoteItemID());
                APP.share_Text(m_Activity, lcSharedText);
            }
        });

        ibDelete = (ImageButton) findViewById(R.id.ibDelete);
        ibDelete.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (_isEditAllowed) {
                    APP.vibrateOnTouch(m_Context);
                    AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
                    builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_text))
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            APP.vibrateOnTouch(m_Context);
                                            // Deletion goes through the store by the note item's
                                            // data index, and the hidden card is then what
                                            // isDeleted reports.
                                            APP.oAddNoteActivity.cData.markedForDeleteNoteItem(m_NoteItem.getDataIndex());
                                            thisControl.setVisibility(GONE);
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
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
        // Only setEditAllowed writes _isEditAllowed, so at inflation it is still false and both
        // buttons start hidden.
        if (_isEditAllowed) {
            ibDelete.setVisibility(VISIBLE);
            ibSearchInternet.setVisibility(VISIBLE);
        } else {
            ibDelete.setVisibility(GONE);
            ibSearchInternet.setVisibility(GONE);
        }
    }

    // Truncates the text, strips HTML and joins the words with the given search operator
    private static String constructGoogleSearchString(String tcSearchedText, String tcSearchOperator, int tnMaxLength) {
        String lcRetVal = "";
        lcRetVal = tcSearchedText;
        // Truncation happens before HTML is stripped, so the limit counts markup characters too.
        // For example, 150 characters of plain text keep only the first 100.
        lcRetVal = Html.fromHtml(lcRetVal.substring(0, Math.min(tnMaxLength, lcRetVal.length()))).toString();
        // Space is passed as an allowed character, so other reserved characters are
        // percent-encoded but spaces stay for the replacement below. For example, "buy milk" with
        // "AND" becomes "buy%20AND%20milk".
        lcRetVal = Uri.encode(lcRetVal, " ");
        if (tcSearchOperator.length() > 0) {
            lcRetVal = lcRetVal.replace(" ", "%20" + tcSearchOperator + "%20");
        } else {
            lcRetVal = lcRetVal.replace(" ", "%20");
        }
        return lcRetVal;
    }

    private void createListeners() {
        // Focus that lands on the card is handed to the text field, so the voice-caller listener
        // below still fires.
        this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et.requestFocus();
                }
            }
        });

        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showVoiceTextCaller();
                } else {
                    hideVoiceTextCaller();
                }
            }
        });

    }

    private void toggleViewerHeight() {
        if (m_IsViewerMaximised) {
            MinimiseViewer();
        } else {
            MaximiseViewer();
        }
    }

    public void MinimiseViewer() {
        int lnDuration = 225;
        final Animation scaling = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
        scaling.setDuration(lnDuration);
        scaling.setFillEnabled(true);
        scaling.setFillAfter(true);
        et.startAnimation(scaling);
        // Collapse the text field once the shrink animation has finished
        Handler handler = new Handler();
        // If the viewer is maximised again within the 225 ms, the flag is true by then and the
        // field keeps its height.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!m_IsViewerMaximised) {
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    et.setLayoutParams(lParams);
                }
            }
        }, lnDuration);
        // Set before the delayed runnable runs on the same thread, so the runnable's check sees
        // the minimised state.
        m_IsViewerMaximised = false;
    }

    public void MaximiseViewer() {
        int lnDuration = 225;
        final Animation scaling = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        scaling.setDuration(lnDuration);
        scaling.setFillEnabled(true);
        scaling.setFillAfter(true);
        et.startAnimation(scaling);
        // Undoes the zero height set by the delayed collapse. The scale animation restores the
        // drawn size.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        et.setLayoutParams(lParams);
        m_IsViewerMaximised = true;
    }

    public void setPointEnd() {
        // Puts the cursor after the last character.
        et.setSelection(et.getText().length());
    }

    public ImageButton getVoiceTextCaller() {
        return _VoiceTextCaller;
    }

    public void setVoiceTextCaller(ImageButton b_VoiceTextCallerButton) {
        _VoiceTextCaller = b_VoiceTextCallerButton;
    }

    private void showVoiceTextCaller() {
        if (_VoiceTextCaller != null) {
            // Makes this viewer the target for voice-typed text while the field has focus;
            // hideVoiceTextCaller clears it again.
            APP.current_VoiceText_NoteItem_TextView = this.thisControl;
            _VoiceTextCaller.setVisibility(View.VISIBLE);
        }
    }

    private void hideVoiceTextCaller() {
        if (_VoiceTextCaller != null) {
            APP.current_VoiceText_NoteItem_TextView = null;
            _VoiceTextCaller.setVisibility(View.GONE);
        }
    }

    public int getDataIndex() {
        return _DataIndex;
    }

    public String getText() {
        return et.getText().toString();
    }

    public boolean getIsDataBound() {
        return _IsDataBound;
    }

    public String getGroupName() {
        return _GroupName;
    }

    public void setDataIndex(int tnDataIndex) {
        this._DataIndex = tnDataIndex;
    }

    public void setIsDataBound(boolean tlIsDataBound) {
        this._IsDataBound = tlIsDataBound;
    }

    public void setGroupName(String tcGroupName) {
        this._GroupName = tcGroupName;
    }

    public void setNoteItem(NoteItem toNoteItem) {
        m_NoteItem = toNoteItem;
        // Clears the title line and resets the field's background to white for each newly bound
        // item.
        tvDate.setText("");
        et.setText(m_NoteItem.getNoteItemText());
        // The edit field reports typing under the item's data index.
        et.setDataIndex(m_NoteItem.getDataIndex());
        int oDefaultColor = Color.rgb(255, 255, 255);
        et.setBackgroundColor(oDefaultColor);
    }

    public EditText getEditTextView() {
        return et;
    }

    public NoteItem getData_NoteItem() {
        // Copies the field's current text into the same NoteItem object before returning it, so
        // the caller sees edits made since setNoteItem.
        m_NoteItem.setNoteItemText(et.getText().toString());
        return m_NoteItem;
    }

    public void setData_NoteItem(NoteItem toNoteItem) {
        // Only swaps the reference; unlike setNoteItem it leaves the field's text and data index
        // as they were.
        m_NoteItem = toNoteItem;
    }

}
