package com.telvenix.host;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the real ActivityGroup run in place of Robolectric's recording shadow. */
@Implements(android.app.ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
