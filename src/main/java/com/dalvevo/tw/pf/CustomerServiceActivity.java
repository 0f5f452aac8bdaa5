/*
 * Opens the platform page with only the customer-service menu, for a role passed in directly
 * rather than the one kept by PlatformManager.
 */
package com.dalvevo.tw.pf;

import android.app.Activity;
import android.content.Intent;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.tw.R;
import com.dalvevo.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform page on customer service only (ask, replies), for the role the game names.
 */
public class CustomerServiceActivity extends PlatformActivity {

    /**
     * Copies the role into a new entity, adds the game code from config, and sends it with the
     * intent. PlatformActivity prefers an intent entity, so this works even when no platform was
     * started. The page opens on the ask tab.
     */
    public static void cs(Activity activity, UserRoleBean userRoleBean) {
        PlatformEntity entity = new PlatformEntity();
        entity.setUid(userRoleBean.getUserId());
        entity.setSign(userRoleBean.getLoginSign());
        entity.setTimestamp(userRoleBean.getLoginTime());
        entity.setRoleId(userRoleBean.getRoleId());
        entity.setRoleName(userRoleBean.getRoleName());
        entity.setServerCode(userRoleBean.getServerCode());
        entity.setGameCode(ConfigUtil.getGameCode(activity));
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        intent.putExtra(EXTRA_ENTITY, entity);
        intent.putExtra(EXTRA_PAGE, PAGE_ASK);
        activity.startActivity(intent);
    }

    @Override
    protected List<String[]> menuEntries() {
        List<String[]> entries = new ArrayList<>();
        // The two tabs are fixed and do not read the menu config, so they show even when no config
        // has arrived.
        entries.add(new String[]{PAGE_ASK, getString(R.string.m_twpf_cs_ask)});
        entries.add(new String[]{PAGE_REPLY, getString(R.string.m_twpf_cs_reply)});
        return entries;
    }
}
