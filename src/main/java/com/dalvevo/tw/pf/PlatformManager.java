/*
 * Keeps the platform state of one role in a lazily created singleton. startPlatform stores the
 * entity, clears old data and starts two requests whose results fill in the menu config and the
 * member info later, then adds the entry button. resume and pause show or hide the button and
 * continue or stop the online-time counter, while destroyPlatform drops the role. PlatformActivity
 * reads the entity, config and member info from here and calls onPageClose when it finishes. Until
 * a request answers, its getter returns null, so a page opened early sees no menus or member info.
 */
package com.dalvevo.tw.pf;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.common.pf.presenter.MemberInfoPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.tw.pf.helper.OnlineTimeCounter;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform of the logged-in role: keeps its entity, menu config and member info, shows the
 * entry button over the game that opens {@link PlatformActivity}, and counts the online time
 * while the game is in front.
 */
public class PlatformManager {

    private static final String TAG = "PlatformManager";
    private static PlatformManager instance;

    /**
     * Holds the application context, so the singleton does not keep an activity alive.
     */
    private Context mContext;
    private PlatformEntity mPlatformEntity;
    private CdkgBean mCdkgBean;
    private MemberInfo mMemberInfo;
    private OnPageCloseCallBack mPageCloseCallBack;
    /**
     * The entry button sits in one activity's content view; showFloatButton checks its parent to
     * tell whether it belongs to the current activity.
     */
    private View mFloatButton;
    private final MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();

    private PlatformManager() {
    }

