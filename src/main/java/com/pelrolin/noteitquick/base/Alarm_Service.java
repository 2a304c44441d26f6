package com.pelrolin.noteitquick.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Arms the reminders' alarms each time it is started.
 */
public class Alarm_Service extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
