// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// each call is handed to the channel's regional module and its result to the channel SDK's callback.
package com.efun.sdk.entrance;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.common.pf.presenter.MemberInfoPresenter;
import com.dalvevo.third.AppsflyerProxy;
import com.dalvevo.third.billing.BillingApi;
import com.dalvevo.third.billing.BillingCallback;
import com.dalvevo.third.billing.Sku;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.efun.sdk.entrance.entity.EfunBindEntity;
import com.efun.sdk.entrance.entity.EfunLoginAuthEntity;
import com.efun.sdk.entrance.entity.EfunLoginEntity;
import com.efun.sdk.entrance.entity.EfunLogoutEntity;
import com.efun.sdk.entrance.entity.EfunPayEntity;
import com.efun.sdk.entrance.entity.EfunProductInfoEntity;
import com.efun.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.efun.sdk.entrance.entity.EfunRoleEntity;
import com.efun.sdk.entrance.entity.EfunScanEntity;
import com.efun.sdk.entrance.entity.EfunScanResultEntity;
import com.efun.sdk.entrance.entity.EfunShareEntity;
import com.efun.sdk.entrance.entity.EfunTrackingEventEntity;
import com.efun.service.login.entity.LoginResultEntity;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EfunSDK {
    private static final String TAG = "EfunSDK";
    private static final EfunSDK INSTANCE = new EfunSDK();

    /** The login type of the last channel login, for the platform entity. */
    private String loginType;
    /** The verified login passed back by the game, for pay and platform. */
    private EfunLoginAuthEntity loginAuth;

    public static EfunSDK getInstance() {
        return INSTANCE;
    }

    public void efunApplicationOnCreate(Application application) {
    }

    public void attachBaseContext(Context base) {
    }

    public void initial(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "initial: no activity");
            return;
        }
        TwEntrance.init(activity);
        TwEntrance.intiPay(activity);
        TwEntrance.initPlatform(activity);
    }

    public void efunLogin(Activity activity, final EfunLoginEntity entity) {
        if (activity == null || entity == null) {
            Log.e(TAG, "efunLogin: no activity or entity");
            return;
        }
        TwEntrance.login(activity, new LoginListener() {
            @Override
            public void onLoginSucceed(LoginResultBean result) {
                loginType = result.getLoginType();
                entity.getCallback().onSuccess(new LoginResultEntity(result.getSessionToken()));
            }

            @Override
            public void onLoginCancel() {
                entity.getCallback().onBackPressed();
            }

            @Override
            public void onLoginFailed(String message) {
                Log.e(TAG, "efunLogin failed: " + message);
                entity.getCallback().onBackPressed();
            }
        });
    }

    public void efunSecurityPassBackSDK(Activity activity, EfunLoginAuthEntity entity) {
        loginAuth = entity;
        if (activity == null || entity == null) {
            return;
        }
        TwEntrance.loginAuth(activity, new LoginAuthBean(entity.getUserId(), entity.getTimestamp(),
                entity.getExpired(), entity.getSign(), entity.getAccessToken(), entity.getEvent()));
    }

    public void efunLogout(Activity activity, final EfunLogoutEntity entity) {
        if (activity == null) {
            return;
        }
        TwEntrance.logout(activity, new LogoutListener() {
            @Override
            public void onLogoutSucceed() {
                loginAuth = null;
                if (entity != null) {
                    entity.getCallback().onLogout();
                }
            }

            @Override
            public void onLogoutFailed(String message) {
                Log.e(TAG, "efunLogout failed: " + message);
            }
        });
    }

    public void efunDestoryPlatform(Activity activity) {
        if (activity != null) {
            TwEntrance.destroyPlatform(activity);
        }
    }

    public void efunRoleCreate(Activity activity, EfunRoleEntity entity) {
    }

    public void efunRoleLogin(Activity activity, EfunRoleEntity entity) {
        if (activity == null || entity == null) {
            return;
        }
        PlatformEntity platform = new PlatformEntity();
        platform.setUid(entity.getUserId());
        platform.setSign(loginAuth == null ? null : loginAuth.getSign());
        platform.setTimestamp(loginAuth == null ? null : loginAuth.getTimestamp());
        platform.setLoginType(loginType);
        platform.setRoleId(entity.getRoleId());
        platform.setRoleName(entity.getRoleName());
        platform.setServerCode(entity.getServerId());
        TwEntrance.startPlatform(activity, platform);
    }

    public void efunRoleLogout(Activity activity) {
    }

    public void efunShare(Activity activity, EfunShareEntity entity) {
        if (entity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("package", entity.getTargetPackage());
        Bitmap image = entity.getImages() == null || entity.getImages().length == 0 ? null : entity.getImages()[0];
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(entity.getTargetPackage());
        if (activity == null || image == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            bundle.putString("msg", "no app takes the image");
            entity.getCallback().onShareFail(bundle);
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (entity.getText() != null) {
                intent.putExtra(Intent.EXTRA_TEXT, entity.getText());
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            entity.getCallback().onShareSuccess(bundle);
        } catch (Exception e) {
            bundle.putString("msg", String.valueOf(e.getMessage()));
            entity.getCallback().onShareFail(bundle);
        }
    }

    public void efunPay(Activity activity, final EfunPayEntity entity) {
        if (activity == null || entity == null) {
            Log.e(TAG, "efunPay: no activity or entity");
            return;
        }
        PayEntity pay = new PayEntity();
        pay.setUserId(entity.getUserId());
        pay.setLoginSign(loginAuth == null ? null : loginAuth.getSign());
        pay.setLoginTime(loginAuth == null ? null : loginAuth.getTimestamp());
        pay.setServerCode(entity.getServerId());
        pay.setRoleId(entity.getRoleId());
        pay.setRoleName(entity.getRoleName());
        pay.setRoleLevel(entity.getRoleLevel());
        pay.setProductId(entity.getProductId());
        pay.setRemark(entity.getRemark());
        pay.setPayMoney(centsToMoney(entity.getAmount()));
        pay.setPayCurrency(entity.getCurrency());
        TwEntrance.pay(activity, pay, new PayCallBack() {
            @Override
            public void onPaySuccess() {
                entity.getCallBack().onPaySuccess(new Bundle());
            }

            @Override
            public void onPayFailure(String message) {
                Bundle bundle = new Bundle();
                bundle.putString("msg", message);
                entity.getCallBack().onPayFailure(bundle);
            }
        });
    }

    public void efunPayProductsInfoWithIDs(Activity activity, final EfunQueryProductDetailEntity entity) {
        BillingApi.querySkuDetails(activity, entity.getProductIds(), new BillingCallback.SkuListener() {
            @Override
            public void result(List<Sku> skuList) {
                Map<String, EfunProductInfoEntity> products = new LinkedHashMap<>();
                for (Sku sku : skuList) {
                    products.put(sku.getSku(), new EfunProductInfoEntity(sku.getSku(), sku.getType(),
                            sku.getDescription(), sku.getTitle(), sku.getPrice(), sku.getPriceAmountMicros(),
                            sku.getPriceCurrencyCode()));
                }
                entity.getCallback().success(products);
            }

            @Override
            public void fail(String msg) {
                entity.getCallback().failed(msg);
            }
        });
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        if (activity == null || entity == null) {
            return;
        }
        Bundle data = entity.getExtraData() == null ? new Bundle() : new Bundle(entity.getExtraData());
        data.putString("userId", entity.getUserId());
        data.putString("roleId", entity.getRoleId());
        data.putString("roleName", entity.getRoleName());
        data.putString("roleLevel", entity.getRoleLevel());
        data.putString("serverId", entity.getServerId());
        data.putString("serverName", entity.getServerName());
        AppsflyerProxy.trackEvent(activity, entity.getEventName(), data);
    }

    public void efunBind(final Activity activity, final EfunBindEntity entity) {
        if (activity == null || entity == null) {
            return;
        }
        if (entity.getBindType() == EfunBindEntity.EfunBindingType.BIND_PHONE) {
            final boolean boundBefore = bindState(PlatformManager.getInstance().getMemberInfo()).isBindPhone();
            TwEntrance.startPersonPage(activity, () -> {
                if (entity.getCallback() != null) {
                    boolean bound = !boundBefore && bindState(PlatformManager.getInstance().getMemberInfo()).isBindPhone();
                    entity.getCallback().onResult(new EfunBindEntity.BindResult(bound ? 1 : 2,
                            bound ? "phone bound" : "no phone bound", false, bound, false, null));
                }
            });
            return;
        }
        if (entity.getCallback() == null) {
            return;
        }
        MemberInfoPresenter presenter = new MemberInfoPresenter();
        presenter.attachView(new MemberInfoContract.View() {
            @Override
            public void setMemberInfo(MemberInfo memberInfo) {
                entity.getCallback().onResult(bindState(memberInfo));
            }

            @Override
            public void toast(CharSequence message) {
                Log.e(TAG, "member info: " + message);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public boolean hideLoading() {
                return false;
            }

            @Override
            public Context context() {
                return activity.getApplicationContext();
            }
        });
        presenter.getMemberInfo("3.5.14", loginType, entity.getRoleId(), entity.getServerId(),
                loginAuth == null ? null : loginAuth.getSign(), loginAuth == null ? null : loginAuth.getTimestamp(),
                entity.getUserId());
    }

    /** The binding state the member info tells; code 2 without one. */
    private static EfunBindEntity.BindResult bindState(MemberInfo memberInfo) {
        MemberInfo.ResultBean result = memberInfo == null ? null : memberInfo.getResult();
        MemberInfo.ResultBean.UserInfoBean user = result == null ? null : result.getUserInfo();
        if (user == null) {
            return new EfunBindEntity.BindResult(2, "no member info", false, false, false, null);
        }
        boolean account = user.getStatusInfo() != null && user.getStatusInfo().isIsBindEfunAccount();
        boolean phone = user.getPhoneInfo() != null && user.getPhoneInfo().isIsAuthPhone();
        return new EfunBindEntity.BindResult(1, "ok", account, phone, false, null);
    }

    public void efunOpenScan(Activity activity, final EfunScanEntity entity) {
        if (activity == null || entity == null) {
            return;
        }
        TwEntrance.openScan(activity, new LoginListener() {
            @Override
            public void onLoginSucceed(LoginResultBean result) {
                entity.getCallback().onSuccess(new EfunScanResultEntity());
            }

            @Override
            public void onLoginCancel() {
                entity.getCallback().onFailed();
            }

            @Override
            public void onLoginFailed(String message) {
                Log.e(TAG, "efunOpenScan failed: " + message);
                entity.getCallback().onFailed();
            }
        });
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        if (activity != null) {
            TwEntrance.resumePlatform(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activity != null) {
            TwEntrance.pausePlatform(activity);
        }
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The pay entity's amount is in cents; the channel's pay takes the money itself. */
    private static String centsToMoney(String cents) {
        try {
            return new BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return cents;
        }
    }
}
