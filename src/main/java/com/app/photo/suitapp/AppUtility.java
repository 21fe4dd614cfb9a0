/*
 * Holds an activity and a progress dialog that is built for it once, when the object is
 * constructed.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.app.ProgressDialog;

public class AppUtility {

    Activity activity;
    ProgressDialog pDialog;

    /**
     * Constructor of the class.
     */
    public AppUtility(Activity activity) {
        this.activity = activity;
        // Progress dialog
        pDialog = new ProgressDialog(activity);
    }
}
