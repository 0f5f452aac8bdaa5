/*
 * Wraps one static Google Play BillingClient for one-time (INAPP) products: it queries product
 * details, lists owned purchases, starts a purchase flow and consumes a purchase. Every public
 * entry point first goes through connection(). That method reuses the client when its last setup
 * succeeded, and otherwise builds and starts a new one, and then continues the request in a
 * Connection callback. Results go back to the UI thread by casting the supplied Context to
 * Activity, so callers must pass an Activity. Purchase-flow outcomes arrive through one shared
 * PurchasesUpdatedListener, which reports to whichever PurListener launchBilling stored last.
 */
package com.dalvevo.third.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Google Billing
 * <p>
 * PurchaseState: 0(UNSPECIFIED_STATE) 1(PURCHASED) 2(PENDING)
 */
public class BillingApi {

    private static final String TAG = BillingApi.class.getSimpleName();
    /**
     * Built once, from the context of the first connection() call that needs it, and reused for
     * every later client, so purchase updates are posted to that first context's Activity.
     */
    private static PurchasesUpdatedListener mListener;
    /**
     * connection() replaces it each time it finds no live connection; all query, purchase and
     * consume calls use whichever instance is current at that moment.
     */
    private static BillingClient mBillingClient;
    /**
     * Set only on the UI thread by the setup and disconnect callbacks, and cleared by
     * endConnection(); while it is false, the next call builds a fresh client.
     */
    private static boolean isConnection = false;
    /**
     * Set by launchBilling() just before a purchase flow starts; the shared purchase handler
     * reports to it and drops every update while it is null.
     */
    private static BillingCallback.PurListener mPurchaseListener;

