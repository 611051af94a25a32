/*
 * Two speed units, named MPH and KMH as they stand.
 */
package com.taltevan.app.models.unit;

public enum SpeedUnit {
    MPH,
    KMH
}
