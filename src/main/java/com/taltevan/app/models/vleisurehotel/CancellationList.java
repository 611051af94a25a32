/*
 * Models one cancellation rule of a hotel rate: a charge amount, the dates it applies between and
 * the time zone and currency they are quoted in. Dates are kept as text in MM/dd/yyyy HH:mm:ss and
 * read back either reformatted or as a deadline string. The deadline is the rule's start time
 * minus the booking cancellation timeout from the app settings, followed by the time zone in
 * brackets. Feeds whose dates come in other patterns must first be normalised with
 * convertFromBedLinker or convertFromEZCloud before any parsing method is called.
 */
package com.taltevan.app.models.vleisurehotel;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CancellationList implements Serializable {
    /**
     * Gson also accepts the amount under the "CancellationPrice" key.
     */
    @Expose
    @SerializedName(value = "amount", alternate = {"CancellationPrice"})
    private float amount;

    @Expose
    @SerializedName(value = "dateFrom", alternate = {"FromDate","afterDate"})
    private String dateFrom;//MM/dd/yyyy HH:mm:ss

    /**
     * Filled from either "ToDate" or "beforeDate"; uses the same text pattern as dateFrom.
     */
    @Expose
    @SerializedName(value = "ToDate", alternate = {"beforeDate"})
    private String dateTo;

    @Expose
    @SerializedName("amountType")
    private int amountType;

    @Expose
    @SerializedName("timeZoneDescription")
    private String timeZoneDescription;

    @Expose
    @SerializedName("currencyCode")
    private String currencyCode;

    /**
     * Output pattern for the deadline strings built by both parseDateUntil methods.
     */
    private static final String FORMAT_DATE_TIME = "dd MMM, yyyy HH:mm";

    public float getAmount() {
        return amount;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    /**
     * Parses the stored text with the fixed pattern and renders it again in the caller's pattern,
     * so dateFrom must already be in MM/dd/yyyy HH:mm:ss form.
     */
    public String getDateFrom(String toFormat) {
        return DateTimeUtil.convertDate(
                DateTimeUtil.getDate(dateFrom, "MM/dd/yyyy HH:mm:ss"),
                toFormat);
    }

    public String getDateTo(String toFormat) {
        return DateTimeUtil.convertDate(
                DateTimeUtil.getDate(dateTo, "MM/dd/yyyy HH:mm:ss"),
                toFormat);
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getTimeZoneDescription() {
        // The default is written back to the field, so later reads and serialisation also see
        // "GMT+7".
        if(TextUtils.isEmpty(timeZoneDescription)){
            timeZoneDescription = "GMT+7";
        }
        return timeZoneDescription;
    }

    public String getCurrencyCode() {
        // As with the time zone, the "VND" default is stored in the field rather than just
        // returned.
        if(TextUtils.isEmpty(currencyCode)) {
            currencyCode = "VND";
        }
        return currencyCode;
    }

    public void setCurrencyCode(final String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * Builds the deadline text for this rule, preferring dateFrom and falling back to dateTo, and
     * returns "" when both are empty. For example, with a start of 14:00 and a configured timeout
     * of 60 minutes, the deadline is 13:00. The result then reads "dd MMM, yyyy 13:00 (GMT+7)".
     */
    public String parseDateUntil(){
        String sDateUntil = "";

        String date = !TextUtils.isEmpty(dateFrom) ? dateFrom : dateTo;
        if (TextUtils.isEmpty(date)) {
            return sDateUntil;
        }

        Date from = DateTimeUtil.getDate(date, "MM/dd/yyyy HH:mm:ss");
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        ConfigObjectDto config = ProjectApplication.getInstance().getSettings();
        // Without settings, or with a timeout of zero or less, the deadline is the rule's own
        // start time.
        if(config != null && config.getBookNowHotelCancellationTimeoutInterval() > 0){
            // The setting is in minutes, so it is turned into milliseconds before it is subtracted
            // from the epoch time.
            long cancelTimeOut = TimeUnit.MINUTES.toMillis(config.getBookNowHotelCancellationTimeoutInterval());
            calendar.setTimeInMillis(from.getTime() - cancelTimeOut);
        }else{
            calendar.setTimeInMillis(from.getTime());
        }
        sDateUntil =DateTimeUtil.getDateTime(calendar.getTime(), FORMAT_DATE_TIME);
        if(!TextUtils.isEmpty(getTimeZoneDescription())){
            try {
                // Keeps only the text before the first colon, and stores it back into the field. A
                // value such as "GMT+7:00" becomes "GMT+7", and calling this again leaves it
                // unchanged.
                timeZoneDescription = getTimeZoneDescription().split(":")[0];
            }catch (Exception e){
                timeZoneDescription = getTimeZoneDescription();
            }

            // A bare offset such as "7" is prefixed, becoming "GMT+7".
            if(!timeZoneDescription.contains("GMT")){
                timeZoneDescription = String.format("GMT+%s", timeZoneDescription);
            }

            sDateUntil = String.format("%s (%s)", sDateUntil, timeZoneDescription);
        }
        return sDateUntil;
    }

    /**
     * Same deadline logic as the public method, but for a date the caller chooses; unlike that
     * method it does not check for an empty date before parsing.
     */
    private String parseDateUntil(String date){
        Date from = DateTimeUtil.getDate(date, "MM/dd/yyyy HH:mm:ss");
        Calendar calendar = DateTimeUtil.getCalendarZeroTime(Calendar.getInstance());

        ConfigObjectDto config = ProjectApplication.getInstance().getSettings();
        if(config != null && config.getBookNowHotelCancellationTimeoutInterval() > 0){
            long cancelTimeOut = TimeUnit.MINUTES.toMillis(config.getBookNowHotelCancellationTimeoutInterval());
            calendar.setTimeInMillis(from.getTime() - cancelTimeOut);
        }else{
            calendar.setTimeInMillis(from.getTime());
        }
        String date1 = DateTimeUtil.getDateTime(calendar.getTime(), FORMAT_DATE_TIME);
        if(!TextUtils.isEmpty(getTimeZoneDescription())){
            try {
                timeZoneDescription = getTimeZoneDescription().split(":")[0];
            }catch (Exception e){
                timeZoneDescription = getTimeZoneDescription();
            }

            if(!timeZoneDescription.contains("GMT")){
                timeZoneDescription = String.format("GMT+%s", timeZoneDescription);
            }

            date1 = String.format("%s (%s)", date1, timeZoneDescription);
        }
        return date1;
    }

    /**
     * Deadline text computed from dateTo alone.
     */
    public String parseDateToUntil(){
        return parseDateUntil(dateTo);
    }

    /**
     * Deadline text computed from dateFrom alone, with no fallback to dateTo.
     */
    public String parseDateFromUntil(){
        return parseDateUntil(dateFrom);
    }

    /**
     * Rewrites dates received as MM-dd-yyyy into the MM/dd/yyyy HH:mm:ss form the parsing methods
     * expect. dateFrom is converted even when empty, while dateTo is skipped when empty. A second
     * call would feed the already converted slash text to the dash pattern.
     */
    public void convertFromBedLinker(){
        setDateFrom(DateTimeUtil.convertDate(
                DateTimeUtil.getDate(getDateFrom(), "MM-dd-yyyy"),
                "MM/dd/yyyy HH:mm:ss"));
        if(!TextUtils.isEmpty(getDateTo())) {
            setDateTo(DateTimeUtil.convertDate(
                    DateTimeUtil.getDate(getDateTo(), "MM-dd-yyyy"),
                    "MM/dd/yyyy HH:mm:ss"));
        }
    }

    /**
     * Normalises dates from this feed, where dateFrom arrives as yyyy-MM-dd and dateTo as
     * MM-dd-yyyy. Each date is converted only when non-empty.
     */
    public void convertFromEZCloud(){
        if(!TextUtils.isEmpty(getDateFrom())) {
            setDateFrom(DateTimeUtil.convertDate(
                    DateTimeUtil.getDate(getDateFrom(), "yyyy-MM-dd"),
                    "MM/dd/yyyy HH:mm:ss"));
        }
        if(!TextUtils.isEmpty(getDateTo())) {
            setDateTo(DateTimeUtil.convertDate(
                    DateTimeUtil.getDate(getDateTo(), "MM-dd-yyyy"),
                    "MM/dd/yyyy HH:mm:ss"));
        }
    }
}
