/*
 * Success carries the certified age in whole years; failure carries no detail.
 */
package com.zeus.user.api;

/**
 * 实名认证回调
 */
public interface OnRealNameCertificationListener {

    void onCertificationSuccess(int certificateAge);

    void onCertificationFailed();
}
