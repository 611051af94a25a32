package customgallery;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Colours and drawables of the gallery screen. Anything not set keeps a plain light default.
 */
public class GalleryOptions {

    private int colorToolbar = Color.WHITE;
    private int colorSelectedToolbar = Color.WHITE;
    private int colorBackground = Color.WHITE;
    private int colorBackgroundGridView = Color.WHITE;
    private int textColorInButtons = Color.BLACK;
    private int textColorInToolbar = Color.BLACK;
    private Drawable buttonBackground;
    private Drawable drawableNavigationIconToolbar;
    private final Drawable drawablePlaceHolder = new ColorDrawable(Color.parseColor("#EEEEEE"));

    /**
     * The activity that opens the gallery; nothing is read from it.
     */
    public GalleryOptions(Activity activity) {
    }

    public int getColorToolbar() {
        return colorToolbar;
    }

    public void setColorToolbar(int colorToolbar) {
        this.colorToolbar = colorToolbar;
    }

    /**
     * Toolbar colour while at least one photo is ticked.
     */
    public int getColorSelectedToolbar() {
        return colorSelectedToolbar;
    }

    public void setColorSelectedToolbar(int colorSelectedToolbar) {
        this.colorSelectedToolbar = colorSelectedToolbar;
    }

    public int getColorBackground() {
        return colorBackground;
    }

    public void setColorBackground(int colorBackground) {
        this.colorBackground = colorBackground;
    }

    public int getColorBackgroundGridView() {
        return colorBackgroundGridView;
    }

    public void setColorBackgroundGridView(int colorBackgroundGridView) {
        this.colorBackgroundGridView = colorBackgroundGridView;
    }

    public int getTextColorInButtons() {
        return textColorInButtons;
    }

    public void setTextColorInButtons(int textColorInButtons) {
        this.textColorInButtons = textColorInButtons;
    }

    public int getTextColorInToolbar() {
        return textColorInToolbar;
    }

    public void setTextColorInToolbar(int textColorInToolbar) {
        this.textColorInToolbar = textColorInToolbar;
    }

    /**
     * Background of the Done button; null keeps the button flat.
     */
    public Drawable getButtonBackground() {
        return buttonBackground;
    }

    public void setButtonBackground(Drawable buttonBackground) {
        this.buttonBackground = buttonBackground;
    }

    /**
     * Toolbar back icon; null keeps the theme's icon.
     */
    public Drawable getDrawableNavigationIconToolbar() {
        return drawableNavigationIconToolbar;
    }

    public void setDrawableNavigationIconToolbar(Drawable drawableNavigationIconToolbar) {
        this.drawableNavigationIconToolbar = drawableNavigationIconToolbar;
    }

    /**
     * Shown in a photo cell until its picture has loaded.
     */
    public Drawable getDrawablePlaceHolder() {
        return drawablePlaceHolder;
    }
}
