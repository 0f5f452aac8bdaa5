// Stand-in for the Google Play Billing library (com.android.billingclient:billing 5.x), which is not served here.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
}
