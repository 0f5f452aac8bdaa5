// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// a game role.
package com.efun.sdk.entrance.entity;

public class EfunRoleEntity {
    private final String userId;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;

    public EfunRoleEntity(String userId, String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getUserId() { return userId; }

    public String getServerId() { return serverId; }

    public String getServerName() { return serverName; }

    public String getRoleId() { return roleId; }

    public String getRoleName() { return roleName; }

    public String getRoleLevel() { return roleLevel; }
}
