/*
 * Holds string constants for push messaging: intent extra and broadcast keys, a topic name and a
 * shared-preferences file name.
 */
package com.telvenix;

public interface Config {
	
		public static final String EXTRA_MESSAGE = "message";
		public static final String PUSH_NOTIFICATION = "pushNotification";
		public static final String REGISTRATION_COMPLETE = "registrationComplete";
	
		public static final String DISPLAY_MESSAGE_ACTION ="com.notifier.DISPLAY_MESSAGE";
	
		public static final String KEY_NOTIFICATION="notify";
		public static final String TOPIC_GLOBAL = "global";
		public static final String SHARED_PREF = "ah_firebase";
}
