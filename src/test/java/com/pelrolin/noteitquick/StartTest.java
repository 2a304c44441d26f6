/*
 * Checks that a fresh install goes through the terms to a note list that stays open and is
 * registered in APP. It also checks that the first start has filled the database with tag
 * categories, tags and templates.
 */
package com.pelrolin.noteitquick;

import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.classes.TagCategory_Class;
import com.pelrolin.noteitquick.classes.Tag_Class;
import com.pelrolin.noteitquick.classes.Template_Class;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallShowsTermsThenTheListWithStandardTagsAndTemplates() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();

		assertFalse(list.isFinishing());
		assertSame(list, APP.oListNoteActivity);
		assertTrue(APP.termsAccepted);
		// A fresh install has exactly seven tag categories, so a change to that starting data has
		// to change this number too.
		assertEquals(7, new TagCategory_Class(list).getAllTagCategorys().size());
		assertFalse(new Tag_Class(list).getAllTags().isEmpty());
		assertFalse(new Template_Class(list).getAllTemplates().isEmpty());
	}
}
