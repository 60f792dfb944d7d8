package com.telvenix.host;

import org.robolectric.annotation.Implements;

/** Lets the real TabActivity run in place of Robolectric's recording shadow. */
@Implements(android.app.TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
