/*
 * Shows the news menu entry with id "2" as a page with a title, a strip of sub-tabs and web
 * content. onViewCreated finds that entry, sets the title from it and stores it. init then binds
 * each item of the entry's sub-list to a TextView in the layout tagged "sub_tab_" plus its index,
 * and clicks the first one. selectSubTab moves the selection and loads the chosen item's URL into
 * a WebViewFragment in the content frame. Close finishes the host activity.
 */
package com.dalvevo.tw.pf.view.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.tw.pf.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsSubFragment extends BaseFragment {
    /**
     * This is set only when a menu entry with id "2" exists. While it is null, init adds no tabs
     * and the title stays as the layout set it.
     */
    private CdkgBean.DataBean.SubListBean mMenuInfoBean;
    private ImageView mClose;
    private TextView mTitle;
    private LinearLayout mTab;
    private FrameLayout mContent;
    private ArrayList<TextView> mSubTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = root.findViewById(R.id.sub_close);
        mTitle = root.findViewById(R.id.sub_title);
        mTab = root.findViewById(R.id.sub_tab);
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
        List<CdkgBean.DataBean.SubListBean> menuInfos = PlatformManager.getInstance().getMenuInfoList(getContext());
        if (menuInfos != null && !menuInfos.isEmpty()) {
            for (CdkgBean.DataBean.SubListBean bean : menuInfos) {
                if ("2".equals(bean.getId())) {
                    mTitle.setText(bean.getName());
                    mMenuInfoBean = bean;
                    break;
                }
            }
        }
        init();
    }

    private void init() {
        // A missing entry, or a null or empty sub-list, returns before the tab strip is made
        // visible.
        if (mMenuInfoBean == null || mMenuInfoBean.getSubList() == null || mMenuInfoBean.getSubList().isEmpty()) {
            return;
        }
        mTab.setVisibility(View.VISIBLE);
        mSubTabs = new ArrayList<>();
        List<CdkgBean.DataBean.SubListBean> list = mMenuInfoBean.getSubList();
        for (int i = 0; i < list.size(); i++) {
            final CdkgBean.DataBean.SubListBean bean = list.get(i);
            // The tag is built from the index: for i = 2 it is "sub_tab_2". The layout needs one
            // tagged TextView for each sub-list item, or tab is null and setText throws.
            final TextView tab = mTab.findViewWithTag("sub_tab_" + i);
            tab.setText(bean.getName());
            tab.setVisibility(View.VISIBLE);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSubTab(tab, bean);
                }
            });
            mSubTabs.add(tab);
        }
        if (!mSubTabs.isEmpty()) {
            // Clicking the first tab selects it and loads its URL through the same path a user tap
            // would take.
            mSubTabs.get(0).performClick();
        }
    }

    private void selectSubTab(TextView tab, CdkgBean.DataBean.SubListBean bean) {
        // This guards against calls made before init has built the tab list.
        if (mSubTabs == null || mSubTabs.isEmpty()) {
            return;
        }
        for (TextView t : mSubTabs) {
            t.setSelected(false);
        }
        tab.setSelected(true);
        // An item with an empty URL still moves the selection, but the content frame keeps
        // whatever page it showed before.
        if (!TextUtils.isEmpty(bean.getUrl())) {
            FragmentTransaction ft = getLifecycleActivity().getSupportFragmentManager().beginTransaction();
            WebViewFragment fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", bean.getUrl());
            fragment.setArguments(bundle);
            ft.replace(R.id.base_sub_content, fragment);
            ft.commitAllowingStateLoss();
        }
    }
}
