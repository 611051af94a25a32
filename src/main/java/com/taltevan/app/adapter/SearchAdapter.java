/*
 * Backs a classic list of place search results for a CommonLocationActivity, building each row
 * from the public dataList and recycling rows through the view tag. Each row shows a title, an
 * address or subtitle, the distance from the activity's current location and a type icon. A tap is
 * handed to the supplied item click listener. The footer row is an ordinary list entry marked by
 * the description "FOOTER"; addFooter appends it and removeFooter takes it off the end.
 */
package com.taltevan.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.dto.detailplace.ContactInfoDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends android.widget.BaseAdapter {
  CommonLocationActivity activity;
  public List<PlaceDataDto> dataList = new ArrayList<>();
  AdapterView.OnItemClickListener onItemClickListener;
  boolean isShowIcon = false;

  public SearchAdapter(CommonLocationActivity activity, AdapterView.OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
    this.activity = activity;
  }

  public SearchAdapter(CommonLocationActivity activity, AdapterView.OnItemClickListener onItemClickListener, boolean isShowIcon) {
    this.onItemClickListener = onItemClickListener;
    this.activity = activity;
    this.isShowIcon = isShowIcon;
  }

  @Override
  public int getCount() {
    // With no activity the list reports zero rows, so no rows are requested.
    if (activity == null) return 0;
    return dataList.size();
  }

  @Override
  public PlaceDataDto getItem(int position) {
    // Positions past the end give null, and getView then leaves the row's text and icon untouched.
    if (position < dataList.size())
      return dataList.get(position);
    else
      return null;
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0;
  }


  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (activity == null || Utils.isDestroyedOrFinishing(activity)) return null;
    ViewHolder holder;
    View vi;
    if (convertView == null) {
      holder = new ViewHolder();
      LayoutInflater inflater = LayoutInflater.from(activity);
      vi = inflater.inflate(R.layout.item_search_place, parent, false);
      holder.tvTitle = vi.findViewById(R.id.item_discovery_title_txt);
      holder.tvDescrip = vi.findViewById(R.id.tv_desscription_article);
      holder.tvDistance = vi.findViewById(R.id.tv_distance);
      holder.imageView = vi.findViewById(R.id.item_discovery_img);
      holder.viewClick = vi.findViewById(R.id.cv_news);
      vi.setTag(holder);
    } else {
      vi = convertView;
      holder = (ViewHolder) vi.getTag();
    }

    PlaceDataDto item = getItem(position);

    if (item != null) {
        holder.tvTitle.setText(item.name);

      // An address takes priority over the subtitle; with neither, the description line is hidden
      // so a recycled row does not show old text.
      if (item.contact_info != null) {
        holder.tvDescrip.setText(item.contact_info.address);
        holder.tvDescrip.setVisibility(View.VISIBLE);
      } else if (!TextUtils.isEmpty(item.subtitle)){
          holder.tvDescrip.setText(item.subtitle);
          holder.tvDescrip.setVisibility(View.VISIBLE);
        }
      else {
        holder.tvDescrip.setVisibility(View.GONE);
      }
      holder.tvDistance.setText(Common.getDistance(activity.currentLocation, item.lat, item.lng));
      // The default icon is set first so a recycled row drops the icon of its previous item; the
      // footer keeps this default because the checks below skip it.
      holder.imageView.setImageResource(R.drawable.ic_main_add_selected);
      if (item.isNearest()) {
        holder.imageView.setImageResource(R.drawable.current_location_search);
      }
      else if (!TextUtils.equals(item.description, "FOOTER")){
          holder.imageView.setImageResource(Common.getSearchIcon(item.getArticleType().getType()));
      }


    }
    // viewClick is itself the cv_news view, and findViewById returns a view whose own id matches,
    // so the listener lands on that view. Replacing it on each bind keeps the reported position
    // current; it is passed as both position and id, with no parent.
    holder.viewClick.findViewById(R.id.cv_news).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onItemClickListener.onItemClick(null, v, position, position);
      }
    });
    return vi;
  }

  /**
   * Each call appends another footer after the current results and does not notify the list
   * itself.
   */
  public void addFooter() {
    if (activity == null || Utils.isDestroyedOrFinishing(activity)) return;
    PlaceDataDto item = new PlaceDataDto();
    item.name = activity.getResources().getString(R.string.footer_search_title);
    if(item.contact_info == null) {
        item.contact_info = new ContactInfoDto();
    }
    item.contact_info.address = activity.getResources().getString(R.string.footer_search_desc);
    item.description = "FOOTER";
    dataList.add(item);
  }

  public void removeFooter() {
    // Only the last entry is checked, so a footer followed by other items, or an earlier second
    // footer, stays in place.
    if (dataList != null && dataList.size() > 0  && TextUtils.equals(dataList.get(dataList.size() - 1).description, "FOOTER") ) {
      dataList.remove(dataList.size() - 1);
    }
  }

  class ViewHolder {
    TextView tvTitle;
    TextView tvDescrip;
    TextView tvDistance;
    ImageView imageView;
    View viewClick;
  }
}
