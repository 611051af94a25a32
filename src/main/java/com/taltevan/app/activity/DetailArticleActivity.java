package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.combo.ComboChooseRoomActivity;
import com.taltevan.app.adapter.DACommentAdapter;
import com.taltevan.app.customviews.ArticleDetailHeaderView;
import com.taltevan.app.customviews.hotel.ItemHotelCheckAvailableRoomView;
import com.taltevan.app.customviews.hotel.SectionHotelAvailableByDateView;
import com.taltevan.app.dto.comment.CommentListDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.Payload;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.hotel.SearchHotelPresenter;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * An item's page (hotel, restaurant, attraction ...): photos with bookmark and add-photo
 * (ArticleDetailHeaderView), name, address and description, the latest reviews
 * (DACommentAdapter), a rating bar that starts a review, and the ways on to the comments, the
 * items nearby on a map and a suggested edit. The item comes as "KEY_PLACE_DTO", or by id or slug
 * ("KEY_DETAIL_ID", "KEY_ID_INTENT", "BUNDLE_NOTIFICATION"); GET /api/v1/items/{id} refreshes it
 * and /comment_photos adds the reviewers' photos. A hotel also shows its partners' offers for the
 * stay ("BUNDLE_OBJECT", ItemHotelCheckAvailableRoomView) and other hotels of its place with rooms
 * for the same dates (SectionHotelAvailableByDateView).
 */
