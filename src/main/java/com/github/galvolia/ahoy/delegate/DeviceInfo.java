package com.github.galvolia.ahoy.delegate;

/**
 * Facts about the device sent along with visits and events.
 */
public interface DeviceInfo {

    int getScreenWidthDp();

    int getScreenHeightDp();

    String getUserAgent();

    String getOs();
}
