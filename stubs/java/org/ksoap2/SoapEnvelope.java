/*
 * Stand-in for ksoap2's SoapEnvelope, which no package registry serves: only what the app calls.
 */
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1. */
    public static final int VER11 = 110;

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
