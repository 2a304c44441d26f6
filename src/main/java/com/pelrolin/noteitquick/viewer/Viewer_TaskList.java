/*
 * Shows one task list of a note as a collapsible card: the list view is filled from the note
 * activity's shared data store by this list's data index, and a footer shows the summed actual
 * hours of its tasks. Construction inflates the layout, wires the buttons and fills the list in
 * one pass, then registers the viewer in APP.oViewer_Task. The buttons add a task through a
 * dialog, mark the whole owning note item deleted, share the note item's text, open a report menu
 * and toggle the list's height with a scale animation. Editing stays off until
 * setEditAllowed(true) shows the add and delete buttons and enables the list.
 */
package com.pelrolin.noteitquick.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.adapter.ListAdapter_Viewer_TaskList;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.base.Util_ListView;
import com.pelrolin.noteitquick.classes.Task_Class;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.data.TaskList;
import com.pelrolin.noteitquick.dialog.Dialog_Task_Add;
import com.pelrolin.noteitquick.dialog.Dialog_Task_Report_Menu;

import java.util.List;

public class Viewer_TaskList extends LinearLayout {

    private Context m_Context;
    private Activity m_Activity;
    /**
     * The task list this card was built for; its data index and note item ID drive the data reads
     * and sharing below.
     */
    public TaskList m_TaskList;
    private ListView m_ListView;
    private TextView txtGrandTotal;
    private TextView lblGrandTotal;
    /**
     * Tasks shown by the adapter, reloaded from the store on each populateList call.
     */
    private List<Task> m_aTasks;
    private ImageButton b_Delete;
    private ImageButton b_IconViewer;
    private ImageButton ibShare;
    private ImageButton b_AddTask;
    private ImageButton b_TaskMenu;
    private TextView tvDate;
    private boolean _isEditAllowed;
    private ListAdapter_Viewer_TaskList m_Adapter;
    /**
     * Starts true because the list is shown full size after inflation; every toggle flips it.
     */
    private boolean m_IsViewerMaximised = true;
    public int dataIndex_NoteItem;
    public int dataIndex_TaskList;
    /**
     * Lets the anonymous listeners below reach this viewer, since inside them "this" is the
     * listener.
     */
    private Viewer_TaskList thisControl = this;
    private int _DataIndex;
    private boolean _IsDataBound;
    private String _GroupName;
    private ImageButton _VoiceTextCaller;

    /**
     * APP.oAddNoteActivity must already be set, because inflation ends in populateList, which
     * reads its cData, and APP.current_DataIndex_NoteItem must hold this list's note item. The two
     * data indices are captured once here and are not refreshed if the backing lists change order.
     */
    public Viewer_TaskList(Context context, Activity activity, TaskList toTaskList) {
        super(context);
        m_Context = context;
        m_Activity = activity;
        m_TaskList = toTaskList;
        dataIndex_NoteItem = APP.current_DataIndex_NoteItem;
        dataIndex_TaskList = toTaskList.getDataIndex();
        init();
    }

    /**
     * inflateAll already calls populateList, so the list is filled before the viewer is registered
     * in APP.
     */
    public void init() {
        inflateAll();
        APP.oViewer_Task = this;
    }

    /**
     * Can be called again to refresh after tasks change, because it rereads the tasks, builds a
     * fresh adapter and recomputes the total each time.
     */
    public void populateList() {
        m_aTasks = APP.oAddNoteActivity.cData.getTasks_DataIndexTaskList(m_TaskList.getDataIndex());
        setupAdapter();
        populateGrandTotal();
    }

    private void setupAdapter() {
        m_Adapter = new ListAdapter_Viewer_TaskList(m_Context, this, m_aTasks);
        m_ListView.setAdapter(m_Adapter);
        // Sizes the list view to its rows, so the card grows with the number of tasks.
        Util_ListView.setListViewHeightBasedOnChildren(m_ListView);
    }

