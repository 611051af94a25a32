/*
 * Backs the folder grid. Each cell shows a folder's name, its photo count and a cover image that
 * Glide loads from a local path with both memory and disk caches off, so each bind decodes the
 * file again. Cells keep no holder; views are looked up on every call.
 */
package customgallery.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.taltevan.app.R;

import customgallery.utils.FolderCustomGallery;

public class GalleryAdapter extends ArrayAdapter<FolderCustomGallery> {

    private LayoutInflater inflater;


    public GalleryAdapter(Context context) {
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {


        if (itemView == null) {
            itemView = inflater.inflate(R.layout.grid_item, parent, false);
        }

        ImageView photo = itemView.findViewById(R.id.imagePhoto);
        TextView nameFolder = itemView.findViewById(R.id.nameFolder);
        TextView quantity = itemView.findViewById(R.id.quantityPhotos);

        final FolderCustomGallery folder = getItem(position);

        if (folder != null) {
            if (TextUtils.isEmpty(folder.getFirstThumb())) {
                Glide.with(getContext())
                        .load("file://" + folder.getFirstPhoto())
                        .apply(RequestOptions
                                .centerCropTransform()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(photo);
            } else {
                Glide.with(getContext())
                        .load(("file://" + folder.getFirstThumb()))
                        .apply(RequestOptions
                                .centerCropTransform()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(photo);
            }

            nameFolder.setText(folder.getName());

            // The quantity is a numeric string. Integer.valueOf throws NumberFormatException on
            // anything else. Counts above 999 show the text_1k label instead of the number.
            if (Integer.valueOf(folder.getPhotosQuantity()) > 999) {
                quantity.setText(R.string.text_1k);
            } else {
                // Passing the String shows it as text. An int would be read as a resource ID
                // instead. Example: "999" shows 999 and "1000" shows the text_1k label.
                quantity.setText(folder.getPhotosQuantity());
            }


        }


        return itemView;
    }
}
