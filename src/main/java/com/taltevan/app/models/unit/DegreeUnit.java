/*
 * Two temperature units a reading can be shown in.
 */
package com.taltevan.app.models.unit;

public enum DegreeUnit {
    FAHRENHEIT,
    CELSIUS
}
