/*
 * Checks the image screen under Robolectric. It is launched with an image address in the "imgpath"
 * extra, and the test waits for the ImageView to hold a drawable 320 pixels wide. Then it clicks
 * the skip button and expects Mainscreen to start and the image screen to finish.
 */
package com.telvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.telvenix.host.Host;
import com.telvenix.host.TelvenixTestRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(TelvenixTestRunner.class)
public class LiveimageTest {
    @Test
    public void showsTheImageAndSkipOpensMainscreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), liveimage.class)
                .putExtra("imgpath", "http://bullion-service.example/images/liveimage.png");
        liveimage screen = Robolectric.buildActivity(liveimage.class, intent).setup().get();
        ImageView image = (ImageView) screen.findViewById(R.id.imgLogo);

        // The image is not there straight after setup, so the drawable is polled for up to ten
        // seconds instead of being read once.
        assertTrue(Host.waitFor(() -> image.getDrawable() != null
                && image.getDrawable().getIntrinsicWidth() == 320, Duration.ofSeconds(10)));

        screen.findViewById(R.id.button1).performClick();
        assertEquals(Mainscreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
