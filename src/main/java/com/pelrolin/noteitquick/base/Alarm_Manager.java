package com.pelrolin.noteitquick.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the reminders' alarms.
 */
public class Alarm_Manager extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
