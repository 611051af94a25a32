/*
 * Two pressure units, named IN and MB as they stand.
 */
package com.taltevan.app.models.unit;

public enum PressureUnit {
    IN,
    MB
}
