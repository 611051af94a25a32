package androidx.cardview;

public final class R {
    private R() {
    }

    /**
     * Values for card view's attributes, specified in layout XML.
     */
    public static final class attr {
        private attr() {
        }

        public static final int cardBackgroundColor = 2130968688;

        public static final int cardCornerRadius = 2130968689;

        public static final int cardElevation = 2130968690;

        public static final int cardMaxElevation = 2130968691;

        public static final int cardPreventCornerOverlap = 2130968692;

        public static final int cardUseCompatPadding = 2130968693;

        public static final int cardViewStyle = 2130968694;

        public static final int contentPadding = 2130968804;

        public static final int contentPaddingBottom = 2130968805;

        public static final int contentPaddingLeft = 2130968806;

        public static final int contentPaddingRight = 2130968807;

        public static final int contentPaddingTop = 2130968808;
    }

    /**
     * Colors used by the card view, specified as R.color.{color name}
     */
    public static final class color {
        private color() {
        }

        public static final int cardview_dark_background = 2131099720;

        public static final int cardview_light_background = 2131099721;

        public static final int cardview_shadow_end_color = 2131099722;

        public static final int cardview_shadow_start_color = 2131099723;
    }

    /**
     * Dimensions used by the card view, specified at R.dimen.{dimen name}
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int cardview_compat_inset_shadow = 2131165288;

        public static final int cardview_default_elevation = 2131165289;

        public static final int cardview_default_radius = 2131165290;
    }

    /**
     * Defines various styles related to Card widgets.
     */
    public static final class style {
        private style() {
        }

        public static final int Base_CardView = 2131886102;

        public static final int CardView = 2131886296;

        /**
         * Card style that uses a dark background.
         */
        public static final int CardView_Dark = 2131886297;

        /**
         * Card style that uses a light background.
         */
        public static final int CardView_Light = 2131886298;
    }

    /**
     * Attributes available for {{this.styleable.CardView}} in layout XML.
     * <p>
     * Include the following namespace in your layout XML:
     * <pre>
     *          xmlns:app="http://schemas.android.com/apk/res-auto"
     *     </pre>
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * <p>This symbol is the offset where the {{androidx.cardview.R.attr#cardBackgroundColor}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name androidx.cardview:cardBackgroundColor
         */
        public static final int CardView_cardBackgroundColor = 2;

        /**
         * <p>This symbol is the offset where the {{androidx.cardview.R.attr#cardCornerRadius}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name androidx.cardview:cardCornerRadius
         */
        public static final int CardView_cardCornerRadius = 3;

        /**
         * <p>This symbol is the offset where the {{androidx.cardview.R.attr#cardElevation}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name androidx.cardview:cardElevation
         */
        public static final int CardView_cardElevation = 4;

        /**
         * <p>This symbol is the offset where the {{androidx.cardview.R.attr#cardMaxElevation}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name androidx.cardview:cardMaxElevation
         */
        public static final int CardView_cardMaxElevation = 5;

        /**
         * <p>This symbol is the offset where the {{androidx.cardview.R.attr#cardPreventCornerOverlap}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name androidx.cardview:cardPreventCornerOverlap
         */
        public static final int CardView_cardPreventCornerOverlap = 6;

        /**
         * <p>This symbol is the offset where the {{androidx.cardview.R.attr#cardUseCompatPadding}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name androidx.cardview:cardUseCompatPadding
         */
        public static final int CardView_cardUseCompatPadding = 7;

        /**
         * <p>This symbol is the offset where the {{androidx.cardview.R.attr#contentPadding}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name androidx.cardview:contentPadding
         */
        public static final int CardView_contentPadding = 8;

        /**
         * <p>This symbol is the offset where the {{androidx.cardview.R.attr#contentPaddingBottom}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name androidx.cardview:contentPaddingBottom
         */
        public static final int CardView_contentPaddingBottom = 9;

        /**
         * <p>This symbol is the offset where the {{androidx.cardview.R.attr#contentPaddingLeft}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name androidx.cardview:contentPaddingLeft
         */
        public static final int CardView_contentPaddingLeft = 10;

        /**
         * <p>This symbol is the offset where the {{androidx.cardview.R.attr#contentPaddingRight}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name androidx.cardview:contentPaddingRight
         */
        public static final int CardView_contentPaddingRight = 11;

        /**
         * <p>This symbol is the offset where the {{androidx.cardview.R.attr#contentPaddingTop}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name androidx.cardview:contentPaddingTop
         */
        public static final int CardView_contentPaddingTop = 12;

        /**
         * Attributes that can be used with a CardView.
         * <p>Includes the following attributes:</p>
         * <table border="2" width="99%" align="center" cellpadding="5">
         * <tr><th>Attribute</th></tr>
         * <tr><td>{{android.R.attr#minWidth}}</td></tr>
         * <tr><td>{{android.R.attr#minHeight}}</td></tr>
         * <tr><td>{{this.CardView_cardBackgroundColor}}</td></tr>
         * <tr><td>{{this.CardView_cardCornerRadius}}</td></tr>
         * <tr><td>{{this.CardView_cardElevation}}</td></tr>
         * <tr><td>{{this.CardView_cardMaxElevation}}</td></tr>
         * <tr><td>{{this.CardView_cardPreventCornerOverlap}}</td></tr>
         * <tr><td>{{this.CardView_cardUseCompatPadding}}</td></tr>
         * <tr><td>{{this.CardView_contentPadding}}</td></tr>
         * <tr><td>{{this.CardView_contentPaddingBottom}}</td></tr>
         * <tr><td>{{this.CardView_contentPaddingLeft}}</td></tr>
         * <tr><td>{{this.CardView_contentPaddingRight}}</td></tr>
         * <tr><td>{{this.CardView_contentPaddingTop}}</td></tr>
         * </table>
         *
         * @see #CardView_android_minHeight
         * @see #CardView_android_minWidth
         * @see #CardView_cardBackgroundColor
         * @see #CardView_cardCornerRadius
         * @see #CardView_cardElevation
         * @see #CardView_cardMaxElevation
         * @see #CardView_cardPreventCornerOverlap
         * @see #CardView_cardUseCompatPadding
         * @see #CardView_contentPadding
         * @see #CardView_contentPaddingBottom
         * @see #CardView_contentPaddingLeft
         * @see #CardView_contentPaddingRight
         * @see #CardView_contentPaddingTop
         */
        public static final int[] CardView = new int[] {
                16843071,
                16843072,
                androidx.cardview.R.attr.cardBackgroundColor,
                androidx.cardview.R.attr.cardCornerRadius,
                androidx.cardview.R.attr.cardElevation,
                androidx.cardview.R.attr.cardMaxElevation,
                androidx.cardview.R.attr.cardPreventCornerOverlap,
                androidx.cardview.R.attr.cardUseCompatPadding,
                androidx.cardview.R.attr.contentPadding,
                androidx.cardview.R.attr.contentPaddingBottom,
                androidx.cardview.R.attr.contentPaddingLeft,
                androidx.cardview.R.attr.contentPaddingRight,
                androidx.cardview.R.attr.contentPaddingTop
        };

        /**
         * <p>This symbol is the offset where the {{android.R.attr#minHeight}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name android:minHeight
         */
        public static final int CardView_android_minHeight = 1;

        /**
         * <p>This symbol is the offset where the {{android.R.attr#minWidth}}
         * attribute's value can be found in the {{this.CardView}} array.
         *
         * @attr name android:minWidth
         */
        public static final int CardView_android_minWidth = 0;
    }
}
