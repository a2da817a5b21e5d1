/*
 * Parses JSON into an instance of the given class with Gson, and returns null for null or empty
 * input or for malformed JSON instead of throwing.
 */
package com.talnero.whoisspy;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {

	public static <T> T fromJson(String json, Class<T> classOfT) {
        T ret = null;
        if(!TextUtils.isEmpty(json)){
            try {
                Gson gson = new Gson();
                ret = gson.fromJson(json, classOfT);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
	
}
