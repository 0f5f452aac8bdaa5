package com.dalvevo.tw.login.widget;

import android.graphics.Color;

/**
 * Colour of each login type's home button.
 */
class HomeButtons {

    static int color(String type) {
        switch (type) {
            case "google":
                return Color.parseColor("#db4437");
            case "fb":
                return Color.parseColor("#3b5998");
            case "baha":
                return Color.parseColor("#00b4d8");
            case "mac":
                return Color.parseColor("#7d7d7d");
            case "hms":
                return Color.parseColor("#cf0a2c");
            case "efun_register":
                return Color.parseColor("#32b4ff");
            default:
                return Color.parseColor("#ffbf13");
        }
    }
}
