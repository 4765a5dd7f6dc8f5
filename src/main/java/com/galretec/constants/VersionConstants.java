/*
 * Holds the app version code, kept as a String rather than a number.
 */
package com.galretec.constants;

public class VersionConstants {
    public static final String ARG_VERSION_CODE="134";
}