    private void populateGrandTotal() {
        Task_Class cTaskClass = new Task_Class(m_Context);
        // The total comes from the store by data index rather than by summing m_aTasks. It is then
        // formatted as a duration, so a list whose tasks took 1.5 hours shows that value in the
        // narrowest time format.
        float lnGrandTotalTaskHours = APP.oAddNoteActivity.cData.calculateTotalTaskActualHours_TaskListDataIndex(m_TaskList.getDataIndex());
        txtGrandTotal.setText(Util_Date.formatTimeNarrowest_DurationForTask_Float(lnGrandTotalTaskHours));
    }

    private void inflateAll() {
        LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.viewer_tasklist, this, true);

        tvDate = (TextView) findViewById(R.id.tvNoteItemTitle);
        m_ListView = (ListView) findViewById(R.id.lstTasks);
        txtGrandTotal = (TextView) findViewById(R.id.txtGrandTotal);
        lblGrandTotal = (TextView) findViewById(R.id.lblGrandTotal);

        b_AddTask = (ImageButton) findViewById(R.id.ibAddTask);
        b_AddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden when editing is off, but the listener checks again so a
                // click never opens the dialog in read-only mode.
                if (_isEditAllowed) {
                    APP.vibrateOnTouch(m_Context);
                    // Points the shared current indices at this card's note item and task list
                    // before the dialog opens, since another viewer may have set them last.
                    APP.current_DataIndex_NoteItem = dataIndex_NoteItem;
                    APP.current_DataIndex_TaskList = dataIndex_TaskList;
                    Dialog_Task_Add oDialog = new Dialog_Task_Add(m_Context, m_Activity, thisControl);
                    oDialog.show();
                }
            }
        });
        // Only setEditAllowed writes _isEditAllowed, so during construction it still holds its
        // default false and this branch hides the button.
        if (_isEditAllowed) {
            b_AddTask.setVisibility(VISIBLE);
        } else {
            b_AddTask.setVisibility(GONE);
        }

        b_Delete = (ImageButton) findViewById(R.id.ibDeleteTask);
        b_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_isEditAllowed) {
                    APP.vibrateOnTouch(m_Context);
                    AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
                    builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_list_and_child_items))
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            APP.vibrateOnTouch(m_Context);
                                            // Marks the owning note item, not only this task list,
                                            // with the DELETE status, then writes the item back at
                                            // the same index.
                                            NoteItem loNoteItem = APP.oAddNoteActivity.cData.oData.aNoteItems.get(dataIndex_NoteItem);
                                            loNoteItem.setDataStatus("DELETE");
                                            APP.oAddNoteActivity.cData.oData.aNoteItems.set(dataIndex_NoteItem, loNoteItem);
                                            // Hiding the card is also how isDeleted reports the
                                            // deletion.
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
        if (_isEditAllowed) {
            b_Delete.setVisibility(VISIBLE);
        } else {
            b_Delete.setVisibility(GONE);
        }

        b_IconViewer = (ImageButton) findViewById(R.id.ibIconViewer);
        b_IconViewer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                APP.vibrateOnTouch(m_Context);
                toggleViewerHeight();
            }
        });

        ibShare = (ImageButton) findViewById(R.id.ibShare);
        ibShare.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                APP.vibrateOnTouch(m_Context);
                // The shared text is built for the whole note item that owns this task list.
                String lcSharedText = APP.generateSharedText_NoteItem(m_TaskList.getNoteItemID());
                APP.share_Text(m_Activity, lcSharedText);
            }
        });

        b_TaskMenu = (ImageButton) findViewById(R.id.b_TaskMenu);
        b_TaskMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike add and delete, the report menu has no edit check, so it works in
                // read-only mode.
                Dialog_Task_Report_Menu oDialog = new Dialog_Task_Report_Menu(m_Context);
                oDialog.show();
            }
        });

        populateList();
    }

    private void toggleViewerHeight() {
        if (m_IsViewerMaximised) {
            MinimiseViewer();
        } else {
            MaximiseViewer();
            // The empty notice checks this list's own tasks.
            if (m_aTasks.size() <= 0) {
                Toast.makeText(m_Context, m_Context.getString(R.string.list_is_empty), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void MinimiseViewer() {
        int lnDuration = 225;
        // Shrinks the list from full size to zero on both axes around the default top-left pivot,
        // over 225 ms.
        final Animation scaling = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
        scaling.setDuration(lnDuration);
        scaling.setFillEnabled(true);
        // fillAfter keeps the list drawn at zero scale after the animation, until the delayed step
        // collapses its height.
        scaling.setFillAfter(true);
        m_ListView.startAnimation(scaling);
        // Collapse the list once the shrink animation has finished
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // If the viewer is maximised again within the 225 ms, the flag is true by then and
                // the collapse is skipped, so the reopened list keeps its height.
                if (!m_IsViewerMaximised) {
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    m_ListView.setLayoutParams(lParams);
                }
            }
        }, lnDuration);
        // Set right away, before the delayed runnable runs on the same thread, so the runnable
        // sees the minimised state unless a maximise comes in between.
        m_IsViewerMaximised = false;
    }

    public void MaximiseViewer() {
        int lnDuration = 225;
        final Animation scaling = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        scaling.setDuration(lnDuration);
        scaling.setFillEnabled(true);
        scaling.setFillAfter(true);
        m_ListView.startAnimation(scaling);
        // Restores the height that the delayed collapse set to 0, then recomputes it from the rows
        // as setupAdapter does.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        m_ListView.setLayoutParams(lParams);
        Util_ListView.setListViewHeightBasedOnChildren(m_ListView);
        m_IsViewerMaximised = true;
    }

    public TaskList getTaskList() {
        TaskList loRetVal = new TaskList();
        // Returns the store's TaskList at dataIndex_TaskList, not m_TaskList, so the result
        // reflects edits made in the store.
        loRetVal = APP.oAddNoteActivity.cData.oData.aTaskLists.get(dataIndex_TaskList);
        return loRetVal;
    }

    public ImageButton getVoiceTextCaller() {
        return _VoiceTextCaller;
    }

    public void setVoiceTextCaller(ImageButton b_VoiceTextCallerButton) {
        _VoiceTextCaller = b_VoiceTextCallerButton;
    }

    private void showVoiceTextCaller() {
        if (_VoiceTextCaller != null) {
            // Registers this card as the current voice-text task target while its voice button is
            // visible.
            APP.current_VoiceText_NoteItem_Task = this.thisControl;
            _VoiceTextCaller.setVisibility(View.VISIBLE);
        }
    }

    private void hideVoiceTextCaller() {
        if (_VoiceTextCaller != null) {
            APP.current_VoiceText_NoteItem_TextView = null;
            _VoiceTextCaller.setVisibility(View.GONE);
        }
    }

    public boolean isEditAllowed() {
        return _isEditAllowed;
    }

    public void setEditAllowed(boolean tlEditAllowed) {
        _isEditAllowed = tlEditAllowed;
        // Disabling the list and the focus of its items keeps rows from taking input while editing
        // is off.
        m_ListView.setEnabled(tlEditAllowed);
        m_ListView.setItemsCanFocus(tlEditAllowed);
        if (_isEditAllowed) {
            b_AddTask.setVisibility(VISIBLE);
            b_Delete.setVisibility(VISIBLE);
        } else {
            b_AddTask.setVisibility(GONE);
            b_Delete.setVisibility(GONE);
        }
    }

    public boolean isDeleted() {
        // A card counts as deleted once the delete confirmation has hidden it.
        return this.getVisibility() == View.GONE;
    }

    public int getDataIndex() {
        return _DataIndex;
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

}
