package com.github.galvolia.ahoy.delegate;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What is sent to save a visit: its token, the visitor's token and the extra parameters.
 */
public final class VisitParams {

    private final String visitToken;
    private final String visitorToken;
    private final Map<String, Object> extraParams;

    public VisitParams(String visitToken, String visitorToken, Map<String, Object> extraParams) {
        if (visitToken == null) {
            throw new NullPointerException("Null visitToken");
        }
        if (visitorToken == null) {
            throw new NullPointerException("Null visitorToken");
        }
        this.visitToken = visitToken;
        this.visitorToken = visitorToken;
        this.extraParams = extraParams == null
                ? Collections.<String, Object>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(extraParams));
    }

    public String visitToken() {
        return visitToken;
    }

    public String visitorToken() {
        return visitorToken;
    }

    /**
     * Never null; read-only.
     */
    public Map<String, Object> extraParams() {
        return extraParams;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VisitParams)) {
            return false;
        }
        VisitParams that = (VisitParams) o;
        return visitToken.equals(that.visitToken)
                && visitorToken.equals(that.visitorToken)
                && extraParams.equals(that.extraParams);
    }

    @Override
    public int hashCode() {
        int h = visitToken.hashCode();
        h = 31 * h + visitorToken.hashCode();
        h = 31 * h + extraParams.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "VisitParams{"
                + "visitToken=" + visitToken + ", "
                + "visitorToken=" + visitorToken + ", "
                + "extraParams=" + extraParams
                + "}";
    }
}
