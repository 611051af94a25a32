/*
 * Delete-account response whose success means the inherited getCode() is zero, while getStatusCode
 * returns this class's own status_code value.
 */
package com.taltevan.app.dto.deleteAccount;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

public class DeleteAccountResponseDto extends BaseDto {

    @SerializedName("status_code")
    private int code;

    @Override
    public boolean isSuccess() {
        return getCode() == 0;
    }

    public int getStatusCode() {
        return code;
    }
}
