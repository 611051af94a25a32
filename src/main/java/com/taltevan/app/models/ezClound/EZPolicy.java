/*
 * Holds one cancellation rule: a before or after date as yyyy-MM-dd text, an amount and an amount
 * type. The date getters turn the text into a deadline whose time of day comes from the app's
 * cancellation timeout setting. The display getters format that deadline for
 * EZHotelDetail.getCancellationPolicy.
 */
package com.taltevan.app.models.ezClound;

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

public class EZPolicy implements Serializable {

	@Expose
	@SerializedName("beforeDate")
	private String beforeDate;

	@Expose
	@SerializedName("afterDate")
	private String afterDate;

	@Expose
	@SerializedName("amount")
	private float amount;

	@Expose
	@SerializedName("amountType")
	private int amountType;

	@SerializedName("nextDate")
	private String nextDate;

	public float getAmount() {
		return amount;
	}

	public int getAmountType() {
		return amountType;
	}

	/**
	 * Returns null for a null or empty string. With a positive interval in minutes, the time
	 * becomes 24 hours minus that interval: 90 gives 1350 minutes, that is hour 22 and minute 30.
	 * Above 1440 the difference is negative, so hours go negative, the lenient Calendar rolls back
	 * into the previous day, and minute is left as parsed. Without config, or with a non-positive
	 * interval, the parsed instant is returned unchanged.
	 */
	public Date getBeforeDate() {
		if (!TextUtils.isEmpty(beforeDate)) {
			Date dateNoTime = DateTimeUtil.getDate(beforeDate, "yyyy-MM-dd");
			Calendar c = Calendar.getInstance(Locale.getDefault());
			c.setTime(dateNoTime);
			// Zeroing seconds and milliseconds matters only on the configured path, because the
			// else branch overwrites the whole instant.
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			ConfigObjectDto config = ProjectApplication.getInstance().getSettings();
			if (config != null && config.getBookNowHotelCancellationTimeoutInterval() > 0) {
				long timeInMillis = TimeUnit.HOURS.toMillis(24) - TimeUnit.MINUTES
				        .toMillis(config.getBookNowHotelCancellationTimeoutInterval());

				int hours = (int) TimeUnit.MILLISECONDS.toHours(timeInMillis);
				int minute = (int) TimeUnit.MILLISECONDS
				        .toMinutes(timeInMillis - TimeUnit.HOURS.toMillis(hours));
				c.set(Calendar.HOUR_OF_DAY, hours);
				if (timeInMillis >= 0) {
					c.set(Calendar.MINUTE, minute);
				}
			}
			else {
				c.setTimeInMillis(dateNoTime.getTime());
			}
			return c.getTime();
		}
		return null;
	}

	/**
	 * Same computation as getBeforeDate, applied to afterDate.
	 */
	public Date getAfterDate() {
		if (!TextUtils.isEmpty(afterDate)) {
			Date dateNoTime = DateTimeUtil.getDate(afterDate, "yyyy-MM-dd");
			Calendar c = Calendar.getInstance(Locale.getDefault());
			c.setTime(dateNoTime);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);

			ConfigObjectDto config = ProjectApplication.getInstance().getSettings();
			if (config != null && config.getBookNowHotelCancellationTimeoutInterval() > 0) {
				long timeInMillis = TimeUnit.HOURS.toMillis(24) - TimeUnit.MINUTES
				        .toMillis(config.getBookNowHotelCancellationTimeoutInterval());
				int hours = (int) TimeUnit.MILLISECONDS.toHours(timeInMillis);
				int minute = (int) TimeUnit.MILLISECONDS
				        .toMinutes(timeInMillis - TimeUnit.HOURS.toMillis(hours));
				c.set(Calendar.HOUR_OF_DAY, hours);
				if (timeInMillis >= 0) {
					c.set(Calendar.MINUTE, minute);
				}
			}
			else {
				c.setTimeInMillis(dateNoTime.getTime());
			}
			return c.getTime();
		}
		return null;
	}

	/**
	 * Recomputes the deadline on each call and formats it with hour and minute first, then day,
	 * short month and year.
	 */
	public String getBeforeDateDisplay() {
		return DateTimeUtil.convertDate(getBeforeDate(), "HH:mm dd MMM, yyyy");
	}

	public String getAfterDateDisplay() {
		return DateTimeUtil.convertDate(getAfterDate(), "HH:mm dd MMM, yyyy");
	}

	public void setAfterDate(String afterDate) {
		this.afterDate = afterDate;
	}
}
