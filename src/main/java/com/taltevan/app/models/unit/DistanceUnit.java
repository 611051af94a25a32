/*
 * Two distance units, named MI and KM as they stand.
 */
package com.taltevan.app.models.unit;

public enum DistanceUnit {
    MI,
    KM
}
