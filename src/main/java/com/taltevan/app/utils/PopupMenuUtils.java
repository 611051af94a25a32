package com.taltevan.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

// Shows a menu resource as a popup anchored to a view.
public enum PopupMenuUtils {
    INSTANCE;

    public void show(Context context, int menuRes, View anchor, PopupMenu.OnMenuItemClickListener listener) {
        show(context, menuRes, anchor, false, listener);
    }

    // showIcons also draws the menu items' icons, which a popup hides by default.
    @SuppressLint("RestrictedApi")
    public void show(Context context, int menuRes, View anchor, boolean showIcons,
                     PopupMenu.OnMenuItemClickListener listener) {
        if (context == null || anchor == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.inflate(menuRes);
        if (showIcons && popupMenu.getMenu() instanceof MenuBuilder) {
            ((MenuBuilder) popupMenu.getMenu()).setOptionalIconsVisible(true);
        }
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
    }
}
