/*
 * Shows a single activity page. onCreate reads a title and a URL from the fragment arguments. The
 * view is a sub-page layout with a close button, a title and a content frame. Once the view
 * exists, a WebViewFragment that carries the URL is placed in that frame. Pressing close finishes
 * the host activity.
 */
package com.dalvevo.tw.pf.view.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.tw.pf.webview.WebViewFragment;

public class ActivitySubFragment extends BaseFragment {
    public static final String TITLE = "Activity_Title";
    public static final String URL = "activity_url";
    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;
    private String title;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If getArguments() returns null, the NullPointerException is caught here so onCreate does
        // not throw; title and url then stay null.
        try {
            title = getArguments().getString(TITLE);
            url = getArguments().getString(URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = root.findViewById(R.id.sub_close);
        mTitle = root.findViewById(R.id.sub_title);
        mContent = root.findViewById(R.id.base_sub_content);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().finish();
            }
        });
        mTitle.setText(title);
        // This runs only after the views are bound, because init replaces base_sub_content, which
        // is inside the layout inflated above.
        init();
    }

    private void init() {
        // With a null or empty URL no transaction is made, and the content frame stays empty under
        // the title.
        if (!TextUtils.isEmpty(url)) {
            FragmentTransaction ft = getLifecycleActivity().getSupportFragmentManager().beginTransaction();
            WebViewFragment fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            // The URL goes to WebViewFragment under the plain key "url", not under this class's
            // URL constant.
            bundle.putString("url", url);
            fragment.setArguments(bundle);
            ft.replace(R.id.base_sub_content, fragment);
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, at the cost that the change may be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }
}
