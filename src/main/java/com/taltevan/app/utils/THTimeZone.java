package com.taltevan.app.utils;

import java.util.TimeZone;

public class THTimeZone {

    public static TimeZone getDefault() {
        return TimeZone.getDefault();
    }

    /**
     * An offset of zero, which callers pass when none is given, returns the device default. For
     * example, 5.5 becomes "5" and "5", then 50, 30 minutes and GMT+5:30; -5 gives GMT-5:00.
     */
    public static TimeZone newInstance(double gmtOffset) {
        try {
            if (gmtOffset == 0) {
                return getDefault();
            }
            String offsetInText = String.valueOf(Math.abs(gmtOffset));
            String[] stt = offsetInText.split("[.]");
            String hour = stt[0];
            String min = "00";
            try {
                if (stt.length > 1) {
                    int tennerValue = Integer.valueOf(stt[1]);
                    if (tennerValue > 0) {
                        if (stt[1].length() < 2) {
                            //because for test: gmt 5.5 and 5.50 is mean 5h and 30m
                            tennerValue *= 10;
                        }
                        // The fraction digits are read as hundredths of an hour, so 75 × 0.6 gives
                        // 45 minutes.
                        min = String.valueOf((int) (tennerValue * 0.6));
                    }
                }
            } catch (Exception e) {
            }

            return TimeZone.getTimeZone("GMT" + (gmtOffset > 0 ? "+" : "-") + hour + ":" + min);
        } catch (Exception e) {
            return getDefault();
        }
    }

}
