package com.pelrolin.noteitquick.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelrolin.noteitquick.classes.Note_Class;
import com.pelrolin.noteitquick.data.Note;

/**
 * Arms the reminders' alarms each time it is started.
 */
public class Alarm_Service extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// One alarm per note with a reminder still to come; arming a note again replaces its alarm.
		Note_Class cNote = new Note_Class(this);
		for (Note oNote : cNote.getAllNotes_ReminderRequired()) {
			APP.alarm.setAlarm(this, oNote);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
