/*
 * Tests the push message service and the sample fragment under Robolectric. The first test starts
 * MyFirebaseMessagingService with a message intent that carries a body. It checks the posted
 * notification and the wake lock, and that the notification's intent opens Mainscreen on the
 * updates tab. The second test adds SampleFragment to a bare FragmentActivity and reads its text.
 */
package com.telvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.telvenix.host.Host;
import com.telvenix.host.TelvenixTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(TelvenixTestRunner.class)
public class MessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushedMessageBecomesANotificationThatOpensUpdates() {
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("body", "Gold up by 200"))
                .create().startCommand(0, 1);

        // The notification is expected under id 0. Its title is fixed, and its text is the pushed
        // body.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Gold Rate Updates", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gold up by 200", notification.extras.getString(Notification.EXTRA_TEXT));
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // The PendingIntent's saved intent is the Intent it wraps, so it can be inspected and also
        // used to build Mainscreen directly.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Mainscreen.class.getName(), open.getComponent().getClassName());
        Host.storeContactDetails(app);
        Mainscreen screen = Robolectric.buildActivity(Mainscreen.class, open).setup().get();
        // Tab index 1 is Updateactivity, the same order MainscreenTest checks.
        assertEquals(1, screen.getTabHost().getCurrentTab());
        assertTrue(screen.getCurrentActivity() instanceof Updateactivity);
    }

    @Test
    public void sampleFragmentShowsItsText() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SampleFragment.newInstance("Sample text")).commit();
        // commit() only schedules the transaction, so executePendingTransactions runs it now and
        // the fragment's view exists for the lookup.
        host.getSupportFragmentManager().executePendingTransactions();

        assertEquals("Sample text", ((TextView) host.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getView()).getText().toString());
    }
}
