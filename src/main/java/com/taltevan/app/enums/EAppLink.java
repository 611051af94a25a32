/*
 * Turns an incoming app link into one of these constants with from(), then opens the matching
 * screen with navigationTo(). from() tries, in order, the tour-item path, the "tab" query when
 * there is no slug, exact path matches, the regex patterns, and finally "type + slug" containment.
 * For PLAN_TRIP_DAY_DETAIL, PLAN_SUGGESTIONS_LIST and the place tab constants, from() stores the
 * extracted slug on the constant itself. navigationTo() reads that stored slug for the first two,
 * so from() must run before navigationTo() on the same constant.
 */
package com.taltevan.app.enums;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.taltevan.app.R;
import com.taltevan.app.activity.ArticleCollectionsActivity;
import com.taltevan.app.activity.CreationTripActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.SeeAllPlanSuggestionActivity;
import com.taltevan.app.activity.SuggestTourActivity;
import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.activity.flights.FlightsActivity;
import com.taltevan.app.activity.promos.PromoDetailActivity;
import com.taltevan.app.activity.promos.PromosActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.utils.VNCharacterUtils;

public enum EAppLink {

    PLACE_DETAIL("/places/"),
    PLACE_DETAIL_PLAN("/plans/suggest/"),
    PLAN_SUGGESTIONS_DETAIL("/plan_suggestions/"),
    PLAN_SUGGESTIONS_LIST("/plan_suggestions/plans/"),
    ITEM_DETAIL("/items/"),
    PLAN_DETAIL("/plans/"),
    /**
     * This type is a regular expression for Utils.regexFind, not a literal path prefix.
     */
    PLAN_TRIP_DAY_DETAIL(".*?/plans/(.*?)/trip_days(.*?)"),
    TOURS_DETAIL("/tours/"),
    TOURS_ITEM("/tours/item"),
    COLLECTIONS("/collections/"),
    /**
     * Also a regex; a match is reported as PLAN_SUGGESTIONS_LIST, not as this constant.
     */
    COLLECTION_PLAN_SUGGESTION(".*?/plan_suggestions/(.*?)/list"),
    PROMOTIONS_DETAIL("/promotions/"),
    CREATE_A_TRIP_PLAN("/plans/new"),
    USERS_TRIP_PLAN("/plans/user_create"),

    TAB_TOURS("/tours"),
    TAB_PLANS("/plans"),
    TAB_FLIGHTS("/flights"),
    TAB_THINGS_DO_TO("/attractions"),
    TAB_RESTAURANT("/eats"),
    TAB_HOTELS("/hotels"),
    TAB_PROMOTION("/promotion"),
    /**
     * These three are recognised by a regex over the full link in from(), which stores the place
     * part as their slug.
     */
    TAB_PLACE_HOTELS("places/id/items?article_type=harbourage"),
    TAB_PLACE_THINGS("places/id/items?article_type=things_to_do"),
    TAB_PLACE_RESTAURANT("places/id/items?article_type=eating"),

    PAGE_ABOUT_US("/about_us"),
    PAGE_BLOG("/blog"),

    /**
     * A marker value rather than a path; from() returns it for links that carry a slug but match
     * no known route.
     */
    WEB_BROWSER("WEB_BROWSER"),


    /**
     * The no-match result; navigationTo() has no case for it, so navigating to it does nothing.
     */
    ENUM("EvmeRex");

    private String type;
    /**
     * Enum constants are single shared instances, so this slug is shared by every caller and the
     * last from() call overwrites it.
     */
    private String slug;

    EAppLink(String type) {
        this.type = type;
    }

