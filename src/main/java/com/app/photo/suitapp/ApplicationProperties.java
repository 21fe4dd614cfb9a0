/*
 * Shared string constants naming a preference set, a root directory and a prefix for album photo
 * files.
 */
package com.app.photo.suitapp;

public class ApplicationProperties {

    public final static String AppPref = "Photo Suit App";
    public final static String Root_Directory_Name = "Photo Suit App";
    public final static String Album_Photo_Prefix = "camerafile";
}
