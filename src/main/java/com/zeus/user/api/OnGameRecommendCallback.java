/*
 * Holds one argument-free method, onRecommendReward, for a recommendation reward.
 */
package com.zeus.user.api;

/**
 * 游戏推荐奖励回调
 */
public interface OnGameRecommendCallback {

    void onRecommendReward();
}
