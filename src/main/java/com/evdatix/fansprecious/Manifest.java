/*
 * Declares the JPush message permission name as a string constant.
 */
package com.evdatix.fansprecious;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.evdatix.fansprecious.permission.JPUSH_MESSAGE";
    }
}
