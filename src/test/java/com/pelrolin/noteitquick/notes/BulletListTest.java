/*
 * One Robolectric scenario through a bullet-list note's life: three items added in the quick-menu
 * dialog, then a tick, a rename, a drag reorder, a swipe-style removal, sharing, and deletion of
 * the whole list. After each save the items helper reads the note's rows straight from the
 * database, so every assertion checks stored data rather than the screen. The note's ID from the
 * first save ties those reads together.
 */
package com.pelrolin.noteitquick.notes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mobeta.android.dslv.DragSortListView;
import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.TestApp;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.activity.ListNoteActivity_Expandable;
import com.pelrolin.noteitquick.classes.NoteBulletPointItem_Class;
import com.pelrolin.noteitquick.classes.NoteItem_Class;
import com.pelrolin.noteitquick.data.NoteBulletPointItem;
import com.pelrolin.noteitquick.viewer.Viewer_BulletPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.pelrolin.noteitquick.notes.NoteSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BulletListTest {

	@Test
	public void listIsAddedTickedEditedReorderedTrimmedSharedAndDeleted() {
		ListNoteActivity_Expandable list = TestApp.startAndAcceptTerms();
		AddNoteActivity note = quickMenu(list, R.id.b_add_note_list);
		// The add dialog stays open across the three adds; each b_Add takes whatever the field
		// holds at that moment.
		Dialog add = ShadowDialog.getLatestDialog();
		for (String item : new String[] {"apples", "pears", "plums"}) {
			type((EditText) add.findViewById(R.id.txtBulletPoint), item);
			add.findViewById(R.id.b_Add).performClick();
		}
		add.findViewById(R.id.b_Close).performClick();
		type(note.txtTitle, "Fruit");
		click(note, R.id.b_Save);
		// The ID is read after the first save and used for every later database read.
		long noteID = note.cData.oData.oNote.getNoteID();
		assertEquals("[apples, pears, plums]", items(list, noteID));

		click(note, R.id.b_Edit);
		// The bullet viewer is the editor layout's first child.
		Viewer_BulletPoint bp = (Viewer_BulletPoint) note.m_EditorLayout.getChildAt(0);
		DragSortListView lv = (DragSortListView) bp.findViewById(R.id.lstSortable);
		// Tick "pears"; long press "plums" and rename it.
		lv.performItemClick(null, 1, 1);
		// The long-click listener is called directly with position 2, which opens the rename
		// dialog for "plums".
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 2, 2);
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.txtInput)).setText("cherries");
		edit.findViewById(R.id.b_Save).performClick();
		// Drag "apples" below "pears", as the list reports a drag and its drop.
		DragSortListView.DragListener drag = ReflectionHelpers.getField(lv, "mDragListener");
		// The private drag listener is read by reflection, and drag plus moveItem reproduce the
		// two calls a real drag and drop makes, moving index 0 to 1.
		drag.drag(0, 1);
		lv.moveItem(0, 1);
		click(note, R.id.b_Save);
		assertEquals("[pears x, apples, cherries]", items(list, noteID));

		// Remove "apples", as the list does when an item is swiped away.
		click(note, R.id.b_Edit);
		// The viewer is looked up again after b_Edit, and removeItem(1) drops "apples", which sits
		// at index 1 after the move.
		bp = (Viewer_BulletPoint) note.m_EditorLayout.getChildAt(0);
		lv = (DragSortListView) bp.findViewById(R.id.lstSortable);
		lv.removeItem(1);
		// Work posted by the removal runs before Save reads the list.
		shadowOf(Looper.getMainLooper()).idle();
		click(note, R.id.b_Save);
		assertEquals("[pears x, cherries]", items(list, noteID));

		bp = (Viewer_BulletPoint) note.m_EditorLayout.getChildAt(0);
		bp.findViewById(R.id.ibShare).performClick();
		Intent share = shadowOf(note).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String shared = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("pears") && shared.contains("cherries") && !shared.contains("apples"));

		click(note, R.id.b_Edit);
		// In edit mode, the delete button removes the whole bullet item once it is confirmed,
		// leaving no bullet rows and no note items.
		bp.findViewById(R.id.ibDeleteBulletPointItem).performClick();
		yes();
		click(note, R.id.b_Save);
		assertEquals("[]", items(list, noteID));
		assertTrue(new NoteItem_Class(list).getAllNoteItems_NoteID(noteID).isEmpty());
	}

	/** The note's bullet items in their order, ticked ones marked with " x". */
	private static String items(ListNoteActivity_Expandable list, long noteID) {
		// The bullet rows are kept in their stored order; for example "pears" ticked and
		// "cherries" not gives "[pears x, cherries]".
		List<NoteBulletPointItem> all = new NoteBulletPointItem_Class(list).getAllNoteBulletPointItem_NoteID(noteID);
		List<String> out = new ArrayList<String>();
		for (NoteBulletPointItem item : all) {
			// getChecked() equal to 1 marks a ticked item; any other value counts as unticked.
			out.add(item.getTitle() + (item.getChecked() == 1 ? " x" : ""));
		}
		return out.toString();
	}
}
