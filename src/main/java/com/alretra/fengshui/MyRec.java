/*
 * Receives a broadcast and prints its action to standard output; nothing else happens.
 */
package com.alretra.fengshui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyRec extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("Action ============== " + intent.getAction());
	}
	
}
