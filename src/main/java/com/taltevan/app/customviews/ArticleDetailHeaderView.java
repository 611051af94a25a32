/*
 * Shows a place's photo gallery in a pager with a photo count, or an empty-gallery panel when
 * there are no photos. It also offers bookmark and add-photo actions. After inflation, initData
 * must run first: it stores the activity, the place and the callback, and builds the adapter that
 * updateViews and the visibility toggle rely on. Adding photos changes the place's list, and the
 * screen only reflects it after updateViews. Clicks come in through the bound handlers and go
 * either to new activities or to the callback interface.
 */
package com.taltevan.app.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.BookmarkAddActivity;
import com.taltevan.app.activity.PreviewPhotoActivity;
import com.taltevan.app.adapter.BannerAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailHeaderView extends RelativeLayout {

    RelativeLayout mGalleryContainer;

    ViewPager mGalleryViewPager;

    ImageButton mArticleBookmarkImgBtn;

    RelativeLayout mArticleEmptyGalleryContainer;

    ImageButton mAddNewPhotoImgBtn;

    ImageButton mSmallAddNewPhotosBtn;

    LinearLayout mArticleNumbOfPhotosLN;

    THTextView mArticleNumbOfPhotosTV;

    /**
     * Receives add-photo clicks; set through initData or the setter before any click arrives.
     */
    ICustomArticleHeader mICustomArticleHeader;

    Activity mActivity;

    BannerAdapter mGalleryAdapter;

    PlaceDataDto mPlaceDataDto;

    public ArticleDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_article_detail_header_layout, this);
        ButterKnife.inject(this);
    }

    public void setICustomArticleHeader(ICustomArticleHeader mICustomArticleHeader) {
        this.mICustomArticleHeader = mICustomArticleHeader;
    }

    /**
     * A null place is replaced by an empty one, so later reads of its photos and id do not start
     * from null.
     */
    public void initData(Activity pActivity, PlaceDataDto pPlaceDataDto, ICustomArticleHeader pICustomArticleHeader){
        mActivity = pActivity;
        if(pPlaceDataDto==null) pPlaceDataDto= new PlaceDataDto();
        mPlaceDataDto = pPlaceDataDto;
        setICustomArticleHeader(pICustomArticleHeader);
        initGalleryVP();
        updateViews(mActivity);
    }

    /**
     * The adapter receives the place's photo list itself, and updateViews later sets that list
     * again.
     */
    private void initGalleryVP(){
        List<PlaceDataPhotoDto> galleryList = mPlaceDataDto.getPhotos();
        mGalleryAdapter = new BannerAdapter(mActivity, galleryList, mPlaceDataDto);
        mGalleryViewPager.setAdapter(mGalleryAdapter);
    }

    /**
     * Reuses the adapter created in initData; calling this before initData leaves mGalleryAdapter
     * null.
     */
    public void updateViews(Activity pActivity){
        mActivity = pActivity;
        mGalleryAdapter.setBannerList(mPlaceDataDto.getPhotos());
        // The visibility check reads the list back from the adapter, so it reflects exactly what
        // the pager will show.
        toggleShowHideEmptyGallery(mGalleryAdapter.getBannerList());
        mGalleryAdapter.setPlaceDataDto(mPlaceDataDto);
        mGalleryAdapter.notifyDataSetChanged();
    }

    private void toggleShowHideEmptyGallery(List<PlaceDataPhotoDto> pPhotos){
        // The photo list must not be null here, since isEmpty is called on it directly.
        if(pPhotos.isEmpty()){
            mArticleEmptyGalleryContainer.setVisibility(VISIBLE);
            mGalleryViewPager.setVisibility(GONE);
            mArticleNumbOfPhotosLN.setVisibility(GONE);
            mSmallAddNewPhotosBtn.setVisibility(GONE);
        } else {
            mGalleryViewPager.setVisibility(VISIBLE);
            mArticleNumbOfPhotosLN.setVisibility(VISIBLE);
            // The quantity picks the plural form and the second size fills the number. With 3
            // photos both are 3; with 1 photo both are 1.
            mArticleNumbOfPhotosTV.setText(
                    getContext().getResources().getQuantityString(R.plurals.number_of_photos,
                            pPhotos.size() <= 1 ? 1 : pPhotos.size(), pPhotos.size())
            );
            mSmallAddNewPhotosBtn.setVisibility(VISIBLE);
            mArticleEmptyGalleryContainer.setVisibility(GONE);
        }
    }

    public void addPhotos(List<PlaceDataPhotoDto> pListGallery){
        // Appends to the place's list without refreshing the pager; call updateViews afterwards to
        // show the new photos and count.
        mPlaceDataDto.getPhotos().addAll(pListGallery);
    }

    /**
     * Collects every photo URL in order and opens the preview at the first one. The stored
     * activity must be a FragmentActivity, or the cast fails.
     */
    public void onNumbOfPhotosViewClicked() {
        List<String> photos = new ArrayList<>();
        for (PlaceDataPhotoDto photo : mPlaceDataDto.getPhotos()) {
            photos.add(photo.getImage_url());
        }

        PreviewPhotoActivity.startPreviewPhoto((FragmentActivity) mActivity, photos, 0, mPlaceDataDto.name);
    }

    public void onBookmarkBtnClicked() {
        Intent bookmarkIntent = new Intent(getContext(), BookmarkAddActivity.class);
        // The place id travels under the extra key "KEY_DETAIL_ID", which the bookmark screen must
        // read with the same key.
        bookmarkIntent.putExtra("KEY_DETAIL_ID", mPlaceDataDto.id);
        getContext().startActivity(bookmarkIntent);
    }

    public void onAddANewPhotoBtnClicked() {
        // Delegates to the host so it can choose how photos are picked.
        mICustomArticleHeader.onAddPhotoClicked();
    }

    /**
     * Implemented by the host to learn when either add-photo button is tapped.
     */
    public interface ICustomArticleHeader{
        void onAddPhotoClicked();
    }
}
