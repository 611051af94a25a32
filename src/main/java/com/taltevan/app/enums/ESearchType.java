/*
 * Single-constant search type with no associated string or lookup.
 */
package com.taltevan.app.enums;

public enum ESearchType {
    CREATE_TRIP;
}
