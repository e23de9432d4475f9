/*
 * Receives broadcasts and does nothing with them, because onReceive has an empty body.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseNotificationPublisher extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
