package com.baidu.location;

/**
 * Stand-in for Baidu's location listener: receives each fix.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
