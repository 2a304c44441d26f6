/*
 * Keeps one note and its child records (note items, task lists, tasks, task hours, note tags, and
 * bullet-point lists and items) in the Data object oData, together with every tag and tag
 * category. It loads them through per-entity helper classes and writes them back. An unsaved
 * record carries a placeholder ID of minus its list position. A child points at an unsaved parent
 * the same way, so saveData_DB saves parents before children and swaps each placeholder for the
 * parent's stored ID. DataStatus strings NEW, DIRTY, DELETE and empty drive isEdited, and
 * deleteMarkedRecords runs at the end of each save to cascade and remove DELETE marks.
 */
package com.pelrolin.noteitquick.classes;

import android.content.Context;

import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.data.Data;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.data.NoteBulletPointItem;
import com.pelrolin.noteitquick.data.NoteBulletPointList;
import com.pelrolin.noteitquick.data.NoteItem;
import com.pelrolin.noteitquick.data.NoteTag;
import com.pelrolin.noteitquick.data.Tag;
import com.pelrolin.noteitquick.data.TagCategory;
import com.pelrolin.noteitquick.data.Task;
import com.pelrolin.noteitquick.data.TaskHour;
import com.pelrolin.noteitquick.data.TaskList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Data_Class {
	/**
	 * Handed to every helper class built here and in commitToDB, so all database work runs under
	 * the context given to the constructor.
	 */
	private Context m_Context;
	/**
	 * The working copy that every load, edit, query and save method here reads and writes.
	 * Positions in its lists are the DataIndex values that placeholder IDs are made from.
	 */
	public Data oData;

	private Note_Class cNote;
	private NoteItem_Class cNoteItem;
	private TaskList_Class cTaskList;
	private Task_Class cTask;
	private TaskHour_Class cTaskHour;
	private NoteTag_Class cNoteTag;
	private Tag_Class cTag;
	private TagCategory_Class cTagCategory;
	private NoteBulletPointList_Class cNoteBulletPointList;
	private NoteBulletPointItem_Class cNoteBulletPointItem;
	private NotePhoto_Class cNotePhoto;
	private NoteVideo_Class cNoteVideo;
	private NoteAudio_Class cNoteAudio;
    /**
     * Replaced by a fresh collector on each commitToDB call, so nothing gathered by one commit
     * carries into the next.
     */
    private Data_Collector_Class cData_Collector;

	/**
	 * Most helpers are built once here and reused by every later load, save and delete.
	 * saveData_DB, isEdited and getTasksWorkedOn_DateRange build their own extra helpers.
	 */
	public Data_Class(Context toContext) {
		m_Context = toContext;
		oData = new Data();
		cNote = new Note_Class(m_Context);
		cNoteItem = new NoteItem_Class(m_Context);
		cTaskList = new TaskList_Class(m_Context);
		cTask = new Task_Class(m_Context);
		cTaskHour = new TaskHour_Class(m_Context);
		cNoteTag = new NoteTag_Class(m_Context);
		cTag = new Tag_Class(m_Context);
		cTagCategory = new TagCategory_Class(m_Context);
		cNoteBulletPointList = new NoteBulletPointList_Class(m_Context);
		cNoteBulletPointItem = new NoteBulletPointItem_Class(m_Context);
		cNotePhoto = new NotePhoto_Class(m_Context);
		cNoteVideo = new NoteVideo_Class(m_Context);
		cNoteAudio = new NoteAudio_Class(m_Context);
	}

    public void commitToDB() {
        // The two collector calls run before saveData_DB, so they finish before any row for this
        // note is written.
        cData_Collector = new Data_Collector_Class(m_Context);

        // When no note is loaded, for example after discardChanges has set it to null, nothing is
        // collected or saved.
        if (oData.oNote != null) {
            cData_Collector.collect_cData_Note_Title();
            cData_Collector.collect_cData_NoteItems(oData.oNote.getNoteID());

            saveData_DB();
        }
    }

    /**
     * Saves the note first, then note items, task lists, tasks, task hours, tags, note tags,
     * bullet lists and bullet items, and finally runs deleteMarkedRecords. Each pass skips DELETE
     * records, clears the status to empty and writes the returned ID back into the same list slot.
     * A later pass resolves a child's placeholder by reading the parent list, so the parent pass
     * must already have replaced the IDs there.
     */
    private void saveData_DB() {
        long nNoteID = 0;
        long nNoteItemID = 0;
        long nTaskListID = 0;
        long nTaskID = 0;
        long nTaskHourID = 0;
        long nNoteTagID = 0;
        long nTagID = 0;
        long nNoteBulletPointListID = 0;
        long nNoteBulletPointItemID = 0;
        int i;
        int lnDataIndex_NoteItem;
        int lnDataIndex_TaskList;
        int lnDataIndex_Task;
        int lnDataIndex_Tag;
        int lnDataIndex_NoteBulletPointList;
        NoteItem_Class cNoteItem = new NoteItem_Class(m_Context);

        // ---------------------------------------------------------------------------------
        if (!oData.oNote.getDataStatus().equals("DELETE")) {
            // The note is saved first so that every child pass can stamp its stored NoteID. A note
            // marked DELETE is not saved here and is removed later by deleteMarkedRecords.
            nNoteID = this.cNote.saveNote(oData.oNote);
            oData.oNote.setNoteID(nNoteID);
        }

        // ---------------------------------------------------------------------------------
        i = -1;
        for (NoteItem oNoteItem : oData.aNoteItems) {
            i = i + 1;

            // Each surviving item takes the note's ID and gets back its stored ID. Because the
            // slot at the same position is overwritten, findNoteItemID_DataIndex returns real IDs
            // from here on.
            if (!oNoteItem.getDataStatus().equals("DELETE")) {
                oNoteItem.setNoteID(oData.oNote.getNoteID());
                oNoteItem.setDataStatus("");
                nNoteItemID = cNoteItem.saveNoteItem(oNoteItem);
                oNoteItem.setNoteItemID(nNoteItemID);
                oData.aNoteItems.set(i,oNoteItem);
                // Keeps the app-wide current item pointing at the updated object when its ID
                // equals the one just saved.
                if (APP.current_NoteItem.getNoteItemID()==nNoteItemID) {
                    APP.current_NoteItem = oNoteItem;
                }
            }
        }

        // ---------------------------------------------------------------------------------
        i = -1;
        for (TaskList oTaskList : oData.aTaskLists) {
            i=i+1;

            findParentNoteItem_TaskList(oTaskList);

            if (!oTaskList.getDataStatus().equals("DELETE")) {

                // A positive NoteItemID is already a stored ID. Otherwise the value is minus the
                // parent's position. For example, -2 reads aNoteItems.get(2), whose ID the item
                // pass has just replaced with the saved one. A value of 0 resolves to position 0.
                if (oTaskList.getNoteItemID()>0) {
                    nNoteItemID = oTaskList.getNoteItemID();
                } else {
                    lnDataIndex_NoteItem = Math.abs((int)oTaskList.getNoteItemID());
                    nNoteItemID = this.findNoteItemID_DataIndex(lnDataIndex_NoteItem);
                }

                // The resolved parent ID is written before saveTaskList, so the stored list never
                // keeps a placeholder NoteItemID.
                oTaskList.setNoteItemID(nNoteItemID);
                oTaskList.setNoteID(oData.oNote.getNoteID());
                oTaskList.setDataStatus("");
                nTaskListID = this.cTaskList.saveTaskList(oTaskList);
                oTaskList.setTaskListID(nTaskListID);
                oData.aTaskLists.set(i,oTaskList);
                if (APP.current_TaskList.getTaskListID()==nTaskListID) {
                    APP.current_TaskList = oTaskList;
                }

            }
        }

        // ---------------------------------------------------------------------------------
        i=-1;
        for (Task oTask : oData.aTasks) {
            i=i+1;
            findParentTaskList_Task(oTask);
            if (!oTask.getDataStatus().equals("DELETE")) {

                // Resolves the parent task list the same way as the item above, against
                // aTaskLists, which the previous pass has already saved. For example, -1 reads the
                // ID now held at aTaskLists.get(1).
                if (oTask.getTaskListID()>0) {
                    nTaskListID = oTask.getTaskListID();
                } else {
                    lnDataIndex_TaskList = Math.abs((int)oTask.getTaskListID());
                    nTaskListID = this.findTaskListID_DataIndex(lnDataIndex_TaskList);
                }

                // A task may also hold a placeholder NoteItemID. That placeholder is resolved
                // against aNoteItems, which were saved two passes earlier.
                if (oTask.getNoteItemID()>0) {
                    nNoteItemID = oTask.getNoteItemID();
                } else {
                    lnDataIndex_NoteItem = Math.abs((int)oTask.getNoteItemID());
                    nNoteItemID = this.findNoteItemID_DataIndex(lnDataIndex_NoteItem);
                }

                oTask.setTaskListID(nTaskListID);
                oTask.setNoteItemID(nNoteItemID);
                oTask.setNoteID(oData.oNote.getNoteID());
                oTask.setDataStatus("");
                nTaskID = this.cTask.saveTask(oTask);
                oTask.setTaskID(nTaskID);
                oTask.setTaskID(nTaskID);
                oData.aTasks.set(i,oTask);
                if (APP.current_Task.getTaskID()==nTaskID) {
                    APP.current_Task = oTask;
                }

            }
        }

        // ---------------------------------------------------------------------------------
        i=-1;
        for (TaskHour oTaskHour : oData.aTaskHours) {
            i=i+1;
            // The parent is found before the save. For an unsaved hour it is aTasks.get(-TaskID),
            // whose TaskID the task pass has already replaced with the stored one.
            Task loParent_Task = findParentTask_TaskHour(oTaskHour);
            if (!oTaskHour.getDataStatus().equals("DELETE")) {

                if (oTaskHour.getTaskID()>0) {
                    nTaskID = oTaskHour.getTaskID();
                } else {
                    lnDataIndex_Task = Math.abs((int)oTaskHour.getTaskID());
                    nTaskID = this.findTaskID_DataIndex(lnDataIndex_Task);
                }

                if (oTaskHour.getNoteItemID()>0) {
                    nNoteItemID = oTaskHour.getNoteItemID();
                } else {
                    lnDataIndex_NoteItem = Math.abs((int)oTaskHour.getNoteItemID());
                    nNoteItemID = this.findNoteItemID_DataIndex(lnDataIndex_NoteItem);
                }

                oTaskHour.setNoteItemID(nNoteItemID);
                // The stored TaskID comes from that parent object, not from nTaskID. For a
                // placeholder such as -3, it is the real ID now held by aTasks.get(3).
                oTaskHour.setTaskID(loParent_Task.getTaskID());
                oTaskHour.setNoteID(oData.oNote.getNoteID());
                oTaskHour.setNoteItemID(nNoteItemID);
                oTaskHour.setDataStatus("");
                nTaskHourID = this.cTaskHour.saveTaskHour(oTaskHour);
                oTaskHour.setTaskHourID(nTaskHourID);
                oData.aTaskHours.set(i,oTaskHour);
                if (APP.current_TaskHour.getTaskHourID()==nTaskHourID) {
                    APP.current_TaskHour = oTaskHour;
                }

            }
        }

        // Once hours are saved, each task's ActualHour is rebuilt from the sum of its hours. Task
        // positions are passed, so the count matches aTasks.size().
        i = 0;
        for (Task oTask : oData.aTasks) {
            updateTask_TaskHours(i);
            i = i + 1;
        }

        // ---------------------------------------------------------------------------------
        // Tags first, so that a new tag ticked on the note has its ID when the note's tags are saved.
        i=-1;
        for (Tag oTag : oData.aTags) {
            i=i+1;

            if (!oTag.getDataStatus().equals("DELETE")) {
                // An unsaved tag looks up the ID at position minus its own ID, which for a tag
                // added at that position is its own placeholder. saveTag then returns the stored
                // ID that replaces it.
                if (oTag.getTagID()>0) {
                    nTagID = oTag.getTagID();
                } else {
                    lnDataIndex_Tag = Math.abs((int)oTag.getTagID());
                    nTagID = findTagID_DataIndex(lnDataIndex_Tag);
                }

                oTag.setTagID(nTagID);
                oTag.setDataStatus("");
                nTagID = this.cTag.saveTag(oTag);
                oTag.setTagID(nTagID);
                oData.aTags.set(i,oTag);
                if (APP.current_Tag.getTagID()==nTagID) {
                    APP.current_Tag = oTag;
                }
            }
        }

        // ---------------------------------------------------------------------------------
        i=-1;
        for (NoteTag oNoteTag : oData.aNoteTags) {
            i=i+1;
            if (!oNoteTag.getDataStatus().equals("DELETE")) {

                // Resolved after the tag pass, so a TagID of -4 reads the stored ID now held by
                // aTags.get(4) rather than the placeholder.
                if (oNoteTag.getTagID()>0) {
                    nTagID = oNoteTag.getTagID();
                } else {
                    lnDataIndex_Tag = Math.abs((int)oNoteTag.getTagID());
                    nTagID = findTagID_DataIndex(lnDataIndex_Tag);
                }

                oNoteTag.setTagID(nTagID);
                oNoteTag.setNoteID(oData.oNote.getNoteID());
                oNoteTag.setDataStatus("");
                nNoteTagID = this.cNoteTag.saveNoteTag(oNoteTag);
                oNoteTag.setNoteTagID(nNoteTagID);
                oData.aNoteTags.set(i,oNoteTag);
            }
        }


        // ---------------------------------------------------------------------------------
        i=-1;
        for (NoteBulletPointList oNoteBulletPointList : oData.aNoteBulletPointLists) {
            i=i+1;

            if (!oNoteBulletPointList.getDataStatus().equals("DELETE")) {

                // Bullet lists created by addNew_NoteBulletPointList always hold minus the item's
                // position. Even for a saved item they resolve here. For example, -1 becomes the
                // ID held by aNoteItems.get(1), such as 57.
                if (oNoteBulletPointList.getNoteItemID()>0) {
                    nNoteItemID = oNoteBulletPointList.getNoteItemID();
                } else {
                    lnDataIndex_NoteItem = Math.abs((int)oNoteBulletPointList.getNoteItemID());
                    nNoteItemID = this.findNoteItemID_DataIndex(lnDataIndex_NoteItem);
                }


                oNoteBulletPointList.setNoteItemID(nNoteItemID);
                oNoteBulletPointList.setNoteID(oData.oNote.getNoteID());
                oNoteBulletPointList.setDataStatus("");
                nNoteBulletPointListID = this.cNoteBulletPointList.saveNoteBulletPointList(oNoteBulletPointList);
                oNoteBulletPointList.setNoteBulletPointListID(nNoteBulletPointListID);
                oData.aNoteBulletPointLists.set(i,oNoteBulletPointList);
                if (APP.current_NoteBulletPointList.getNoteBulletPointListID()==nNoteBulletPointListID) {
                    APP.current_NoteBulletPointList = oNoteBulletPointList;
                }
            }
        }

        // ---------------------------------------------------------------------------------
        i=-1;
        for (NoteBulletPointItem oNoteBulletPointItem : oData.aNoteBulletPointItems) {
            i=i+1;
            if (!oNoteBulletPointItem.getDataStatus().equals("DELETE")) {

                if (oNoteBulletPointItem.getNoteItemID()>0) {
                    nNoteItemID = oNoteBulletPointItem.getNoteItemID();
                } else {
                    lnDataIndex_NoteItem = Math.abs((int)oNoteBulletPointItem.getNoteItemID());
                    nNoteItemID = this.findNoteItemID_DataIndex(lnDataIndex_NoteItem);
                }
                oNoteBulletPointItem.setNoteItemID(nNoteItemID);

                // The parent bullet list is resolved after the list pass, so a placeholder such as
                // -2 reads the stored ID just written into aNoteBulletPointLists.get(2).
                if (oNoteBulletPointItem.getNoteBulletPointListID()>0) {
                    nNoteBulletPointListID = oNoteBulletPointItem.getNoteBulletPointListID();
                } else {
                    lnDataIndex_NoteBulletPointList = Math.abs((int)oNoteBulletPointItem.getNoteBulletPointListID());
                    nNoteBulletPointListID = this.findNoteBulletPointListID_DataIndex(lnDataIndex_NoteBulletPointList);
                }

                oNoteBulletPointItem.setNoteBulletPointListID(nNoteBulletPointListID);

                oNoteBulletPointItem.setNoteID(oData.oNote.getNoteID());
                oNoteBulletPointItem.setDataStatus("");
                nNoteBulletPointItemID = cNoteBulletPointItem.saveNoteBulletPointItem(oNoteBulletPointItem);
                oNoteBulletPointItem.setNoteBulletPointItemID(nNoteBulletPointItemID);
                oData.aNoteBulletPointItems.set(i,oNoteBulletPointItem);
                if (APP.current_NoteBulletPointItem.getNoteBulletPointItemID()==nNoteBulletPointItemID) {
                    APP.current_NoteBulletPointItem =  oNoteBulletPointItem;
                }
            }
        }

        // ------------------------------------------------------------------------
        this.deleteMarkedRecords();
    }

    // --------------------------------------------------------
	public void deleteMarkedRecords() {
        // Collects DELETE records from each list and deletes those with stored IDs from the
        // database, then removes them from memory after all passes. Removal waits until the passes
        // finish because later passes find parents by list position, and removing early would
        // shift those positions.
        List<TaskList> aTaskLists_ToRemove = new ArrayList<TaskList>();
		List<NoteItem> aNoteItems_ToRemove = new ArrayList<NoteItem>();
		List<Task> aTasks_ToRemove = new ArrayList<Task>();
		List<TaskHour> aTaskHours_ToRemove = new ArrayList<TaskHour>();
		List<NoteBulletPointList> aNoteBulletPointLists_ToRemove = new ArrayList<NoteBulletPointList>();
		List<NoteBulletPointItem> aNoteBulletPointItems_ToRemove = new ArrayList<NoteBulletPointItem>();
		int i;

		// Deleting the note in the database comes first. Every pass below then cascades the note's
		// DELETE mark onto its children.
		if (this.oData.oNote.getDataStatus().equals("DELETE")) {
			this.cNote.deleteNote(this.oData.oNote.getNoteID(),m_Context);
		}

		i=-1;
		for (NoteItem oNoteItem : this.oData.aNoteItems) {
			i=i+1;
			if (this.oData.oNote.getDataStatus().equals("DELETE")) {
                oNoteItem.setDataStatus("DELETE");
			}
			// Items with a positive ID exist in the database and are deleted there. Unsaved items
			// with placeholder IDs of 0 or below are only dropped from the list.
			if (oNoteItem.getDataStatus().equals("DELETE")) {
				aNoteItems_ToRemove.add(oNoteItem);
				if (oNoteItem.getNoteItemID()>0) {
					this.cNoteItem.deleteNoteItem(oNoteItem.getNoteItemID());
				}
			}
		}


        i=-1;
        for (TaskList oTaskList : this.oData.aTaskLists) {
            i=i+1;
            // Found by position or ID before any removal, so a placeholder parent still sits at
            // the position the list points to.
            NoteItem loParent_NoteItem = this.findParentNoteItem_TaskList(oTaskList);

            if (this.oData.oNote.getDataStatus().equals("DELETE")) {
                oTaskList.setDataStatus("DELETE");
            }

            // A list whose parent item is marked DELETE is marked too, which then carries down to
            // its tasks and hours in the next passes.
            if (loParent_NoteItem.getDataStatus().equals("DELETE")) {
                oTaskList.setDataStatus("DELETE");
            }

            if (oTaskList.getDataStatus().equals("DELETE")) {
                this.oData.aTaskLists.set(i,oTaskList);
                aTaskLists_ToRemove.add(oTaskList);

                if (oTaskList.getNoteItemID()>0) {
                    cTaskList.deleteTaskList(oTaskList.getTaskListID());
                    cTask.deleteTask_TaskListID(oTaskList.getTaskListID());
                    cTaskHour.deleteTaskHour_TaskListID(oTaskList.getTaskListID());
                }
            }
        }

        i=-1;
        for (Task oTask : this.oData.aTasks) {
            i=i+1;
            TaskList loParent_TaskList = this.findParentTaskList_Task(oTask);

            if (this.oData.oNote.getDataStatus().equals("DELETE")) {
                oTask.setDataStatus("DELETE");
            }

            // The task list pass has already marked lists under deleted items, so this check also
            // covers tasks two levels down.
            if (loParent_TaskList.getDataStatus().equals("DELETE")) {
                oTask.setDataStatus("DELETE");
            }

            if (oTask.getDataStatus().equals("DELETE")) {
                this.oData.aTasks.set(i,oTask);
                aTasks_ToRemove.add(oTask);

                // Besides the task row, every hour stored under that TaskID is deleted, since
                // hours of a task still in the list are otherwise only deleted one by one below.
                if (oTask.getTaskID()>0) {
                    cTask.deleteTask(oTask.getTaskID());
                    cTaskHour.deleteTaskHour_TaskID(oTask.getTaskID());
                }
            }
        }

        i=-1;
        for (TaskHour oTaskHour : this.oData.aTaskHours) {
            i=i+1;
            Task loParent_Task = this.findParentTask_TaskHour(oTaskHour);

            if (this.oData.oNote.getDataStatus().equals("DELETE")) {
                oTaskHour.setDataStatus("DELETE");
            }

            // Hours under a task marked DELETE in the pass above are marked as well.
            if (loParent_Task.getDataStatus().equals("DELETE")) {
                oTaskHour.setDataStatus("DELETE");
            }

            if (oTaskHour.getDataStatus().equals("DELETE")) {
                this.oData.aTaskHours.set(i,oTaskHour);
                aTaskHours_ToRemove.add(oTaskHour);

                if (oTaskHour.getTaskHourID()>0) {
                    cTaskHour.deleteTaskHour(oTaskHour.getTaskHourID());
                }
            }
        }

        // Rebuilds ActualHour while the deleted hours are still in the list.
        // getTaskHours_DataIndexTask already skips DELETE hours and hours of DELETE tasks, so the
        // totals leave them out.
        i = 0;
        for (Task oTask : oData.aTasks) {
            updateTask_TaskHours(i);
            i = i + 1;
        }

        i=-1;
        for (NoteTag oNoteTag : this.oData.aNoteTags) {
            i=i+1;
            if (oData.oNote.getDataStatus().equals("DELETE")) {
                oNoteTag.setDataStatus("DELETE");
            }

            // The NoteTag row is deleted by its NoteTagID. The note tag stays in aNoteTags,
            // because no removal list is kept for note tags or tags.
            if (oNoteTag.getDataStatus().equals("DELETE")) {
                cNoteTag.deleteNoteTag(oNoteTag.getNoteTagID());
            }
        }

        i=-1;
        for (Tag oTag : this.oData.aTags) {
            i=i+1;
            if (oTag.getDataStatus().equals("DELETE")) {
                this.cTag.deleteTag(oTag, false);
            }
        }

        i=-1;
        for (NoteBulletPointList oNoteBulletPointList : oData.aNoteBulletPointLists) {
            i=i+1;

            if (this.oData.oNote.getDataStatus().equals("DELETE")) {
                oNoteBulletPointList.setDataStatus("DELETE");
            }

            // Unlike items and tasks, bullet lists and bullet items call the database delete
            // without first checking for a positive ID.
            if (oNoteBulletPointList.getDataStatus().equals("DELETE")) {
                aNoteBulletPointLists_ToRemove.add(oNoteBulletPointList);
                cNoteBulletPointList.deleteNoteBulletPointList(oNoteBulletPointList.getNoteBulletPointListID());
            }
        }

       i=-1;
       for (NoteBulletPointItem oNoteBulletPointItem : oData.aNoteBulletPointItems) {
           i=i+1;
           if (this.oData.oNote.getDataStatus().equals("DELETE")) {
               oNoteBulletPointItem.setDataStatus("DELETE");
           }

           if (oNoteBulletPointItem.getDataStatus().equals("DELETE")) {
               aNoteBulletPointItems_ToRemove.add(oNoteBulletPointItem);
               cNoteBulletPointItem.deleteNoteBulletPointItem(oNoteBulletPointItem.getNoteBulletPointItemID());
           }
       }

        // Clears the DELETE mark on the note held by the app's note screen. That way the next
        // isEdited or save does not see the deletion again.
        if (APP.oAddNoteActivity.cData.oData.oNote.getDataStatus().equals("DELETE")) {
            APP.oAddNoteActivity.cData.oData.oNote.setDataStatus("");
        }

		// -------- Remove marked records / reset Data-Status ------------------------------
		this.oData.aNoteItems.removeAll(aNoteItems_ToRemove);
        this.oData.aTaskLists.removeAll(aTaskLists_ToRemove);
		this.oData.aTasks.removeAll(aTasks_ToRemove);
        this.oData.aTaskHours.removeAll(aTaskHours_ToRemove);
        this.oData.aNoteBulletPointLists.removeAll(aNoteBulletPointLists_ToRemove);
        this.oData.aNoteBulletPointItems.removeAll(aNoteBulletPointItems_ToRemove);


        APP.oAddNoteActivity.cData.oData.oNote.setDataStatus("");
		// The items left are renumbered to their new positions, as a reload would number them.
		i=-1;
		for (NoteItem oNoteItem : this.oData.aNoteItems) {
			i=i+1;
			oNoteItem.setDataIndex(i);
			oNoteItem.setDataStatus("");
		}
        // Statuses of surviving lists, tasks and hours are cleared, so isEdited reports no change
        // until they are edited again.
        for (TaskList oTaskList : this.oData.aTaskLists) {
            oTaskList.setDataStatus("");
        }
		for (Task oTask : this.oData.aTasks) {
			oTask.setDataStatus("");
		}
		for (TaskHour oTaskHour : this.oData.aTaskHours) {
			oTaskHour.setDataStatus("");
		}
	}

    /**
     * Every per-note list is reloaded for tnNoteID. Tags and tag categories are loaded in full,
     * not only those on this note, so the tag screens can offer all of them.
     */
    public void loadFromDB(long tnNoteID) {
		oData.oNote = cNote.getNote(tnNoteID);
        APP.current_Note = oData.oNote;
		oData.aNoteItems = cNoteItem.getAllNoteItems_NoteID(tnNoteID);
        oData.aTaskLists = cTaskList.getAllTaskLists_NoteID(tnNoteID);
		oData.aTasks = cTask.getAllTasks_NoteID(tnNoteID);
		oData.aTaskHours = cTaskHour.getAllTaskHours_NoteID(tnNoteID);
        oData.aNoteTags = cNoteTag.getAllNoteTags_NoteID(tnNoteID);
		oData.aTags = cTag.getAllTags();
		oData.aTagCategorys = cTagCategory.getAllTagCategorys();
        oData.aNoteBulletPointLists = cNoteBulletPointList.getAllNoteBulletPointList_NoteID(tnNoteID);
        oData.aNoteBulletPointItems = cNoteBulletPointItem.getAllNoteBulletPointItem_NoteID(tnNoteID);
	}

	/**
	 * Drops the note to null and replaces every list with a new empty one, including tags and
	 * categories. commitToDB then saves nothing until a note is set again.
	 */
	public void discardChanges() {
		oData.oNote = null;
        APP.current_Note = null;
		oData.aNoteItems = new ArrayList<NoteItem>();
        oData.aTaskLists = new ArrayList<TaskList>();
		oData.aTasks = new ArrayList<Task>();
		oData.aTaskHours = new ArrayList<TaskHour>();
        oData.aNoteTags = new ArrayList<NoteTag>();
		oData.aTags = new ArrayList<Tag>();
		oData.aTagCategorys = new ArrayList<TagCategory>();
        oData.aNoteBulletPointLists = new ArrayList<NoteBulletPointList>();
        oData.aNoteBulletPointItems = new ArrayList<NoteBulletPointItem>();
	}

	/**
	 * Starts a blank working copy from whatever Note_Class.getNote returns for -1. Unlike
	 * discardChanges, it keeps aNoteTags, aTags and aTagCategorys as they were.
	 */
	public void clearAllData() {
		oData.oNote = cNote.getNote(-1);
        APP.current_Note = oData.oNote;
		oData.aNoteItems = new ArrayList<NoteItem>();
		oData.aTaskLists = new ArrayList<TaskList>();
		oData.aTasks = new ArrayList<Task>();
		oData.aTaskHours = new ArrayList<TaskHour>();
        oData.aNoteBulletPointLists = new ArrayList<NoteBulletPointList>();
        oData.aNoteBulletPointItems = new ArrayList<NoteBulletPointItem>();
	}

    /**
     * The branch is chosen by the list's own ID. A saved list (ID 1 or more) is matched to an item
     * by NoteItemID. Otherwise the item at minus its NoteItemID is taken, so -2 gives
     * aNoteItems.get(2). When no saved item matches, a new empty NoteItem is returned instead of
     * null.
     */
    private NoteItem findParentNoteItem_TaskList(TaskList oTaskList) {
        NoteItem loParent_NoteItem;

        loParent_NoteItem = new NoteItem();

        if (oTaskList.getTaskListID()>=1) {
        // ----- Persisted -------
            for(NoteItem oNoteItem :oData.aNoteItems){
                if (oNoteItem.getNoteItemID()==oTaskList.getNoteItemID()) {
                    loParent_NoteItem = oNoteItem;
                    break;
                }
            }
        } else {
        // ----- Not Persisted -------
            loParent_NoteItem = oData.aNoteItems.get((int) -oTaskList.getNoteItemID());
        }

        return loParent_NoteItem;
    }


	/**
	 * Same rule one level down: a saved task searches aTaskLists by TaskListID, and an unsaved one
	 * takes aTaskLists.get(-TaskListID). If nothing matches, a new empty TaskList is returned.
	 */
	private TaskList findParentTaskList_Task(Task oTask) {
		TaskList loParent_TaskList;

		loParent_TaskList = new TaskList();

		if (oTask.getTaskListID()>=1) {
		// ----- Persisted -------
			for(TaskList oTaskList :oData.aTaskLists){
				if (oTaskList.getTaskListID()==oTask.getTaskListID()) {
					loParent_TaskList = oTaskList;
					break;
				}
			}
		} else {
		// ----- Not Persisted -------
			loParent_TaskList = oData.aTaskLists.get((int) -oTask.getTaskListID());
		}

		return loParent_TaskList;
	}

	/**
	 * Same rule for hours: a TaskID of 1 or more is matched by ID, and anything else is read as
	 * minus a position in aTasks. A TaskID of -3 gives aTasks.get(3).
	 */
	private Task findParentTask_TaskHour(TaskHour oTaskHour) {
		Task loParent_Task;

		loParent_Task = new Task();

		if (oTaskHour.getTaskID()>=1) {
		// ----- Persisted -------
			for(Task oTask :oData.aTasks){
				if (oTask.getTaskID()==oTaskHour.getTaskID()) {
					loParent_Task = oTask;
					break;
				}
			}
		} else {
		// ----- Not Persisted -------
			loParent_Task = oData.aTasks.get((int) -oTaskHour.getTaskID());
		}

		return loParent_Task;
	}

	/**
	 * True when the hour itself or its parent task is marked DELETE. The hour queries use it so
	 * that hours of a deleted task drop out before the task is removed.
	 */
	private boolean isTaskHourDeleted(TaskHour oTaskHour) {
		return oTaskHour.getDataStatus().equals("DELETE") || findParentTask_TaskHour(oTaskHour).getDataStatus().equals("DELETE");
	}

    /**
     * A new note starts with ID 0 and status NEW, created and updated at the same current time. It
     * also becomes the working note.
     */
    public Note addNew_Note() {
        Note oNote = new Note();

        oNote.setNoteID(0);
        oNote.setDataStatus("NEW");
        oNote.setDT_Created(System.currentTimeMillis());
        oNote.setDT_LastUpdated(System.currentTimeMillis());
        oNote.setDT_Reminder(0);
        oNote.setReminderCompleted(0);
        oNote.setNote("");
        oNote.setTitle("");
        oData.oNote = oNote;
        return oNote;
    }

	/**
	 * The position is read from the app's note-screen list, while the item is appended to this
	 * instance's list. The two match only when they are the same object. The placeholder is minus
	 * that position, so the third item gets index 2 and ID -2, and the first gets ID 0.
	 */
	public NoteItem addNew_NoteItem(int tnNoteItemTypeID) {
		NoteItem oNoteItem;
		int indexPos;
		boolean llResult;
		
		oNoteItem = new NoteItem();
		
		indexPos = APP.oAddNoteActivity.cData.oData.aNoteItems.size();
		oNoteItem.setDataIndex(indexPos);
        oNoteItem.setNoteItemID(-indexPos);
		oNoteItem.setNoteID(APP.current_Note.getNoteID());
		oNoteItem.setNoteItemTypeID(tnNoteItemTypeID);
		oNoteItem.setDataStatus("NEW");
        oNoteItem.setSortOrder(indexPos);
		llResult = this.oData.aNoteItems.add(oNoteItem);
		if (llResult) {
			this.oData.aNoteItems.set(indexPos, oNoteItem); 
		}
		return oNoteItem;
	}

    /**
     * Both parents are given as positions. The ID held there is copied as is: a stored ID if the
     * parent is saved, or the parent's placeholder if not. saveData_DB resolves the placeholder
     * later.
     */
    public NoteBulletPointItem addNew_NoteBulletPointItem(int tnDataIndex_NoteItemID,  int tnDataIndex_NoteBulletPointList ) {
        NoteBulletPointItem oNoteBulletPointItem ;
        boolean llResult;
        int indexPos;

        oNoteBulletPointItem = new NoteBulletPointItem();

        indexPos = APP.oAddNoteActivity.cData.oData.aNoteBulletPointItems.size();
        oNoteBulletPointItem.setDataIndex(indexPos);
        oNoteBulletPointItem.setNoteBulletPointItemID(-indexPos);
        oNoteBulletPointItem.setNoteID(APP.current_Note.getNoteID());
        oNoteBulletPointItem.setNoteItemID(APP.oAddNoteActivity.cData.oData.aNoteItems.get(tnDataIndex_NoteItemID).getNoteItemID());
        oNoteBulletPointItem.setNoteBulletPointListID(APP.oAddNoteActivity.cData.oData.aNoteBulletPointLists.get(tnDataIndex_NoteBulletPointList).getNoteBulletPointListID());
        oNoteBulletPointItem.setNoteID(APP.current_Note.getNoteID());
        oNoteBulletPointItem.setDataIndex(indexPos);
        oNoteBulletPointItem.setDataStatus("NEW");
        llResult = this.oData.aNoteBulletPointItems.add(oNoteBulletPointItem);
        if (llResult) {
            this.oData.aNoteBulletPointItems.set(indexPos, oNoteBulletPointItem);
        }
        return oNoteBulletPointItem;
    }

    /**
     * The parent item is always stored as minus its position, even when the item is already saved.
     * saveData_DB and isTaskListBelongsToNoteItem rely on this: a NoteItemID of -1 means the item
     * at position 1.
     */
    public NoteBulletPointList addNew_NoteBulletPointList(int tnDataIndex_NoteItem) {
        NoteBulletPointList oNoteBulletPointList ;
        boolean llResult;
        int indexPos;

        oNoteBulletPointList = new NoteBulletPointList();

        indexPos = APP.oAddNoteActivity.cData.oData.aNoteBulletPointLists.size();
        oNoteBulletPointList.setDataIndex(indexPos);
        oNoteBulletPointList.setNoteBulletPointListID(-indexPos);
        oNoteBulletPointList.setNoteItemID(-tnDataIndex_NoteItem);
        oNoteBulletPointList.setNoteID(APP.current_Note.getNoteID());
        oNoteBulletPointList.setDataIndex(indexPos);
        oNoteBulletPointList.setDataStatus("NEW");
        llResult = this.oData.aNoteBulletPointLists.add(oNoteBulletPointList);
        if (llResult) {
            this.oData.aNoteBulletPointLists.set(indexPos, oNoteBulletPointList);
        }
        return oNoteBulletPointList;
    }

    /**
     * The task list is stored like a bullet list: its NoteItemID is minus the item's position, and
     * its own ID is minus its position in aTaskLists. The first list in a note therefore gets ID
     * 0.
     */
    public TaskList addNew_TaskList(int tnDataIndex_NoteItem) {
        TaskList oTaskList ;
        boolean llResult;
        int indexPos;

        oTaskList = new TaskList();

        indexPos = APP.oAddNoteActivity.cData.oData.aTaskLists.size();
        oTaskList.setDataIndex(indexPos);
        oTaskList.setTaskListID(-indexPos);
        oTaskList.setNoteItemID(-tnDataIndex_NoteItem);
        oTaskList.setNoteID(APP.current_Note.getNoteID());
        oTaskList.setDataIndex(indexPos);
        oTaskList.setDataStatus("NEW");
        llResult = this.oData.aTaskLists.add(oTaskList);
        if (llResult) {
            this.oData.aTaskLists.set(indexPos, oTaskList);
        }
        return oTaskList;
    }

    /**
     * tnDataIndex_TaskList is the parent TaskList's position. The ID held there is stored, which is
     * minus that position for an unsaved list and the real ID for a saved one.
     */
    public Task addNew_Task(int tnDataIndex_TaskList) {
        Task oTask ;
        boolean llResult;
        int indexPos;

        oTask = new Task();

        indexPos = APP.oAddNoteActivity.cData.oData.aTasks.size();
        oTask.setDataIndex(indexPos);
        oTask.setTaskID(-indexPos);
        // findTaskListID_DataIndex returns -99999 when the position is past the end of aTaskLists,
        // and that value is stored as the TaskListID.
        oTask.setTaskListID(findTaskListID_DataIndex(tnDataIndex_TaskList));
        oTask.setNoteID(APP.current_Note.getNoteID());
        oTask.setDataIndex(indexPos);
        oTask.setDataStatus("NEW");
        llResult = this.oData.aTasks.add(oTask);
        if (llResult) {
            this.oData.aTasks.set(indexPos, oTask);
        }
        return oTask;
    }


    /**
     * Adds a caller-built task and returns its position, or -99999999 if add reports failure. The
     * placeholder TaskID is minus the position that indexOf reports for the task.
     */
    public int addNew_Task(Task toTask) {
        boolean llResult;
        int indexPos=-99999999;

        llResult = this.oData.aTasks.add(toTask);
        if (llResult) {
            indexPos = this.oData.aTasks.indexOf(toTask);
            toTask.setDataStatus("NEW");
            toTask.setTaskID(-indexPos);
            this.oData.aTasks.set(indexPos, toTask);
        }
        return indexPos;
    }


    /**
     * Unlike the other adders, the parent TaskID is taken as given. For an unsaved task, the
     * caller passes that task's placeholder so findParentTask_TaskHour can read it as a position.
     */
    public TaskHour addNew_TaskHour(long tnTaskID) {
        TaskHour oTaskHour;
        boolean llResult;
        int indexPos;
		
		oTaskHour = new TaskHour();
		
		indexPos = APP.oAddNoteActivity.cData.oData.aTaskHours.size();
		oTaskHour.setTaskHourID(-indexPos);
        oTaskHour.setTaskID(tnTaskID);
		oTaskHour.setDataIndex(indexPos);
		oTaskHour.setNoteID(APP.current_Note.getNoteID());
		oTaskHour.setDataStatus("NEW");
		llResult = this.oData.aTaskHours.add(oTaskHour);
		if (llResult) {
			this.oData.aTaskHours.set(indexPos, oTaskHour); 
		}
		
		return oTaskHour;
	}

	/**
	 * NEW, DIRTY and DELETE count as changes. An empty status, or any other string, means the
	 * record matches what was last saved or loaded.
	 */
	private boolean isDataStatusChanged(String tcDataStatus) {
		boolean llRetVal = false;
		if (tcDataStatus.equals("NEW")) {
			llRetVal = true;
		} else if (tcDataStatus.equals("DIRTY")) {
			llRetVal = true;
		} else if (tcDataStatus.equals("DELETE")) {
			llRetVal = true;
		}
		return llRetVal;
	}

	/**
	 * Returns at the first changed record found, checking the note, then items, task lists, tasks,
	 * hours, bullet lists and bullet items. Note tags and tags are not looked at.
	 */
	public boolean isEdited() {
        Note_Class cNote = new Note_Class(m_Context);


        // ----------- Note/Title Check ----------------------------------------
        if (this.oData.oNote.getDataStatus().equals("DIRTY")) {
            return true;
        } else if (this.oData.oNote != null &&
                (isDataStatusChanged(this.oData.oNote.getDataStatus()) && !cNote.isEmpty(this.oData.oNote))) {
            return true;
        }


		// ----------- NoteItem Check -----------------------------------------
		for (NoteItem oNoteItem : this.oData.aNoteItems) {
			if (isDataStatusChanged(oNoteItem.getDataStatus())) {
				return true;
			}
		}
		
		// ----------- TaskList Check -----------------------------------------
		for (TaskList oTaskList : this.oData.aTaskLists) {
			if (isDataStatusChanged(oTaskList.getDataStatus())) {
				return true;
			}
		}

        // ----------- Task Check -----------------------------------------
        for (Task oTask : this.oData.aTasks) {
            if (isDataStatusChanged(oTask.getDataStatus())) {
                return true;
            }
        }


		// ----------- TaskHours Check ----------------------------------------
		for (TaskHour oTaskHour : this.oData.aTaskHours) {
			if (isDataStatusChanged(oTaskHour.getDataStatus())) {
				return true;
			}
		}

        // ----------- NoteBulletPointList Check ----------------------------------------
        for (NoteBulletPointList oNoteBulletPointList : this.oData.aNoteBulletPointLists) {
            if (isDataStatusChanged(oNoteBulletPointList.getDataStatus())) {
                return true;
            }
        }

        // ----------- NoteBulletPointItem Check ----------------------------------------
        for (NoteBulletPointItem oNoteBulletPointItem : this.oData.aNoteBulletPointItems) {
            if (isDataStatusChanged(oNoteBulletPointItem.getDataStatus())) {
                return true;
            }
        }

		return false;
	}

	public void createNote() {

	}


	public boolean isDataChanged_NoteItem(NoteItem toNoteItem) {
		return isDataStatusChanged(toNoteItem.getDataStatus());
	}
	


	/**
	 * Deleted lists or items never match. When either side is NEW, the list's NoteItemID is read
	 * as minus a position. When both are saved, the two IDs are compared directly.
	 */
	private boolean isTaskListBelongsToNoteItem(TaskList toTaskList, NoteItem toNoteItem) {
		boolean llRetVal;

        if (toTaskList.getDataStatus().equals("DELETE")) {
            llRetVal = false;
        } else if (toNoteItem.getDataStatus().equals("DELETE")) {
            llRetVal = false;
        } else if (toTaskList.getDataStatus().equals("NEW") ||
                    toNoteItem.getDataStatus().equals("NEW")) {
			// For example, a list added under the item at position 3 holds NoteItemID -3, which
			// matches an item whose DataIndex is 3.
			if (-toTaskList.getNoteItemID() == toNoteItem.getDataIndex()) {
				llRetVal = true;
			} else {
				llRetVal = false;
			}
		} else 	{
			if (toTaskList.getNoteItemID() == toNoteItem.getNoteItemID()) {
				llRetVal = true;
			} else {
				llRetVal = false;
			}
		}
		return llRetVal;
	}

    /**
     * Same three-way rule as isTaskListBelongsToNoteItem, applied to Task and TaskList, except
     * that only a NEW list is matched by position: a task added to a saved list holds its real ID.
     */
    private boolean isTaskBelongsToTaskList(Task toTask, TaskList toTaskList) {
        boolean llRetVal;

        if (toTask.getDataStatus().equals("DELETE")) {
            llRetVal = false;
        } else if (toTaskList.getDataStatus().equals("DELETE")) {
            llRetVal = false;
        } else if (toTaskList.getDataStatus().equals("NEW")) {
            if (-toTask.getTaskListID() == toTaskList.getDataIndex()) {
                llRetVal = true;
            } else {
                llRetVal = false;
            }
        } else 	{
            if (toTask.getTaskListID() == toTaskList.getTaskListID()) {
                llRetVal = true;
            } else {
                llRetVal = false;
            }
        }
        return llRetVal;
    }

	/**
	 * Same rule, applied to TaskHour and Task: only a NEW task is matched by position.
	 */
	private boolean isTaskHourBelongsToTask(TaskHour toTaskHour, Task toTask) {
        boolean llRetVal;

        if (toTaskHour.getDataStatus().equals("DELETE")) {
            llRetVal = false;
        } else if (toTask.getDataStatus().equals("DELETE")) {
            llRetVal = false;
        } else if (toTask.getDataStatus().equals("NEW")) {
            if (-toTaskHour.getTaskID() == toTask.getDataIndex()) {
                llRetVal = true;
            } else {
                llRetVal = false;
            }
        } else 	{
            if (toTaskHour.getTaskID() == toTask.getTaskID()) {
                llRetVal = true;
            } else {
                llRetVal = false;
            }
        }
        return llRetVal;

	}

    private boolean isNoteBulletPointItemBelongsToNoteBulletPointList(NoteBulletPointItem toNoteBulletPointItem, NoteBulletPointList toNoteBulletPointList) {
        boolean llRetVal;

        if (toNoteBulletPointItem.getDataStatus().equals("DELETE")) {
            llRetVal = false;
        } else if (toNoteBulletPointList.getDataStatus().equals("DELETE")) {
            llRetVal = false;
        } else if (toNoteBulletPointList.getDataStatus().equals("NEW")) {
            // For example, a bullet item added to the NEW list at position 2 holds
            // NoteBulletPointListID -2, which matches because that list's DataIndex is 2.
            if (-toNoteBulletPointItem.getNoteBulletPointListID() == toNoteBulletPointList.getDataIndex()) {
                llRetVal = true;
            } else {
                llRetVal = false;
            }
        } else 	{
            if (toNoteBulletPointItem.getNoteBulletPointListID() == toNoteBulletPointList.getNoteBulletPointListID()) {
                llRetVal = true;
            } else {
                llRetVal = false;
            }
        }

        return llRetVal;
    }



    /**
     * Returns the task lists under the item at the given position in the app's note-screen list.
     * When the position is past the end, lists are compared against a new empty NoteItem.
     */
    public List<TaskList> getTaskLists_DataIndexNoteItem(int tnDataIndex_NoteItem) {
		List<TaskList> laRetVal = new ArrayList<TaskList>();
		NoteItem oNoteItem = new NoteItem();

        if (APP.oAddNoteActivity.cData.oData.aNoteItems != null && APP.oAddNoteActivity.cData.oData.aNoteItems.size()>tnDataIndex_NoteItem) {
            oNoteItem = APP.oAddNoteActivity.cData.oData.aNoteItems.get(tnDataIndex_NoteItem);
        }

        for (TaskList oTaskList : APP.oAddNoteActivity.cData.oData.aTaskLists) {
			if (isTaskListBelongsToNoteItem(oTaskList, oNoteItem)) {
				laRetVal.add(oTaskList);
			}
		}

		return laRetVal;
	}

    /**
     * Sums the ActualHour of each task under the list at the given position. updateTask_TaskHours
     * keeps that value equal to the task's hours.
     */
    public float calculateTotalTaskActualHours_TaskListDataIndex(int tnDataIndex_TaskList) {
		float lnRetVal = 0;
		List<Task> laTasks = new ArrayList<Task>();
		TaskList oTaskList = new TaskList();


		oTaskList = APP.oAddNoteActivity.cData.oData.aTaskLists.get(tnDataIndex_TaskList);

		laTasks = this.getTasks_DataIndexTaskList(tnDataIndex_TaskList);
		for (Task oTask : laTasks) {
			if (isTaskBelongsToTaskList(oTask, oTaskList)) {
				lnRetVal = lnRetVal + oTask.getActualHour();
			}
		}


		return lnRetVal;
	}

	/**
	 * The position must be inside aTaskLists, since get is called without a bounds check. Tasks
	 * are kept in their list order.
	 */
	public List<Task> getTasks_DataIndexTaskList(int tnDataIndex_TaskList) {
		List<Task> laRetVal = new ArrayList<Task>();
		TaskList oTaskList = new TaskList();

        oTaskList = APP.oAddNoteActivity.cData.oData.aTaskLists.get(tnDataIndex_TaskList);

        for (Task oTask : APP.oAddNoteActivity.cData.oData.aTasks) {
			if (isTaskBelongsToTaskList(oTask, oTaskList)) {
				laRetVal.add(oTask);
			}
		}

		return laRetVal;
	}

	/**
	 * A position past the end of aTasks leaves a new empty Task to compare against. The result is
	 * sorted by TaskHour's own ordering before it is returned.
	 */
	public List<TaskHour> getTaskHours_DataIndexTask(int tnDataIndex_Task) {
		List<TaskHour> laRetVal = new ArrayList<TaskHour>();
		Task oTask = new Task();

		if (APP.oAddNoteActivity.cData.oData.aTasks != null && APP.oAddNoteActivity.cData.oData.aTasks.size()>tnDataIndex_Task) {
			oTask = APP.oAddNoteActivity.cData.oData.aTasks.get(tnDataIndex_Task);
		}
		for (TaskHour oTaskHour : APP.oAddNoteActivity.cData.oData.aTaskHours) {
			if (isTaskHourBelongsToTask(oTaskHour, oTask)) {
				laRetVal.add(oTaskHour);
			}
		}
		Collections.sort(laRetVal);


		return laRetVal;
	}

	/**
	 * Sums the Hour of every live hour under the task at that position. For example, hours of 1.5
	 * and 2 give 3.5.
	 */
	public float getTotalTaskHours_DataIndexTask(int tnDataIndex_Task) {
		float lnRetVal = 0;
		List<TaskHour> laTaskHours = new ArrayList<TaskHour>();

		laTaskHours = getTaskHours_DataIndexTask(tnDataIndex_Task);
		for (TaskHour oTaskHour : laTaskHours) {
			if (!oTaskHour.getDataStatus().equals("DELETE")) {
                lnRetVal = lnRetVal + oTaskHour.getHour();
            }
		}

		return lnRetVal;
	}

	/**
	 * Finds the item with that ID, then returns the first task list under it. If no item or no
	 * list is found, it returns a new empty TaskList rather than null.
	 */
	public TaskList getTaskList_NoteItemID(long tnNoteItemID) {
		TaskList loRetVal = new TaskList();
		NoteItem oNoteItem;

		for (int indexPos=0; indexPos<this.oData.aNoteItems.size(); indexPos++) {
			oNoteItem = this.oData.aNoteItems.get(indexPos);
			if (oNoteItem.getNoteItemID()==tnNoteItemID) {
				for (TaskList oTaskList : this.oData.aTaskLists) {
					if (isTaskListBelongsToNoteItem(oTaskList, oNoteItem)) {
						loRetVal = oTaskList;
						break;
					}
				}
			}
		}

		return loRetVal;
	}

	/**
	 * Scans the whole list without stopping, so if two items share an ID the later one is
	 * returned. It returns null when none match.
	 */
	public NoteItem getNoteItem(long tnNoteItemID) {
		NoteItem loRetVal = null;

        for (NoteItem oNoteItem : APP.oAddNoteActivity.cData.oData.aNoteItems) {
            if (oNoteItem.getNoteItemID()==tnNoteItemID) {
                loRetVal = oNoteItem;
            }
        }
		return loRetVal;
	}


    /**
     * Guards the position like getTaskHours_DataIndexTask. Bullet items are returned in list
     * order, skipping those marked DELETE or under a deleted list.
     */
    public List<NoteBulletPointItem> getNoteBulletPointItems_DataIndexNoteBulletPointList(int tnDataIndex_NoteBulletPointList) {
        List<NoteBulletPointItem> laRetVal = new ArrayList<NoteBulletPointItem>();
        NoteBulletPointList oNoteBulletPointList = new NoteBulletPointList();

        if (APP.oAddNoteActivity.cData.oData.aNoteBulletPointLists != null && APP.oAddNoteActivity.cData.oData.aNoteBulletPointLists.size()>tnDataIndex_NoteBulletPointList) {
            oNoteBulletPointList = APP.oAddNoteActivity.cData.oData.aNoteBulletPointLists.get(tnDataIndex_NoteBulletPointList);
        }

        for (NoteBulletPointItem oNoteBulletPointItem : APP.oAddNoteActivity.cData.oData.aNoteBulletPointItems) {
            if (isNoteBulletPointItemBelongsToNoteBulletPointList(oNoteBulletPointItem, oNoteBulletPointList)) {
                laRetVal.add(oNoteBulletPointItem);
            }
        }

        return laRetVal;
    }


    /**
     * Compares the raw stored NoteItemID. For a list made by addNew_NoteBulletPointList and not
     * yet saved, that value is minus the item's position, not the item's ID. It returns null when
     * none match.
     */
    public NoteBulletPointList findNoteBulletPointListID_NoteItemID(long tnNoteItemID) {
        NoteBulletPointList loRetVal =  null;

        for (int i=0; i<oData.aNoteBulletPointLists.size();i=i+1) {
            NoteBulletPointList oNoteBulletPointList = oData.aNoteBulletPointLists.get(i);
            if (oNoteBulletPointList.getNoteItemID()==tnNoteItemID) {
                loRetVal = oNoteBulletPointList;
                break;
            }
        }

        return loRetVal;
    }


    // ----------------------------------------------------------------------
    public int findDataIndex_TaskID(long tnTaskID) {
        // Returns the first position whose TaskID equals the argument, or -1 when none does.
        int lnRetVal = -1;
        for (int i=0;i<oData.aTasks.size();i=i+1) {
            Task oTask =  oData.aTasks.get(i);
            if (oTask.getTaskID() == tnTaskID) {
                lnRetVal = i;
                break;
            }
        }
        return lnRetVal;
    }


    public int findDataIndex_TaskHourID(long tnTaskHourID) {
        int lnRetVal = -1;
        for (int i=0;i<oData.aTaskHours.size();i=i+1) {
            TaskHour oTaskHour =  oData.aTaskHours.get(i);
            if (oTaskHour.getTaskHourID() == tnTaskHourID) {
                lnRetVal = i;
                break;
            }
        }
        return lnRetVal;
    }

	/**
	 * Turns a position into the ID held there, which is a placeholder or a stored ID. It returns
	 * -99999 when the position is past the end. The save passes rely on it after each parent pass
	 * has written stored IDs back.
	 */
	public long findNoteItemID_DataIndex(int tnDataIndex_NoteItem) {
		long lnRetVal;

		if (tnDataIndex_NoteItem<oData.aNoteItems.size()) {
			NoteItem oNoteItem = oData.aNoteItems.get(tnDataIndex_NoteItem);
			lnRetVal = oNoteItem.getNoteItemID();
		} else {
			lnRetVal = -99999;
		}

		return lnRetVal;
	}

    public long findTaskListID_DataIndex(int tnDataIndex_TaskList) {
        long lnRetVal;

        if (tnDataIndex_TaskList<oData.aTaskLists.size()) {
            TaskList oTaskList = oData.aTaskLists.get(tnDataIndex_TaskList);
            lnRetVal = oTaskList.getTaskListID();
        } else {
            lnRetVal = -99999;
        }

        return lnRetVal;
    }

    public long findTaskID_DataIndex(int tnDataIndex_Task) {
        long lnRetVal;

        if (tnDataIndex_Task<oData.aTasks.size()) {
            Task oTask = oData.aTasks.get(tnDataIndex_Task);
            lnRetVal = oTask.getTaskID();
        } else {
            lnRetVal = -99999;
        }

        return lnRetVal;
    }

    public long findTagID_DataIndex(int tnDataIndex_Tag) {
        long lnRetVal;

        if (tnDataIndex_Tag<oData.aTags.size()) {
            Tag oTag = oData.aTags.get(tnDataIndex_Tag);
            lnRetVal = oTag.getTagID();
        } else {
            lnRetVal = -99999;
        }

        return lnRetVal;
    }

    public long findNoteBulletPointListID_DataIndex(int tnDataIndex_NoteBulletPointList) {
        long lnRetVal;

        if (tnDataIndex_NoteBulletPointList<oData.aNoteBulletPointLists.size()) {
            NoteBulletPointList oNoteBulletPointList = oData.aNoteBulletPointLists.get(tnDataIndex_NoteBulletPointList);
            lnRetVal = oNoteBulletPointList.getNoteBulletPointListID();
        } else {
            lnRetVal = -99999;
        }

        return lnRetVal;
    }


    public long findNoteBulletPointItemID_DataIndex(int tnDataIndex_NoteBulletPointItem) {
        long lnRetVal;

        if (tnDataIndex_NoteBulletPointItem<oData.aNoteBulletPointItems.size()) {
            NoteBulletPointItem oNoteBulletPointItem = oData.aNoteBulletPointItems.get(tnDataIndex_NoteBulletPointItem);
            lnRetVal = oNoteBulletPointItem.getNoteBulletPointItemID();
        } else {
            lnRetVal = -99999;
        }

        return lnRetVal;
    }


	/**
	 * A DataIndex of 0 or more replaces the slot at that position. A negative DataIndex appends
	 * the item instead, and that negative value is what is returned, not the new position.
	 */
	public int update_NoteItem(NoteItem toNoteItem) {
        int lnIndexPos;

        lnIndexPos = toNoteItem.getDataIndex();
        if (lnIndexPos>=0) {
        // ---- Existing record -------
            this.oData.aNoteItems.set(lnIndexPos, toNoteItem);
        } else {
        // ----- New Record ----------------
            this.oData.aNoteItems.add(toNoteItem);
        }

        return lnIndexPos;
	}

	/**
	 * Positions outside the list are ignored, so a stale index changes nothing.
	 */
	public void updatePrimaryKey_NoteItem(int tnDataIndex_NoteItem, long tnNoteItemID) {
		NoteItem noteItem = new NoteItem();

		if (tnDataIndex_NoteItem>=0 && tnDataIndex_NoteItem<oData.aNoteItems.size()) {
			noteItem = oData.aNoteItems.get(tnDataIndex_NoteItem);
			noteItem.setNoteItemID(tnNoteItemID);
			oData.aNoteItems.set(tnDataIndex_NoteItem,  noteItem);
		}
	}

	/**
	 * True when an item follows position i and has type ID 7. It is false for the last position.
	 * The IsNextNoteItem methods below work the same way with type IDs 6, 5, 4, 3, 1 and 2.
	 */
	public boolean IsNextNoteItem_Drawing(List<NoteItem> taNoteItem, int i) {
		boolean llRetVal;
		
		if (i+1 >= taNoteItem.size()) {
			llRetVal = false;
		} else if (taNoteItem.get(i+1).getNoteItemTypeID() == 7) {
			llRetVal = true;
		} else { 
			llRetVal = false;
		}
		return llRetVal;
	}

	public boolean IsNextNoteItem_Map(List<NoteItem> taNoteItem, int i) {
		boolean llRetVal;
		
		if (i+1 >= taNoteItem.size()) {
			llRetVal = false;
		} else if (taNoteItem.get(i+1).getNoteItemTypeID() == 6) {
			llRetVal = true;
		} else { 
			llRetVal = false;
		}
		return llRetVal;

	}
	
	public boolean IsNextNoteItem_WebPage(List<NoteItem> taNoteItem, int i) {
		boolean llRetVal;
		
		if (i+1 >= taNoteItem.size()) {
			llRetVal = false;
		} else if (taNoteItem.get(i+1).getNoteItemTypeID() == 5) {
			llRetVal = true;
		} else { 
			llRetVal = false;
		}
		return llRetVal;
	} 

	
	public boolean IsNextNoteItem_Link(List<NoteItem> taNoteItem, int i) {
		boolean llRetVal;
		
		if (i+1 >= taNoteItem.size()) {
			llRetVal = false;
		} else if (taNoteItem.get(i+1).getNoteItemTypeID() == 4) {
			llRetVal = true;
		} else { 
			llRetVal = false;
		}
		return llRetVal;
	}

	public boolean IsNextNoteItem_Audio(List<NoteItem> taNoteItem, int i) {
		boolean llRetVal;
		
		if (i+1 >= taNoteItem.size()) {
			llRetVal = false;
        } else if (taNoteItem.get(i+1).getNoteItemTypeID() == 3 ) {
			llRetVal = true;
		} else { 
			llRetVal = false;
		}
		return llRetVal;
	}	

	public boolean IsNextNoteItem_Photo(List<NoteItem> taNoteItem, int i) {
		boolean llRetVal;
		
		if (i+1 >= taNoteItem.size()) {
			llRetVal = false;
		} else if (taNoteItem.get(i+1).getNoteItemTypeID() == 1) {
			llRetVal = true;
		} else { 
			llRetVal = false;
		}
		return llRetVal;
	}


	public boolean IsNextNoteItem_Video(List<NoteItem> taNoteItem, int i) {
		boolean llRetVal;
		
		if (i+1 >= taNoteItem.size()) {
			llRetVal = false;
		} else if (taNoteItem.get(i+1).getNoteItemTypeID() == 2) {
			llRetVal = true;
		} else { 
			llRetVal = false;
		}
		return llRetVal;
	}

	/**
	 * True only for items of this note whose type ID is 0, 1, 2, 3, 4, 5, 6, 7, 9 or 11. Any other
	 * type, such as 8 or 10, and any item of another note give false.
	 */
	public boolean isNoteControl(NoteItem toNoteItem) {
		boolean llRetVal=false;

		if (toNoteItem.getNoteID()==this.oData.oNote.getNoteID()) {
			if (toNoteItem.getNoteItemTypeID()==1) {
				llRetVal = true;
			} else if (toNoteItem.getNoteItemTypeID()==2) {
				llRetVal = true;
			} else if (toNoteItem.getNoteItemTypeID()==3) {
				llRetVal = true;
			} else if (toNoteItem.getNoteItemTypeID()==9) {
				llRetVal = true;
			} else if (toNoteItem.getNoteItemTypeID()==7) {
				llRetVal = true;
			} else if (toNoteItem.getNoteItemTypeID()==4) {
				llRetVal = true;
			} else if (toNoteItem.getNoteItemTypeID()==6) {
				llRetVal = true;
			} else if (toNoteItem.getNoteItemTypeID()==11) {
				llRetVal = true;
            } else if (toNoteItem.getNoteItemTypeID()==0) {
                 llRetVal = true;
			} else if (toNoteItem.getNoteItemTypeID()==5) {
				llRetVal = true;
			}
		}
		return llRetVal;
	}


	/**
	 * Sets any status string on the item at that position. Out-of-range positions are ignored.
	 */
	public void resetDataStatus_NoteItem(int tnDataIndex_NoteItem, String tcDataStatus) {
		NoteItem noteItem = new NoteItem();

		if (tnDataIndex_NoteItem>=0 && tnDataIndex_NoteItem<oData.aNoteItems.size()) {
			noteItem = oData.aNoteItems.get(tnDataIndex_NoteItem);
			noteItem.setDataStatus(tcDataStatus);
			oData.aNoteItems.set(tnDataIndex_NoteItem,  noteItem);
		}
	}

    /**
     * Only marks the item. deleteMarkedRecords, run by the next save, deletes it and cascades the
     * mark to its task lists, tasks and hours. The position is not range-checked.
     */
    public void markedForDeleteNoteItem(int dataIndex) {
        NoteItem oNoteItem = oData.aNoteItems.get(dataIndex);
        oNoteItem.setDataStatus("DELETE");
        oData.aNoteItems.set(dataIndex, oNoteItem);
    }

	/**
	 * Marking the note DIRTY is enough for isEdited to return true, whatever the note holds.
	 */
	public void setEdited() {
		oData.oNote.setDataStatus("DIRTY");
	}

    /**
     * The item is written back at its own DataIndex, so that value must be a valid position.
     */
    public void setEdited_NoteItem(NoteItem toNoteItem) {
        toNoteItem.setDataStatus("DIRTY");
        oData.aNoteItems.set(toNoteItem.getDataIndex(), toNoteItem);
    }

    /**
     * Positions at or past the end are ignored.
     */
    public void setEdited_NoteItem(int tnDataIndex) {
        NoteItem noteItem = new NoteItem();

        if (tnDataIndex<this.oData.aNoteItems.size()) {
            noteItem = oData.aNoteItems.get(tnDataIndex);
            noteItem.setDataStatus("DIRTY");
            oData.aNoteItems.set(tnDataIndex,  noteItem);
        }
    }



    /**
     * Replaces the task's ActualHour with the sum of its live hours. Positions outside aTasks are
     * skipped.
     */
    public void updateTask_TaskHours(int tnDataIndex_Task) {
    	if (tnDataIndex_Task>=0 && tnDataIndex_Task<oData.aTasks.size() && oData.aTasks.size()>0) {
			float lnActualHour_Recalculated;
			Task  oTask  = oData.aTasks.get(tnDataIndex_Task);

			lnActualHour_Recalculated = getTotalTaskHours_DataIndexTask(tnDataIndex_Task);

			oTask.setActualHour(lnActualHour_Recalculated);
			this.oData.aTasks.set(tnDataIndex_Task, oTask);
		}
	}
    
    /**
     * Each task is checked in the database by its TaskID, so tasks that are not yet saved, with
     * placeholder IDs of 0 or less, are only found if some stored hour carries that same ID. Tasks
     * marked DELETE are left out, as the task list leaves them out.
     */
    public List<Task> getTasksWorkedOn_DateRange(long tnWeekStartDate, long tnWeekEndDate) {
    	// Both ends are widened to whole days, so a range from Monday noon to Sunday noon covers
    	// all of Monday through the end of Sunday.
    	long lnDT_WeekStartDate = Util_Date.getTime_StartOfDay(tnWeekStartDate);
    	long lnDT_WeekEndDate = Util_Date.getTime_EndOfDay(tnWeekEndDate);
        List<Task> tasks = new ArrayList<Task>();

        Task_Class cTask = new Task_Class(m_Context);

        for (Task oTask : oData.aTasks) {
            if (!oTask.getDataStatus().equals("DELETE") && cTask.isWorkDoneOnTask_DateRange(oTask.getTaskID(), lnDT_WeekStartDate, lnDT_WeekEndDate)) {
                tasks.add(oTask);
            }
        }

        return tasks;
    }
    
   
  
    /**
     * Narrows the date to the bounds of its own day and returns the live hours of this note
     * started within that day.
     */
    public List<TaskHour> getAllTaskHours_Date(long tnDate) {
        List<TaskHour> taskHours = new ArrayList<TaskHour>();
        long lnDate_StartTime  = Util_Date.getTime_StartOfDay(tnDate);
        long lnDate_EndTime  = Util_Date.getTime_EndOfDay(tnDate);
       
      
        taskHours = getAllTaskHours_DateRange(lnDate_StartTime, lnDate_EndTime);
        
        return taskHours;
    
      }
      
      /**
       * Both ends are widened to whole days and both comparisons are inclusive, so an hour started
       * at any moment on the first or last day is included. Only hours in memory for this note are
       * searched, and those marked DELETE, or whose task is, are left out.
       */
      public List<TaskHour> getAllTaskHours_DateRange(long tnFromDate, long tnToDate) {
          List<TaskHour> taskHours = new ArrayList<TaskHour>();
          long lnDate_StartTime  = Util_Date.getTime_StartOfDay(tnFromDate);
          long lnDate_EndTime  = Util_Date.getTime_EndOfDay(tnToDate);
          
          for (TaskHour oTaskHour : this.oData.aTaskHours) {
        	  if (!isTaskHourDeleted(oTaskHour) && (oTaskHour.getDT_Started() >=lnDate_StartTime) && (oTaskHour.getDT_Started()<=lnDate_EndTime)) {
                  taskHours.add(oTaskHour);
              }
          }
          
          return taskHours;
      }
    
    /**
     * Exact TaskID match. For an unsaved task, pass its placeholder ID. Hours marked DELETE, or
     * whose task is, are left out.
     */
    public List<TaskHour> getAllTaskHour_Task(long tnTaskID) {
        List<TaskHour> taskHour = new ArrayList<TaskHour>();
        
        for (TaskHour oTaskHour : this.oData.aTaskHours) {
            if (oTaskHour.getTaskID() == tnTaskID && !isTaskHourDeleted(oTaskHour)) {
            	taskHour.add(oTaskHour);
            }
        }
        return taskHour;
    }
    
    /**
     * Only hours started on the same calendar date as tnDateMilli are added, as decided by
     * Util_Date.IsSameDate.
     */
    public float getTotalTaskHoursWorked_Date(long tnTaskID, long tnDateMilli) {
    	float lnRetVal = 0;
    	List<TaskHour> laTaskHours = new ArrayList<TaskHour>();
    	    	
    	
    	laTaskHours = getAllTaskHour_Task(tnTaskID);
    	for (TaskHour oTaskHour : laTaskHours) {
    		if (oTaskHour.getTaskID()==tnTaskID) {
    			if (Util_Date.IsSameDate(oTaskHour.getDT_Started(),tnDateMilli)) {
    				lnRetVal = lnRetVal + (float)oTaskHour.getHour();    		
    			}
    		}
    	}
    	
    	return lnRetVal;
    }
    
    /**
     * Unlike getAllTaskHours_DateRange, these bounds are used as given in milliseconds and are not
     * widened to whole days. Both ends are inclusive.
     */
    public float getTotalTaskHoursWorked_DateRange(long tnTaskID, long tnFromDateMilli, long tnToDateMilli) {
    	float lnRetVal = 0;
    	List<TaskHour> laTaskHours = new ArrayList<TaskHour>();
    	    	
    	
    	laTaskHours = getAllTaskHour_Task(tnTaskID);
    	for (TaskHour oTaskHour : laTaskHours) {
    		if (oTaskHour.getTaskID()==tnTaskID) {
    			if (oTaskHour.getDT_Started()>= tnFromDateMilli &&  oTaskHour.getDT_Started()<=tnToDateMilli) {
    				lnRetVal = lnRetVal + (float)oTaskHour.getHour();    		
    			}
    		}
    	}
    	
    	return lnRetVal;
    }
    
    
    /**
     * Totals all live hours of every task in this note that were started on the given day.
     */
    public float calculateWeeklyTimesheetColumnTotal(long tnDate) {
    	float lnRetVal = 0;
    	List<TaskHour> laTaskHours = new ArrayList<TaskHour>();
    	
    	laTaskHours = getAllTaskHours_Date(tnDate);
    	for (TaskHour oTaskHour : laTaskHours) {
    		lnRetVal = lnRetVal + oTaskHour.getHour();
    	}
    	
    	return lnRetVal;
    }


    /**
     * Sums the hours of the given tasks over everything from time 0 to the end of today. A task
     * listed twice in taTasks has its hours counted twice.
     */
    public float calculateTotalTaskHour_Tasks(List<Task> taTasks) {
        float lnRetVal = 0;
        long tnDate_Mon = 0;
        long tnDate_Sun = System.currentTimeMillis();
        List<TaskHour> laTaskHours = new ArrayList<TaskHour>();

        laTaskHours = getAllTaskHours_DateRange(tnDate_Mon, tnDate_Sun);

        for (Task oTask : taTasks) {
            for (TaskHour oTaskHour : laTaskHours) {
                if (oTaskHour.getTaskID() == oTask.getTaskID()) {
                    lnRetVal = lnRetVal + oTaskHour.getHour();
                }
            }
        }

        return lnRetVal;
    }

    /**
     * Same as above but limited to one day. It matches hours to tasks by the TaskID each holds, so
     * placeholder IDs match as long as both sides carry the same value.
     */
    public float calculateTotalTaskHour_Tasks(List<Task> taTasks, long tnDate) {
        float lnRetVal = 0;
        List<TaskHour> laTaskHours = new ArrayList<TaskHour>();

        laTaskHours = getAllTaskHours_Date(tnDate);

        for (Task oTask : taTasks) {
            for (TaskHour oTaskHour : laTaskHours) {
                if (oTaskHour.getTaskID() == oTask.getTaskID()) {
                    lnRetVal = lnRetVal + oTaskHour.getHour();
                }
            }
        }

        return lnRetVal;
    }

    /**
     * The range is widened to whole days by getAllTaskHours_DateRange before hours are matched to
     * the given tasks.
     */
    public float calculateTotalTaskHour_Tasks(List<Task> taTasks, long tnDate_Mon, long tnDate_Sun) {
        float lnRetVal = 0;
        List<TaskHour> laTaskHours = new ArrayList<TaskHour>();

        laTaskHours = getAllTaskHours_DateRange(tnDate_Mon, tnDate_Sun);

        for (Task oTask : taTasks) {
            for (TaskHour oTaskHour : laTaskHours) {
                if (oTaskHour.getTaskID() == oTask.getTaskID()) {
                    lnRetVal = lnRetVal + oTaskHour.getHour();
                }
            }
        }

        return lnRetVal;
    }


    public float calculateMonthlyTimesheetColumnTotal(long tnDate) {
    	float lnRetVal = 0;
    	long lnDT_Start;
    	long lnDT_End;
    	List<TaskHour> laTaskHours = new ArrayList<TaskHour>();
    	
    	lnDT_Start = Util_Date.getTime_StartOfDay(tnDate);
    	// Covers seven days, from the start of tnDate to the end of the sixth day after it. For
    	// example, a Monday gives Monday through the end of Sunday.
    	lnDT_End = Util_Date.getTime_EndOfDay(Util_Date.Date_AddDays(tnDate, 6));
    	
    	laTaskHours = getAllTaskHours_DateRange(lnDT_Start, lnDT_End);
    	for (TaskHour oTaskHour : laTaskHours) {
    		lnRetVal = lnRetVal + oTaskHour.getHour();
    	}
    	
    	return lnRetVal;
    }

    /**
     * Sums every live hour stored under that exact TaskID, with no date limit.
     */
    public float getTotalHoursWorked_Task(long tnTaskID) {
        float lnRetVal = 0;
        List<TaskHour> laTaskHours = new ArrayList<TaskHour>();

        laTaskHours = getAllTaskHour_Task(tnTaskID);
        for (TaskHour oTask : laTaskHours) {
            lnRetVal = lnRetVal + oTask.getHour() ;
        }
        return lnRetVal;
    }
    
    /**
     * Counts hour records, not hours. For example, two entries of 3 hours each give 2.
     */
    public int getWorkedInstanceCount_Task(long tnTaskID) {
    	List<TaskHour> laTaskHours = new ArrayList<TaskHour>();
    	int lnRetVal;
    	
    	laTaskHours = getAllTaskHour_Task(tnTaskID);
    	lnRetVal = laTaskHours.size();
        return lnRetVal;
    }
    
    /**
     * Stops at the first live hour started within the raw inclusive bounds. It returns false when
     * the task has no hours.
     */
    public boolean isTaskWorkedBeteen(long tnTaskID, long tnFromDate, long  tnToDate) {
        boolean llRetVal = false;
        List<TaskHour> laTaskHours = new ArrayList<TaskHour>();

        laTaskHours = getAllTaskHour_Task(tnTaskID);
        for (TaskHour oTaskHour : laTaskHours) {
            if (oTaskHour.getDT_Started() >= tnFromDate && oTaskHour.getDT_Started() <= tnToDate) {
                llRetVal = true;
            	break;
            }
        }


        return llRetVal;
	}

    /**
     * Marks every bullet item of the given list for deletion. Its DataIndex, ID and SortOrder are
     * all set to -999, so a later save deletes it by ID -999.
     */
    public void deleteNoteBulletPointItems_BulletPointList(long tnBulletPointListID) {


            for( int i=0;i<this.oData.aNoteBulletPointItems.size();i=i+1) {
                NoteBulletPointItem oNoteBulletPointItem = oData.aNoteBulletPointItems.get(i);
                if (oNoteBulletPointItem.getNoteBulletPointListID() == tnBulletPointListID) {
                    oNoteBulletPointItem.setDataStatus("DELETE");
                    // ---- Reset the data index, primary key and sort order ---------
                    oNoteBulletPointItem.setDataIndex(-999);
                    oNoteBulletPointItem.setNoteBulletPointItemID(-999);
                    oNoteBulletPointItem.setSortOrder(-999f);
                    this.oData.aNoteBulletPointItems.set(i, oNoteBulletPointItem);
                }
            }
    }

    /**
     * Returns the first note tag for that note and tag, or null. Note tags marked DELETE are
     * matched too.
     */
    public NoteTag getNoteTag(long tnNoteID, long tnTagID) {
        NoteTag oNoteTag;
        NoteTag loRetVal;

        oNoteTag =  new NoteTag();
        loRetVal =  null;

        for (NoteTag oItem : oData.aNoteTags) {
            if (oItem.getNoteID()==tnNoteID && oItem.getTagID()==tnTagID) {
                loRetVal = oItem;
                break;
            }
        }

        return loRetVal;
    }


    /**
     * Returns the position of the first match, or -1 when none matches.
     */
    public int getNoteTagDataIndex(long tnNoteID, long tnTagID) {
        int lnRetVal = -1;

        for (int i=0; i<oData.aNoteTags.size(); i=i+1) {
           NoteTag  oItem = oData.aNoteTags.get(i);
            if (oItem.getNoteID()==tnNoteID && oItem.getTagID()==tnTagID) {
                lnRetVal = i;
                break;
            }
        }

        return lnRetVal;
    }





    public boolean IsNoteExistsWithTag(long tnNoteID, long tnTagID) {
        boolean llRetVal = false;

        for (NoteTag oNoteTag :  this.oData.aNoteTags) {
            if (oNoteTag.getNoteID()==tnNoteID && oNoteTag.getTagID()==tnTagID) {
                llRetVal = true;
                break;
            }
        }

        return llRetVal;
    }




    /**
     * Removes the note tag from memory outright instead of marking it DELETE, so
     * deleteMarkedRecords never issues a database delete for it.
     */
    public boolean removeNoteTag(long tnNoteID, long tnTagID) {
        boolean llRetVal = false;

        for (NoteTag oNoteTag :  this.oData.aNoteTags) {
            if (oNoteTag.getNoteID()==tnNoteID && oNoteTag.getTagID()==tnTagID) {
                // The loop must stop right after remove. Going on with a for-each over a list just
                // changed this way would make a fail-fast iterator such as ArrayList's throw.
                this.oData.aNoteTags.remove(oNoteTag);
                llRetVal = true;
                break;
            }
        }

        return llRetVal;
    }

    /**
     * Searches the tag list of the app's note screen and returns null when no tag has that ID.
     */
    public Tag getTag_TagID(long tnTagID) {
        Tag oTag = new Tag();
        Tag loRetVal = null;

        for (Tag loTag : APP.oAddNoteActivity.cData.oData.aTags) {
           if (loTag.getTagID() == tnTagID) {
               loRetVal = loTag;
               break;
           }
        }

        return loRetVal;
    }

    /**
     * Takes a TagID, looks up its tag, and returns the first category whose ID equals the tag's
     * TagCategoryID. It returns null when none matches.
     */
    public TagCategory  getTagCategory_NoteTagID(long tnTagID) {
        TagCategory oTagCategory = new TagCategory();
        Tag oTag = new Tag();
        TagCategory loRetVal;

        oTag = this.getTag_TagID(tnTagID);

        loRetVal = null;
        for (TagCategory loTagCategory : APP.oAddNoteActivity.cData.oData.aTagCategorys) {
            if (loTagCategory.getTagCategoryID() == oTag.getTagCategoryID()) {
                loRetVal = loTagCategory;
                break;
            }
        }

        return loRetVal;
    }


    public List<Tag> getSelectedTags_NoteID(long noteID) {
        List<Tag> aTags = new ArrayList<Tag>();

        for (NoteTag oNoteTag : this.oData.aNoteTags) {
            // Note tags with a null status are skipped along with those marked DELETE. A TagID
            // unknown to getTag_TagID adds a null entry to the result.
            if (oNoteTag.getNoteID() == noteID && (oNoteTag.getDataStatus()!=null && !oNoteTag.getDataStatus().equals("DELETE"))) {
                Tag loTag = new Tag();
                loTag = this.getTag_TagID(oNoteTag.getTagID());
                aTags.add(loTag);
            }
        }
        return aTags;
    }

    /**
     * Unlike getSelectedTags_NoteID, note tags marked DELETE are included.
     */
    public List<Tag> getAllTags_NoteID(long tnNoteID) {
        List<Tag> loRetVal = new ArrayList<Tag>();
        Tag oTag = new Tag();

        for (NoteTag oNoteTag : this.oData.aNoteTags) {
            if (oNoteTag.getNoteID() == tnNoteID) {
                oTag = new Tag();
                oTag = this.getTag_TagID(oNoteTag.getTagID());
                loRetVal.add(oTag);
            }
        }
        return loRetVal;
    }

    /**
     * Tags marked DELETE are left out, so a tag deleted on screen disappears from its category
     * before the save.
     */
    public List<Tag> getAllTags_TagCategory(long tnCategoryID) {
        List<Tag> loRetVal = new ArrayList<Tag>();

        for (Tag oTag : this.oData.aTags) {
            if (oTag.getTagCategoryID() == tnCategoryID) {
                if (!oTag.getDataStatus().equals("DELETE")) {
                    loRetVal.add(oTag);
                }
            }
        }
        return loRetVal;
    }

}
