package com.dalvevo.common.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the channel module's activities that host fragments.
 */
public class BaseActivity extends FragmentActivity {
}
