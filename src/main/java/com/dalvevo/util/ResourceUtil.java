/*
 * Resolves resource names to ids in the app's own package, then reads strings and booleans by that
 * id. Each typed lookup goes through getId, so all of them share its guards and its 0 result.
 */
package com.dalvevo.util;

import android.content.Context;

/**
 * Looks resources up by name, so a host app can override the module's settings. An absent
 * name gives 0, "" or false.
 */
public class ResourceUtil {

    public static int getId(Context context, String name, String type) {
        // getIdentifier is never called for a null or empty name. Both give 0, the same value it
        // returns for an unknown name.
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        // The lookup uses the app's package name, so module and library resources merged into the
        // app are found there as well.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringByName(Context context, String name) {
        int id = getId(context, name, "string");
        // Example: name "app_key" with no matching string resource gives id 0, and the method
        // returns "" without calling getString.
        return id == 0 ? "" : context.getString(id);
    }

    public static boolean getBoolByName(Context context, String name) {
        int id = getId(context, name, "bool");
        // The && skips getBoolean when the id is 0, because reading id 0 would throw.
        return id != 0 && context.getResources().getBoolean(id);
    }

    /**
     * The colour, drawable and mipmap helpers return only the id, not the resource itself. A
     * missing name gives 0, which callers must check.
     */
    public static int getColorIdByName(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDrawableIdByName(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getMipmapIdByName(Context context, String name) {
        return getId(context, name, "mipmap");
    }
}