public class DetailArticleActivity extends CommonActivity implements View.OnClickListener,
        ArticleDetailHeaderView.ICustomArticleHeader, ItemHotelCheckAvailableRoomView.OnChangeListener,
        SearchHotelPresenter.View {
    public static final int REQUEST_REVIEW = 100;
    public static final int REQUEST_COMMENT = 101;

    private PlaceDataDto mItem;
    private ArticleDetailHeaderView mHeaderView;
    private DACommentAdapter mReviewAdapter;
    private RatingBar mRatingBar;
    private ItemHotelCheckAvailableRoomView mCheckRoomView;
    private SectionHotelAvailableByDateView mNearbyHotelsView;

    public static void launch(Context context, PlaceDataDto item) {
        Intent intent = new Intent(context, DetailArticleActivity.class);
        intent.putExtra("KEY_PLACE_DTO", item);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, PlaceDataDto item, MetadataSearch metadataSearch) {
        Intent intent = new Intent(context, DetailArticleActivity.class);
        intent.putExtra("KEY_PLACE_DTO", item);
        intent.putExtra("BUNDLE_OBJECT", metadataSearch);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchFromAppLink(FragmentActivity activity, String slug) {
        Intent intent = new Intent(activity, DetailArticleActivity.class);
        intent.putExtra("KEY_DETAIL_ID", slug);
        activity.startActivity(intent);
    }

    public static void launchFromTripPlan(Activity activity, PlaceDataDto item, String startAt, String endAt) {
        launch(activity, item, tripDates(startAt, endAt));
    }

    public static void launchFromTripPlanAddItem(FragmentActivity activity, PlaceDataDto item, String startAt, String endAt) {
        launch(activity, item, tripDates(startAt, endAt));
    }

    public static void bookViaEvmeRex(FragmentActivity activity, PlaceDataDto item) {
        launch(activity, item);
    }

    /** A combo's hotel leads, with the whole combo, to choosing its room. */
    public static void comboViewDetails(Activity activity, ComboModel comboModel) {
        ComboChooseRoomActivity.open(activity, comboModel, null);
    }

    public static void comboViewDetailsOnly(Context context, PlaceDataDto item) {
        launch(context, item);
    }

    /**
     * Stay criteria for the dates of a trip (server date strings), or null when they are unknown.
     */
    private static MetadataSearch tripDates(String startAt, String endAt) {
        if (TextUtils.isEmpty(startAt) || TextUtils.isEmpty(endAt)) {
            return null;
        }
        MetadataSearch metadataSearch = new MetadataSearch();
        metadataSearch.setCheckIn(DateTimeUtil.getCalendarZeroTime(DateTimeUtil.parseIso8601DateTime(startAt)));
        metadataSearch.setCheckOut(DateTimeUtil.getCalendarZeroTime(DateTimeUtil.parseIso8601DateTime(endAt)));
        return metadataSearch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_article);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle("");

        mHeaderView = findViewById(R.id.article_header_view);
        mRatingBar = findViewById(R.id.article_rating_bar);
        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser && rating > 0 && mItem != null) {
                openReview(rating);
            }
        });
        findViewById(R.id.article_comments_btn).setOnClickListener(this);
        findViewById(R.id.article_nearby_btn).setOnClickListener(this);
        findViewById(R.id.article_suggest_edit_btn).setOnClickListener(this);
        RecyclerView reviews = findViewById(R.id.article_reviews_rv);
        reviews.setLayoutManager(new LinearLayoutManager(this));
        reviews.setNestedScrollingEnabled(false);
        mReviewAdapter = new DACommentAdapter(this);
        reviews.setAdapter(mReviewAdapter);
        mCheckRoomView = findViewById(R.id.article_check_room_view);
        mCheckRoomView.setListener(this);
        mNearbyHotelsView = findViewById(R.id.article_nearby_hotels_view);
        MetadataSearch metadataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        if (metadataSearch != null) {
            mCheckRoomView.setMetaSearch(metadataSearch);
        }

        mItem = (PlaceDataDto) getIntent().getSerializableExtra("KEY_PLACE_DTO");
        String itemId = readItemId();
        if (mItem != null) {
            showItem();
        }
        if (!TextUtils.isEmpty(itemId)) {
            loadItem(itemId);
        }
    }

    private String readItemId() {
        if (mItem != null) {
            return String.valueOf(mItem.id);
        }
        Intent intent = getIntent();
        Serializable notification = intent.getSerializableExtra("BUNDLE_NOTIFICATION");
        if (notification instanceof Payload) {
            return String.valueOf(((Payload) notification).getId());
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        Object id = extras.containsKey("KEY_DETAIL_ID") ? extras.get("KEY_DETAIL_ID") : extras.get("KEY_ID_INTENT");
        return id == null ? null : String.valueOf(id);
    }

    private void loadItem(String itemId) {
        ApiWrapper.getArticlePlaceDetail(this, itemId, new IApiCallback<PlaceDataDto>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(PlaceDataDto result) {
                if (result == null) {
                    return;
                }
                mItem = result;
                showItem();
                mCheckRoomView.initData(mItem);
                mCheckRoomView.checkAvailableRooms();
                loadNearbyHotels();
                loadReviews();
                loadReviewPhotos();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                Common.handleErrorApi(DetailArticleActivity.this, error.getMessage());
            }
        });
    }

    private void showItem() {
        setTitle(mItem.name);
        mHeaderView.initData(this, mItem, this);
        ((TextView) findViewById(R.id.article_name_txt)).setText(mItem.name);
        ((TextView) findViewById(R.id.article_address_txt)).setText(
                mItem.contact_info != null && !TextUtils.isEmpty(mItem.contact_info.address) ? mItem.contact_info.address : mItem.subtitle);
        ((TextView) findViewById(R.id.article_description_txt)).setText(mItem.description);
    }

    /**
     * Up to three other hotels of the hotel's place with rooms for the same stay.
     */
    private void loadNearbyHotels() {
        if (mItem.advertisements == null || mItem.advertisements.isEmpty() || mItem.place == null) {
            return;
        }
        mNearbyHotelsView.initData(mItem);
        new SearchHotelPresenter(this, this).search(mItem.place.id, new HashMap<>(), null,
                mCheckRoomView.getMetadataView().getMetadataSearch(), null);
    }

    @Override
    public void onSearchHotelDisplay(SearchHotelPresenter.DataSource dataSource, SearchResultModel result) {
        mNearbyHotelsView.setVisibility(View.VISIBLE);
        mNearbyHotelsView.loadData(result, dataSource.metadataSearch, mItem.id);
    }

    @Override
    public void onSearchHotelShowError(CommonErrorModel error) {
        LogUtil.d("onSearchHotelShowError", error.getMessage());
    }

    private void loadReviewPhotos() {
        final int itemId = mItem.id;
        ApiWrapper.getItemCommentPhotos(this, String.valueOf(itemId), new IApiCallback<List<PlaceDataPhotoDto>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(List<PlaceDataPhotoDto> result) {
                if (mItem.id == itemId && result != null && !result.isEmpty()) {
                    mHeaderView.addPhotos(result);
                    mHeaderView.updateViews(DetailArticleActivity.this);
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                LogUtil.d("getItemCommentPhotos", error.getMessage());
            }
        });
    }

    /**
     * The latest five reviews of the item.
     */
    private void loadReviews() {
        HttpPostTask.HttpPostHandler handler = new HttpPostTask.HttpPostHandler() {
            @Override
            public void onPostSuccess(String url, String json) {
                CommentListDto reviews = (CommentListDto) new BaseParcer().jsonParse(new CommentListDto(), json);
                mReviewAdapter.getItems().clear();
                if (reviews.data != null) {
                    mReviewAdapter.getItems().addAll(reviews.data);
                }
                mReviewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPostFailure(String url, String json) {
                LogUtil.d("onPostFailure", json);
            }
        };
        HttpPostTask task = new HttpPostTask(this, Common.ApiConfig.METHOD_GET, handler, false);
        task.addPostParam(Common.ApiKey.PER_PAGE, "5");
        task.execute(String.format(Common.ApiConfig.COMMENTS_LIST, mItem.id));
    }

    private void openReview(float rating) {
        Intent intent = new Intent(this, ReviewActivity.class);
        intent.putExtra("KEY_ID_INTENT", mItem.id);
        intent.putExtra(ReviewActivity.KEY_RATING_VALUE, rating);
        startActivityForResult(intent, REQUEST_REVIEW);
    }

    @Override
    public void onClick(View view) {
        if (mItem == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.article_comments_btn:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("KEY_ID_INTENT", mItem.id);
                intent.putExtra(CommentActivity.KEY_IS_COMMENT_ITEM, true);
                startActivityForResult(intent, REQUEST_COMMENT);
                break;
            case R.id.article_nearby_btn:
                MapItemNearbyActivity.openNearby(this, mItem.name, mItem, mItem.getArticleType().getType());
                break;
            case R.id.article_suggest_edit_btn:
                AddItemActivity.openEdit(this, mItem);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMetadataSearchChanged() {
    }

    @Override
    public void onSearchViaPartnerCompleted(PlaceDataDto dto) {
    }

    @Override
    public void onAddPhotoClicked() {
        startActivity(new Intent(this, AddPhotoActivity.class).putExtra("KEY_PLACE_DTO", mItem));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCheckRoomView.onActivityResult(requestCode, resultCode, data);
        mRatingBar.setRating(0);
        if (resultCode == RESULT_OK && mItem != null && (requestCode == REQUEST_REVIEW || requestCode == REQUEST_COMMENT)) {
            loadReviews();
        }
    }
}
