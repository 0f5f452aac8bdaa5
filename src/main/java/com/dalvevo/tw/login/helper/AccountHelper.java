/*
 * Keeps up to five recently used accounts in preferences as one JSON array string, newest first.
 * Each change reads the whole list, edits it in memory and writes it all back through save.
 * getLastAccountInfo and getLastAccount read the head of that list.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.tw.login.bean.AccountInfoEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts that logged in on this device, newest first, kept as a JSON list.
 */
public class AccountHelper {
    private static final String KEY_ACCOUNTS = "recently_accounts";
    private static final int MAX_ACCOUNTS = 5;

    public static List<AccountInfoEntity> getRecentlyAccountInfo(Context context) {
        List<AccountInfoEntity> list = new ArrayList<>();
        String json = SpUtil.get(context, KEY_ACCOUNTS);
        // With no saved list yet, SpUtil returns "", which gives an empty list.
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        // A malformed entry stops parsing, but the entries read before it are still returned.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // optString and optBoolean give "" and false for missing keys, so getAccount is
                // never null here.
                list.add(new AccountInfoEntity(o.optString("account"), o.optString("password"), o.optBoolean("remember")));
            }
        } catch (JSONException e) {
            LogUtils.e("getRecentlyAccountInfo: " + e.getMessage());
        }
        return list;
    }

    public static void saveAccountInfo(Context context, String account, String password, boolean remember) {
        List<AccountInfoEntity> list = getRecentlyAccountInfo(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            // The match ignores case: saving "Player1" replaces a stored "player1", so each name
            // appears once.
            if (list.get(i).getAccount().equalsIgnoreCase(account)) {
                list.remove(i);
            }
        }
        // The newest account goes to index 0. With five stored and a new name, the loop below
        // trims the sixth, which is the oldest.
        list.add(0, new AccountInfoEntity(account, password, remember));
        while (list.size() > MAX_ACCOUNTS) {
            list.remove(list.size() - 1);
        }
        save(context, list);
    }

    public static void deleteAccountInfo(Context context, String account) {
        List<AccountInfoEntity> list = getRecentlyAccountInfo(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            // The match here is exact and case-sensitive, unlike in saveAccountInfo.
            if (list.get(i).getAccount().equals(account)) {
                list.remove(i);
            }
        }
        save(context, list);
    }

    public static AccountInfoEntity getLastAccountInfo(Context context) {
        List<AccountInfoEntity> list = getRecentlyAccountInfo(context);
        return list.isEmpty() ? null : list.get(0);
    }

    public static String getLastAccount(Context context) {
        AccountInfoEntity info = getLastAccountInfo(context);
        // Returns an empty string rather than null when nothing is saved.
        return info == null ? "" : info.getAccount();
    }

    private static void save(Context context, List<AccountInfoEntity> list) {
        JSONArray array = new JSONArray();
        try {
            for (AccountInfoEntity info : list) {
                JSONObject o = new JSONObject();
                o.put("account", info.getAccount());
                o.put("password", info.getPassword());
                o.put("remember", info.isRememberPwd());
                array.put(o);
            }
        } catch (JSONException e) {
            LogUtils.e("saveAccountInfo: " + e.getMessage());
        }
        // Replaces the whole stored string; an empty list is stored as "[]".
        SpUtil.save(context, KEY_ACCOUNTS, array.toString());
    }
}
