/*
 * Shows a configurable sub page. It looks in the config cached by PlatformManager for the child
 * entry "1-2" under the top-level menu entry "1". It then builds tabs from that entry's visible
 * children or, when no tab qualifies, loads the entry's own URL. onViewCreated stores the match in
 * mSysInfoBean and the flag in isDVis before initView reads both, and selectSubTab swaps a
 * WebViewFragment into the content frame for each chosen tab.
 */
package com.dalvevo.tw.pf.view.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.tw.pf.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class SysInfoFragment extends BaseFragment {

    private ImageView mClose;
    private TextView mTitle;
    private LinearLayout mTab;
    private FrameLayout mContent;
    /**
     * Stays null when the search finds no match; initView then returns early, keeping the default
     * title and an empty content frame.
     */
    private CdkgBean.DataBean.SubListBean mSysInfoBean;
    /**
     * Holds the shown tabs in realList order; selectSubTab walks it to clear every selection
     * before marking the clicked tab.
     */
    private ArrayList<TextView> mSubTabs;
    /**
     * Copied from the config data; when true, a tab whose isProcess() is true may still be shown.
     */
    private boolean isDVis;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mTab = view.findViewById(R.id.sub_tab);
        mContent = view.findViewById(R.id.base_sub_content);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getLifecycleActivity().finish();
                }
            }
        );

        // Default title, replaced in initView when the found entry has a non-empty name.
        mTitle.setText(R.string.m_twpf_person_title_sys_info);
        // 菜单信息
        CdkgBean cdkg = PlatformManager.getInstance().getCdkgBean();
        // Config is read only when its code equals "e1000" and it has data; otherwise mSysInfoBean
        // stays null.
        if (cdkg != null && "e1000".equals(cdkg.getCode()) && cdkg.getData() != null) {
            List<CdkgBean.DataBean.SubListBean> subLists = cdkg.getData().getMenuInfo();
            isDVis = cdkg.getData().isDVis();
            if (subLists != null && !subLists.isEmpty()) {
                for (CdkgBean.DataBean.SubListBean menuInfoBean : subLists) {
                    if ("1".equals(menuInfoBean.getId())) {
                        List<CdkgBean.DataBean.SubListBean> sysInfos = menuInfoBean.getSubList();
                        // A menu "1" entry without a sub list has no "1-2" either.
                        if (sysInfos == null) {
                            break;
                        }
                        for (CdkgBean.DataBean.SubListBean sysInfo : sysInfos) {
                            if ("1-2".equals(sysInfo.getId())) {
                                mSysInfoBean = sysInfo;
                                break;
                            }
                        }
                        // Stops at the first "1" entry whether or not it held a "1-2" child, so
                        // any later "1" entry is never searched.
                        break;
                    }
                }
            }
        }

        initView();
    }

    private void initView() {
        if (mSysInfoBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(mSysInfoBean.getName())) {
            mTitle.setText(mSysInfoBean.getName());
        }
        List<CdkgBean.DataBean.SubListBean> subList = mSysInfoBean.getSubList();
        List<CdkgBean.DataBean.SubListBean> realList = new ArrayList<>();
        if (subList != null && !subList.isEmpty()) {
            for (int i = 0; i < subList.size(); i++) {
                CdkgBean.DataBean.SubListBean tabBean = subList.get(i);
                // A tab is kept when it is visible and is either not a process tab or isDVis is
                // set. For example, a visible process tab is dropped when isDVis is false and kept
                // when it is true.
                if (tabBean.isVis() && (!tabBean.isProcess() || isDVis)) {
                    realList.add(tabBean);
                }
            }
        }

        if (realList.size() > 0) {
            mTab.setVisibility(View.VISIBLE);
            mSubTabs = new ArrayList<>();
            for (int i = 0; i < realList.size(); i++) {
                final CdkgBean.DataBean.SubListBean tabBean = realList.get(i);

                // Tab views are found by tag, so the i-th kept entry fills the view tagged
                // "sub_tab_" + i; the third kept entry goes to "sub_tab_2".
                final TextView tab = mTab.findViewWithTag("sub_tab_" + i);
                tab.setText(tabBean.getName());
                tab.setVisibility(View.VISIBLE);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectSubTab(tab, tabBean);
                    }
                });
                mSubTabs.add(tab);
            }
            // Clicking the first tab runs selectSubTab, so the first tab opens selected with its
            // page loaded.
            mSubTabs.get(0).performClick();
        } else if (!TextUtils.isEmpty(mSysInfoBean.getUrl())) {
            FragmentTransaction transaction = getLifecycleActivity().getSupportFragmentManager().beginTransaction();
            WebViewFragment fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", mSysInfoBean.getUrl());
            fragment.setArguments(bundle);
            transaction.replace(R.id.base_sub_content, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Marks only the given tab as selected, then loads its URL. When the URL is empty only the
     * selection changes and the previous page stays.
     */
    private void selectSubTab(TextView tab, CdkgBean.DataBean.SubListBean tabInfo) {
        if (mSubTabs == null || mSubTabs.isEmpty()) {
            return;
        }
        for (TextView subTab : mSubTabs) {
            subTab.setSelected(false);
        }
        tab.setSelected(true);

        if (!TextUtils.isEmpty(tabInfo.getUrl())) {
            FragmentTransaction transaction = getLifecycleActivity().getSupportFragmentManager().beginTransaction();
            WebViewFragment fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", tabInfo.getUrl());
            fragment.setArguments(bundle);
            // replace removes whatever fragment sits in base_sub_content, so only one page is
            // shown at a time.
            transaction.replace(R.id.base_sub_content, fragment);
            transaction.commitAllowingStateLoss();
        }
    }
}
