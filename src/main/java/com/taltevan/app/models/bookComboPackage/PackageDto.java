/*
 * Holds a package's selection flag, estimated original and sale-off prices, whether an estimate
 * exists, and an error message, exposed both as public fields and through accessors.
 */
package com.taltevan.app.models.bookComboPackage;

public class PackageDto {
    /**
     * Starts selected, so a new instance counts as checked until setChecked(false) is called.
     */
    public boolean checked = true;
    public float estPrice;
    public float estSaleOffPrice;
    public boolean hasEstimated;
    public String errorMessage;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public float getEstPrice() {
        return estPrice;
    }

    public float getEstSaleOffPrice() {
        return estSaleOffPrice;
    }

    public boolean isHasEstimated() {
        return hasEstimated;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
