/*
 * Two values marking which half of a twelve-hour clock applies.
 */
package com.taltevan.app.models.unit;

public enum TimeConvention {
    AM,
    PM
}
