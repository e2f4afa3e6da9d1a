/*
 * Collects a player's role, server, VIP and coin details through setters only; there are no
 * getters or toString, so the values are reachable only by code that reads the private fields
 * directly.
 */
package com.zeus.user.api.entity;

/**
 * 玩家角色信息
 */
public class ExtraPlayerInfo {

    /**
     * A plain int with no named values defined here; 0 unless set.
     */
    private int type;
    private String roleLevel;
    private String serverName;
    private String serverId;
    private String vip;
    private String roleName;
    private String roleId;
    /**
     * No unit is fixed here for this long; 0 unless set.
     */
    private long roleCreateTime;
    private int coinNum;

    public void setType(int type) {
        this.type = type;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }
}
