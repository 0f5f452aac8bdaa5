/*
 * This package-private subclass's onCreate only defers to UnityPlayerproxyActivity, so it behaves
 * exactly like that class.
 */
package com.tortenor.mobile.gamesdk.unity;

import android.os.Bundle;

class UnityGameSelfActivity extends UnityPlayerproxyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
