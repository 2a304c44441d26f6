/*
 * Lists the tags of one tag category, and lets the user pick the category, add a tag, edit a tag
 * by tapping it, or delete it by long-pressing it. The chosen category ID, the tag being edited or
 * deleted, and this activity instance are kept in static fields on APP, which the add/edit dialog
 * and the delete handler read. Every reload (spinner pick, resume, delete) goes through
 * populateList, which stores the category ID and then has setupTagsAdapter build a fresh
 * TagsItemAdapter. Row listeners turn the tapped view back into a list position and look the tag
 * up in aTags.
 */
package com.pelrolin.noteitquick.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.TagCategory_Class;
import com.pelrolin.noteitquick.classes.Tag_Class;
import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.data.TagCategory;
import com.pelrolin.noteitquick.dialog.Dialog_Tag_Add;

import java.util.ArrayList;
import java.util.List;

public class ListTagActivity_Expandable extends Activity
{
	private ListView m_ListView;
	private TagsItemAdapter m_adapter;

	private Activity m_Activity;
	private Context m_Context;
	private ImageButton b_Logo;
	private Button b_AddTag;
	private Spinner spnTagCategory;

	private List<Tag> aTags;
	private List<TagCategory> aTagCategorys;

	public Tag selectedTag = new Tag();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listtag);
		// Registers this instance globally; onDestroy clears it only while it still points here.
		APP.oListTagActivity = this;
		m_ListView = (ListView) findViewById(R.id.listTag);

		m_Activity = this;
		m_Context = this;
		APP.LoadDrawer_Menu(this, m_Context);

		// Tag category spinner
		spnTagCategory = new Spinner(this);
		spnTagCategory = (Spinner) findViewById(R.id.spnTagCategory);
		spnTagCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				// ArrayAdapter uses the row position as the item ID, so adding 1 turns position 0
				// into category ID 1 and position 2 into ID 3. This matches the real IDs only when
				// getAllTagCategorys returns categories numbered 1, 2, 3… in that order.
				APP.current_TagCategoryID = (id + 1); 
				populateList(APP.current_TagCategoryID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{}
		});

		b_Logo = new ImageButton(this);
		b_Logo = (ImageButton) findViewById(R.id.b_Logo);
		b_Logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
		        APP.vibrateOnTouch(m_Context);
				APP.drawer_menu.openDrawer(Gravity.LEFT);
			}
		});

		// Add tags UI events
		b_AddTag = new Button(this);
		b_AddTag = (Button) findViewById(R.id.b_AddTag);
		b_AddTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
		        APP.vibrateOnTouch(m_Context);
				
				// A new tag, not the last one tapped.
				APP.current_Tag = new Tag();
				Dialog_Tag_Add oDialog_AddTag = new Dialog_Tag_Add(m_Context, m_Activity);
				oDialog_AddTag.show();
			}
		});

		populateTagCategorySpinner();
		populateList(APP.current_TagCategoryID);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads on each return to the screen, so tags added or changed in the dialog appear; on
		// first start this repeats the load done in onCreate.
		populateList(APP.current_TagCategoryID);
	}

	@Override
	protected void onDestroy()
	{
		// If a newer instance has already registered itself, destroying an older one leaves that
		// reference alone.
		if (APP.oListTagActivity == this)
		{
			APP.oListTagActivity = null;
		}
		super.onDestroy();
	}

	public void populateList(long tnTagCategoryID)
	{
		Tag_Class cTag = new Tag_Class(this);
		
		// Must be set before setupTagsAdapter, which reads the category from APP rather than from
		// this parameter.
		APP.current_TagCategoryID = tnTagCategoryID; 
		aTags = cTag.getAllTags_TagCategory(tnTagCategoryID);
		
		setupTagsAdapter();
	}

	private void setupTagsAdapter()
	{
		Tag_Class cTag = new Tag_Class(this);
		
		aTags = cTag.getAllTags_TagCategory(APP.current_TagCategoryID);		
		m_adapter = new TagsItemAdapter(getApplicationContext(), R.layout.row_tags, aTags);
		
		m_ListView.setAdapter(m_adapter);
	}

	// Tag Category Spinner functions
	private void populateTagCategorySpinner()
	{
		TagCategory_Class cTagCategory = new TagCategory_Class(this);		
		List<String> lables = new ArrayList<String>();
		TagCategory oTagCategory = new TagCategory();

		aTagCategorys = cTagCategory.getAllTagCategorys();
		for (int i = 0; i < aTagCategorys.size(); i++)
		{
			oTagCategory = aTagCategorys.get(i);					
			lables.add(oTagCategory.getTagCategory());
		}

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spnTagCategory.setAdapter(dataAdapter);
	}

	// Confirm deletion of selected tag
	private boolean deleteConfirm()
	{
		boolean llRetVal = false;
		// The tag is captured now, so the Yes handler deletes this tag even if APP.current_Tag
		// changes while the dialog is open.
		Tag oTag = APP.current_Tag;
		Tag_Class cTag = new Tag_Class(this);

		// Show alert message
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_delete_tag) + ": " + oTag.getTag()).setCancelable(false)
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
            		APP.vibrateOnTouch(m_Context);
            		
                	// A tag still linked to a note is refused with a toast; only an unlinked tag
                	// is deleted, and then the list is reloaded.
                	if (cTag.IsNoteAssignedTo(oTag) == false)
                	{                    
                		cTag.deleteTag(oTag, false);
                		populateList(APP.current_TagCategoryID);
                	}
                    else
                    {	// Tag is assigned to notes, so cannot be deleted
                    	Toast.makeText(m_Context, m_Context.getString(R.string.tag_delete_denied), Toast.LENGTH_LONG).show();
                    }                	
                }})
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
            		APP.vibrateOnTouch(m_Context);
                    dialog.cancel();
                }});
	    AlertDialog alert = builder.create();
	    alert.show();

		// The dialog does not block, so this returns false at once, before the user answers; the
		// outcome is handled only inside the button handlers.
		return llRetVal;
	}

	// Define custom ArrayAdapter here
	private class TagsItemAdapter extends ArrayAdapter<Tag>
	{
		private List<Tag> items;
		protected ListView oListView;

		public TagsItemAdapter(Context context, int textViewResourceId, List<Tag> aTags)
		{
			// The base ArrayAdapter gets no list, so getCount and getView are overridden to read
			// the tags directly.
			super(context, textViewResourceId);
			items = aTags;
			oListView = m_ListView;
		}

		@Override
		public int getCount()
		{
			// Counts the outer aTags while getView reads items; they are the same list because
			// setupTagsAdapter passes aTags in.
			return aTags.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;

			try
			{
				if (v == null)
				{
					LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.row_tags, null);
				}

				Tag o = items.get(position);
				if (o != null)
				{
					TextView txtTag = (TextView) v.findViewById(R.id.txtTag);

					if (txtTag != null)
					{
						txtTag.setText(o.getTag());
						// The same two listener objects serve all rows and work out the position
						// at click time, so recycled rows still map to the right tag.
						txtTag.setOnClickListener(onTagsItemClickListener);
						txtTag.setOnLongClickListener(onTagsItemLongClickListener);
					}
				}
			}
			catch (Exception ex)
			{}
			return v;
		}

		// Set event handler
		private View.OnClickListener onTagsItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
		        APP.vibrateOnTouch(m_Context);
		        
				// getPositionForView is given the row (txtTag's parent), which assumes txtTag sits
				// directly under the row's root layout.
				int tag_indexPos = oListView.getPositionForView((View) v.getParent());

				APP.current_Tag = aTags.get(tag_indexPos);

				// Open tag modify dialog
				Dialog_Tag_Add oDialog_AddTag = new Dialog_Tag_Add(m_Context, m_Activity);
				oDialog_AddTag.show();

				// Force keyboard to be shown
				oDialog_AddTag.txtTag.requestFocus();
				// Clearing these window flags lets the dialog take input-method focus, so the
				// keyboard can open on txtTag.
				oDialog_AddTag.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
		};

		private View.OnLongClickListener onTagsItemLongClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v)
			{
				int pos = oListView.getPositionForView((View) v.getParent());
				APP.current_Tag = aTags.get(pos);

				// Delete selected tag
				deleteConfirm();
				// Returning true also stops the plain click listener from firing when the finger
				// lifts after the long press.
				return true;	// Consume the event
			}
		};
	}
}
