package com.taltevan.app.adapter.flights;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.CountryAirportModel;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * Sticky-header list of airports grouped by country, one section per country with no footers.
 */
public class ChooseAirportAdapter extends SectioningAdapter {

    private Context context;
    private List<CountryAirportModel> mSections;

    public ChooseAirportAdapter(Context context, List<CountryAirportModel> sections) {
        this.context = context;
        this.mSections = sections;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A null list is replaced by an empty one, so a null input gives zero sections instead of
     * failing.
     */
    public List<CountryAirportModel> getSections() {
        if (mSections == null) {
            mSections = new ArrayList<>();
        }
        return mSections;
    }

    @Override
    public int getNumberOfSections() {
        return getSections().size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // A country whose airport list is null or empty has zero items but still gets a header,
        // because every section has one.
        CountryAirportModel model = getSections().get(sectionIndex);
        if (model.getAirport() == null) return 0;
        if (model.getAirport().isEmpty()) return 0;
        return model.getAirport().size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    /**
     * Gives "Name (CODE)", or an empty string when the country has no airports.
     */
    public String getTitleInSection(int sectionIndex) {
        CountryAirportModel model = getSections().get(sectionIndex);
        if (model.getAirport() == null) return "";
        if (model.getAirport().isEmpty()) return "";
        return model.getName() + " (" + model.getCode() + ")";
    }

    public List<AirportModel> getItemsInSection(int sectionIndex) {
        CountryAirportModel model = getSections().get(sectionIndex);
        if (model.getAirport() == null) return Collections.emptyList();
        if (model.getAirport().isEmpty()) return Collections.emptyList();
        return model.getAirport();
    }

    /**
     * Returns null when the section has no airports; binding skips a null item.
     */
    public AirportModel getItem(int sectionIndex, int itemIndex) {
        List<AirportModel> list = getItemsInSection(sectionIndex);
        if (list.isEmpty() == false) {
            return list.get(itemIndex);
        }
        return null;
    }


    @Override
    public SectionViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_simple_header, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_airport_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        // The cast holds because onCreateHeaderViewHolder only ever creates SectionViewHolder. The
        // same holds for item holders.
        SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolder;
        sectionViewHolder.tvTitle.setText(getTitleInSection(sectionIndex));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
        ViewHolder itemViewHolder = (ViewHolder) viewHolder;
        AirportModel model = getItem(sectionIndex, itemIndex);
        if (model != null) {
            // The airport code is upper-cased for display; the city is shown as it is.
            itemViewHolder.mName.setText(model.getCity() + " (" + model.getAirportCode().toUpperCase() + ")");
            itemViewHolder.mAirport.setText(model.getAirport());
        }
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        // If you have defined doesSectionHaveHeader() to return true for some sections, you must implement this method to
        // return a ghost header view. The ghost header view must have the same height as your UserHeaderView's, so that
        // when they are swapped in and out during their headers' floats, there's no change in size of the containing
        // RecyclerView. To achieve this, set the LayoutParams height for your ghost header view to exactly that of your
        // UserHeaderView instances. The actual contents of the ghost header view don't count so long as it has the same
        // height, we recommending making it totally empty.

        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(view);
    }

    class ViewHolder extends ItemViewHolder {

        THTextView mName;
        THTextView mAirport;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    class SectionViewHolder extends HeaderViewHolder {

        THTextView tvTitle;

        public SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
