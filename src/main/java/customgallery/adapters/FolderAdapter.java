/*
 * Backs the photo grid of one folder. Each cell shows a thumbnail and, when checked, an overlay
 * plus the item's 1-based position in the shared send list held by ListFoldersHolder. Tapping a
 * cell toggles its check flag, adds it to or removes it from that list, and moves the shared
 * count, which is capped at 12. It then calls the LoadPhotos hook and refreshes the action bar
 * title and done menu on the hosting TransparentActivity. The context must be a
 * TransparentActivity, because the constructor casts it and throws ClassCastException otherwise.
 */
package customgallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;

import customgallery.CustomGallery;
import customgallery.TransparentActivity;
import customgallery.holder.ListFoldersHolder;
import customgallery.utils.FileWithIndicator;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends ArrayAdapter<FileWithIndicator> {

    private LayoutInflater inflater;
    private List<FileWithIndicator> list;
    private TransparentActivity activity;
    private LoadPhotos mLoadPhotos;

    public FolderAdapter(Context context, LoadPhotos mLoadPhotos) {
        super(context, 0);
        this.mLoadPhotos = mLoadPhotos;
        activity = (TransparentActivity) context;
        // Ensures the send list exists, because getPosSame and bind iterate it without a null
        // check.
        if (ListFoldersHolder.getListForSending() == null) {
            ListFoldersHolder.setListForSending(new ArrayList<FileWithIndicator>());
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Matches by absolute path rather than by object, so a different FileWithIndicator for the
     * same file still counts; returns -1 when absent. Example: send list [a.jpg, b.jpg] and an
     * item for b.jpg gives 1.
     */
    private int getPosSame(FileWithIndicator itemChecked) {

        for (int i = 0; i < ListFoldersHolder.getListForSending().size(); i++) {

            FileWithIndicator indicator = ListFoldersHolder.getListForSending().get(i);
            if (itemChecked.getFile().getAbsolutePath().equals(indicator.getFile().getAbsolutePath())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Keeps the passed list so that the click handler can index into it by position and
     * countSelect can count its flags.
     */
    public void addAll(List<FileWithIndicator> items) {

        super.addAll(items);
        this.list = items;
        notifyDataSetChanged();

    }


    /**
     * Caches a cell's views. position is rewritten on every getView, so the listener attached once
     * at creation acts on whichever row the recycled view currently shows.
     */
    private class ViewHolder {

        ImageView photo;
        TextView txtNumber;
        View bgselected;
        int position;
        View rootView;

        public void setOnItemClickListener() {

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FileWithIndicator indicator = list.get(position);
                    if (indicator.isCheck()) {
                        indicator.setCheck(false);


                        int pos = getPosSame(indicator);
                        if (pos != -1) ListFoldersHolder.getListForSending().remove(pos);

                        // Unchecking calls notifyDataSetChanged so every visible cell rebinds and
                        // later numbers shift down; removing the first of three selected makes the
                        // others show 1 and 2. Checking only rebinds this cell, since appending
                        // leaves other numbers unchanged.
                        ListFoldersHolder.setCheckQuantity(ListFoldersHolder.getCheckQuantity() - 1);

                        mLoadPhotos.load();
                        notifyDataSetChanged();
                        onDataChanged();

                    } else {

                        // at most 12 photos can be selected
                        if (ListFoldersHolder.getCheckQuantity() < 12) {
                            indicator.setCheck(true);


                            if (ListFoldersHolder.getListForSending() == null)
                                ListFoldersHolder.setListForSending(new ArrayList<FileWithIndicator>());
                            ListFoldersHolder.getListForSending().add(indicator);
                            ListFoldersHolder.setCheckQuantity(ListFoldersHolder.getCheckQuantity() + 1);

                            mLoadPhotos.load();
                            bind(indicator);
                            onDataChanged();

                        } else {

                            // At 12 selections nothing changes; only the toast is shown.
                            CommonDialog.showToastLong(getContext(), activity.getString(R.string.maximum_12_photo));
                        }
                    }
                }
            });
        }

        public void bind(final FileWithIndicator indicator) {

            if (indicator != null) {
                if (indicator.isCheck()) {
                    txtNumber.setVisibility(View.VISIBLE);
                    bgselected.setVisibility(View.VISIBLE);

                    // Numbers the cell first by indexOf, which uses the element's equals, then
                    // falls back to path matching. If neither finds the item, the text left by the
                    // view's earlier use stays.
                    final int index = ListFoldersHolder.getListForSending() != null ? ListFoldersHolder.getListForSending().indexOf(indicator) : -1;
                    if (index != -1) {
                        txtNumber.setText(String.valueOf(index + 1));
                    } else {
                        int posSame = getPosSame(indicator);
                        if (posSame != -1) txtNumber.setText(String.valueOf(posSame + 1));
                    }


                } else {
                    txtNumber.setVisibility(View.GONE);
                    bgselected.setVisibility(View.GONE);
                }

                // The placeholder comes from the static options, so this needs a CustomGallery to
                // have been constructed. Skipping the memory cache makes each bind reload the
                // file.
                Glide.with(activity)
                        .load(indicator.getFile().getAbsolutePath())
                        .apply(RequestOptions
                                .centerCropTransform()
                                .skipMemoryCache(true)
                                .dontAnimate()
                                .placeholder(CustomGallery.getGalleryOptions().getDrawablePlaceHolder()))
                        .into(photo);
            }

        }

    }


    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates and wires a new cell only when there is no recycled view; otherwise it reuses
        // the holder stored in the tag.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.grid_folder_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rootView = itemView.findViewById(R.id.mItemFolderRootView);
            viewHolder.bgselected = itemView.findViewById(R.id.image_selected);
            viewHolder.txtNumber = itemView.findViewById(R.id.item_grid_folder_check);
            viewHolder.photo = itemView.findViewById(R.id.imagePhoto);
            itemView.setTag(viewHolder);

            viewHolder.setOnItemClickListener();
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }

        viewHolder.position = position;

        final FileWithIndicator indicator = getItem(position);
        if (indicator != null) {
            viewHolder.bind(indicator);
        }

        return itemView;
    }


    /**
     * The title shows how many items are checked in this folder's list, not the shared count; zero
     * restores the gallery title and hides the done menu. Without an action bar nothing is
     * updated.
     */
    public void onDataChanged() {
        if (activity.getSupportActionBar() == null) return;

        int flagCount = countSelect();
        if (flagCount == 0) {
            activity.getSupportActionBar().setTitle(R.string.text_gallery);
            activity.showMenuDone(false);
        } else {
            activity.getSupportActionBar().setTitle(String.valueOf(flagCount));
            activity.showMenuDone(true);
        }
    }

    private int countSelect() {

        // Before addAll has been called there is no list, so the count is 0.
        if (list == null) return 0;
        int count = 0;
        for (FileWithIndicator indicator : list) {

            if (indicator.isCheck()) {
                count++;
            }
        }

        return count;

    }

    /**
     * Invoked after each successful check or uncheck.
     */
    public interface LoadPhotos {
        void load();
    }

}
