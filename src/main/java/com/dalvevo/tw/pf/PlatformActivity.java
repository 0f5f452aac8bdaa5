/*
 * Hosts the platform pages in one activity. onCreate picks the role's entity, builds a tab per
 * menu entry and opens the requested page; showPage then swaps the content area to a fresh
 * fragment made by pageOf for a menu id. The same pageOf decides which sub-pages get tabs, so only
 * ids it can build appear. Image picking is forwarded to ImagePicker's shared instance for
 * results, permissions and saved state.
 */
package com.dalvevo.tw.pf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.base.BaseActivity;
import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.helper.ImagePicker;
import com.dalvevo.tw.pf.view.FragmentObserver;
import com.dalvevo.tw.pf.view.cs.AskFragment;
import com.dalvevo.tw.pf.view.cs.ReplyFragment;
import com.dalvevo.tw.pf.view.news.NewsFragment;
import com.dalvevo.tw.pf.view.person.MeFragment;
import com.dalvevo.tw.pf.view.person.MeMacFragment;
import com.dalvevo.tw.pf.view.person.SysInfoFragment;
import com.dalvevo.tw.pf.view.person.UnbindFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform page: a menu built from the menu config on the left, the chosen page on the right.
 * Pages by menu id: "1"/"1-1" member centre, "1-2" system info, "1-3" unbind phone, "2" news,
 * "3"/"3-2" ask customer service, "3-1" customer service's replies.
 */
public class PlatformActivity extends BaseActivity {

    public static final String EXTRA_PAGE = "page";
    public static final String EXTRA_ENTITY = "platform_entity";
    public static final String PAGE_PERSON = "1-1";
    public static final String PAGE_ASK = "3-2";
    public static final String PAGE_REPLY = "3-1";

    private PlatformEntity mPlatformEntity;
    private LinearLayout mMenu;

    /**
     * @param page menu id of the page to open; null opens the first menu
     */
    public static void start(Activity activity, String page) {
        Intent intent = new Intent(activity, PlatformActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An entity passed in the intent, as CustomerServiceActivity does, wins over the one kept
        // by PlatformManager.
        mPlatformEntity = (PlatformEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
        if (mPlatformEntity == null) {
            mPlatformEntity = PlatformManager.getInstance().getPlatformEntity();
        }
        if (mPlatformEntity == null) {
            // the platform of a role has not been started
            finish();
            return;
        }
        setContentView(R.layout.m_twpf_activity_platform);
        ImagePicker.getInstance().init(this, savedInstanceState);
        mMenu = findViewById(R.id.pf_menu);
        List<String[]> entries = menuEntries();
        for (final String[] entry : entries) {
            TextView tab = new TextView(this);
            tab.setText(entry[1]);
            // The tag holds the menu id, which showPage matches to mark the selected tab.
            tab.setTag(entry[0]);
            tab.setBackgroundResource(R.drawable.m_twpf_tab_bg);
            // Padding is 10dp in pixels. Sub-page ids contain "-" and get double left padding as
            // an indent, e.g. at density 2 a top menu gets 20px on the left and "1-2" gets 40px.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(entry[0].contains("-") ? padding * 2 : padding, padding, padding, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(entry[0]);
                }
            });
            mMenu.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        // With no page in the intent, the first tab opens; only if there are no tabs either does
        // it fall back to the member centre. An empty page string with no tabs reaches showPage as
        // is and shows nothing.
        if (TextUtils.isEmpty(page) && !entries.isEmpty()) {
            page = entries.get(0)[0];
        }
        showPage(page == null ? PAGE_PERSON : page);
    }

    public PlatformEntity getPlatformEntity() {
        return mPlatformEntity;
    }

    /**
     * Menu tabs as {id, name}: the visible menus of the config, each followed by its pages.
     */
    protected List<String[]> menuEntries() {
        List<String[]> entries = new ArrayList<>();
        CdkgBean cdkg = PlatformManager.getInstance().getCdkgBean();
        // dVis is false whenever the config or its data is missing, so sub-pages marked process
        // are left out in that case.
        boolean dVis = cdkg != null && cdkg.getData() != null && cdkg.getData().isDVis();
        for (CdkgBean.DataBean.SubListBean menu : PlatformManager.getInstance().getMenuInfoList(this)) {
            entries.add(new String[]{menu.getId(), menu.getName()});
            // Only menus "1" and "3" get sub-page tabs, each placed right after its parent, so the
            // tab order follows the config order.
            if (("1".equals(menu.getId()) || "3".equals(menu.getId())) && menu.getSubList() != null) {
                for (CdkgBean.DataBean.SubListBean sub : menu.getSubList()) {
                    // pageOf builds a fragment here only to test whether the id has a page; an
                    // unknown id gets no tab.
                    if (sub.isVis() && (!sub.isProcess() || dVis) && pageOf(sub.getId()) != null) {
                        entries.add(new String[]{sub.getId(), sub.getName()});
                    }
                }
            }
        }
        return entries;
    }

    /**
     * Opens the page of a menu id in place of the current one, with the pages it had opened inside.
     */
    public void showPage(String id) {
        // An id with no page, null included, leaves the current page and tab selection as they
        // are.
        Fragment page = pageOf(id);
        if (page == null) {
            return;
        }
        for (int i = 0; i < mMenu.getChildCount(); i++) {
            // Ids are compared exactly, so opening "1" selects the "1" tab and not "1-1", although
            // both show the member centre.
            mMenu.getChildAt(i).setSelected(id.equals(mMenu.getChildAt(i).getTag()));
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every fragment in the manager is removed, so the new page is the only one.
        // commitAllowingStateLoss does not throw when called after the state has been saved.
        for (Fragment old : getSupportFragmentManager().getFragments()) {
            ft.remove(old);
        }
        ft.add(R.id.pf_content, page, id);
        ft.commitAllowingStateLoss();
    }

    private Fragment pageOf(String id) {
        if (id == null) {
            return null;
        }
        switch (id) {
            case "1":
            case PAGE_PERSON:
                // A guest is an account whose status says it is not bound. If any part of the
                // member info is missing, as before it has loaded, the account is not treated as a
                // guest and the member centre is shown.
                MemberInfo info = PlatformManager.getInstance().getMemberInfo();
                if (info != null && info.getResult() != null && info.getResult().getUserInfo() != null
                        && info.getResult().getUserInfo().getStatusInfo() != null
                        && !info.getResult().getUserInfo().getStatusInfo().isIsBindEfunAccount()) {
                    // a guest account: bind it to an account first, then show the member centre
                    MeMacFragment mac = new MeMacFragment();
                    // When the binding page reports a click, the member centre is requested again,
                    // which repeats this check against the member info as it is then.
                    mac.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPage(PAGE_PERSON);
                        }
                    });
                    return mac;
                }
                return new MeFragment();
            case "1-2":
                return new SysInfoFragment();
            case "1-3":
                return new UnbindFragment();
            case "2":
                return new NewsFragment();
            case "3":
            case PAGE_ASK:
                AskFragment ask = new AskFragment();
                ask.setObserver(new FragmentObserver() {
                    @Override
                    public void onEvent(String event) {
                        // Only "reply_click" is acted on; it switches to the replies page.
                        if ("reply_click".equals(event)) {
                            showPage(PAGE_REPLY);
                        }
                    }
                });
                return ask;
            case PAGE_REPLY:
                return new ReplyFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ImagePicker.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImagePicker.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real finish, not a recreation such as on rotation, counts as closing the page.
        if (isFinishing()) {
            PlatformManager.getInstance().onPageClose();
        }
    }
}
