/*
 * Builds the grid used on the review, add-item and add-photo screens. It has an optional form
 * header at position 0, one thumbnail cell per picked file, a camera cell that reopens the gallery
 * and, on the add-photo screen, a footer for choosing the item. getItemCount and getItemViewType
 * work out which cell sits at each position from the size of _dataSource, hasHeader, editMode and
 * the class of the host activity. onCreateViewHolder then inflates the matching holder and
 * onBindViewHolder fills it. The holders share state with the host by casting it and writing form
 * input straight into its public fields as the user types. The flags are only read during counting
 * and view creation, so a change shows after the next layout or notify call.
 */
package com.taltevan.app.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taltevan.app.R;
import com.taltevan.app.activity.AddItemActivity;
import com.taltevan.app.activity.AddPhotoActivity;
import com.taltevan.app.activity.ChooseArticleTypeActivity;
import com.taltevan.app.activity.ChooseItemActivity;
import com.taltevan.app.activity.ChooseLocationMapActivity;
import com.taltevan.app.activity.ReviewActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.dto.comment.CommentItemDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THEditView;

import customgallery.utils.FileWithIndicator;

import java.util.ArrayList;

/**
 * Handle view on activity cameraView,gallery
 */
public class ThumbSentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host screen; its class decides the header form, which gallery the camera cell opens and
     * whether the footer cell exists.
     */
    private Activity activity;
    /**
     * Picked files, exposed through getDataSource and edited in place by the remove button. When
     * hasHeader is set, adapter position p shows index p - 1.
     */
    public ArrayList<FileWithIndicator> _dataSource = new ArrayList<FileWithIndicator>();
    /**
     * Chosen when a header is created: true gives the review form (HeaderHolder), false gives the
     * add-item form (AddItemHolder).
     */
    private boolean isReview = true;
    /**
     * Reserves position 0 for the header and shifts every thumbnail down by one.
     */
    private boolean hasHeader = true;
    /**
     * In edit mode the camera cell is dropped on every host except AddPhotoActivity.
     */
    private boolean editMode = false;
    /**
     * Kept apart from the other view types: 0 is a thumbnail, 1 the camera cell and 2 the
     * add-photo footer.
     */
    private final static int TYPE_HEADER = 100;

    public ThumbSentAdapter(Activity activity) {
        this.activity = activity;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public ArrayList<FileWithIndicator> getDataSource() {
        return _dataSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        // Type 2 is only produced for an AddPhotoActivity host without a header.
        if(viewType==2){
            View v =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.include_footer_item_add_photo, parent, false);
            return new ChoosePlaceHolder(v);
        }
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_review, parent, false);
            return new CameraHolder(itemView);

        } else if (isReview && viewType == TYPE_HEADER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_review_header, parent, false);
            return new HeaderHolder(itemView);

        } else if (!isReview && viewType == TYPE_HEADER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_add_item_header, parent, false);
            return new AddItemHolder(itemView);
        }
        // Anything else, in practice type 0, is a thumbnail cell.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_folder_item, parent, false);
        return new TextViewHolder(itemView);

    }

    public void setIsReview(boolean isReview) {
        this.isReview = isReview;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The index is offset past the header; with a header, position 1 binds _dataSource.get(0).
        // CameraHolder needs no binding because its click handler reads the list when tapped.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).setImage(_dataSource.get(hasHeader ? position - 1 : position));
        } else if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).setInfo();
        } else if (holder instanceof AddItemHolder) {
            ((AddItemHolder) holder).initData();
        }else if(holder instanceof ChoosePlaceHolder){
            ((ChoosePlaceHolder) holder).setText();
        }
    }

    @Override
    public int getItemCount() {
        //+1 for add new
        int cameraItem = isEditMode() ? 0 : 1;
        if (activity instanceof AddPhotoActivity) {
            cameraItem = 2;
        }
        return hasHeader ? _dataSource.size() + 1 + cameraItem : _dataSource.size() + cameraItem;
    }

    @Override
    public int getItemViewType(int position) {
        // Trace with a header and three files: position 0 is the header, 1 to 3 are thumbnails,
        // and position 4 (size + 1) is the camera cell unless edit mode is on.
        if (hasHeader == true) {
            if (position == 0) {
                return TYPE_HEADER;
            }

            if (isEditMode() || _dataSource.size() + 1 != position) {
                return 0;
            }

        } else {
            // Trace without a header on AddPhotoActivity with two files: positions 0 and 1 are
            // thumbnails, 2 (size) is the camera cell and 3 (size + 1) is the footer, for a count
            // of 4.
            if (activity instanceof AddPhotoActivity) {
                if (_dataSource.size() + 1 == position) {
                    return 2;
                }
                if (_dataSource.size() != position) {
                    return 0;
                }

            } else if (isEditMode() || _dataSource.size() != position) {
                return 0;
            }
        }
        // Reached only at the single slot just after the last thumbnail, which holds the camera
        // cell.
        return 1;
    }

    /**
     * Thumbnail cell showing one picked file with a button that removes it from the list.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private View btnRemove;

        public TextViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imagePhoto);
            btnRemove = view.findViewById(R.id.item_grid_folder_remove);
        }

        public void setImage(final FileWithIndicator fileWithIndicator) {

            // A null entry leaves the cell's image and button as they were.
            if (fileWithIndicator != null) {
                Glide.with(activity).load(fileWithIndicator.getFile().getAbsoluteFile()).into(imageView);
                btnRemove.setVisibility(View.VISIBLE);
                btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by object rather than by position, so the holder needs no index.
                        // The full refresh is used because every later thumbnail and the trailing
                        // cells shift by one.
                        _dataSource.remove(fileWithIndicator);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Cell that hands the current selection to the host's gallery so the user can pick more
     * photos.
     */
    public class CameraHolder extends RecyclerView.ViewHolder {
        public CameraHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.review_camera_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each branch passes a shallow copy of the list, so adding or removing entries
                    // in the gallery's copy does not change _dataSource. A host of any other class
                    // ignores the tap.
                    if (activity instanceof ReviewActivity) {
                        ((ReviewActivity) activity).gallery.startGallery((ArrayList<FileWithIndicator>) _dataSource.clone());
                    } else if (activity instanceof AddItemActivity) {
                        ((AddItemActivity) activity).gallery.startGallery((ArrayList<FileWithIndicator>) _dataSource.clone());
                    } else if (activity instanceof AddPhotoActivity) {
                        ((AddPhotoActivity) activity).gallery.startGallery((ArrayList<FileWithIndicator>) _dataSource.clone());

                    }
                }
            });

            // Forces the cell square by copying the layout height into the width, then requests a
            // new layout so the change applies.
            itemView.getLayoutParams().width = itemView.getLayoutParams().height;
            itemView.setMinimumWidth(itemView.getLayoutParams().height);
            itemView.requestLayout();

        }
    }

    /**
     * Review form header: title, body text and star rating, mirrored into
     * ReviewActivity.myComment.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public THEditView edtTitle;
        public THEditView edtContent;
        public RatingBar ratingBar;
        public TextView ratingTitleTxt;

        public HeaderHolder(View view) {
            super(view);
            edtTitle = view.findViewById(R.id.review_title_edt);
            edtContent = view.findViewById(R.id.review_content_edt);
            ratingBar = view.findViewById(R.id.review_ratingBar);
            ratingTitleTxt = view.findViewById(R.id.review_rating_title);

            /**
             * Handle event for layout
             */
            edtTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // The host is cast to ReviewActivity without a check, so this holder only works on
                // that screen.
                @Override
                public void afterTextChanged(Editable s) {
                    ((ReviewActivity) activity).myComment.title = s.toString();
                }
            });

            edtContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((ReviewActivity) activity).myComment.content = s.toString();
                }
            });

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    // The float is truncated, so a value of 3.5 stars gives rate 3 and the label
                    // for three stars. That integer is stored as the string "3".
                    int rate = (int) v;
                    switch (rate) {
                        case 1:
                            ratingTitleTxt.setText(R.string.review_rating_title_1);
                            break;
                        case 2:
                            ratingTitleTxt.setText(R.string.review_rating_title_2);
                            break;
                        case 3:
                            ratingTitleTxt.setText(R.string.review_rating_title_3);
                            break;
                        case 4:
                            ratingTitleTxt.setText(R.string.review_rating_title_4);
                            break;
                        case 5:
                            ratingTitleTxt.setText(R.string.review_rating_title_5);
                            break;
                        // There is no default branch, so a value outside 0 to 5 leaves the label
                        // unchanged while still being stored.
                        case 0:
                            ratingTitleTxt.setText(R.string.review_rating_title_0);
                    }
                    ((ReviewActivity) activity).myComment.rating = String.valueOf(rate);
                }
            });
        }


        /**
         * Restores the saved comment into the form. These setText calls fire the watchers, which
         * write the same strings back into myComment. setRating fires the rating listener, so the
         * label is refreshed as well; for example the stored "4" parses to 4.0 and shows the
         * four-star title.
         */
        public void setInfo() {
            if (activity instanceof ReviewActivity) {
                CommentItemDto myComment = ((ReviewActivity) activity).myComment;
                if (myComment != null) {
                    edtTitle.setText(myComment.title);
                    edtContent.setText(myComment.content);
                    if (!TextUtils.isEmpty(myComment.rating)) {
                        ratingBar.setRating(Float.parseFloat(myComment.rating));
                    }
                }
            }
        }

    }

    /**
     * Add-item form header: place, article type, a static map preview of the chosen location, and
     * name, phone and description fields, each mirrored into AddItemActivity fields.
     */
    public class AddItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OnMapReadyCallback {
        /**
         * The field initializer runs right after super(view) and before the constructor body, so
         * the host is cast to AddItemActivity as soon as the holder is built.
         */
        private AddItemActivity addItemActivity = (AddItemActivity) activity;
        private GoogleMap googleMap;
        private TextView txtAddPlace, txtArticleType, txtLocationSelected;
        private THEditView edtName, edtPhone, edtDescription;

        public AddItemHolder(View view) {
            super(view);

            /**
             * Event when click button
             */
            view.findViewById(R.id.add_item_place).setOnClickListener(this);
            view.findViewById(R.id.add_item_type).setOnClickListener(this);
            view.findViewById(R.id.detail_article_click_map).setOnClickListener(this);
            view.findViewById(R.id.add_item_location_select).setOnClickListener(this);

            txtAddPlace = view.findViewById(R.id.add_item_place_txt);
            txtArticleType = view.findViewById(R.id.add_item_type_txt);
            txtLocationSelected = view.findViewById(R.id.add_item_location_select_txt);

            edtName = view.findViewById(R.id.add_item_nam_edt);
            edtPhone = view.findViewById(R.id.add_item_phone_edt);
            edtDescription = view.findViewById(R.id.add_item_description_edt);

            edtName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The stored value is trimmed while the field keeps what the user typed, so "
                    // Cafe " is saved as "Cafe".
                    addItemActivity.name = s.toString().trim();
                }
            });

            edtPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    addItemActivity.phone = s.toString().trim();
                }
            });

            edtDescription.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    addItemActivity.description = s.toString().trim();
                }
            });

            // The location label is also watched, so the name that initData puts into it is copied
            // back into locationName.
            txtLocationSelected.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    addItemActivity.locationName = s.toString().trim();
                }
            });

            // The map fragment is looked up in the activity's fragment manager instead of being
            // created by the holder. getMapAsync calls onMapReady later, on the main thread.
            MapFragment mapFragment = ((MapFragment) activity.getFragmentManager()
                    .findFragmentById(R.id.add_item_map));
            mapFragment.getMapAsync(this);

            // In edit mode the section for adding more photos is hidden.
            if (isEditMode()) {
                view.findViewById(R.id.mItemHeaderAddMorePhotos).setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.add_item_place:
                    SearchSelectPlaceActivity.open((FragmentActivity) activity, activity.getString(R.string.city_place));
                    break;

                case R.id.add_item_type:
                    // REQUEST_ARTICLE_TYPE and REQUEST_MAP identify these results in the activity's
                    // onActivityResult.
                    activity.startActivityForResult(new Intent(addItemActivity, ChooseArticleTypeActivity.class), AddItemActivity.REQUEST_ARTICLE_TYPE);
                    break;

                // The location label and the map overlay open the same picker. When a location is
                // already chosen, its coordinates are passed as extras so the picker can start
                // there.
                case R.id.add_item_location_select:
                case R.id.detail_article_click_map:
                    try {
                        Intent intent = new Intent(addItemActivity, ChooseLocationMapActivity.class);
                        if (addItemActivity.locationSelected != null) {
                            intent.putExtra("LONGITUDE", addItemActivity.locationSelected.getLongitude());
                            intent.putExtra("LATITUDE", addItemActivity.locationSelected.getLatitude());
                        }
                        activity.startActivityForResult(intent, AddItemActivity.REQUEST_MAP);

                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            this.googleMap = googleMap;

            // Gestures are turned off, so the map is a fixed preview and taps are handled by the
            // overlay view.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            // The my-location layer is enabled only when the fine-location permission is held,
            // because the Maps API throws a SecurityException without it.
            if (Utils.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION))
                googleMap.setMyLocationEnabled(true);

            googleMap.clear();

            // Falls back to the device's current location when nothing is selected. If both are
            // null, addMarker draws nothing and the map stays empty.
            addMarker(addItemActivity.locationSelected != null
                    ? addItemActivity.locationSelected : addItemActivity.currentLocation);

        }

        private Marker addMarker(Location location) {
            // Returns null and does nothing until the map has been delivered and a location
            // exists. Otherwise it clears earlier markers, so at most one pin is shown, and
            // centres at zoom 12.
            if (googleMap != null && location != null) {
                googleMap.clear();
                LatLng FIT = new LatLng(location.getLatitude(), location.getLongitude());
                final MarkerOptions markerOptions = new MarkerOptions().position(FIT)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location));
                Marker marker = googleMap.addMarker(markerOptions);
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(FIT, 12);
                googleMap.moveCamera(center);
                return marker;
            }
            return null;
        }

        /**
         * Copies the host's saved form state into the views when the header is bound.
         */
        private void initData() {

            if (addItemActivity.currentPlace != null)
                txtAddPlace.setText(addItemActivity.currentPlace.name);

            // Only hotel, restaurant and things-to-do have a label here; any other type leaves the
            // label text unchanged.
            switch (ArticleType.from(addItemActivity.articleType)) {
                case ArticleTypeHotel:
                    txtArticleType.setText(R.string.cho_o);
                    break;
                case ArticleTypeRestaurant:
                    txtArticleType.setText(R.string.restaurants);
                    break;
                case ArticleTypeThingsToDo:
                    txtArticleType.setText(R.string.article_relax);
                    break;
            }

            // If the map isn't ready yet this marker is skipped. onMapReady later marks the
            // selected location then.
            if (addItemActivity.locationSelected != null) {
                addMarker(addItemActivity.locationSelected);
                txtLocationSelected.setText(addItemActivity.locationName);
            }

            edtName.setText(addItemActivity.name);

            if (!TextUtils.isEmpty(addItemActivity.name)) {
                // The cursor move is posted so it runs after the current setText pass and lands at
                // the end of the text, for example at index 4 for "Cafe".
                edtName.post(new Runnable() {
                    @Override
                    public void run() {
                        edtName.setSelection(addItemActivity.name.length());
                    }
                });
            }

            edtPhone.setText(addItemActivity.phone);
            edtDescription.setText(addItemActivity.description);

        }
    }
    /**
     * Footer shown only on the add-photo screen; it opens the item picker and shows the chosen
     * item's name.
     */
    public class ChoosePlaceHolder extends RecyclerView.ViewHolder {
        TextView txt;
        public ChoosePlaceHolder(View view){
            super(view);
            txt = view.findViewById(R.id.add_photo_choose_item_txt);
            view.findViewById(R.id.add_photo_choose_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity,ChooseItemActivity.class);
                    // REQUEST_CHOOSE_PHOTO identifies the chosen item in AddPhotoActivity's
                    // onActivityResult.
                    activity.startActivityForResult(intent,AddPhotoActivity.REQUEST_CHOOSE_PHOTO);
                }
            });

        }
        public void setText(){
            // The host is cast to AddPhotoActivity, which matches the only case that creates view
            // type 2. The label is left unchanged until placeDataDto is set.
            if(((AddPhotoActivity)activity).placeDataDto != null){
                txt.setText(((AddPhotoActivity)activity).placeDataDto.name);
            }
        }

    }

}
