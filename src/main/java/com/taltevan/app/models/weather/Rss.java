/*
 * Exposes the Channel items held in the Wrapper field results.
 */
package com.taltevan.app.models.weather;

import java.util.List;

public class Rss  {

    private Wrapper<Channel> results;

    public List<Channel> getChannels() {
        return results.getItems();
    }
}
