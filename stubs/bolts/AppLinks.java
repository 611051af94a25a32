// Stand-in for bolts.AppLinks (Bolts app links): reads the target URL of an App Links launch intent
// (extra bundle "al_applink_data", key "target_url").
package bolts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class AppLinks {
    private AppLinks() {
    }

    public static Uri getTargetUrlFromInboundIntent(Context context, Intent intent) {
        Bundle appLinkData = intent != null ? intent.getBundleExtra("al_applink_data") : null;
        String targetUrl = appLinkData != null ? appLinkData.getString("target_url") : null;
        return targetUrl != null ? Uri.parse(targetUrl) : null;
    }
}
