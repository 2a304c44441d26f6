/*
 * Compound view that shows seven category icons for one note, each lit according to the tags
 * attached to that note. The constructor inflates the layout and looks up the seven ImageViews.
 * setNoteID then loads the note's tags through NoteTag_Class, clears every icon and flag, and sets
 * the selected drawable and flag for each category ID from 1 to 7 that appears. No icon shows
 * until setNoteID has been called after construction.
 */
package com.pelrolin.noteitquick.compoundview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.classes.NoteTag_Class;
import com.pelrolin.noteitquick.data.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagsAvailableIconsView extends LinearLayout
{
	private final Context m_Context;
	private int m_NoteID;
	private Activity m_Activity;

	/**
	 * One flag per category, true when the current note has at least one tag in that category;
	 * only setNoteID sets these flags.
	 */
	private boolean m_ProjectSelected;
	private boolean m_WhoSelected;
	private boolean m_WhatSelected;
	private boolean m_WhenSelected;
	private boolean m_WhereSelected;
	private boolean m_WhySelected;
	private boolean m_HowSelected;
	
	private ImageView ivProject;
	private ImageView ivWho;
	private ImageView ivWhat;
	private ImageView ivWhen;
	private ImageView ivWhere;
	private ImageView ivWhy;
	private ImageView ivHow;
	
	public TagsAvailableIconsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		m_Context = context;

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching the inflated layout to this view lets the findViewById calls below find its
		// children.
		li.inflate(R.layout.tags_availableiconsview, this, true);

		ivProject = (ImageView) findViewById(R.id.ivProject);
		ivWho = (ImageView) findViewById(R.id.ivWho);
		ivWhat = (ImageView) findViewById(R.id.ivWhat);
		ivWhen = (ImageView) findViewById(R.id.ivWhen);
		ivWhere = (ImageView) findViewById(R.id.ivWhere);
		ivWhy = (ImageView) findViewById(R.id.ivWhy);
		ivHow = (ImageView) findViewById(R.id.ivHow);
	}

	public void setNoteID(int tnNoteID)
	{
		m_NoteID = tnNoteID;

		List<Tag> aTags = new ArrayList<Tag>();
		NoteTag_Class cNoteTag = new NoteTag_Class(m_Context);
		
		// The empty list made above is replaced by the query result. Several tags in one category
		// just set the same icon again.
		aTags = cNoteTag.getAllTags_NoteID(tnNoteID, m_Context);

		// All icons start off, so a row reused for another note shows only this note's categories.
		m_ProjectSelected = m_WhoSelected = m_WhatSelected = m_WhenSelected = m_WhereSelected = m_WhySelected = m_HowSelected = false;
		for (ImageView iv : new ImageView[] {ivProject, ivWho, ivWhat, ivWhen, ivWhere, ivWhy, ivHow})
			iv.setImageDrawable(null);

		// Category IDs map to icons in a fixed order: 1 project, 2 who, 3 what, 4 when, 5 where, 6
		// why, 7 how. Any other ID changes nothing. For example, tags with categories 2 and 5
		// light only the who and where icons.
		for (Tag oTag : aTags)
		{
			if (oTag.getTagCategoryID() == 1)
			{
				m_ProjectSelected = true;
				ivProject.setImageResource(R.drawable.icon_selected_project);
			}
			if (oTag.getTagCategoryID() == 2)
			{
				m_WhoSelected = true;
				ivWho.setImageResource(R.drawable.icon_selected_who);
			}
			if (oTag.getTagCategoryID() == 3)
			{
				m_WhatSelected = true;
				ivWhat.setImageResource(R.drawable.icon_selected_what);
			}
			if (oTag.getTagCategoryID() == 4)
			{
				m_WhenSelected = true;
				ivWhen.setImageResource(R.drawable.icon_selected_when);
			}
			if (oTag.getTagCategoryID() == 5)
			{
				m_WhereSelected = true;
				ivWhere.setImageResource(R.drawable.icon_selected_where);
			}
			if (oTag.getTagCategoryID() == 6)
			{
				m_WhySelected = true;
				ivWhy.setImageResource(R.drawable.icon_selected_why);
			}
			if (oTag.getTagCategoryID() == 7)
			{
				m_HowSelected = true;
				ivHow.setImageResource(R.drawable.icon_selected_how);
			}
		}
	}
}