    /**
     * slugResult decides the branch: empty means a tab or home link, non-empty means a detail
     * link; data is used for query parameters and the full link string.
     */
    public static EAppLink from(Uri data, String path, String slugResult) {


        // DYNAMIC SHARED LINK TOUR ITEM ID
        if (path.equalsIgnoreCase(TOURS_ITEM.type)) {
            return TOURS_ITEM;
        }else if (TextUtils.isEmpty(slugResult)) {
            String tabResult = data.getQueryParameter("tab");
            if (!TextUtils.isEmpty(tabResult)) {
                if (tabResult.equalsIgnoreCase("hotel")) {
                    return TAB_HOTELS;
                } else if (tabResult.equalsIgnoreCase("flight")) {
                    return TAB_FLIGHTS;
                } else if (tabResult.equalsIgnoreCase("tour")) {
                    return TAB_TOURS;
                } else if (tabResult.equalsIgnoreCase("plan")) {
                    return TAB_PLANS;
                }
            }
            return EAppLink.ENUM;
        }

        // Exact matches win first, so "/plans/new" gives CREATE_A_TRIP_PLAN before the containment
        // loop below could match a broader prefix.
        for (EAppLink eAppLink : EAppLink.values()) {
            if (path.equalsIgnoreCase(eAppLink.type))
                return eAppLink;
        }

        // Get slug on plan trip day
        String slug1 = Utils.regexFind(path, PLAN_TRIP_DAY_DETAIL.type);
        if (!TextUtils.isEmpty(slug1)) {
            PLAN_TRIP_DAY_DETAIL.slug = slug1;
            return PLAN_TRIP_DAY_DETAIL;
        }

        // Get slug on place articles tab
        String slug2 = Utils.regexFind(data.toString(), "/places/(.*)/items\\?article_type=(.*)");
        if (!TextUtils.isEmpty(slug2)) {
            String article_type = data.getQueryParameter("article_type");
            // An article_type that matches none of the known collections falls back to HARBOURAGE,
            // so such links become TAB_PLACE_HOTELS.
            EArticleCollectionsType type = EArticleCollectionsType.fromArticleCollection(article_type);
            switch (type) {
                case HARBOURAGE:
                    TAB_PLACE_HOTELS.slug = slug2;
                    return TAB_PLACE_HOTELS;
                case EATING:
                    TAB_PLACE_RESTAURANT.slug = slug2;
                    return TAB_PLACE_RESTAURANT;
                case THINGS_TO_DO:
                    TAB_PLACE_THINGS.slug = slug2;
                    return TAB_PLACE_THINGS;
            }
            return EAppLink.ENUM;
        }

        // slugResult is not stored here; the regex result becomes the list slug that
        // navigationTo() later reads through getSlug().
        String suggestionSlug = Utils.regexFind(path, EAppLink.COLLECTION_PLAN_SUGGESTION.getType());
        if (!TextUtils.isEmpty(suggestionSlug)) {
            PLAN_SUGGESTIONS_LIST.slug = suggestionSlug;
            return PLAN_SUGGESTIONS_LIST;
        }

        // Declaration order decides ties. For example, path "/plan_suggestions/plans/abc" with
        // slug "abc" does not contain "/plan_suggestions/abc", so PLAN_SUGGESTIONS_LIST matches,
        // while "/plans/abc" matches PLAN_DETAIL.
        for (EAppLink eAppLink : EAppLink.values()) {
            if (path.contains(eAppLink.type.concat(slugResult))) {
                eAppLink.slug = slugResult;
                return eAppLink;
            }
        }

        // slugResult is always non-empty at this point, so any unmatched link with a slug opens in
        // the web view.
        if (!TextUtils.isEmpty(slugResult)) {
            return WEB_BROWSER;
        }

        return EAppLink.ENUM;
    }