    public static PlatformManager getInstance() {
        if (instance == null) {
            instance = new PlatformManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    /**
     * Keeps the role's entity, fetches the menu config (reporting the previous session's online
     * time) and the member info, and shows the entry button.
     */
    public void startPlatform(Activity activity, PlatformEntity entity) {
        mContext = activity.getApplicationContext();
        mPlatformEntity = entity;
        // Old config and member info are cleared first, so a new role never sees the previous
        // role's menus while its own requests are running.
        mCdkgBean = null;
        mMemberInfo = null;
        // Only a missing game code is filled from config; one set by the caller is kept.
        if (entity.getGameCode() == null) {
            entity.setGameCode(ConfigUtil.getGameCode(mContext));
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", entity.getUid());
        params.put("sign", entity.getSign());
        params.put("timestamp", entity.getTimestamp());
        params.put("roleId", entity.getRoleId());
        params.put("roleName", entity.getRoleName());
        params.put("serverCode", entity.getServerCode());
        params.put("gameCode", entity.getGameCode());
        params.put("version", "3.5.14");
        // The online time sent is what OnlineTimeCounter returns for this uid's previous session.
        params.put("onlineTime", OnlineTimeCounter.getPreviousOnlineTime(mContext, entity.getUid()));
        EsdkHttp.post(mContext, DomainHelper.PLATFORM, "platform/getCdkg", params, CdkgBean.class,
                new EsdkHttp.Callback<CdkgBean>() {
                    @Override
                    public void onSuccess(CdkgBean result) {
                        mCdkgBean = result;
                    }

                    @Override
                    public void onFailed(String message) {
                        LogUtil.e(TAG, "menu config: " + message);
                    }
                });
        mMemberInfoPresenter.attachView(new MemberInfoContract.View() {
            @Override
            public void setMemberInfo(MemberInfo memberInfo) {
                // A reply without a result leaves the member info as it was, which is null right
                // after startPlatform.
                if (memberInfo != null && memberInfo.getResult() != null) {
                    mMemberInfo = memberInfo;
                }
            }

            @Override
            public void toast(CharSequence message) {
                LogUtil.e(TAG, "member info: " + message);
            }

            // No loading indicator is shown for this background request.
            @Override
            public void showLoading() {
            }

            @Override
            public boolean hideLoading() {
                return false;
            }

            @Override
            public Context context() {
                return mContext;
            }
        });
        mMemberInfoPresenter.getMemberInfo("3.5.14", entity.getLoginType(), entity.getRoleId(),
                entity.getServerCode(), entity.getSign(), entity.getTimestamp(), entity.getUid());
        showFloatButton(activity);
    }

    public void resume(Activity activity) {
        // Does nothing before startPlatform or after destroyPlatform.
        if (mPlatformEntity == null) {
            return;
        }
        showFloatButton(activity);
        OnlineTimeCounter.continueCount(activity.getApplicationContext());
    }

    public void pause(Activity activity) {
        // Pausing hides the button but keeps it in the layout, so resuming in the same activity
        // only shows it again. The counter is stopped even when no platform was started.
        if (mFloatButton != null) {
            mFloatButton.setVisibility(View.GONE);
        }
        OnlineTimeCounter.stop(activity.getApplicationContext());
    }

    /**
     * Removes the entry button and ends the counting; the role's platform is gone until the next
     * startPlatform.
     */
    public void destroyPlatform(Activity activity) {
        removeFloatButton();
        OnlineTimeCounter.changeCountingState(activity.getApplicationContext(), false);
        mMemberInfoPresenter.detachView();
        mPlatformEntity = null;
        mCdkgBean = null;
        mMemberInfo = null;
    }

    public void startPersonPage(Activity activity, OnPageCloseCallBack onPageCloseCallBack) {
        mPageCloseCallBack = onPageCloseCallBack;
        PlatformActivity.start(activity, PlatformActivity.PAGE_PERSON);
    }

    /**
     * Called by the platform page when it closes: tells the person page's caller once.
     */
    void onPageClose() {
        // The callback is cleared before it runs, so it fires once per startPersonPage; a later
        // close, e.g. after the page was opened from the entry button, calls nothing.
        OnPageCloseCallBack callBack = mPageCloseCallBack;
        mPageCloseCallBack = null;
        if (callBack != null) {
            callBack.onClose();
        }
    }

    public PlatformEntity getPlatformEntity() {
        return mPlatformEntity;
    }

    public CdkgBean getCdkgBean() {
        return mCdkgBean;
    }

    /**
     * The visible top menus of the config ("e1000"); a menu marked process shows only when the
     * config allows it (dVis). Empty without a config.
     */
    public List<CdkgBean.DataBean.SubListBean> getMenuInfoList(Context context) {
        List<CdkgBean.DataBean.SubListBean> menus = new ArrayList<>();
        // Any code other than "e1000", or missing data or menus, gives an empty list rather than
        // null.
        if (mCdkgBean == null || !"e1000".equals(mCdkgBean.getCode()) || mCdkgBean.getData() == null
                || mCdkgBean.getData().getMenuInfo() == null) {
            return menus;
        }
        for (CdkgBean.DataBean.SubListBean menu : mCdkgBean.getData().getMenuInfo()) {
            if (menu.isVis() && (!menu.isProcess() || mCdkgBean.getData().isDVis())) {
                menus.add(menu);
            }
        }
        return menus;
    }

    public MemberInfo getMemberInfo() {
        return mMemberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        mMemberInfo = memberInfo;
    }

    private void showFloatButton(final Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // A new button is made when there is none, or when the old one sits in another activity's
        // content; the old one is detached from its parent first.
        if (mFloatButton == null || mFloatButton.getParent() != content) {
            removeFloatButton();
            TextView button = new TextView(activity);
            button.setId(R.id.m_twpf_float_button);
            button.setText(R.string.m_twpf_float_button);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(R.drawable.m_twpf_float_button);
            // The button is 48dp square, e.g. 144px at density 3, placed at the start edge and
            // centred vertically.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
            content.addView(button, lp);
            mFloatButton = button;
        }
        // The listener is set again on every call, so the button opens the platform from the
        // activity passed in last.
        mFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformActivity.start(activity, null);
            }
        });
        mFloatButton.setVisibility(View.VISIBLE);
    }

    private void removeFloatButton() {
        // The button is forgotten even when it had no parent, so the next show builds a new one.
        if (mFloatButton != null && mFloatButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFloatButton.getParent()).removeView(mFloatButton);
        }
        mFloatButton = null;
    }
}
