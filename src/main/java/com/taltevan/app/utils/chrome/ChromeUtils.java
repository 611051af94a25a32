/*
 * Builds Chrome Custom Tabs intents with a shown title, slide enter and exit animations, a hiding
 * URL bar, instant apps enabled and a share action button. Both builders share the same setup and
 * differ in the context used for animations and in the close icon. The share button sends an
 * explicit broadcast to ShareBroadcastReceiver through a PendingIntent.
 */
package com.taltevan.app.utils.chrome;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsIntent;

import com.taltevan.app.R;
import com.taltevan.app.app.ProjectApplication;

public class ChromeUtils {

  /**
   * Animations use the given activity, but the close icon bitmap is decoded from the application's
   * resources.
   */
  public static CustomTabsIntent buildCustomTabsForPayLater(Activity act) {
    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
    builder.setShowTitle(true);
    builder.setExitAnimations(act, R.anim.slide_in_left, R.anim.slide_out_right);
    builder.setStartAnimations(act, R.anim.slide_in_right, R.anim.slide_out_left);
    builder.setCloseButtonIcon(BitmapFactory.decodeResource(ProjectApplication.getInstance().getResources(), R.drawable.cancel));
    builder.enableUrlBarHiding();
    builder.setInstantAppsEnabled(true);
    addShareButton(act, builder);
    return builder.build();
  }

  /**
   * Needs no activity: animations and the share button use the application context, and the close
   * icon is a back arrow.
   */
  public static CustomTabsIntent buildCustomTabs() {
    Context context = ProjectApplication.getInstance().getApplicationContext();
    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
    builder.setShowTitle(true);
    builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right);
    builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
    builder.setCloseButtonIcon(BitmapFactory.decodeResource(ProjectApplication.getInstance().getResources(), R.drawable.ic_back));
    builder.enableUrlBarHiding();
    builder.setInstantAppsEnabled(true);
    addShareButton(context, builder);
    return builder.build();
  }

  /**
   * The explicit intent and request code 0 are the same for both builders, so both share buttons
   * match one broadcast PendingIntent.
   */
  private static void addShareButton(Context context, CustomTabsIntent.Builder builder) {
    String label = context.getString(R.string.share);
    Bitmap icons = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_share);
    Intent actionIntent = new Intent(context, ShareBroadcastReceiver.class);
    PendingIntent pendingIntent;
    // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      pendingIntent = PendingIntent.getBroadcast(context, 0, actionIntent, PendingIntent.FLAG_IMMUTABLE);
    } else {
      pendingIntent = PendingIntent.getBroadcast(context, 0, actionIntent, 0);
    }
    builder.setActionButton(icons, label, pendingIntent);
  }
}
