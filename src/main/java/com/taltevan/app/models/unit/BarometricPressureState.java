/*
 * Three states for how barometric pressure is trending over time.
 */
package com.taltevan.app.models.unit;

public enum BarometricPressureState {
    STEADY,
    RISING,
    FALLING
}
