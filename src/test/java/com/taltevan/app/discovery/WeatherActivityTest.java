package com.taltevan.app.discovery;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.WeatherActivity;
import com.taltevan.app.models.unit.DegreeUnit;
import com.taltevan.app.models.weather.Channel;
import com.taltevan.app.models.weather.Forecast;
import com.taltevan.app.utils.weather.YahooWeatherService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The weather of a place, from the server's answer to the forecast screen. */
public class WeatherActivityTest extends DiscoveryTestCase {

    private static List<Channel> weatherOf(String location, DegreeUnit unit) {
        AtomicReference<List<Channel>> result = new AtomicReference<>();
        YahooWeatherService.getInstance().requestForLocation(location, unit).execute(result::set);
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void theForecastOfAPlaceOpensOnTheWeatherScreen() {
        List<Channel> channels = weatherOf("Da Nang, null, Da Nang, VN", DegreeUnit.CELSIUS);
        assertEquals(1, channels.size());
        Channel weather = channels.get(0);
        assertEquals(5, weather.getItem().getForecast().size());
        assertEquals("C", weather.getUnits().getTemperature());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherActivity.open(host, weather);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        assertEquals("Đà Nẵng", activity.getTitle().toString());
        assertTrue(((RecyclerView) activity.findViewById(R.id.mActivityBaseRecyclerView)).getAdapter().getItemCount() >= 5);
    }

    @Test
    public void theLastDayOfTheForecastIsShown() {
        Channel weather = weatherOf("Da Nang, null, Da Nang, VN", DegreeUnit.CELSIUS).get(0);
        List<Forecast> days = weather.getItem().getForecast();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherActivity.open(host, weather);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.mActivityBaseRecyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        String lastDay = days.get(days.size() - 1).getDayDisplay();
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView day = list.getChildAt(i).findViewById(R.id.mItemContentWeatherText);
                if (day != null && onScreen(day) && lastDay.equals(day.getText().toString())) return true;
            }
            return false;
        });
    }

    @Test
    public void fahrenheitIsAskedFor() {
        Channel fahrenheit = weatherOf("Da Lat, Lam Dong, VN", DegreeUnit.FAHRENHEIT).get(0);
        assertEquals("F", fahrenheit.getUnits().getTemperature());
    }

    @Test
    public void anUnknownPlaceHasNoWeather() {
        assertTrue(weatherOf("Paris, null, Ile-de-France, FR", DegreeUnit.CELSIUS).isEmpty());
    }
}
