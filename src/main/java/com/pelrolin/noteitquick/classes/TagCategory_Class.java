/*
 * Loads every tag category once, at construction, into a list of maps keyed "TagCategoryID" and
 * "TagCategory". Callers can then read a category's name or ID by list position without further
 * queries. The list is a snapshot, so categories stored after construction are not seen.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.pelrolin.noteitquick.data.TagCategory;
import com.pelrolin.noteitquick.foundationclasses.TagCategory_FoundationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagCategory_Class extends TagCategory_FoundationClass {

	ArrayList<HashMap<String, Object>> aTagCategorysHash;
	
	Context m_Context;
	LayoutInflater inflater;
	
	public TagCategory_Class(Context toContext) {
		super(toContext);
		
		m_Context = toContext;
		loadControls();
	}
	
	private void loadControls() {
		// Any failure is logged, leaving the list empty or partly filled.
		try {
			inflater = (LayoutInflater)m_Context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			
			aTagCategorysHash = new ArrayList<HashMap<String, Object>>();
			
			// <--- TAG CATEGORY
			List<TagCategory> aTagCategorys = new ArrayList<TagCategory>();
			aTagCategorys = this.getAllTagCategorys();
			
			// One map is added per category, in the order getAllTagCategorys returns them, so list
			// positions match that order.
			for (int i=0; i<aTagCategorys.size(); i++) {
				HashMap<String, Object> temp = new HashMap<String, Object>();
				TagCategory oTagCategory = new TagCategory();
				oTagCategory = aTagCategorys.get(i);
				
				temp.put("TagCategoryID", oTagCategory.getTagCategoryID());
				temp.put("TagCategory", oTagCategory.getTagCategory());
				
				aTagCategorysHash.add(temp);
			}
		} catch (Exception e) {
			Log.e("TagCategory_Class", "Failed to load tag categories", e);
		}
		
	}
	/**
	 * position indexes the snapshot, and a position outside it throws IndexOutOfBoundsException;
	 * the same holds for the ID getter below.
	 */
	public final String getTagCategory_Hash(int position) { 
		HashMap<String, Object> data = new HashMap<String, Object>();
		String lcTagCategory = (String)aTagCategorysHash.get(position).get("TagCategory");
		return  lcTagCategory;
	}
	public final long getTagCategoryID_Hash(int position) { 
		HashMap<String, Object> data = new HashMap<String, Object>();
		long lnTagCategoryID = (Long)aTagCategorysHash.get(position).get("TagCategoryID");
		return lnTagCategoryID;
	}
}
