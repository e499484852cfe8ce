package com.umeng.cconfig.listener;

/** Stand-in for Umeng's cloud-config listener (see com.umeng.cconfig.UMRemoteConfig). */
public interface OnConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}