    /**
     * Builds the handler for purchase-flow results. On OK, each purchase becomes a Pur, and any
     * whose JSON fails to parse is dropped. Their product details are then fetched so that each
     * matching Pur gets its Sku attached, and the list is reported whether or not that lookup
     * succeeds. Cancelled, unavailable and other codes go to fail() with the numeric code as a
     * string.
     */
    private static PurchasesUpdatedListener getListener(Context context) {
        return new PurchasesUpdatedListener() {
            public void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> purchaseList) {
                LogUtil.i(TAG, "onPurchasesUpdated: " + billingResult.getDebugMessage());
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The stored listener is read when the Runnable runs, not when the update
                        // arrives, so a listener set in between receives it.
                        if (mPurchaseListener == null) {
                            return;
                        }
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            final ArrayList<Pur> results = new ArrayList<>();
                            // An OK result with a null or empty list ends with result() receiving
                            // an empty list in the else branch below.
                            if (purchaseList != null && !purchaseList.isEmpty()) {
                                for (Purchase purchase : purchaseList) {
                                    try {
                                        Pur newPurchase = new Pur(purchase.getOriginalJson(), purchase.getSignature());
                                        results.add(newPurchase);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Example: two purchases whose JSON both parse give two Pur entries,
                            // and both product ids are sent together in one INAPP details query.
                            if (!results.isEmpty()) {
                                ArrayList<QueryProductDetailsParams.Product> queryProductList = new ArrayList<>();
                                for (Pur pur : results) {
                                    QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(pur.getSku()).setProductType(BillingClient.SkuType.INAPP).build();
                                    queryProductList.add(product);
                                }
                                QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                                        .setProductList(queryProductList).build();
                                mBillingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
                                    @Override
                                    public void onProductDetailsResponse(final BillingResult result, final List<ProductDetails> productDetailsList) {
                                        LogUtil.i(TAG, "onProductDetailsResponse: " + result.getDebugMessage());
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // result() is called in every branch, so the
                                                // purchase list is delivered even when details
                                                // cannot be fetched; those entries then simply have
                                                // no Sku set.
                                                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                    if (productDetailsList != null && !productDetailsList.isEmpty()) {
                                                        for (ProductDetails productDetails : productDetailsList) {
                                                            // Each details entry is matched to the first Pur
                                                            // with the same product id. The break stops after
                                                            // that match, so if two purchases share an id, only
                                                            // the first gets the details.
                                                            for (Pur pur : results) {
                                                                if (pur.getSku().equals(productDetails.getProductId())) {
                                                                    try {
                                                                        // Takes the text of ProductDetails.toString() before
                                                                        // the first "parsedJson", then the segment between
                                                                        // its first and second single quotes, and parses
                                                                        // that with Gson. If the text lacks that shape, the
                                                                        // index or parse exception is caught and this Pur
                                                                        // keeps no Sku.
                                                                        String json = productDetails.toString().split("parsedJson")[0].split("'")[1];
                                                                        QueryDetails querySkuDetails = GsonUtil.getGson().fromJson(json, QueryDetails.class);
                                                                        // The Sku is built from QueryDetails.toString(), so
                                                                        // the string form of QueryDetails must be what the
                                                                        // Sku constructor can read.
                                                                        pur.setSkuDetail(new Sku(querySkuDetails.toString()));
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        mPurchaseListener.result(results);
                                                    } else {
                                                        mPurchaseListener.result(results);
                                                    }
                                                } else {
                                                    mPurchaseListener.result(results);
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                mPurchaseListener.result(results);
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            LogUtil.w(TAG, "USER_CANCELED");
                            // Failure codes here are the numeric response code as a string, unlike
                            // the "e" codes that the public methods use for their local checks.
                            mPurchaseListener.fail(String.valueOf(billingResult.getResponseCode()), "USER_CANCELED");
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                            LogUtil.w(TAG, "ITEM_UNAVAILABLE");
                            mPurchaseListener.fail(String.valueOf(billingResult.getResponseCode()), "ITEM_UNAVAILABLE");
                        } else {
                            LogUtil.e(TAG, "onPurchasesUpdated not OK: " + billingResult.getResponseCode());
                            mPurchaseListener.fail(String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
                        }
                    }
                });
            }
        };
    }

    /**
     * Ensures a connected client before running connection.connected(), and returns without
     * calling anything if the context or callback is null. If the client exists and the last setup
     * succeeded, connected() runs at once on the caller's thread. Otherwise a new client replaces
     * the old one, and the callback fires later on the UI thread: connected() on a successful
     * setup, disConnection() on a failed setup or a service disconnect.
     */
    private static void connection(final Context context, final BillingCallback.Connection connection) {
        if (context == null || connection == null) {
            return;
        }
        // A failed setup or a disconnect leaves isConnection false, so the next call rebuilds the
        // client instead of reusing it.
        if (mBillingClient == null || !isConnection) {
            if (mListener == null) {
                mListener = getListener(context);
            }
            // Every client built here enables pending purchases and shares the one purchase
            // handler, so updates from any rebuilt client reach the same place.
            mBillingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(mListener)
                    .build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(final BillingResult billingResult) {
                    LogUtil.i(TAG, "onBillingSetupFinished: " + billingResult.getDebugMessage());
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Only an OK setup marks the client as reusable for later calls.
                                isConnection = true;
                                connection.connected();
                            } else {
                                isConnection = false;
                                LogUtil.w(TAG, "onBillingSetupFinished: connection result is not OK");
                                LogUtil.w(TAG, "onBillingSetupFinished ResponseCode: " + billingResult.getResponseCode());
                                connection.disConnection("onBillingSetupFinished ResponseCode: " + billingResult.getResponseCode());
                            }
                        }
                    });
                }

                // This state listener stays attached to the client, so a later service disconnect
                // calls disConnection() of the request that started it, even after its connected()
                // has already run.
                @Override
                public void onBillingServiceDisconnected() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isConnection = false;
                            LogUtil.w(TAG, "onBillingServiceDisconnected: Billing Service Disconnected");
                            connection.disConnection("Billing Service Disconnected");
                        }
                    });
                }
            });
        } else {
            LogUtil.i(TAG, "connection: Billing Service is Connected");
            // On the reuse path the callback runs synchronously, before connection() returns.
            connection.connected();
        }
    }

    /**
     * 从Google Play获取商品详细信息
     *
     * @param context      环境
     * @param skuList      商品id
     * @param skuListener skuListener
     */
    public static void querySkuDetails(final Context context, final List<String> skuList,
                                       final BillingCallback.SkuListener skuListener) {
        // Checks run in order. A null listener only logs; a null context or a null or empty id
        // list calls fail(), and nothing is queried.
        LogUtil.i(TAG, "querySkuDetails: Called!");
        if (skuListener == null) {
            LogUtil.w(TAG, "querySkuDetails: skuListener is null");
            return;
        }
        if (context == null) {
            skuListener.fail("context is null");
            return;
        }
        if (skuList == null || skuList.isEmpty()) {
            skuListener.fail("skuList is empty");
            return;
        }
        connection(context, new BillingCallback.Connection() {
            @Override
            public void connected() {
                // Every id is queried as an INAPP product in one request; for example, ["a","b"]
                // gives two Product entries.
                ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                for (int i = 0; i < skuList.size(); i++) {
                    QueryProductDetailsParams.Product item = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(skuList.get(i)).setProductType(BillingClient.SkuType.INAPP).build();
                    productList.add(item);
                }
                QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList).build();
                mBillingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(final BillingResult billingResult,
                                                         final List<ProductDetails> productDetailsList) {
                        LogUtil.i(TAG, "onSkuDetailsResponse: " + billingResult.getDebugMessage());
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // Only details that come back and parse are included, so the
                                    // list can be shorter than skuList, or empty, and still goes
                                    // to result().
                                    final ArrayList<Sku> skus = new ArrayList<>();
                                    if (productDetailsList != null && !productDetailsList.isEmpty()) {
                                        for (ProductDetails productDetails : productDetailsList) {
                                            try {
                                                // Same text extraction as in the purchase handler:
                                                // the piece between the first two single quotes
                                                // before "parsedJson". A failure skips only this
                                                // product.
                                                String json = productDetails.toString().split("parsedJson")[0].split("'")[1];
                                                QueryDetails querySkuDetails = GsonUtil.getGson().fromJson(json, QueryDetails.class);
                                                skus.add(new Sku(querySkuDetails.toString()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    skuListener.result(skus);
                                } else {
                                    LogUtil.w(TAG, "onSkuDetailsResponse: Response Code is not OK");
                                    LogUtil.w(TAG, "onSkuDetailsResponse ResponseCode: " + billingResult.getResponseCode());
                                    // A non-OK response gives fail() with the numeric code and
                                    // never a partial list.
                                    skuListener.fail("onSkuDetailsResponse ResponseCode: " + billingResult.getResponseCode());
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void disConnection(String message) {
                // A setup failure or service disconnect is passed through as the failure message.
                skuListener.fail(message);
            }
        });
    }

    /**
     * 获取购买记录
     *
     * @param context          环境
     * @param historyListener historyListener
     */
    public static void queryPurchases(final Context context, final BillingCallback.PurListener historyListener) {
        // Reports the INAPP purchases that the client currently returns. Failure codes are "e1"
        // for a null context, "e-1" for a connection failure, and otherwise the numeric response
        // code; a null listener only logs.
        LogUtil.i(TAG, "queryPurchases: Called!");
        if (historyListener == null) {
            LogUtil.w(TAG, "queryPurchases: history listener is null");
            return;
        }
        if (context == null) {
            historyListener.fail("e1", "context is null");
            return;
        }
        connection(context, new BillingCallback.Connection() {
            @Override
            public void connected() {
                QueryPurchaseHistoryParams queryParams = QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.SkuType.INAPP).build();
                // Only the response code of this history query is checked. On OK, a second query
                // for current purchases is made, and its result is what gets reported.
                mBillingClient.queryPurchaseHistoryAsync(queryParams, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                        LogUtil.i(TAG, "onPurchaseHistoryResponse: " + billingResult.getDebugMessage());
                        // This callback branches before posting to the UI thread, so
                        // queryPurchasesAsync is called from whichever thread delivers the history
                        // response; both outcomes are then posted to the UI thread.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.SkuType.INAPP).build();
                            mBillingClient.queryPurchasesAsync(queryParams, new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(final BillingResult result, final List<Purchase> purchaseList) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                final ArrayList<Pur> purchases = new ArrayList<>();
                                                // Purchases whose JSON fails to parse are left out,
                                                // and an OK result with none gives result() with an
                                                // empty list.
                                                if (purchaseList != null && !purchaseList.isEmpty()) {
                                                    for (Purchase purchase : purchaseList) {
                                                        try {
                                                            Pur newPurchase = new Pur(purchase.getOriginalJson(), purchase.getSignature());
                                                            purchases.add(newPurchase);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                historyListener.result(purchases);
                                            } else {
                                                LogUtil.w(TAG, "purchasesResult: Response Code is not OK");
                                                String code = String.valueOf(result.getResponseCode());
                                                LogUtil.w(TAG, "purchasesResult ResponseCode: " + code);
                                                String message = result.getDebugMessage();
                                                // TextUtils.isEmpty covers both null and "", so
                                                // fail() always receives a non-empty message that
                                                // carries the code when the debug text is missing.
                                                message = TextUtils.isEmpty(message) ? "purchasesResult: Response Code is " + code : message;
                                                historyListener.fail(code, message);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.w(TAG, "onPurchaseHistoryResponse: Response Code is not OK");
                                    String code = String.valueOf(billingResult.getResponseCode());
                                    LogUtil.w(TAG, "onPurchaseHistoryResponse ResponseCode: " + code);
                                    String message = billingResult.getDebugMessage();
                                    // Same empty-message fallback as above, naming the history
                                    // step instead.
                                    message = TextUtils.isEmpty(message) ? "onPurchaseHistoryResponse: Response Code is " + code : message;
                                    historyListener.fail(code, message);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void disConnection(String message) {
                historyListener.fail("e-1", message);
            }
        });
    }

    /**
     * 唤起谷歌支付
     *
     * @param activity            环境
     * @param productId           商品id
     * @param obfuscatedAccountId 用户id
     * @param obfuscatedProfileId 游戏内用户id
     * @param purListener         listener
     */
    public static void launchBilling(final Activity activity, final String productId, final String obfuscatedAccountId,
                                     final String obfuscatedProfileId, final BillingCallback.PurListener purListener) {
        // Looks up the product's details first and then starts the purchase flow with them; the
        // outcome arrives later through the shared purchase handler, not from here. Local failures
        // are "e1" for a null activity, "e2" for an empty productId, "e4" when no details come
        // back, and "e-1" for a connection failure; a null listener only logs.
        LogUtil.i(TAG, "launchBilling: Called!");
        if (purListener == null) {
            LogUtil.w(TAG, "launchBilling: purchase listener is null ");
            return;
        }
        if (activity == null) {
            purListener.fail("e1", "activity is null");
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            purListener.fail("e2", "sku is empty");
            return;
        }
        connection(activity, new BillingCallback.Connection() {
            @Override
            public void connected() {
                ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                QueryProductDetailsParams.Product item = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.SkuType.INAPP).build();
                productList.add(item);
                QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList).build();
                mBillingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(final BillingResult billingResult,
                                                         final List<ProductDetails> productDetailsList) {
                        LogUtil.i(TAG, "onSkuDetailsResponse: " + billingResult.getDebugMessage());
                        // Uses the Activity parameter directly, so unlike the other callbacks no
                        // cast is needed here.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (productDetailsList != null && !productDetailsList.isEmpty()) {
                                        for (ProductDetails productDetail : productDetailsList) {
                                            LogUtil.i(TAG, "onSkuDetailsResponse: " + productDetail.toString());
                                            // Only the entry whose id equals productId starts a
                                            // flow, and the return ends the loop after the first
                                            // match.
                                            if (productId.equals(productDetail.getProductId())) {
                                                // Stored only here, right before the flow, so a
                                                // later launch replaces the listener that earlier
                                                // flows report to.
                                                mPurchaseListener = purListener;
                                                BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                                                        BillingFlowParams.ProductDetailsParams.newBuilder();
                                                productDetailsParamsBuilder.setProductDetails(productDetail);
                                                // Each offer token is set on the same builder in
                                                // turn, so when there are several, the last call's
                                                // token is the one built into the params.
                                                List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetail.getSubscriptionOfferDetails();
                                                if (offerDetails != null && offerDetails.size() > 0) {
                                                    for (ProductDetails.SubscriptionOfferDetails details : offerDetails) {
                                                        productDetailsParamsBuilder.setOfferToken(details.getOfferToken());
                                                    }
                                                }
                                                ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                                productDetailsParamsList.add(productDetailsParamsBuilder.build());
                                                BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
                                                paramsBuilder.setProductDetailsParamsList(productDetailsParamsList);
                                                // Both ids are passed to the flow unchanged; this
                                                // method does not check them.
                                                paramsBuilder.setObfuscatedAccountId(obfuscatedAccountId);
                                                paramsBuilder.setObfuscatedProfileId(obfuscatedProfileId);
                                                mBillingClient.launchBillingFlow(activity, paramsBuilder.build());
                                                return;
                                            }
                                        }
                                    } else {
                                        LogUtil.w(TAG, "onSkuDetailsResponse: sku is not support");
                                        // "e4" is used when the query is OK but returns a null or
                                        // empty details list.
                                        purListener.fail("e4", "onSkuDetailsResponse: sku is not support");
                                    }
                                } else {
                                    LogUtil.w(TAG, "onSkuDetailsResponse: Response code is not ok");
                                    String code = String.valueOf(billingResult.getResponseCode());
                                    LogUtil.w(TAG, "onSkuDetailsResponse ResponseCode: " + code);
                                    String message = billingResult.getDebugMessage();
                                    // An empty debug message is replaced with text that carries
                                    // the code, as in queryPurchases.
                                    message = TextUtils.isEmpty(message) ? "onSkuDetailsResponse: Response code is " + code : message;
                                    purListener.fail(code, message);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void disConnection(String message) {
                purListener.fail("e-1", message);
            }
        });
    }

    /**
     * 消耗商品
     *
     * @param context  环境
     * @param pur      必要参数
     * @param listener listener
     */
    public static void consume(final Context context, final Pur pur, final BillingCallback.ConsumeListener listener) {
        // Consumes a purchase by its token, so that the one-time product can be bought again. It
        // returns without any callback when the context or pur is null, the state is not 1, or the
        // token is empty. An unacknowledged purchase is only logged and is still consumed.
        LogUtil.i(TAG, "consume: Called!");
        if (context == null) {
            LogUtil.w(TAG, "consume: context is null");
            return;
        }
        if (pur == null) {
            LogUtil.w(TAG, "consume: pur is null");
            return;
        }
        Log.i(TAG, "consume: " + GsonUtil.getGson().toJson(pur));
        // 1 = PURCHASED
        if (pur.getPurchaseState() != 1) {
            LogUtil.i(TAG, "consume: purchase state is not PURCHASED. Should not be consume");
            LogUtil.w(TAG, "consume: purchase state is not PURCHASED. Should not be consume");
            return;
        }
        if (!pur.isAcknowledged()) {
            LogUtil.i(TAG, "consume: purchase is not acknowledged");
            LogUtil.w(TAG, "consume: purchase is not acknowledged");
        }
        if (TextUtils.isEmpty(pur.getPurchaseToken())) {
            LogUtil.w(TAG, "consume: purchase token is empty");
            return;
        }
        connection(context, new BillingCallback.Connection() {
            @Override
            public void connected() {
                // The consume request is keyed only by the purchase token taken from pur.
                ConsumeParams consume = ConsumeParams.newBuilder().setPurchaseToken(pur.getPurchaseToken()).build();
                mBillingClient.consumeAsync(consume, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(final BillingResult billingResult, final String s) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The callback is posted to the UI thread, so the context must be
                                // an Activity here as well.
                                LogUtil.i(TAG, "onConsumeResponse: " + billingResult.getResponseCode());
                                LogUtil.i(TAG, "onConsumeResponse: " + billingResult.getDebugMessage());
                                LogUtil.i(TAG, "onConsumeResponse outToken: " + s);
                                // result() receives the returned token for every response code,
                                // since the code itself is only logged; a null listener is allowed
                                // and skipped.
                                if (listener != null) {
                                    listener.result(s);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void disConnection(String message) {
                // A connection failure is only logged, and the listener gets no call.
                LogUtil.w(TAG, "consume disConnection: " + message);
            }
        });
    }

    /**
     * 关闭连接
     */
    public static void endConnection() {
        // Clearing isConnection makes the next public call build and start a new client. The ended
        // client stays in mBillingClient until then, and nothing happens if no client was ever
        // built.
        LogUtil.i(TAG, "endConnection: Called!");
        if (mBillingClient != null) {
            isConnection = false;
            mBillingClient.endConnection();
        }
    }

}
