/*
 * Mutable holder for a template's numeric ID, number string, title and description, which prints
 * as its title.
 */
package com.pelrolin.noteitquick.data;

@SuppressWarnings("serial")
public class Template {
	
	private long TemplateID;
	
	private String TemplateNo;
	
	private String Title;
	
	private String Description;
	
	public Template() {
		// Title and description start as empty strings, while TemplateNo stays null until it is
		// set.
		setTitle("");
		setDescription("");
	}
	
	public long getTemplateID() {
		return TemplateID;
	}

	public String getTemplateNo() {
		return TemplateNo;
	}

	public String getTitle() {
		return Title;
	}
	
	public String getDescription() {
		return Description;
	}
	
	public void setTemplateID(long templateID) {
		TemplateID = templateID;
	}

	public void setTemplateNo(String templateNo) {
		TemplateNo = templateNo;
	}

	public void setTitle(String title) {
		Title = title;
	}
	
	public void setDescription(String description) {
		Description = description;
	}
	
	@Override
	public String toString() {
		// Returns the title, so a new instance prints as an empty string.
		return Title;
	}
	
}
