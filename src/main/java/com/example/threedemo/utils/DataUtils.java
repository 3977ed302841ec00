/*
 * Serialises any object to JSON through a default Gson, which leaves out null fields.
 */
package com.example.threedemo.utils;

import com.google.gson.Gson;

public class DataUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
