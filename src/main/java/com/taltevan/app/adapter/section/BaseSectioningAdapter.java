/*
 * Backs a sticky-header list whose sections are SectionModel entries, each with a title and a list
 * of items. Counts, item lookup and header titles all read one list through getSections, which
 * creates it on first use, so the one-argument constructor gives an empty adapter. addSection
 * either refreshes the items of a section with the same title or inserts a new section. getSection
 * and getItemOfSection return null rather than throwing when an index lies past the end.
 */
package com.taltevan.app.adapter.section;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.taltevan.app.models.SectionModel;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

public class BaseSectioningAdapter<T> extends SectioningAdapter{

    private Context mContext;
    /**
     * The two-argument constructor stores the caller's list as given, so addSection changes that
     * list too.
     */
    private List<SectionModel<T>> mSections;
    private boolean isFooter;

    public BaseSectioningAdapter(Context context) {
        mContext = context;
        isFooter = false;
    }
    public BaseSectioningAdapter(Context context, List<SectionModel<T>> sections) {
        mContext = context;
        this.mSections = sections;
        isFooter = false;
    }

    /**
     * Inserts or refreshes a section by title. It only changes the list, so the RecyclerView still
     * has to be notified before the screen updates.
     */
    public void addSection(int indexAdd, String title, List<T> items) {
        // Null or empty items are ignored entirely, so an existing section with that title keeps
        // its old items.
        if (items == null || items.isEmpty()) return;

        int existIndex = checkSectionExist(title);
        if (existIndex > -1) {
            getSections().get(existIndex).setItems(items);
        } else {
            // Inserts at indexAdd only when that is an existing position. With 3 sections,
            // indexAdd 2 inserts before the third, while indexAdd 3 or 7 appends at the end.
            if (getSections().size() - 1 >= indexAdd) {
                getSections().add(indexAdd, new SectionModel<>(title, items));
            } else {
                getSections().add(new SectionModel<>(title, items));
            }
        }
    }

    /**
     * Returns the index of the first section whose title matches, or -1. TextUtils.equals lets a
     * null title match another null title.
     */
    public int checkSectionExist(String title) {
        for (SectionModel model : getSections()) {
            if (TextUtils.equals(model.getTitle(), title)) {
                return getSections().indexOf(model);
            }
        }
        return -1;
    }

    public Context getContext() {
        return mContext;
    }

    public List<SectionModel<T>> getSections() {
        if (mSections == null) {
            mSections = new ArrayList<>();
        }
        return mSections;
    }

    public SectionModel<T> getSection(int section) {
        if (section < getSections().size()) {
            return getSections().get(section);
        }
        return null;
    }

    public T getItemOfSection(int section, int index) {
        SectionModel<T> model = getSection(section);
        if (model != null && index < model.getItems().size()) {
            return model.getItems().get(index);
        }
        return null;
    }

    @Override
    public int getNumberOfSections() {
        return getSections().size();
    }


    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return getSection(sectionIndex) != null ? getSection(sectionIndex).getItems().size() : 0;
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View ghost = new View(parent.getContext());
        ghost.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(ghost);
    }


    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        // Assumes the header holder is a HeaderView, so an adapter with another header type has to
        // override this method.
        HeaderView holder = (HeaderView) viewHolder;
        if (getSection(sectionIndex) != null) {
            holder.mSectionTitle.setText(getSection(sectionIndex).getTitle());
        } else {
            // Clears the text so that a recycled header does not keep an older section's title.
            holder.mSectionTitle.setText("");
        }
    }


    public boolean isFooter() {
        return isFooter;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public class HeaderView extends HeaderViewHolder {
        THTextView mSectionTitle;

        public HeaderView(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
