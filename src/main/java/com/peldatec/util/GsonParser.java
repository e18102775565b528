package com.peldatec.util;

import com.google.gson.Gson;

/**
 * The client's shared Gson, for turning objects into JSON for its web pages and services.
 */
public final class GsonParser {

    public static final Gson GSON = new Gson();

    private GsonParser() {
    }
}
