/*
 * Shows one promotion: a cover image in a collapsing app bar, the promo's HTML content in a web
 * view, and a recommendation list chosen by the promo's service type. The screen starts either
 * from a full model in the intent, which renderData shows at once, or from a code, which
 * getPromoDetail fetches before calling renderData. While resumed, the activity follows app bar
 * offsets, and toggleToolbar switches between a transparent dark toolbar and a white light one,
 * recording the state in isExpanded, which also sets the share icon tint. Recommendations come
 * from chained requests: Tour promos load top tour places and then tours for up to six
 * destinations, one at a time, while Hotel and Packages promos load a top-places card and then
 * append collections into the shared mCollectionsModel.
 */
package com.taltevan.app.activity.promos;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.ArticleCollectionsAdapter;
import com.taltevan.app.adapter.SuggestTourAdapter;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.models.tour.TourDestination;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.widget.WebViewWrapContent;

import java.util.List;

public class PromoDetailActivity extends CommonActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Taken from the intent or, when opened by code, an empty placeholder that the fetched model
     * replaces; renderData, toggleToolbar, the share action and getServerType all read it.
     */
    private PromoCodeModel mPromoCodeModel;
    AppBarLayout appBarLayout;
    ImageView mHeaderView;
    RecyclerView mRecommendList;
    View statusBarSpace;
    Toolbar toolbar;
    View toolbarDivider;
    CollapsingToolbarLayout toolbarLayout;
    WebViewWrapContent mContentWebView;
    /**
     * Also read by onPrepareOptionsMenu to choose the share icon tint.
     */
    private boolean isExpanded;
    /**
     * Collapse threshold: only a fraction of 1 or more, meaning the offset has reached the full
     * scroll range, gives the white style.
     */
    private double mMinHeightPercentage = 1;
    /**
     * Holds a single %s, which renderData fills with the formatted promo content.
     */
    public static final String HTML =
            "<!DOCTYPE html>" +
                    "<html>" +
                    "<head>" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">" +
                    "</head>" +
                    "<body style=\"font-size:14px;line-height:1.2;padding-left:15px;padding-right:15px;\">%s</body>" +
                    "</html>";
    private SuggestTourAdapter mAdapter;
    private List<TourDestination> mTourDestinationList;
    /**
     * mCollectionsModel and mArticleCollectionsAdapter are shared by the top-places callback and
     * getArticleCollections; the adapter is built over mCollectionsModel.getData(), and later
     * results grow that list and then notify the adapter.
     */
    private ArticleCollectionsAdapter mArticleCollectionsAdapter;
    private CollectionsModel mCollectionsModel;

    /**
     * onCreate finds BUNDLE_OBJECT, reads the model back with getSerializableExtra and renders it
     * without a request.
     */
    public static void open(FragmentActivity context, PromoCodeModel model) {
        Intent intent = new Intent(context, PromoDetailActivity.class);
        intent.putExtra("BUNDLE_OBJECT", model);
        context.startActivity(intent);
    }

    /**
     * BUNDLE_OBJECT is absent on this path, so onCreate fetches the promo by this code.
     */
    public static void open(FragmentActivity context, String code) {
        Intent intent = new Intent(context, PromoDetailActivity.class);
        intent.putExtra("BUNDLE_OBJECT_2nd", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject so the ids resolve, and inject must come before
        // initToolBarThemeLight and initView, which use the bound toolbar and app bar.
        setContentView(R.layout.activity_promo_detail);
        ButterKnife.inject(this);
        initToolBarThemeLight(toolbar);
        initView();

        if (getIntent().hasExtra("BUNDLE_OBJECT")) {
            mPromoCodeModel = (PromoCodeModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
            renderData();
        } else {
            // Placeholder, so code that runs before the fetch returns has a model to read; the web
            // view stays empty until renderData loads the content.
            mPromoCodeModel = new PromoCodeModel();
            String promoCode = getIntent().getStringExtra("BUNDLE_OBJECT_2nd");
            getPromoDetail(promoCode);
            mContentWebView.setActivity(this);
            mContentWebView.loadData("");
        }
    }

    private void initView() {
        // Integer division truncates before scaling: a 1080 px width gives 1080 / 16 = 67, then 67
        // * 9 = 603 rather than 607.
        int screenWidth = DeviceDimensionsHelper.getDisplayWidth(this);
        // 16:9 header
        appBarLayout.getLayoutParams().height = screenWidth / 16 * 9;
        appBarLayout.invalidate();
    }

    /**
     * Fills the screen from mPromoCodeModel and ends by starting the recommendation requests,
     * whose kind depends on the model's service type, so it runs only once a real model is in
     * place.
     */
    private void renderData() {
        if (mPromoCodeModel.getCoverPhoto() != null) {
            ImageUtils.loadImageUrl(this, mPromoCodeModel.getCoverPhoto().getImage_url(), R.drawable.draw_image_default_dark, mHeaderView);
        } else {
            // With no cover photo, the header is hidden, and the fixed 16:9 height from initView
            // is replaced by WRAP_CONTENT on both the app bar and the collapsing layout, so each
            // sizes to what remains inside it.
            mHeaderView.setVisibility(View.GONE);
            appBarLayout.getLayoutParams().height = 0;
            appBarLayout.invalidate();

            CoordinatorLayout.LayoutParams parsLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            parsLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            appBarLayout.setLayoutParams(parsLayoutParams);

            AppBarLayout.LayoutParams toolBarLayoutParams = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
            toolBarLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            toolbarLayout.setLayoutParams(toolBarLayoutParams);
        }

        // A model fetched by code arrives after the bar has taken its style, so its name is set
        // here as well.
        setTitle(mPromoCodeModel.getName());
        // 0 is below mMinHeightPercentage, so this applies the transparent style unless the bar
        // already has it.
        toggleToolbar(0f);

        mContentWebView.setActivity(this);
        // The content first passes through formatHtmlBase with a link style, and the result
        // becomes the body of the HTML template.
        mContentWebView.loadData(String.format(HTML, WebViewDescriptionView.formatHtmlBase("a {color:#FF3366; text-decoration:none}", mPromoCodeModel.getContent())));

        getRecommendList();
    }


    /**
     * Any fraction below 1 counts as expanded; only a fully collapsed bar gets the white style.
     * Both styles carry the promo's name as the title. isExpanded makes each branch run once per
     * state change, not on every scroll offset.
     */
    private void toggleToolbar(float percentage) {
        if (percentage < mMinHeightPercentage) {
            if (!isExpanded) {
                isExpanded = true;
                setTitle(mPromoCodeModel.getName());
                setToolBarThemeDark(toolbar);
                // Rebuilding the menu makes onPrepareOptionsMenu tint the share icon for the new
                // isExpanded value; the other branch does the same for the white style.
                invalidateOptionsMenu();
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                statusBarSpace.setBackgroundColor(Color.TRANSPARENT);
                toolbarDivider.setVisibility(View.GONE);
            }

        } else {
            if (isExpanded) {
                toolbar.setBackgroundColor(Color.WHITE);
                toolbarDivider.setVisibility(View.VISIBLE);
                statusBarSpace.setBackgroundColor(ContextCompat.getColor(this, R.color.colorStatusBar));
                isExpanded = false;
                setToolBarThemeLight(toolbar);
                setTitle(mPromoCodeModel.getName());
                invalidateOptionsMenu();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon is white over the transparent expanded toolbar and black_87 on the white
        // collapsed one; the null check covers a menu without action_share.
        MenuItem shareMenu = menu.findItem(R.id.action_share);
        if (shareMenu != null) {
            Drawable drawable = shareMenu.getIcon();
            drawable.setColorFilter(ContextCompat.getColor(this,
                    isExpanded ? R.color.white : R.color.black_87), PorterDuff.Mode.SRC_IN);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shares only when the model has a non-empty share link; the text puts the localized
        // promotion_code label with the code, the short description and the link on separate
        // lines, and passes it through Common.getShareContent.
        if (item.getItemId() == R.id.action_share) {
            String shareUrl = mPromoCodeModel.getLinkShare();
            if (!TextUtils.isEmpty(shareUrl)) {
                String promoCode = getString(R.string.promotion_code) + ": " + mPromoCodeModel.getCode();
                String msg = mPromoCodeModel.getShortDesc(this) + "\n";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, Common.getShareContent(this, promoCode + "\n" + msg + shareUrl));
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached only while the activity is resumed, so the toolbar style does
        // not change while the screen is paused.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // With a scroll range of 600, an offset of -300 gives 0.5 (transparent style) and -600
        // gives 1.0 (white style). A range of 0 with an offset of 0 gives NaN, which fails the <
        // test and selects the white style.
        float percentage = (float) Math.abs(offset) /
                (float) appBarLayout.getTotalScrollRange();
        toggleToolbar(percentage);
    }

    /**
     * Only Tour, Packages and Hotel promos load recommendations; Flight and None leave the list
     * without an adapter.
     */
    private void getRecommendList() {
        MenuSearchForView.MenuSearchFor type = getServerType();
        switch (type) {
            case Tour:
            case Packages:
            case Hotel:
                getTopDestination(type);
                break;
            default:
                break;
        }
    }

    /**
     * The first result becomes mCollectionsModel unless the top-places step already created it, in
     * which case its data is appended; each call takes pagination from the latest result. Packages
     * use the combo collections request, other types the article collections request.
     */
    private void getArticleCollections(MenuSearchForView.MenuSearchFor msf) {
        IApiCallback<CollectionsModel> callback = new IApiCallback<CollectionsModel>() {
            @Override
            public void onSuccess(CollectionsModel object) {
                if (mCollectionsModel == null) {
                    mCollectionsModel = object;
                } else {
                    mCollectionsModel.getData().addAll(object.getData());
                }
                mCollectionsModel.setPagination(object.getPagination());

                // The adapter is created once; later calls only notify, since the list it was
                // built over has grown in place.
                if (mArticleCollectionsAdapter == null) {
                    mArticleCollectionsAdapter = new ArticleCollectionsAdapter(getActivity(), mCollectionsModel.getData(), msf);
                    mRecommendList.setLayoutManager(new THLinearLayoutManager(getActivity()));
                    mRecommendList.setAdapter(mArticleCollectionsAdapter);
                } else {
                    mArticleCollectionsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showAlertDialog(getActivity(), "", errorModel.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        };

        if (msf == MenuSearchForView.MenuSearchFor.Packages) {
            ApiWrapper.getComboCollections(this, callback);
        } else {
            ApiWrapper.getArticleCollections(this, 0, msf, callback);
        }
    }

    private void getTopDestination(MenuSearchForView.MenuSearchFor msf) {
        // Tour promos fall back to the top destinations held in GlobalInfo when the request fails;
        // the alert shows only when that fallback is null too.
        if (msf == MenuSearchForView.MenuSearchFor.Tour) {
            ApiWrapper.getTopTourPlaces(this, new IApiCallback<CollectionsModel>() {
                @Override
                public void onSuccess(CollectionsModel object) {
                    handleTopDestinationResult(object);
                }

                @Override
                public void onFailure(CommonErrorModel errorModel) {
                    CollectionsModel topDestination = GlobalInfo.INSTANCE.getTourTopDestination();
                    if (topDestination != null) {
                        handleTopDestinationResult(topDestination);
                    } else {
                        CommonDialog.showAlertDialog(getActivity(), "", errorModel.getMessage());
                    }
                }

                @Override
                public void onCompleted() {
                }
            });
        } else {
            // Success and failure both go on to getArticleCollections, so the collections load
            // only after the top-places request ends, and the top-places card, when present, comes
            // first.
            ApiWrapper.getTopPlaces(this, "", 0, 0, "", new IApiCallback<CollectionsDetailsModel>() {
                @Override
                public void onSuccess(CollectionsDetailsModel collectionsDetailsDto) {
                    CollectionItemModel collection = collectionsDetailsDto.getObject();
                    collection.setItems(collectionsDetailsDto.getData());
                    collection.setTitle(getTopDestinationTitle(msf));

                    if (mCollectionsModel == null) {
                        mCollectionsModel = new CollectionsModel();
                    }

                    mCollectionsModel.getData().add(collection);

                    if (mArticleCollectionsAdapter == null) {
                        mArticleCollectionsAdapter = new ArticleCollectionsAdapter(getActivity(), mCollectionsModel.getData(), msf);
                        mRecommendList.setLayoutManager(new THLinearLayoutManager(getActivity()));
                        mRecommendList.setAdapter(mArticleCollectionsAdapter);
                    } else {
                        mArticleCollectionsAdapter.setItems(mCollectionsModel.getData());
                        mArticleCollectionsAdapter.notifyDataSetChanged();
                    }

                    getArticleCollections(msf);
                }

                @Override
                public void onFailure(CommonErrorModel errorModel) {
                    getArticleCollections(msf);
                }

                @Override
                public void onCompleted() {
                    CommonDialog.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * From getTopDestination, only Hotel and Packages reach this method, giving the hotel title
     * and the generic title.
     */
    private String getTopDestinationTitle(MenuSearchForView.MenuSearchFor msf) {
        switch (msf) {
            case Hotel:
                return getString(R.string.hote_top_destinations);
            case Restaurant:
                return getString(R.string.restaurant_top_destination);
            case ThingToDo:
                return getString(R.string.thing_to_do_top_destination);
            case Packages:
            case Tour:
                return getString(R.string.top_destinations);
            default:
                return getString(R.string.top_destinations);
        }
    }

    /**
     * Uses only the first place collection found. The work is posted to the list so it runs on the
     * UI thread: the first time, it builds a SuggestTourAdapter with no header; later, it swaps
     * the destinations and clears tours already loaded. Both paths restart getTourIn at 0.
     */
    private void handleTopDestinationResult(CollectionsModel collectionsModel) {
        if (collectionsModel == null || collectionsModel.getData() == null) {
            return;
        }
        for (CollectionItemModel collection : collectionsModel.getData()) {
            if (collection.isPlace()) {
                mRecommendList.post(() -> {
                    if (mAdapter == null) {
                        mAdapter = new SuggestTourAdapter(getActivity(), mTourDestinationList);
                        mAdapter.setHasHeader(false);
                        mAdapter.setTopDestinations(collection.getPlaces());
                        mRecommendList.setAdapter(mAdapter);
                        mRecommendList.setLayoutManager(new THLinearLayoutManager(getActivity()));
                        getTourIn(0);
                    } else {
                        mAdapter.setTopDestinations(collection.getPlaces());
                        mAdapter.setHasLoadMore(true);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.getDiVuiTour().clear();
                        getTourIn(0);
                    }
                });
                break;
            }
        }
    }

    /**
     * Requests the next destination only after this one succeeds, so a failure or an empty result
     * ends the chain. With 10 destinations, indexes 0 to 5 load and index 5 stops because 6 < 6 is
     * false; with 3, index 2 stops because 3 < 3 is false.
     */
    private void getTourIn(int index) {
        if (index >= mAdapter.getTopDestinations().size()) {
            return;
        }

        final PlaceDataDto placeData = mAdapter.getTopDestinations().get(index);

        ApiWrapper.getDiViuTours(PromoDetailActivity.this, placeData.divuiDestinationId, 0, new IApiCallback<DataResult<TourModel<DiVuiTour>>>() {
            @Override
            public void onSuccess(DataResult<TourModel<DiVuiTour>> tourResult) {
                if (tourResult == null || tourResult.getObject() == null || tourResult.getObject().getResults() == null) {
                    return;
                }

                tourResult.getObject().setId(placeData.divuiDestinationId);
                tourResult.getObject().setName(getString(R.string.activities_tour_at, placeData.name));

                // oldCount is the last position before the add; that row is refreshed, and the
                // rows after it are reported as inserted. Going from 5 items to 7 gives a change
                // at 4 and an insert at 5 with count 7 - 4 - 1 = 2.
                int oldCount = mAdapter.getItemCount() - 1;
                mAdapter.getDiVuiTour().add(tourResult.getObject());

                // load at most the first 6 destinations, one after another
                final boolean hasLoadMore = index + 1 < 6 && index + 1 < mAdapter.getTopDestinations().size();
                mAdapter.setHasLoadMore(hasLoadMore);
                mAdapter.notifyItemRangeChanged(oldCount, 1);
                mAdapter.notifyItemRangeInserted(oldCount + 1, mAdapter.getItemCount() - oldCount - 1);

                if (hasLoadMore) {
                    getTourIn(index + 1);
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showAlertDialog(getActivity(), "", errorModel.getMessage());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Any service type not listed maps to None, which getRecommendList skips.
     */
    private MenuSearchForView.MenuSearchFor getServerType() {
        switch (mPromoCodeModel.getServiceType()) {
            case Tour:
                return MenuSearchForView.MenuSearchFor.Tour;
            case Hotel:
                return MenuSearchForView.MenuSearchFor.Hotel;
            case Flight:
                return MenuSearchForView.MenuSearchFor.Flight;
            case Package:
                return MenuSearchForView.MenuSearchFor.Packages;
            default:
                return MenuSearchForView.MenuSearchFor.None;
        }
    }

    /**
     * The progress dialog opened here closes in onCompleted. On failure an alert shows, and the
     * screen keeps the empty placeholder model.
     */
    private void getPromoDetail(String code) {
        CommonDialog.showProgressDialog(this);
        ApiWrapper.getPromotionDetail(this, code, new IApiCallback<PromoCodeModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(PromoCodeModel object) {
                mPromoCodeModel = object;
                renderData();
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showAlertDialog(getActivity(), errorModel.getMessage());
            }
        });
    }

}
