/*
 * Runs the tests under Robolectric with its default class-loader configuration, changed only as
 * below.
 */
package com.telvenix.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with org.apache.http taken from httpclient 4.5, not from android-all's old copy.
 */
public class TelvenixTestRunner extends RobolectricTestRunner {
    public TelvenixTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes that are not acquired stay out of Robolectric's sandbox loader and load from the
        // loader the tests start in, so org.apache.http comes from the test classpath.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass(TelvenixTestRunner.class.getName())
                .build();
    }
}
