package com.belravio.ufundo.SimpleClasses;

import android.content.SharedPreferences;

public class Variables {
    /** The "pref_name" preferences, set by MainMenuActivity when the app starts. */
    public static SharedPreferences sharedPreferences;
}
