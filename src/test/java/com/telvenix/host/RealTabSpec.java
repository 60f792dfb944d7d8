package com.telvenix.host;

import org.robolectric.annotation.Implements;

/** Lets the real TabHost.TabSpec run in place of Robolectric's recording shadow. */
@Implements(android.widget.TabHost.TabSpec.class)
public class RealTabSpec {
}
