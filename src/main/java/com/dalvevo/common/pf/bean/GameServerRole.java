package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * Game and server names of the player, with the roles on that server (code "1000").
 */
public class GameServerRole extends CommonResult {
    private String gameName;
    private String serverName;
    /**
     * The roles on this server. Null when the answer has none.
     */
    private List<ListBean> list;

    public String getGameName() {
        return gameName;
    }

    public String getServerName() {
        return serverName;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String roleid;

        public String getName() {
            return name;
        }

        public String getRoleid() {
            return roleid;
        }
    }
}
