/*
 * Lists place search results in a RecyclerView and appends a load-more row while the pagination
 * reports a next page. Item count and view type both follow hasLoadMore, so when the footer shows
 * it takes the last position and every earlier position maps straight to an item. Each place row
 * gets an icon by kind, an optional subtitle and a distance measured from the hosting
 * CommonLocationActivity. One chosen index also gets an optional section heading.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.utils.Common;

public class SearchNewAdapter extends BaseAdapter<PlaceDataDto, RecyclerView.ViewHolder> {

  private static final int TYPE_FOOTER = -1;
  private static final int TYPE_ITEMS = 0;
  private boolean showDistance = true;
  private PlacePaginationDto mPaginationDto;

  private boolean topDestination;
  /**
   * Adapter position at which the section heading shows while topDestination is set.
   */
  private int mIndexSection;

  public SearchNewAdapter(Context context) {
    super(context);
  }

  public boolean isHasTopDestination() {
    return topDestination;
  }

  public void setTopDestination(boolean topDestination, int index) {
    this.topDestination = topDestination;
    this.mIndexSection = index;
  }

  public void setShowDistance(boolean showDistance) {
    this.showDistance = showDistance;
  }

  public int getIndexSection() {
    return mIndexSection;
  }

  public boolean hasLoadMore() {
    // A null pagination, or an empty or null next_page, counts as the last page loaded, and the
    // footer disappears.
    return mPaginationDto != null && !TextUtils.isEmpty(mPaginationDto.next_page);
  }

  public PlacePaginationDto getPagination() {
    return mPaginationDto;
  }

  public void setPagination(PlacePaginationDto paginationDto) {
    mPaginationDto = paginationDto;
  }

  @Override
  public int getItemViewType(int position) {
    // Example: five items with a next page give a count of six, and position five is the footer.
    if (hasLoadMore() && position == getItemCount() - 1) {
      return TYPE_FOOTER;
    } else {
      return TYPE_ITEMS;
    }
  }

  @Override
  public int getItemCount() {
    if (hasLoadMore()) {
      return getItems().size() + 1;
    } else {
      return super.getItemCount();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_FOOTER) {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
      return new LoadMoreViewHolder(view);
    } else {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.item_location_layout, parent, false);
      return new ViewHolder(view);
    }
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ViewHolder) {
      ViewHolder viewHolder = (ViewHolder) holder;
      PlaceDataDto item = getItem(position);
      if (item != null) {
        // The default icon goes first so recycled rows reset. The checks then choose nearby before
        // nearest before recent, and only a place that is not the footer falls back to the route
        // icon.
        viewHolder.imageView.setImageResource(R.drawable.ic_main_add_selected);
        if (item.isNearby()) {
          viewHolder.imageView.setImageResource(R.drawable.nearby_icon);
        } else if (item.isNearest()) {
          viewHolder.imageView.setImageResource(R.drawable.ic_gps_fixed_indicator);
        } else if (item.isRecent()) {
          viewHolder.imageView.setImageResource(R.drawable.ic_action_history);
        } else if (!TextUtils.equals(item.description, "FOOTER")) {
          viewHolder.imageView.setImageResource(R.drawable.place_route_icon);
        }
      }
      viewHolder.tvTitle.setText(item.name);

      if (!TextUtils.isEmpty(item.subtitle)) {
        viewHolder.tvDescription.setText(item.subtitle);
        viewHolder.tvDescription.setVisibility(View.VISIBLE);
      } else {
        viewHolder.tvDescription.setVisibility(View.GONE);
      }

      // Checked on every bind, so a recycled row loses the heading when it moves away from the
      // chosen index.
      if (isHasTopDestination() && position == mIndexSection) {
        viewHolder.mTitleSection.setVisibility(View.VISIBLE);
      } else {
        viewHolder.mTitleSection.setVisibility(View.GONE);
      }

      if ( showDistance) {
        // The cast needs the adapter's context to be a CommonLocationActivity whenever distances
        // are shown.
        viewHolder.tvDistance.setText(Common.getDistance(((CommonLocationActivity) getContext()).currentLocation, item.lat, item.lng));
        viewHolder.tvDistance.setVisibility(View.VISIBLE);
      }else{
        viewHolder.tvDistance.setVisibility(View.GONE);
      }
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView mTitleSection;
    TextView tvTitle;
    TextView tvDescription;
    TextView tvDistance;
    ImageView imageView;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.inject(this, view);
    }
  }
}
