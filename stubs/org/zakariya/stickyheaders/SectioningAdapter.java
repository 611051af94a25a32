// Stand-in for org.zakariya.stickyheaders.SectioningAdapter (StickyHeaders library): a RecyclerView
// adapter over sections, each an optional header, its items and an optional footer, in that order.
// Subclasses describe the sections and create/bind the holders. Positions are worked out from the
// current section counts on every call. Headers are laid out as ordinary rows, so no ghost headers are
// created (onCreateGhostHeaderViewHolder is never called).
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int NO_POSITION = RecyclerView.NO_POSITION;

    // The holders declare no methods of their own, so that code in holders nested in an adapter
    // reaches the adapter's methods (getSection…, getContext, isFooter, …) by their simple names.
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    // ---- what subclasses describe

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return null;
    }

    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return null;
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return null;
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
    }

    // ---- positions

    /** The section holding the adapter position, or -1 when the position is outside the list. */
    public int getSectionForAdapterPosition(int adapterPosition) {
        if (adapterPosition < 0) {
            return NO_POSITION;
        }
        int start = 0;
        int sections = getNumberOfSections();
        for (int s = 0; s < sections; s++) {
            start += rowsInSection(s);
            if (adapterPosition < start) {
                return s;
            }
        }
        return NO_POSITION;
    }

    /** The item index within the section; negative for the section's header. */
    public int getPositionOfItemInSection(int sectionIndex, int adapterPosition) {
        return adapterPosition - firstItemPosition(sectionIndex);
    }

    public int getAdapterPositionForSectionFooter(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= getNumberOfSections() || !doesSectionHaveFooter(sectionIndex)) {
            return NO_POSITION;
        }
        return firstItemPosition(sectionIndex) + getNumberOfItemsInSection(sectionIndex);
    }

    // ---- change notifications

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    public void notifySectionDataSetChanged(int sectionIndex) {
        notifyDataSetChanged();
    }

    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        notifyItemChanged(firstItemPosition(sectionIndex) + itemIndex);
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        int count = 0;
        int sections = getNumberOfSections();
        for (int s = 0; s < sections; s++) {
            count += rowsInSection(s);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int section = getSectionForAdapterPosition(position);
        int offset = position - sectionStart(section);
        if (doesSectionHaveHeader(section)) {
            if (offset == 0) {
                return TYPE_HEADER;
            }
            offset--;
        }
        return offset < getNumberOfItemsInSection(section) ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, 0);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int section = getSectionForAdapterPosition(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, section, 0);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, section, 0);
                break;
            default:
                onBindItemViewHolder((ItemViewHolder) holder, section, getPositionOfItemInSection(section, position), 0);
        }
    }

    // ---- helpers

    private int rowsInSection(int sectionIndex) {
        return (doesSectionHaveHeader(sectionIndex) ? 1 : 0) + getNumberOfItemsInSection(sectionIndex)
                + (doesSectionHaveFooter(sectionIndex) ? 1 : 0);
    }

    private int sectionStart(int sectionIndex) {
        int start = 0;
        for (int s = 0; s < sectionIndex; s++) {
            start += rowsInSection(s);
        }
        return start;
    }

    private int firstItemPosition(int sectionIndex) {
        return sectionStart(sectionIndex) + (doesSectionHaveHeader(sectionIndex) ? 1 : 0);
    }
}
