/*
 * Splits the home page's login types into large buttons and icons. Both getters read the server's
 * login config through getConfiguredTypes, which sorts the types by order. The first three become
 * character buttons and any after them become icons. Without a usable config, both getters fall
 * back to fixed defaults.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;

import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.AccountManagement;
import com.dalvevo.common.manage.bean.Login;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Which login buttons the home page shows. The server's "login" config lists the types with an
 * order; the first three types become the large character buttons, the rest icons. Without the
 * config the default set is used.
 */
public class HomeViewManager {
    private static final String[] DEFAULT_CHARACTER = {"efun", "mac", "efun_register"};
    private static final String[] DEFAULT_ICON = {"google", "fb"};
    private static final int CHARACTER_COUNT = 3;

    public static String[] getCharacterButtons(Context context) {
        List<String> types = getConfiguredTypes(context);
        // Null means there is no config or the type list is empty, not that zero buttons are
        // wanted.
        if (types == null) {
            return DEFAULT_CHARACTER;
        }
        // With two configured types, both become character buttons and getIconButtons returns an
        // empty array.
        return types.subList(0, Math.min(CHARACTER_COUNT, types.size())).toArray(new String[0]);
    }

    public static String[] getIconButtons(Context context) {
        List<String> types = getConfiguredTypes(context);
        if (types == null) {
            return DEFAULT_ICON;
        }
        // Three or fewer types leave nothing for icons.
        if (types.size() <= CHARACTER_COUNT) {
            return new String[0];
        }
        return types.subList(CHARACTER_COUNT, types.size()).toArray(new String[0]);
    }

    /**
     * A fresh list on each call: the caller clears and refills it.
     */
    public static List<AccountManagement.DeleteAccountBean> getDefaultDeleteType() {
        List<AccountManagement.DeleteAccountBean> list = new ArrayList<>();
        String[] types = {"efun", "mac", "google", "fb"};
        for (int i = 0; i < types.length; i++) {
            AccountManagement.DeleteAccountBean bean = new AccountManagement.DeleteAccountBean();
            bean.setDeleteAccountType(types[i]);
            // Orders run from 1 to 4 in array order.
            bean.setOrder(i + 1);
            list.add(bean);
        }
        return list;
    }

    private static List<String> getConfiguredTypes(Context context) {
        Login login = AppInfo.getConfig(context, "login", Login.class);
        if (login == null || login.getLogintype() == null || login.getLogintype().isEmpty()) {
            return null;
        }
        // Sorted on a copy so the config's own list keeps its order.
        List<Login.LogintypeBean> beans = new ArrayList<>(login.getLogintype());
        // Collections.sort is stable, so types with equal order keep their config order. Example:
        // orders b=1, a=2, c=3, e=4, d=5 give [b, a, c, e, d], so the character buttons are b, a,
        // c and the icons are e, d.
        Collections.sort(beans, new Comparator<Login.LogintypeBean>() {
            @Override
            public int compare(Login.LogintypeBean a, Login.LogintypeBean b) {
                return Integer.compare(a.getOrder(), b.getOrder());
            }
        });
        List<String> types = new ArrayList<>();
        for (Login.LogintypeBean bean : beans) {
            types.add(bean.getLogintype());
        }
        return types;
    }
}