    /**
     * Most cases use the slugResult argument, while PLAN_TRIP_DAY_DETAIL and PLAN_SUGGESTIONS_LIST
     * use the slug stored by from().
     */
    public void navigationTo(FragmentActivity activity, Uri data, String slugResult) {
        switch (this) {
            case TOURS_ITEM:
                String direc_url = data.getQueryParameter("direct_url");
                // Only http or https links on the server domain or one of its subdomains are
                // opened; any other direct_url is ignored.
                if (!TextUtils.isEmpty(direc_url) && isServerUrl(Uri.parse(direc_url))) {
                    WebViewActivity.openBrowserAndHandleClick(activity, activity.getString(R.string.app_name), direc_url);
                }
                break;
            case ITEM_DETAIL:
                DetailArticleActivity.launchFromAppLink(activity, slugResult);
                break;
            case PLACE_DETAIL:
                PlaceDetailsActivity.launchFromAppLink(activity, slugResult);
                break;
            case PLAN_DETAIL:
                String querystring = data.getQueryParameter("to");
                // TextUtils.equals is null-safe, so a missing "to" parameter takes the normal
                // overview route.
                if (TextUtils.equals(querystring, "package")) {
                    TripPlanOverviewActivity.launchFromAppLinkToPackage(activity, slugResult, false);
                } else {
                    TripPlanOverviewActivity.launchFromAppLink(activity, slugResult, false);
                }
                break;
            case PLAN_TRIP_DAY_DETAIL:
                // Uses the slug that from() captured from the trip-days path, not slugResult.
                TripPlanOverviewActivity.launchFromAppLink(activity, getSlug(), false);
                break;
            case PLAN_SUGGESTIONS_DETAIL:
                querystring = data.getQueryParameter("to");
                if (TextUtils.equals(querystring, "package")) {
                    TripPlanOverviewActivity.launchFromAppLinkToPackage(activity, slugResult, true);
                } else {
                    TripPlanOverviewActivity.launchFromAppLink(activity, slugResult, true);
                }
                break;
            case TOURS_DETAIL:
                TourActivity.open(activity, slugResult, true);
                break;

            case TAB_TOURS:
                SuggestTourActivity.open(activity);
                break;
            case TAB_PLANS:
            case USERS_TRIP_PLAN:
                NavigateActivity.pushTripPlanTab(activity);
                break;
            case TAB_HOTELS:
                ArticleCollectionsActivity.startArticleCollections(activity, MenuSearchForView.MenuSearchFor.Hotel);
                break;
            case TAB_RESTAURANT:
                ArticleCollectionsActivity.startArticleCollections(activity, MenuSearchForView.MenuSearchFor.Restaurant);
                break;
            case TAB_THINGS_DO_TO:
                ArticleCollectionsActivity.startArticleCollections(activity, MenuSearchForView.MenuSearchFor.ThingToDo);
                break;
            case TAB_FLIGHTS:
                FlightsActivity.open(activity);
                break;
            case CREATE_A_TRIP_PLAN:
                CreationTripActivity.open(activity);
                break;

            case COLLECTIONS:
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_SLUG", slugResult);
                NavigateActivity.push(activity, "CollectionDetailsFragment",
                        slugResult.replace("-", " "), bundle);
                break;
            case PLAN_SUGGESTIONS_LIST:
                SeeAllPlanSuggestionActivity.open(activity, getSlug());
                break;

            case TAB_PROMOTION:
                PromosActivity.open(activity);
                break;
            case PROMOTIONS_DETAIL:
                PromoDetailActivity.open(activity, slugResult);
                break;

            case PAGE_ABOUT_US:
                ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
                // Falls back to the current server's "/about" page when settings are not loaded or
                // carry no about_url.
                if (settings == null || TextUtils.isEmpty(settings.about_url)) {
                    WebViewActivity.openBrowserAndHandleClick(activity, activity.getString(R.string.introduce_title), Common.mCurrentServer + "/about");
                } else {
                    WebViewActivity.openBrowserAndHandleClick(activity, activity.getString(R.string.introduce_title), settings.about_url);
                }
                break;
            case PAGE_BLOG:
                WebViewActivity.openBrowserAndHandleClick(activity, "Blog", data.toString());
                break;

            case WEB_BROWSER:
                // Hosts containing "evmerex" go through openBrowserAndHandleClick, all others
                // through openBrowser; both use the slug, passed through toCapitalizeFirst, as the
                // title.
                if (data.getHost().contains("evmerex")) {
                    WebViewActivity.openBrowserAndHandleClick(activity, VNCharacterUtils.toCapitalizeFirst(slugResult), data.toString());
                } else {
                    WebViewActivity.openBrowser(activity, VNCharacterUtils.toCapitalizeFirst(slugResult), data.toString());
                }
                break;
        }
    }


    private static boolean isServerUrl(Uri uri) {
        String host = uri.getHost();
        String scheme = uri.getScheme();
        // With no configured domain, serverHost stays null and every URL is rejected.
        String serverHost = Common.mDomainServer == null ? null : Uri.parse(Common.mDomainServer).getHost();
        return host != null && serverHost != null
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && (host.equalsIgnoreCase(serverHost) || host.toLowerCase().endsWith("." + serverHost.toLowerCase()));
    }

    public String getType() {
        return type;
    }

    public String getSlug() {
        return slug;
    }
}
