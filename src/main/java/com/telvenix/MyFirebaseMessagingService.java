/*
 * Turns each incoming push message into a system notification and briefly wakes the screen, and
 * stores each new registration token in preferences. onMessageReceived passes the data payload's
 * "body" value to sendNotification. sendNotification builds a notification that opens Mainscreen,
 * posts it, and then takes a timed wake lock.
 */
package com.telvenix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	String current_datetimne;
	Context context;
	Map<String, String> data;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
		data = remoteMessage.getData();
        // Only the "body" entry of the data map is used; when it is missing, Map.get gives null
        // and null is passed as the notification text.
        sendNotification(data.get("body"));
    }

	@Override
	public void onNewToken(String token) {
		// sent to the web service with the client's registration (Registration.DeviceToken)
		new Utils(this).setPrefrences(constants.KEY_REGID, token);
	}

	private void sendNotification(String messageBody) {
		getApplicationContext();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		// The formatted time is kept in a field; the notification built below does not show it.
		current_datetimne = sdf.format(new Date());

		Intent intent = new Intent(this, Mainscreen.class);
		intent.putExtra("tab_akshaya", "0");


			int icon;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				icon = R.drawable.ic;
			}else{
				icon = R.drawable.ic;
			}
			Bitmap icon_large = BitmapFactory.decodeResource(getResources(), R.drawable.ic);


		// CLEAR_TOP with SINGLE_TOP brings an existing Mainscreen to the front to receive this
		// intent instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setSmallIcon(icon).setContentTitle("Gold Rate Updates")
				.setContentText(messageBody)
				.setAutoCancel(true)
				.setLargeIcon(icon_large)
				.setContentIntent(pendingIntent);


		Notification notification = notificationBuilder.build();
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// This assignment replaces the flags ORed into defaults above with DEFAULT_ALL, so sound,
		// vibration and lights all use the defaults.
		notification.defaults = Notification.DEFAULT_ALL;
		// The fixed id 0 means each new message replaces the previous notification.
		notificationManager.notify(0, notification);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");

			// The timeout releases the wake lock on its own after 15000 ms.
			wakeLock.acquire(15000);
	}
}
