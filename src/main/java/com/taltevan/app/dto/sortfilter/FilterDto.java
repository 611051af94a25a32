package com.taltevan.app.dto.sortfilter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sort or filter choice. For a price range, value is the highest price and value_sub the
 * lowest, and "0" means no limit on that side.
 */
public class FilterDto implements Parcelable {
    public String name;
    public String value;
    public String value_sub;
    public boolean isCheck;

    public FilterDto() {
    }

    protected FilterDto(Parcel in) {
        name = in.readString();
        value = in.readString();
        value_sub = in.readString();
        isCheck = in.readByte() != 0;
    }

    public static final Creator<FilterDto> CREATOR = new Creator<FilterDto>() {
        @Override
        public FilterDto createFromParcel(Parcel in) {
            return new FilterDto(in);
        }

        @Override
        public FilterDto[] newArray(int size) {
            return new FilterDto[size];
        }
    };

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue_sub(String value_sub) {
        this.value_sub = value_sub;
    }

    /**
     * The lowest price, from value_sub. Missing or non-numeric text gives 0, and a decimal such as
     * "12.5" is cut to 12.
     */
    public int getMinValue() {
        return parsePrice(value_sub);
    }

    /**
     * The highest price, from value, read the same way as getMinValue.
     */
    public int getMaxValue() {
        return parsePrice(value);
    }

    private static int parsePrice(String text) {
        try {
            return (int) Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(value_sub);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
