/*
 * Base for the purchase fragments: a back hook, empty by default, plus a getActivity wrapper.
 */
package com.dalvevo.tw.pay.union.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseFragment extends Fragment {

    public void onBackPressed() {
    }

    public final FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
