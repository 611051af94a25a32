// Stand-in for com.google.android.play.core.install.model.InstallStatus (Play In-App Updates).
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
