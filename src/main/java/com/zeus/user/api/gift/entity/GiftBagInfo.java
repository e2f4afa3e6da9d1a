/*
 * Gift bag entry that cannot change: giftId and roleId have getters, while name is visible only
 * through toString, which ZeusPlatformTest searches for a bag's name and role.
 */
package com.zeus.user.api.gift.entity;

/**
 * 礼包信息，roleId为查询时的角色
 */
public class GiftBagInfo {

    private final String giftId;
    private final String name;
    private final String roleId;

    public GiftBagInfo(String giftId, String name, String roleId) {
        this.giftId = giftId;
        this.name = name;
        this.roleId = roleId;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getRoleId() {
        return roleId;
    }

    @Override
    public String toString() {
        return "GiftBagInfo{giftId='" + giftId + "', name='" + name + "', roleId='" + roleId + "'}";
    }
}
