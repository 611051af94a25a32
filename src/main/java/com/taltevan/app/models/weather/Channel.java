package com.taltevan.app.models.weather;

import java.io.Serializable;
import java.util.List;

/**
 * Weather of one location: the current condition, the coming days' forecast and the units they
 * are given in. The title is set to the place name after loading.
 */
public class Channel implements Serializable {

    private String title;
    private Units units;
    private Item item;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Units getUnits() {
        return units;
    }

    public Item getItem() {
        return item;
    }

    /**
     * The current condition and the forecast list, first entry being today.
     */
    public static class Item implements Serializable {
        private Condition condition;
        private List<Forecast> forecast;

        public Condition getCondition() {
            return condition;
        }

        public List<Forecast> getForecast() {
            return forecast;
        }
    }

    /**
     * Unit symbols, e.g. temperature "C".
     */
    public static class Units implements Serializable {
        private String temperature;

        public String getTemperature() {
            return temperature;
        }
    }
}
