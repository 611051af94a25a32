package com.taltevan.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.storage.UserSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final Map<String, Typeface> FONTS = new HashMap<>();

    private Utils() {
    }

    //region Lifecycle and threads
    public static boolean isDestroyedOrFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static boolean sdkLollipopAndLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean sdkKitkatAndLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean sdkMoreThan(int sdk) {
        return Build.VERSION.SDK_INT > sdk;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // extras may be null.
    public static void startActivity(Context context, Intent intent, Bundle extras) {
        if (context == null || intent == null) {
            return;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toFragmentWithoutBackstack(FragmentActivity activity, Fragment fragment, int containerId) {
        if (isDestroyedOrFinishing(activity) || fragment == null) {
            return;
        }
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }
    //endregion

    //region Keyboard and views
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void hideKeyboard(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    // Scrolls so that the top of view, a descendant of scrollView, is at the top.
    public static void scrollToView(final NestedScrollView scrollView, final View view) {
        if (scrollView == null || view == null) {
            return;
        }
        int top = 0;
        View current = view;
        while (current != null && current != scrollView) {
            top += current.getTop();
            if (!(current.getParent() instanceof View)) {
                break;
            }
            current = (View) current.getParent();
        }
        // The content child's own top is part of the sum but not of the scroll range.
        if (scrollView.getChildCount() > 0) {
            top -= scrollView.getChildAt(0).getTop();
        }
        final int scrollTo = Math.max(0, top);
        scrollView.post(() -> scrollView.smoothScrollTo(0, scrollTo));
    }

    // fontAsset is a path under assets, e.g. the value of R.string.sf_pro_regular.
    public static void loadFont(Context context, TextView textView, String fontAsset) {
        if (context == null || textView == null || TextUtils.isEmpty(fontAsset)) {
            return;
        }
        Typeface typeface;
        synchronized (FONTS) {
            typeface = FONTS.get(fontAsset);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontAsset);
                    FONTS.put(fontAsset, typeface);
                } catch (RuntimeException e) {
                    LogUtil.d("Utils", "Font not found: " + fontAsset);
                    return;
                }
            }
        }
        textView.setTypeface(typeface);
    }

    public static void setTextSize(TextView textView, float px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    // Applies span to the first occurrence of part inside full.
    public static Spannable getSpannable(String full, String part, ForegroundColorSpan span) {
        SpannableString spannable = new SpannableString(full == null ? "" : full);
        if (!TextUtils.isEmpty(full) && !TextUtils.isEmpty(part) && span != null) {
            int start = full.indexOf(part);
            if (start >= 0) {
                spannable.setSpan(span, start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static int getPixelWidthScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    //endregion

    //region Money
    private static String normaliseCurrency(String currency) {
        if (TextUtils.isEmpty(currency)) {
            return UserSettings.INSTANCE.getCurrency().toUpperCase(Locale.US);
        }
        return currency.trim().toUpperCase(Locale.US);
    }

    // VND has no minor unit; other currencies keep up to two decimals. Grouping uses commas.
    private static String formatNumber(double amount, String currency) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        DecimalFormat format = "VND".equals(currency)
                ? new DecimalFormat("#,##0", symbols)
                : new DecimalFormat("#,##0.##", symbols);
        return format.format(amount);
    }

    public static String getCurrencySymbol(String currency) {
        String code = normaliseCurrency(currency);
        switch (code) {
            case "VND":
                return "₫";
            case "USD":
                return "$";
            default:
                try {
                    return Currency.getInstance(code).getSymbol(Locale.US);
                } catch (IllegalArgumentException e) {
                    return code;
                }
        }
    }

    public static String getSymbol(String currency) {
        return getCurrencySymbol(currency);
    }

    // In the user's currency.
    public static String getPrice(double amount) {
        return getPrice(amount, UserSettings.INSTANCE.getCurrency());
    }

    // The amount is already in currency; it is only formatted, e.g. "$1,234.5" or "1,200,000₫".
    public static String getPrice(double amount, String currency) {
        String code = normaliseCurrency(currency);
        String symbol = getCurrencySymbol(code);
        String sign = amount < 0 ? "-" : "";
        String number = formatNumber(Math.abs(amount), code);
        if ("VND".equals(code)) {
            return sign + number + symbol;
        }
        return sign + symbol + number;
    }

    public static String getPriceWithoutSymbol(double amount) {
        return formatNumber(amount, normaliseCurrency(null));
    }

    // Converts amount into toCurrency; only VND and USD are known, at the stored USD rate.
    public static float currencyConvert(float amount, String toCurrency) {
        float rate = UserSettings.INSTANCE.getUSDExchangeValue();
        String code = normaliseCurrency(toCurrency);
        if ("USD".equals(code)) {
            return rate > 0 ? amount / rate : amount;
        }
        if ("VND".equals(code)) {
            return amount * rate;
        }
        return amount;
    }

    // From USD into VND.
    public static float currencyConvertIntoVND(float amount) {
        return amount * UserSettings.INSTANCE.getUSDExchangeValue();
    }

    // Service charge is added first and VAT on top of it.
    public static float getTaxFee(float price, float serviceTaxPercent, float valueAddedTaxPercent) {
        return price * (1 + serviceTaxPercent / 100f) * (1 + valueAddedTaxPercent / 100f) - price;
    }

    // The tax part of a price that already includes both taxes.
    public static float getTaxFeeIncluded(float total, float serviceTaxPercent, float valueAddedTaxPercent) {
        float factor = (1 + serviceTaxPercent / 100f) * (1 + valueAddedTaxPercent / 100f);
        return total - total / factor;
    }

    // e.g. (800, 1000) gives "-20%".
    public static String getPercentSaleOff(float price, float oldPrice) {
        if (oldPrice <= 0) {
            return "";
        }
        int percent = Math.round((oldPrice - price) * 100f / oldPrice);
        return "-" + percent + "%";
    }
    //endregion

    //region Dates and distances
    public static int getNightNumber(Calendar from, Calendar to) {
        if (from == null || to == null) {
            return 0;
        }
        return getNightNumber(from.getTime(), to.getTime());
    }

    public static int getNightNumber(Date from, Date to) {
        if (from == null || to == null) {
            return 0;
        }
        long start = DateTimeUtil.getCalendarZeroTime(from).getTimeInMillis();
        long end = DateTimeUtil.getCalendarZeroTime(to).getTimeInMillis();
        // Rounded, so a daylight-saving hour does not lose a night.
        return (int) Math.round((end - start) / (double) TimeUnit.DAYS.toMillis(1));
    }

    // Seconds, e.g. 5400 gives "1h 30m".
    public static String convertDuration(Context context, long seconds) {
        return formatMinutes(TimeUnit.SECONDS.toMinutes(Math.max(0, seconds)));
    }

    public static String convertDurationToMinutes(Context context, long minutes) {
        return formatMinutes(Math.max(0, minutes));
    }

    private static String formatMinutes(long minutes) {
        long hours = minutes / 60;
        long rest = minutes % 60;
        if (hours > 0 && rest > 0) {
            return hours + "h " + rest + "m";
        }
        if (hours > 0) {
            return hours + "h";
        }
        return rest + "m";
    }

    // Metres, e.g. 850 gives "850 m" and 1250 gives "1.3 km".
    public static String convertDistance(int metres) {
        if (metres < 1000) {
            return String.format(Locale.US, "%d m", metres);
        }
        return String.format(Locale.US, "%.1f km", metres / 1000f);
    }

    // In metres.
    public static double distanceLocation(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
    //endregion

    //region Flights
    // 1 for an airport outside Vietnam, else 0 (unknown airports count as domestic).
    public static int getFlightType(Context context, String airportCode) {
        AirportModel airport = Common.getAirport(context, airportCode);
        if (airport != null && !TextUtils.isEmpty(airport.getCountryCode())
                && !"VN".equalsIgnoreCase(airport.getCountryCode())) {
            return 1;
        }
        return 0;
    }

    // adults * 100 + children * 10 + infants, e.g. 210 gives {2, 1, 0}.
    public static int[] getPaxCountCode(int packed) {
        return new int[]{packed / 100, (packed / 10) % 10, packed % 10};
    }
    //endregion

    //region Misc
    // Google encoded polyline.
    public static List<LatLng> decodePoly(String encoded) {
        List<LatLng> points = new ArrayList<>();
        if (TextUtils.isEmpty(encoded)) {
            return points;
        }
        int index = 0;
        int length = encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < length) {
            int shift = 0;
            int result = 0;
            int b;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20 && index < length);
            lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20 && index < length);
            lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }

    public static JSONObject parseMapToJsonObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            try {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    // The first group of the first match, or null.
    public static String regexFind(String input, String regex) {
        if (input == null || regex == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(regex).matcher(input);
        if (matcher.find() && matcher.groupCount() >= 1) {
            return matcher.group(1);
        }
        return null;
    }

    public static String getLastPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // Plain text of html cut to maxLen, opened with <p>; callers append the ellipsis and </p>.
    public static String getDataCollapse(String html, int maxLen) {
        if (html == null) {
            return "<p>";
        }
        String text = Html.fromHtml(html).toString().replaceAll("\\s+", " ").trim();
        if (text.length() > maxLen) {
            text = text.substring(0, maxLen);
            int space = text.lastIndexOf(' ');
            if (space > maxLen / 2) {
                text = text.substring(0, space);
            }
        }
        return "<p>" + TextUtils.htmlEncode(text);
    }

    // Agoda scores run from 0 to 10.
    public static int getAgodaReviewColor(Context context, float score) {
        int colorRes;
        if (score >= 8) {
            colorRes = R.color.colorAccent;
        } else if (score >= 6) {
            colorRes = R.color.yellow_orange;
        } else {
            colorRes = R.color.red_error;
        }
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getAgodaReviewText(Context context, float score, int count) {
        int[] titles = new int[]{R.string.review_rating_title_0, R.string.review_rating_title_1,
                R.string.review_rating_title_2, R.string.review_rating_title_3,
                R.string.review_rating_title_4, R.string.review_rating_title_5};
        int index = Math.max(0, Math.min(5, Math.round(score / 2f)));
        String title = context.getString(titles[index]);
        if (count <= 0) {
            return title;
        }
        return title + " · " + context.getString(R.string.format_review, String.valueOf(count));
    }

    // Best reviewed first; hotels without a review keep their order at the end. A new list.
    public static List<PlaceDataDto> suggestionHotelTopList(List<PlaceDataDto> hotels) {
        List<PlaceDataDto> result = new ArrayList<>();
        if (hotels == null) {
            return result;
        }
        result.addAll(hotels);
        Collections.sort(result, new Comparator<PlaceDataDto>() {
            @Override
            public int compare(PlaceDataDto lhs, PlaceDataDto rhs) {
                return Float.compare(rhs.getReviewScore(), lhs.getReviewScore());
            }
        });
        return result;
    }
    //endregion
}
