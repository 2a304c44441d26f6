package com.pelrolin.noteitquick.base;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.activity.AddNoteActivity;
import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.data.Note;
import com.pelrolin.noteitquick.foundationclasses.Note_FoundationClass;

/**
 * Receives the reminders' alarms.
 */
public class Alarm_Manager extends BroadcastReceiver {

	/**
	 * Arms the alarm for the note's reminder. The note's ID is the request code, so arming the
	 * same note again replaces its earlier alarm.
	 */
	public void setAlarm(Context toContext, Note toNote) {
		Intent i = new Intent(toContext, Alarm_Manager.class);
		i.putExtra("NoteID", toNote.getNoteID());
		PendingIntent pi = PendingIntent.getBroadcast(toContext, (int) toNote.getNoteID(), i, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) toContext.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, toNote.getDT_Reminder(), pi);
	}

	/**
	 * Posts the notification for the note, whose tap opens it in AddNoteActivity, and marks its
	 * reminder completed. A note deleted or with its reminder cleared since is left alone.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		long lnNoteID = intent.getLongExtra("NoteID", 0);
		Note_Class cNote = new Note_Class(context);
		Note oNote = cNote.getNote(lnNoteID);

		if (cNote.isReminderOutstanding(oNote)) {
			// Open the note as the list does: its ID in the "NoteID" extra.
			Intent i = new Intent(context, AddNoteActivity.class);
			i.putExtra("NoteID", lnNoteID);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pi = PendingIntent.getActivity(context, (int) lnNoteID, i, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification oNotification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon_alarmbell_on)
				.setContentTitle(oNote.getTitle())
				.setContentText(Util_Date.dateTimeFormat_MinWorded(Util_Date.getDateFromMillis(oNote.getDT_Reminder())))
				.setContentIntent(pi)
				.setAutoCancel(true)
				.getNotification();
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify((int) lnNoteID, oNotification);

			// The reminder has fired: mark it completed so it is no longer outstanding.
			ContentValues values = new ContentValues();
			values.put(Note_FoundationClass.COLUMN_ReminderCompleted, 1);
			cNote.database.update(Note_FoundationClass.TABLE_NOTE, values, Note_FoundationClass.COLUMN_NOTEID + " = ?",
					new String[] { String.valueOf(lnNoteID) });
		}
	}
}
