/*
 * Keeps long values in one private SharedPreferences file chosen by name, and reads back the given
 * default when a key is missing.
 */
package com.peltera.watchface.mechanigears.utils;

import android.content.Context;
import android.content.SharedPreferences;

//The app's small store of values, in the private SharedPreferences file name
public class PelteraData {
    private final SharedPreferences data;

    //key is a placeholder for a secret
    public PelteraData(Context context, String name, String key){
        data = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getLong(String name, long defValue){
        return data.getLong(name, defValue);
    }

    public void putLong(String name, long value){
        // commit writes synchronously, so the value is stored before putLong returns.
        data.edit().putLong(name, value).commit();
    }
}
