/*
 * Hosts a row of news tabs above one content container. On view creation it finds the menu entry
 * with id "2" from PlatformManager, shows it as the first tab and clicks it, which loads
 * NewsSubFragment into the container. It then asks ActivityPresenter for the activity list. When
 * the result comes back through setActivityList, up to four entries become extra tabs, and each of
 * those opens an ActivitySubFragment. Every tab shares mTabs, so a click clears the selection on
 * all of them before selecting itself. The presenter is attached in onViewCreated and detached in
 * onDestroy.
 */
package com.dalvevo.tw.pf.view.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.pf.bean.ActivityList;
import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.contract.ActivityContract;
import com.dalvevo.common.pf.presenter.ActivityPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements ActivityContract.View {
    private LinearLayout mTabLayout;
    private FrameLayout mContainer;
    /**
     * The presenter is created with the fragment, but it only delivers to this view between
     * attachView in onViewCreated and detachView in onDestroy.
     */
    private ActivityPresenter mPresenter = new ActivityPresenter();
    /**
     * Holds every tab that has been made visible, in order: first the menu tab if one was found,
     * then the activity tabs. The click handlers walk this list to clear the selection.
     */
    private ArrayList<TextView> mTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.m_twpf_fragment_news, container, false);
        mTabLayout = root.findViewById(R.id.news_nav_layout);
        mContainer = root.findViewById(R.id.news_container);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.attachView(this);
        // The list is rebuilt each time the view is created, so tabs from an earlier view are not
        // kept.
        mTabs = new ArrayList<>();
        List<CdkgBean.DataBean.SubListBean> menuInfos = PlatformManager.getInstance().getMenuInfoList(getContext());
        if (menuInfos != null && !menuInfos.isEmpty()) {
            for (CdkgBean.DataBean.SubListBean bean : menuInfos) {
                // Only the first entry with id "2" becomes a tab; the break skips any later match.
                if ("2".equals(bean.getId())) {
                    TextView tab = mTabLayout.findViewById(R.id.news_nav_0);
                    mTabs.add(tab);
                    tab.setVisibility(View.VISIBLE);
                    tab.setText(bean.getName());
                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (TextView t : mTabs) {
                                t.setSelected(false);
                            }
                            tab.setSelected(true);
                            initSubNewsFragment();

                        }
                    });
                    // performClick runs the listener at once, so the menu tab starts out selected
                    // and NewsSubFragment is already in the container.
                    tab.performClick();
                    break;
                }
            }
        }
        // The cast requires the host to be a PlatformActivity, or it throws ClassCastException.
        // The server code and the fixed string are passed as they are.
        mPresenter.getActivityList(((PlatformActivity) getLifecycleActivity()).getPlatformEntity().getServerCode(), "3.5.14");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    private void initSubNewsFragment() {
        FragmentTransaction ft = getLifecycleActivity().getSupportFragmentManager().beginTransaction();
        NewsSubFragment fragment = new NewsSubFragment();
        ft.replace(R.id.news_container, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void setActivityList(ActivityList result) {
        // A null result, or any code other than "1000", leaves only the menu tab, if there is one.
        if (result == null) return;
        if ("1000".equals(result.getCode())) {
            List<ActivityList.ResultBean> list = result.getResult();
            if (list == null || list.isEmpty()) {
                return;
            }
            // These four checks map list index 0 to 3 onto news_nav_1 to news_nav_4. For example,
            // a list of two entries shows nav_1 and nav_2, and a list of six shows four tabs and
            // drops the last two.
            if (list.size() >= 1) {
                final ActivityList.ResultBean bean = list.get(0);
                final TextView tab = mTabLayout.findViewById(R.id.news_nav_1);
                mTabs.add(tab);
                initTab(tab, bean);
            }
            if (list.size() >= 2) {
                final ActivityList.ResultBean bean = list.get(1);
                final TextView tab = mTabLayout.findViewById(R.id.news_nav_2);
                mTabs.add(tab);
                initTab(tab, bean);
            }
            if (list.size() >= 3) {
                final ActivityList.ResultBean bean = list.get(2);
                final TextView tab = mTabLayout.findViewById(R.id.news_nav_3);
                mTabs.add(tab);
                initTab(tab, bean);
            }
            if (list.size() >= 4) {
                final ActivityList.ResultBean bean = list.get(3);
                final TextView tab = mTabLayout.findViewById(R.id.news_nav_4);
                mTabs.add(tab);
                initTab(tab, bean);
            }
        }
    }

    /**
     * The tab is shown and wired, but it is not selected. Unlike the menu tab, an activity tab
     * loads nothing until the user taps it.
     */
    private void initTab(final TextView tab, final ActivityList.ResultBean bean) {
        tab.setVisibility(View.VISIBLE);
        tab.setText(bean.getActivityName());
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TextView t : mTabs) {
                    t.setSelected(false);
                }
                tab.setSelected(true);
                // Each tap builds a new ActivitySubFragment that replaces whatever the container
                // held, including NewsSubFragment.
                FragmentTransaction ft = getLifecycleActivity().getSupportFragmentManager().beginTransaction();
                ActivitySubFragment fragment = new ActivitySubFragment();
                Bundle bundle = new Bundle();
                // These keys are the ones ActivitySubFragment reads back in its onCreate.
                bundle.putString(ActivitySubFragment.TITLE, bean.getActivityName());
                bundle.putString(ActivitySubFragment.URL, bean.getActivityUrl());
                fragment.setArguments(bundle);
                ft.replace(R.id.news_container, fragment);
                ft.commitAllowingStateLoss();
            }
        });
    }
}
