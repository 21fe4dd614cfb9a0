/*
 * Static settings: a folder name, a minimum scale, and the three mode strings that CropActivity
 * compares with its MODE extra.
 */
package com.app.photo.suitapp;

public class Constant {


    public static String FOLDER_NAME = "WomenDressPhotoSuit";
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static String MODE_CROP = "CROP";
    public static String MODE_CROP_MENU = "CROP_MENU";
    public static String MODE_CROP_EDITOR = "CROP_EDITOR";


}
