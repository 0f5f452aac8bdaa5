/*
 * Hosts the payment-channel picker and its web checkout in one activity whose only view is a
 * generated-id FrameLayout that fragments replace. Opening work arrives as a sticky
 * PurchaseUnionBean event: onPurchase keeps the bean's callback and shows a PurchaseUnionFragment,
 * whose channel clicks may add a WebViewFragment through addFragment. Back presses go to the
 * topmost BaseFragment, and activity results go to the web fragment. Both fragments report the
 * outcome through the callback kept here, then finish the activity.
 */
package com.dalvevo.tw.pay.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.base.BaseActivity;
import com.dalvevo.common.pay.contract.PurchaseNextCallback;
import com.dalvevo.tw.pay.union.bean.PurchaseUnionBean;
import com.dalvevo.tw.pay.union.fragment.BaseFragment;
import com.dalvevo.tw.pay.union.fragment.PurchaseUnionFragment;
import com.dalvevo.tw.pay.union.fragment.WebViewFragment;
import com.dalvevo.util.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseUnionActivity extends BaseActivity {

    private FrameLayout contentLayout;
    /**
     * Set from the bean in onPurchase and read by WebViewFragment through getPurchaseNextCallback;
     * it stays null until the event arrives.
     */
    private PurchaseNextCallback purchaseNextCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout = new FrameLayout(this);
        contentLayout.setId(View.generateViewId());
        setContentView(contentLayout);
        // Registration must come after the container exists, because the sticky event can be
        // delivered during this call and addFragment needs contentLayout's id.
        EventBusUtil.register(this);
    }

    /**
     * Being sticky, the last posted bean is delivered on registration even if it was posted before
     * this activity started; each delivery adds another picker fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPurchase(PurchaseUnionBean purchaseUnionBean) {
        purchaseNextCallback = purchaseUnionBean.getPurchaseNextCallback();
        PurchaseUnionFragment purchaseUnionFragment = new PurchaseUnionFragment();
        purchaseUnionFragment.setPurchaseUnionBean(purchaseUnionBean);
        addFragment(purchaseUnionFragment, "PurchaseUnionFragment");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * Back is handed to the last BaseFragment the manager reports, which decides whether to close;
     * super is not called, so the back stack is not popped here.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> myFragments = new ArrayList<>();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                myFragments.add(fragment);
            }
        }
        if (myFragments.size() > 0) {
            Fragment lastFragment = myFragments.get(myFragments.size() - 1);
            if (lastFragment instanceof BaseFragment) {
                ((BaseFragment) lastFragment).onBackPressed();
            }
        }
    }

    /**
     * Each fragment replaces the current content and gets a back-stack entry under its name, which
     * also serves as its tag; committing while allowing state loss avoids an exception if state
     * has already been saved.
     */
    public void addFragment(Fragment fragment, String fragmentName) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(fragmentName);
        fragmentTransaction.replace(contentLayout.getId(), fragment, fragmentName);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tag matches the name PurchaseUnionFragment passes to addFragment for the web page.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        if (fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).activityResult(requestCode, resultCode, data);
        }
    }

    public PurchaseNextCallback getPurchaseNextCallback() {
        return purchaseNextCallback;
    }
}
