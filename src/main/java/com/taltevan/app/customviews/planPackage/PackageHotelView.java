/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.taltevan.app.customviews.planPackage;

public class PackageHotelView {
}
