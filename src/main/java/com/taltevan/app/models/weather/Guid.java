/*
 * Serializable holder for a single isPermaLink flag, false unless set.
 */
package com.taltevan.app.models.weather;

import java.io.Serializable;

public class Guid implements Serializable {

    boolean isPermaLink;

    public boolean isPermaLink() {
        return isPermaLink;
    }

}
