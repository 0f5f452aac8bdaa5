/*
 * Shows the list of payment channels for one purchase and routes the user's choice. onCreate turns
 * the bean's channel list into ChannelItemBeans once. onResume then copies either the first three
 * or all of them into the list the adapter displays. The view is built in code, with every size
 * scaled from a 1080-pixel design by getFp. A native channel finishes the activity and hands its
 * title to the purchase callback. Any other channel opens a login-redirect web page in a
 * WebViewFragment. Closing or going back finishes the activity and reports failure.
 */
package com.dalvevo.tw.pay.union.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pay.bean.ChannelMenusResult;
import com.dalvevo.common.pay.contract.PurchaseNextCallback;
import com.dalvevo.common.track.EventTrack;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pay.union.PurchaseUiHelper;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;
import com.dalvevo.tw.pay.union.adapter.PurchaseChannelAdapter;
import com.dalvevo.tw.pay.union.bean.ChannelItemBean;
import com.dalvevo.tw.pay.union.bean.PurchaseUnionBean;
import com.dalvevo.tw.pay.union.widget.ZoomImageView;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseUnionFragment extends BaseFragment {

    private Context mContext;
    /**
     * The list the adapter displays; it is refilled from allPurchaseList rather than replaced, so
     * the adapter keeps the same instance.
     */
    private ArrayList<ChannelItemBean> purchaseShowList = new ArrayList<>();
    private PurchaseChannelAdapter channelAdapter;
    /**
     * Once true, it stays true for this instance, so later view rebuilds and resumes show the full
     * list without the load-more button.
     */
    private boolean isLoadMore = false;
    /**
     * Every channel from the bean, in the bean's order, built once in onCreate.
     */
    private ArrayList<ChannelItemBean> allPurchaseList = new ArrayList<>();
    private PurchaseUnionBean purchaseUnionBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Must be called before the fragment is added, since onCreate reads the bean.
     */
    public void setPurchaseUnionBean(PurchaseUnionBean purchaseUnionBean) {
        this.purchaseUnionBean = purchaseUnionBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a bean, no items and no adapter are created; onResume and loadMore then only log
        // that the adapter is null.
        if (purchaseUnionBean == null) {
            LogUtil.d("purchaseUnionBean is null");
            return;
        }
        List<ChannelMenusResult.ChannelBean> channelBeans = purchaseUnionBean.getChannelBeanList();
        for (ChannelMenusResult.ChannelBean bean : channelBeans) {
            ChannelItemBean item = new ChannelItemBean();
            item.setName(bean.getMenuName());
            item.setIcon(bean.getChannelIcon());
            item.setContent(bean.getContent());
            item.setCurrencyInChannel(bean.getCurLab());
            item.setCorner(bean.getCornerIcon());
            item.setTopChannel(bean.getMainTitle());
            item.setSecondChannel(bean.getSubTitle());
            item.setNative(bean.isNat());
            item.setPointCard(bean.isPcd());
            item.setPcdLab(bean.getPcdLab());
            allPurchaseList.add(item);
        }
        // Clicks are resolved against purchaseShowList, the same list the adapter shows, so a
        // position maps to the displayed item.
        channelAdapter = new PurchaseChannelAdapter(getLifecycleActivity(), purchaseShowList, new PurchaseChannelAdapter.ItemClickCallback() {
            @Override
            public void onClick(int position) {
                ChannelItemBean itemBean = purchaseShowList.get(position);
                // The callback is fetched before finishing, and onNext gets the item's top-channel
                // title only after the activity has been asked to finish.
                if (itemBean.isNative()) {
                    PurchaseNextCallback purchaseNextCallback = purchaseUnionBean.getPurchaseNextCallback();
                    finishActivity();
                    if (purchaseNextCallback != null) {
                        purchaseNextCallback.onNext(itemBean.getTopChannel());
                    }
                    return;
                }
                UserRoleBean userRoleBean = purchaseUnionBean.getUserRoleBean();
                // Purchase, channel, user-role, app and device values become the query of the
                // redirect page; isPcd is sent as "1" or "0", for example "1" for a point-card
                // channel.
                Map params = new HashMap<>();
                params.put("productId", purchaseUnionBean.getProductId());
                params.put("remark", purchaseUnionBean.getRemark());
                params.put("zfTitle", itemBean.getTopChannel());
                params.put("subTitle", itemBean.getSecondChannel());
                params.put("curInChannel", itemBean.getCurrencyInChannel());
                params.put("amInCP", purchaseUnionBean.getPayMoney());
                params.put("curInCP", purchaseUnionBean.getPayCurrency());
                params.put("deviceSource", "android");
                params.put("source", "SDK");
                params.put("isPcd", itemBean.isPointCard() ? "1" : "0");
                params.put("pcdLab", itemBean.getPcdLab());
                params.put("advertiser", ConfigUtil.getAdvertiser(mContext));
                params.put("userId", userRoleBean.getUserId());
                params.put("sign", userRoleBean.getLoginSign());
                params.put("timestamp", userRoleBean.getLoginTime());
                params.put("roleId", userRoleBean.getRoleId());
                params.put("roleName", userRoleBean.getRoleName());
                params.put("roleLevel", userRoleBean.getRoleLevel());
                params.put("serverCode", userRoleBean.getServerCode());
                params.put("gameCode", ConfigUtil.getGameCode(mContext));
                params.put("language", ConfigUtil.getSdkLanguage(mContext));
                params.put("packageVersion", PackageUtil.getVersionCode(mContext));
                params.put("packageName", PackageUtil.getPackageName(mContext));
                params.put("gameName", PackageUtil.getLabel(mContext));
                params.put("eid", DeviceUtil.getUUID(mContext));
                params.put("advertisingId", DeviceUtil.getADID());
                params.put("adjAdId", EventTrack.getTrackId(mContext));
                params.put("deviceType", DeviceUtil.getDeviceType());
                params.put("systemVersion", DeviceUtil.getOsVersion());
                params.put("featureVersion", "1");
                params.put("redirectUrl", "/recharge/gameRecharge/chooseGoods?source=SDK");
                // The page address comes from the domain configured under the given key, with the
                // encoded parameters appended after "?".
                String url = DomainHelper.getDomain(mContext, "efunPlatformWebPreferredUrl") + "login-redirect.html?" + StringUtil.map2String(params);
                // the query carries the login sign, so only the page address is logged
                LogUtil.d("item url: " + url.substring(0, url.indexOf('?')));
                // The close-button flag makes WebViewFragment show its own close control, and the
                // "WebViewFragment" tag is what the activity looks up in onActivityResult.
                WebViewFragment webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("needCloseButton", true);
                webViewFragment.setArguments(bundle);
                FragmentActivity activity = getLifecycleActivity();
                if (activity != null) {
                    ((PurchaseUnionActivity)activity).addFragment(webViewFragment, "WebViewFragment");
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(mContext);
    }

    /**
     * Builds the whole screen without XML: a square background panel with the logo at top start,
     * close at top end, the title centred below the logo, then the channel list below the title.
     */
    private View initView(Context context) {
        FrameLayout rootContent = new FrameLayout(context);
        RelativeLayout layoutContent = new RelativeLayout(context);
        layoutContent.setBackgroundResource(R.drawable.e_tw_purchase_bg);
        //logo
        ImageView logo = new ImageView(context);
        logo.setId(View.generateViewId());
        logo.setImageResource(R.drawable.e_tw_purchase_logo);
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(getFp(400), getFp(119));
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoLayoutParams.topMargin = getFp(22);
        logoLayoutParams.leftMargin = getFp(22);
        layoutContent.addView(logo, logoLayoutParams);
        //close btn
        ZoomImageView ivClose = new ZoomImageView(context);
        ivClose.setImageResource(R.drawable.e_tw_purchase_close_btn);
        RelativeLayout.LayoutParams ivCloseLayoutParams = new RelativeLayout.LayoutParams(getFp(301), getFp(103));
        ivCloseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        ivCloseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ivCloseLayoutParams.topMargin = getFp(29);
        ivCloseLayoutParams.rightMargin = getFp(36);
        layoutContent.addView(ivClose, ivCloseLayoutParams);
        //title
        ImageView title = new ImageView(context);
        title.setId(View.generateViewId());
        title.setImageResource(R.drawable.e_tw_purchase_title);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(getFp(540), getFp(72));
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLayoutParams.addRule(RelativeLayout.BELOW, logo.getId());
        titleLayoutParams.topMargin = getFp(10);
        layoutContent.addView(title, titleLayoutParams);
        //list
        ContextThemeWrapper scrollbarContext = new ContextThemeWrapper(context, R.style.e_tw_purchase_scrollbar_style);
        RecyclerView channelRecycler = new RecyclerView(scrollbarContext);
        channelRecycler.setId(View.generateViewId());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        channelRecycler.setLayoutManager(linearLayoutManager);
        channelRecycler.setAdapter(channelAdapter);
        // The collapsed layout gives the list 605 scaled pixels and puts the load-more button
        // under it, while the expanded layout gives the list 692 with no button. Because replace
        // destroys this view when the web page opens, the flag decides which layout a rebuilt view
        // starts in.
        if (!isLoadMore) {
            RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(getFp(882), getFp(605));
            listLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            listLayoutParams.addRule(RelativeLayout.BELOW, title.getId());
            listLayoutParams.topMargin = getFp(15);
            layoutContent.addView(channelRecycler, listLayoutParams);

            //load more
            ZoomImageView loadMoreBtn = new ZoomImageView(context);
            loadMoreBtn.setImageResource(R.drawable.e_tw_purchase_load_more_btn);
            RelativeLayout.LayoutParams loadMoreBtnLayoutParams = new RelativeLayout.LayoutParams(getFp(506), getFp(103));
            loadMoreBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            loadMoreBtnLayoutParams.addRule(RelativeLayout.BELOW, channelRecycler.getId());
            loadMoreBtnLayoutParams.topMargin = getFp(14);
            layoutContent.addView(loadMoreBtn, loadMoreBtnLayoutParams);
            loadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the flag first keeps later resumes and rebuilds expanded; the list's
                    // existing layout params are then widened to the 692-high size before all
                    // channels are shown.
                    isLoadMore = true;
                    loadMoreBtn.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) channelRecycler.getLayoutParams();
                    params.height = getFp(692);
                    params.width = getFp(882);
                    loadMore();
                }
            });
        } else {
            RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(getFp(882),getFp(692));
            listLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            listLayoutParams.addRule(RelativeLayout.BELOW, title.getId());
            listLayoutParams.topMargin = getFp(15);
            layoutContent.addView(channelRecycler, listLayoutParams);
        }
        // The panel is a centred square of 988 scaled pixels, so 1080 short-side pixels leave a
        // 46-pixel margin on each side.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getFp(988), getFp(988));
        layoutParams.gravity = Gravity.CENTER;
        rootContent.addView(layoutContent, layoutParams);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        return rootContent;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoadMore) {
            loadMore();
        } else {
            purchaseShowList.clear();
            // Shows at most three channels until the user asks for more; with five channels the
            // first three appear, and with two both appear.
            int count = Math.min(allPurchaseList.size(), 3);
            for (int i = 0; i < count; i++) {
                purchaseShowList.add(allPurchaseList.get(i));
            }
            if (channelAdapter != null) {
                channelAdapter.notifyDataSetChanged();
            } else {
                LogUtil.e("channelAdapter is null");
            }
        }
    }

    /**
     * Replaces the shown items with every channel and refreshes the adapter.
     */
    private void loadMore() {
        purchaseShowList.clear();
        purchaseShowList.addAll(allPurchaseList);
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        } else {
            LogUtil.e("channelAdapter is null");
        }
    }

    /**
     * Scales a size given for a 1080-pixel short side to this screen. For example, with a 720 x
     * 1280 screen the short side is 720, and a logo width of 400 becomes 720 / 1080 * 400 =
     * 266.67, truncated to 266.
     */
    private int getFp(int pVal) {
        int defaultWidth = 1080;
        int shortSide = Math.min(PurchaseUiHelper.getInstance(getLifecycleActivity()).getPxWidth(), PurchaseUiHelper.getInstance(getLifecycleActivity()).getPxHeight());
        return (int) (shortSide * 1.0 / defaultWidth * pVal);
    }

    /**
     * Back on the picker counts as cancelling, the same as the close button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        close();
    }

    /**
     * Finishes first and then reports onFail if both the bean and its callback exist.
     */
    private void close() {
        finishActivity();
        if (purchaseUnionBean != null) {
            PurchaseNextCallback purchaseNextCallback = purchaseUnionBean.getPurchaseNextCallback();
            if (purchaseNextCallback != null) {
                purchaseNextCallback.onFail();
            }
        }
    }

    private void finishActivity() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
