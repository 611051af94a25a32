// Stand-in for com.google.android.gms.gcm.PeriodicTask (Google Cloud Messaging network manager): a
// task repeated every period (seconds), within a flex window (seconds).
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {
    private final long period;
    private final long flex;

    private PeriodicTask(Builder builder) {
        super(builder.service, builder.tag, builder.updateCurrent, builder.persisted, builder.requiredNetwork,
                builder.requiresCharging);
        if (builder.period <= 0) {
            throw new IllegalArgumentException("Must call setPeriod(long) to establish an execution interval for this periodic task.");
        }
        period = builder.period;
        flex = builder.flex < 0 ? Math.round(period * 0.1) : Math.min(builder.flex, period);
    }

    public long getPeriod() {
        return period;
    }

    public long getFlex() {
        return flex;
    }

    public static class Builder {
        private String service;
        private String tag;
        private boolean updateCurrent;
        private boolean persisted;
        private int requiredNetwork = 1;
        private boolean requiresCharging;
        private long period = -1;
        private long flex = -1;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service != null ? service.getName() : null;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            this.requiredNetwork = requiredNetworkState;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setPeriod(long periodInSeconds) {
            this.period = periodInSeconds;
            return this;
        }

        public Builder setFlex(long flexInSeconds) {
            this.flex = flexInSeconds;
            return this;
        }

        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
