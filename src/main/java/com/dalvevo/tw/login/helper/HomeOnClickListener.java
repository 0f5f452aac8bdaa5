package com.dalvevo.tw.login.helper;

import android.view.View;

/**
 * Home buttons report their login type code, so one listener serves all of them.
 */
public interface HomeOnClickListener {

    /**
     * @param type login type code of the button: google, fb, baha, mac, efun, efun_register, hms
     */
    void onClick(View v, String type);
}
