/*
 * Shows one bullet-point list of a note as a layout holding a drag-sortable, checkable list plus
 * add, delete, collapse and share buttons. On construction it copies the list's items out of
 * APP.oAddNoteActivity.cData into aNoteBulletPointItems, which from then on is the working copy.
 * Taps toggle checked values, drags reorder the entries and renumber their sort orders, and remove
 * events drop entries; the add and edit dialogs are handed this control. redrawList rebuilds the
 * adapter from the entries whose status is not "DELETE" and reapplies the check marks by visible
 * row. Each change is reported back through cData's edited flags.
 */
package com.pelrolin.noteitquick.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_ListView;
import com.pelrolin.noteitquick.classes.NoteBulletPointItem_Class;
import com.pelrolin.noteitquick.data.NoteBulletPointItem;
import com.pelrolin.noteitquick.data.NoteBulletPointList;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.dialog.Dialog_NoteBulletPointItem_Add;
import com.pelrolin.noteitquick.dialog.Dialog_NoteBulletPointItem_Edit;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class Viewer_BulletPoint extends LinearLayout {

	private Context m_Context;
	private Activity m_Activity;
	
	// Data arrays
	public NoteBulletPointList m_NoteBulletPointList;
	/**
	 * Working copy of this list's items, filled by PopulateList and changed in place by taps,
	 * drags and removals; it still holds entries whose status is "DELETE", which are only filtered
	 * out when drawing.
	 */
	public List <NoteBulletPointItem> aNoteBulletPointItems = new ArrayList <NoteBulletPointItem>();
	public NoteItem m_NoteItem;
	
	private DragSortListView m_ListView;
	
	/**
	 * Passed to cData.setEdited_NoteItem when an item's checked state is toggled.
	 */
	private int _DataIndex;
	private String _GroupName;
	private boolean _IsDataBound;
	private boolean _isEditAllowed;
	
	/**
	 * Starts true; MinimiseViewer clears it at once, before its delayed collapse runs, and
	 * MaximiseViewer sets it again.
	 */
	private boolean m_IsViewerMaximised = true;
	
	private TextView tvDate;
	
	private ImageButton ibAddBulletPointItem;
	private ImageButton ibDelete;
	private ImageButton ibIconViewer;
	private ImageButton ibShare;
	
	public Viewer_BulletPoint(Context context, Activity toActivity, NoteItem toNoteItem, NoteBulletPointList toNoteBulletPointList) {
		super(context);
		m_Context = context;
		m_Activity = toActivity;
		m_NoteItem = toNoteItem;
		// Must be assigned before init(), because PopulateList reads this list's data index while
		// the layout is being inflated.
		m_NoteBulletPointList = toNoteBulletPointList;
		init();
	}

	/**
	 * Create the layout and populate it
	 */
	public void init()
	{
		inflateAll();
		createListeners();
		// Publishes the most recently built viewer globally, so a later instance replaces the
		// earlier one.
		APP.oViewer_BulletPoint = this;

	}
	
	
	
	/**
	 * Inflate all the UI
	 */
	private void inflateAll()
	{
		LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout directly to this LinearLayout, which is why the
		// findViewById calls below can find its children.
		inflater.inflate(R.layout.viewer_bulletpoint, this, true);

		tvDate = (TextView) findViewById(R.id.tvNoteItemTitle);
		
		m_ListView = (DragSortListView) findViewById(R.id.lstSortable);
		
		// Fills the list and sets the adapter before the drop, drag and click listeners are
		// attached.
		PopulateList();
		
		// onDrop is a field with an initialiser; it is already set here because field initialisers
		// run after super(context) and before the constructor body calls init().
		m_ListView.setDropListener(onDrop);
		Util_ListView.setListViewHeightBasedOnChildren(m_ListView);

		m_ListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				APP.vibrateOnTouch(m_Context);

				NoteBulletPointItem loNoteBulletPointItem = new NoteBulletPointItem();
				// pos indexes the full working list, including any entries with "DELETE" status.
				loNoteBulletPointItem = aNoteBulletPointItems.get(pos);
				
				// Set the current bullet point item id so the edit will know which one is being adjusted
        		APP.current_NoteBulletPointItemID = loNoteBulletPointItem.getNoteBulletPointItemID();
        		
				// Call the edit bullet point item dialog
				Dialog_NoteBulletPointItem_Edit oDialog_Edit_NoteBulletPointItem = new Dialog_NoteBulletPointItem_Edit(m_Context, m_Activity, getResources().getString(R.string.enter_bullet_point_item), thisControl, pos);
		        
		        // Set the text so it is shown in the dialog
		        oDialog_Edit_NoteBulletPointItem.m_Value = loNoteBulletPointItem.getTitle();

		        // The dialog gets this control and the position, and is prefilled with the item's
		        // current title through m_Value.
		        oDialog_Edit_NoteBulletPointItem.show();

		        return true;
			}
		});

		m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				APP.vibrateOnTouch(m_Context);

				// Changes only the stored checked value; the list is not redrawn here.
				checkedState_Change(pos);
			}
		});

		m_ListView.setDragListener(new DragSortListView.DragListener(){

			@Override
			public void drag(int pfrom, int pto) {
				APP.vibrateOnTouch(m_Context);

				NoteBulletPointItem loNoteBulletPointItem = new NoteBulletPointItem();
				loNoteBulletPointItem = aNoteBulletPointItems.get(pfrom);
        		// This sort order is overwritten by updateSortOrders once the item is moved.
        		loNoteBulletPointItem.setSortOrder(pto);
        		
        		// Remove the source item where it was
        		aNoteBulletPointItems.remove(pfrom);

        		// Add the source item to the destination
        		aNoteBulletPointItems.add(pto, loNoteBulletPointItem);
        		
        		// Renumbers every entry to its new position. For example, dragging from 0 to 2
        		// turns [A,B,C] into [B,C,A], with sort orders 0, 1 and 2.
        		updateSortOrders();
				
				// Tag as edited
				APP.oAddNoteActivity.cData.setEdited();
            }
        });
		m_ListView.setRemoveListener(new DragSortListView.RemoveListener() {
			@Override
			public void remove(int which) {
				APP.vibrateOnTouch(m_Context);

				NoteBulletPointItem_Class cNoteBulletPointItem = new NoteBulletPointItem_Class(m_Context);
				
				// Removes the entry from the working list outright rather than marking it
				// "DELETE", then renumbers the rest and redraws.
				aNoteBulletPointItems.remove(which);
				updateSortOrders();

				// Tag as edited
				APP.oAddNoteActivity.cData.setEdited();

				
				// Refresh the list
				redrawList();
			}
		});
		
		ibAddBulletPointItem = (ImageButton) findViewById(R.id.ibAddBulletPointItem);
		ibAddBulletPointItem.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
				if (_isEditAllowed) {
				    APP.vibrateOnTouch(m_Context);

				    // Launch the dialog for adding a new bullet point item
					Dialog_NoteBulletPointItem_Add oDialog_Edit_BulletPointItem = new Dialog_NoteBulletPointItem_Add(m_Context, m_Activity, thisControl);
			        oDialog_Edit_BulletPointItem.show();
				}
            }
         });
		// When init() runs, _isEditAllowed still has its default of false, so the button starts
		// hidden until setEditAllowed(true) is called.
		if (_isEditAllowed) {
			ibAddBulletPointItem.setVisibility(View.VISIBLE);
		}
		else
		{
			ibAddBulletPointItem.setVisibility(View.GONE);
		}
		
		ibDelete = (ImageButton) findViewById(R.id.ibDeleteBulletPointItem);
		ibDelete.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
				if (_isEditAllowed) {
				    APP.vibrateOnTouch(m_Context);

				    // Build a message box to confirm the delete
					AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
					builder.setMessage(APP.oAddNoteActivity.m_Context.getString(R.string.confirm_delete_list_and_child_items))
					       .setCancelable(false)
					       .setPositiveButton(
					    		   "Yes", 
					    		   		new DialogInterface.OnClickListener() {
					    		   			@Override
					    		   			public void onClick(DialogInterface dialog, int id) 
					    		   			{
					    		   				APP.vibrateOnTouch(m_Context);
					    		   				// Marks the whole note item for deletion in cData,
					    		   				// not a single bullet point. Hiding this control is
					    		   				// what isDeleted later reads.
					    		   				APP.oAddNoteActivity.cData.markedForDeleteNoteItem(m_NoteItem.getDataIndex());
					    		   				
					    		   				thisControl.setVisibility(View.GONE);
					    		   			}
					    		   		}
					       )
					       .setNegativeButton(
					    		   "No", 
					    		   		new DialogInterface.OnClickListener() {
					    		   			@Override
					    		   			public void onClick(DialogInterface dialog, int id) {
					    		   				APP.vibrateOnTouch(m_Context);
					    		   				dialog.cancel();
					    		   			}
					    		   		}
					       );
					AlertDialog alert = builder.create();
					alert.show();

				}
            }
         });
		if (_isEditAllowed) {
			ibDelete.setVisibility(View.VISIBLE);
		}
		else
		{
			ibDelete.setVisibility(View.GONE);
		}
		
		ibIconViewer = (ImageButton) findViewById(R.id.ibIconViewer);
		ibIconViewer.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);

    			// Toggle the control height
    			toggleViewerHeight();
            }
         });

		ibShare = (ImageButton) findViewById(R.id.ibShare);
		ibShare.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
				APP.vibrateOnTouch(m_Context);

				// The shared text is built by APP from the note item's ID and passed to the
				// platform share through APP.share_Text.
				String lcSharedText = APP.generateSharedText_NoteItem(m_NoteItem.getNoteItemID());
				
				APP.share_Text(m_Activity, lcSharedText);
            }
         });

	}
	
	
	public void PopulateList()
	{
		NoteBulletPointItem oNoteBulletPointItem;
		NoteBulletPointItem lo;
		
		// Fetches the stored items that belong to this list, looked up by the list's data index in
		// cData.
		List <NoteBulletPointItem> la = APP.oAddNoteActivity.cData.getNoteBulletPointItems_DataIndexNoteBulletPointList(m_NoteBulletPointList.getDataIndex());
		
		for (int i=0 ; i < la.size() ; i++)
		{
			oNoteBulletPointItem = new NoteBulletPointItem();
			oNoteBulletPointItem = la.get(i);
			
			// Each item is copied field by field into a new object, so later edits to the working
			// list change these copies, not the objects returned by cData.
			lo = new NoteBulletPointItem();
			
			lo.setChecked(oNoteBulletPointItem.getChecked());
			lo.setDataIndex(oNoteBulletPointItem.getDataIndex());
			lo.setDataStatus(oNoteBulletPointItem.getDataStatus());
			lo.setNoteBulletPointItemID(oNoteBulletPointItem.getNoteBulletPointItemID());
			lo.setNoteBulletPointListID(oNoteBulletPointItem.getNoteBulletPointListID());
			lo.setNoteID(oNoteBulletPointItem.getNoteID());
			lo.setNoteItemID(oNoteBulletPointItem.getNoteItemID());
			lo.setSortOrder(oNoteBulletPointItem.getSortOrder());
			lo.setTitle(oNoteBulletPointItem.getTitle());
						
			// Appends without clearing, so each call adds to whatever the list already holds.
			aNoteBulletPointItems.add(lo);
		}
		
		redrawList();
	}
	
	// Refresh the list of bullet point items
	public void redrawList() {
		// Builds a filtered copy for display. Each entry's data status must be non-null, since
		// equals is called on it.
		List <NoteBulletPointItem> aItem_ToShow = new ArrayList<NoteBulletPointItem>();
		NoteBulletPointItem oNoteBulletPointItem;
		
		for (int i = 0 ; i < aNoteBulletPointItems.size() ; i++)
		{
			oNoteBulletPointItem = aNoteBulletPointItems.get(i);
			
			// Load items that are not marked for deletion
			if (! oNoteBulletPointItem.getDataStatus().equals("DELETE")) {
				NoteBulletPointItem lo = new NoteBulletPointItem();
				
				lo.setChecked(oNoteBulletPointItem.getChecked());
				lo.setDataIndex(oNoteBulletPointItem.getDataIndex());
				lo.setDataStatus(oNoteBulletPointItem.getDataStatus());
				lo.setNoteBulletPointItemID(oNoteBulletPointItem.getNoteBulletPointItemID());
				lo.setNoteBulletPointListID(oNoteBulletPointItem.getNoteBulletPointListID());
				lo.setNoteID(oNoteBulletPointItem.getNoteID());
				lo.setNoteItemID(oNoteBulletPointItem.getNoteItemID());
				lo.setSortOrder(oNoteBulletPointItem.getSortOrder());
				lo.setTitle(oNoteBulletPointItem.getTitle());
				
				aItem_ToShow.add(lo);
			}
		}
		
		NoteBulletPointItem_Class cNoteBulletPointItem = new NoteBulletPointItem_Class(m_Context);
		// The adapter holds plain strings, produced by NoteBulletPointItem_Class from the filtered
		// items; checked state is kept separately in the ListView.
		ArrayList<String> aNoteBulletPointItems_ArrayList = cNoteBulletPointItem.ConvertTo_ArrayList(aItem_ToShow);
		
		
        // create an ArrayAdapter from the String list
		adapter = new ArrayAdapter<String>(m_Activity, R.layout.list_item_checkable_noremove, R.id.text, aNoteBulletPointItems_ArrayList);
		m_ListView.setAdapter(adapter);
		Util_ListView.setListViewHeightBasedOnChildren(m_ListView);
		
		// Must run after setAdapter, because the check marks are set by row position in the newly
		// bound rows.
		populateList_CheckedItems();
	}
	
	/**
	 * Build the checkboxes next to the bullet point items, showing ticked as needed.
	 */
	private void populateList_CheckedItems ()
	{
		NoteBulletPointItem oNoteBulletPointItem;
		
		// lnRow counts visible rows only. For example, [A checked, B "DELETE", C checked] ticks
		// rows 0 and 1.
		int lnRow = 0;
		for (int i=0 ; i < aNoteBulletPointItems.size() ; i++)
		{
			oNoteBulletPointItem = aNoteBulletPointItems.get(i);
			// Rows marked for deletion are not shown, so they take no row position
			if (oNoteBulletPointItem.getDataStatus().equals("DELETE"))
				continue;
			if (oNoteBulletPointItem.getChecked() == 1)
				m_ListView.setItemChecked(lnRow, true);
			else
				m_ListView.setItemChecked(lnRow, false);
			lnRow++;
		}
	}
	

	/**
	 * Triggered when a bullet point item is tapped.  checked status is toggled.
	 * 
	 * @param tnIndex position of the tapped item
	 */
	private void checkedState_Change(int tnIndex) 
	{
		NoteBulletPointItem oNoteBulletPointItem = new NoteBulletPointItem();
		oNoteBulletPointItem = aNoteBulletPointItems.get(tnIndex);
		
		// Any value other than 1 is treated as unchecked and becomes 1.
		if (oNoteBulletPointItem.getChecked() == 1)
			oNoteBulletPointItem.setChecked(0);
		else
			oNoteBulletPointItem.setChecked(1);
		
		// Flag as edited
		APP.oAddNoteActivity.cData.setEdited_NoteItem(this.getDataIndex());
	}
	
	
	// Update all the sort orders on the full list of items
	public void updateSortOrders() 
	{
		NoteBulletPointItem oNoteBulletPointItem;
		
		for (int x1 = 0 ; x1 < aNoteBulletPointItems.size() ; x1++)
		{
			oNoteBulletPointItem = new NoteBulletPointItem();
			oNoteBulletPointItem = aNoteBulletPointItems.get(x1);
			// Sort order becomes the zero-based position in the working list, including entries
			// with "DELETE" status.
			oNoteBulletPointItem.setSortOrder(x1);
			aNoteBulletPointItems.set(x1, oNoteBulletPointItem);
		}
	}
	
	
	private void createListeners()
	{

	}
	
	
	/**
	 * Lets the anonymous listeners pass or hide this viewer, since inside them "this" refers to
	 * the listener.
	 */
	private Viewer_BulletPoint thisControl = this;
	
	// Triggered when the drop is completed.  Moves the item and its checked state in the list
	private DragSortListView.DropListener onDrop =
		new DragSortListView.DropListener() {
			@Override
            public void drop(int frompos, int topos) 
            {
            	// Dropping an item back where it started changes nothing and does not flag the
            	// note as edited.
            	if (frompos != topos) 
            	{
            		String item = (String) adapter.getItem(frompos);
                    adapter.remove(item);
                    adapter.insert(item, topos);
                    // Moves the row's check mark along with its text, so a ticked row stays ticked
                    // at its new position.
                    m_ListView.moveCheckState(frompos, topos);
                    
                    APP.oAddNoteActivity.cData.setEdited();
            	}
            }
	};
	
	/**
	 * Null until the first redrawList, which runs during inflateAll before any drop can occur.
	 */
	private ArrayAdapter<String> adapter;

	
	private void toggleViewerHeight(){

		// Switches state; when expanding, a toast warns if the working list has no entries at all,
		// counting entries marked "DELETE".
		if(m_IsViewerMaximised)
		{
			MinimiseViewer();
		}
		else
		{
			MaximiseViewer();
			
			if (aNoteBulletPointItems.size() <= 0) {
				// Display a toast to say the view is empty
				Toast.makeText(m_Context, m_Context.getString(R.string.list_is_empty), Toast.LENGTH_SHORT).show();
			}
		}


	}
	
	
	public void MinimiseViewer()
	{
		final int lnDuration = 225;
		
		// Shrinks the list from full size to nothing. The fill-after settings keep it at the end
		// scale once the animation finishes.
		ScaleAnimation scaling = new ScaleAnimation(1f,0f,1f,0f);
		scaling.setDuration(lnDuration);
		scaling.setFillEnabled(true);
		scaling.setFillAfter(true);
		m_ListView.startAnimation(scaling);
		
		// A Handler built with no arguments posts to the calling thread's looper, so this must be
		// called on a thread that has one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
		    @Override
		    public void run() {
    			// Collapses the height only if the viewer is still minimised after 225 ms, so a
    			// maximise during the animation is not undone.
    			if (!m_IsViewerMaximised) {
    				LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
    				m_ListView.setLayoutParams(lParams);
    			}
		    }
		}, lnDuration);
		
		m_IsViewerMaximised = false;
	}
	
	
	public void MaximiseViewer()
	{
		final int lnDuration = 225;
		
		ScaleAnimation scaling = new ScaleAnimation(0f,1f,0f,1f);
		scaling.setDuration(lnDuration);
		scaling.setFillEnabled(true);
		scaling.setFillAfter(true);
		m_ListView.startAnimation(scaling);
		
		// Resets the layout to full size, then lets Util_ListView adjust the height as it does
		// after each redraw.
		LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		m_ListView.setLayoutParams(lParams);
		Util_ListView.setListViewHeightBasedOnChildren(m_ListView);
		
		m_IsViewerMaximised = true;	
	}
	
	
	/**
	 * Optional external button; while it is null, both showVoiceTextCaller and hideVoiceTextCaller
	 * do nothing.
	 */
	private ImageButton _VoiceTextCaller;
	public ImageButton getVoiceTextCaller()
	{
		return this._VoiceTextCaller;
	}
	public void setVoiceTextCaller(ImageButton b_VoiceTextCallerButton)
	{
		this._VoiceTextCaller = b_VoiceTextCallerButton;
	}
	private void showVoiceTextCaller()
	{
		if (this._VoiceTextCaller != null)
		{
			// Registers this viewer globally as the current bullet-point target before showing the
			// button.
			APP.current_VoiceText_NoteItem_BulletPoint = this.thisControl;
			this._VoiceTextCaller.setVisibility(View.VISIBLE);
		}
	}
	private void hideVoiceTextCaller()
	{
		if (this._VoiceTextCaller != null)
		{
			APP.current_VoiceText_NoteItem_TextView = null;
			this._VoiceTextCaller.setVisibility(View.GONE);
		}
	}
	
	
	public boolean isEditAllowed() {
		return this._isEditAllowed;
	}
	/**
	 * Needs the views from inflateAll. It turns dragging, enabling and focus of the list on or off
	 * together, and shows or hides the add and delete buttons.
	 */
	public void setEditAllowed(boolean tlEditAllowed) {
		this._isEditAllowed = tlEditAllowed;
		m_ListView.setDragEnabled(tlEditAllowed);
		m_ListView.setEnabled(tlEditAllowed);
		m_ListView.setItemsCanFocus(tlEditAllowed);
		
		
		// Add and delete buttons shown only if allowed
		if (this._isEditAllowed) {
			ibAddBulletPointItem.setVisibility(View.VISIBLE);
			ibDelete.setVisibility(View.VISIBLE);
		}
		else
		{
			ibAddBulletPointItem.setVisibility(View.GONE);
			ibDelete.setVisibility(View.GONE);
		}
	}
	public int getDataIndex() {
		return this._DataIndex;
	}
	/**
	 * True once the delete confirmation has hidden this control.
	 */
	public boolean isDeleted() {
		boolean llReturn = this.getVisibility() == View.GONE;
		return llReturn;
	}
	public boolean getIsDataBound() {
		return this._IsDataBound;
	}
	public String getGroupName() {
		return this._GroupName;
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
	/**
	 * Returns the live working list, so changes made by the caller also change what this viewer
	 * holds and draws.
	 */
	public List <NoteBulletPointItem> getData_NoteBulletPointItem() {
		return this.aNoteBulletPointItems;
	}
	public NoteItem getData_NoteItem()
	{
		return this.m_NoteItem;
	}
	public void setData_NoteItem(NoteItem toNoteItem)
	{
		this.m_NoteItem = toNoteItem;
	}
}
