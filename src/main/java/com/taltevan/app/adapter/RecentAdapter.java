/*
 * Lists recently searched places under a single sticky header whose delete button wipes them. Rows
 * come from the public dataList, which this class only reads and clears. getView recycles rows
 * through a tag holder. Each row shows the place's title, its address or else its subtitle, its
 * distance from the activity's current location, and an icon for its article type. Taps on the
 * card are forwarded to the supplied listener. The header's button removes the entry stored under
 * keyRecent in TinyDB and empties the list.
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
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.TinyDB;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RecentAdapter extends android.widget.BaseAdapter implements StickyListHeadersAdapter {
    private CommonLocationActivity activity;
    private LayoutInflater inflater;
    public List<PlaceDataDto> dataList = new ArrayList<>();
    private final AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Key of the stored recent list. The three-argument constructor replaces it, and the header
     * falls back to this default if the key is empty at delete time.
     */
    String keyRecent = "SEARCH_RECENT";

    public RecentAdapter(CommonLocationActivity activity, AdapterView.OnItemClickListener onItemClickListener) {
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(activity);
    }

    public RecentAdapter(CommonLocationActivity activity, AdapterView.OnItemClickListener onItemClickListener, String key) {
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(activity);
        keyRecent = key;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public PlaceDataDto getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Only a new row is inflated and its views looked up; a recycled row brings its holder
        // back through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            view = layoutInflater.inflate(R.layout.item_search_place, parent, false);
            holder.tvTitle = view.findViewById(R.id.item_discovery_title_txt);
            holder.tvDescrip = view.findViewById(R.id.tv_desscription_article);
            holder.tvDistance = view.findViewById(R.id.tv_distance);
            holder.imageView = view.findViewById(R.id.item_discovery_img);
            holder.viewClick = view.findViewById(R.id.cv_news);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        PlaceDataDto data = getItem(position);

        holder.tvTitle.setText(data.name);
        // Contact info takes precedence even when its address is empty. The subtitle is shown only
        // when there is no contact info, and the line is hidden when neither exists.
        if (data.contact_info != null) {
            holder.tvDescrip.setText(data.contact_info.address);
            holder.tvDescrip.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(data.subtitle)) {
                holder.tvDescrip.setText(data.subtitle);
                holder.tvDescrip.setVisibility(View.VISIBLE);
            } else {
                holder.tvDescrip.setVisibility(View.GONE);
            }
        }
        holder.tvDistance.setText(Common.getDistance(activity.currentLocation, data.lat, data.lng));

        holder.imageView.setImageResource(Common.getSearchIcon(data.getArticleType().getType()));
        // findViewById on the card returns the card itself, since the id is its own. The listener
        // is replaced on every bind so it captures the current position, and it calls the listener
        // with a null parent and the position also used as the id.
        holder.viewClick.findViewById(R.id.cv_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(null, view, position, position);
            }
        });
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // A new header is inflated on every call; convertView is ignored.
        convertView = inflater.inflate(R.layout.include_search_recent_header, parent, false);

        convertView.findViewById(R.id.search_recent_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(keyRecent)) {
                    keyRecent = "SEARCH_RECENT";
                }
                TinyDB tinyDB = new TinyDB(activity);
                // Removing the key drops the saved list, and clearing dataList then notifying
                // empties the screen at once.
                tinyDB.remove(keyRecent);
                dataList.clear();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Every row returns the same id, so all rows share one header.
        return 0;
    }

    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvDescrip;
        TextView tvDistance;
        ImageView imageView;
        View viewClick;
    }
}
