/*
 * Opens the gallery screen and passes it the caller's options, the send callback and any
 * preselected images. The constructor stores the options and callback in static fields, and
 * startGallery seeds the shared ListFoldersHolder store. The activity and adapters read them back
 * from there, so a CustomGallery must be constructed before the grid is shown.
 */
package customgallery;

import android.app.Activity;
import android.content.Intent;

import customgallery.holder.ListFoldersHolder;
import customgallery.utils.FileWithIndicator;

import java.util.ArrayList;
import java.util.List;

public class CustomGallery {

    private Activity activity;
    /**
     * Static, so code without a reference to this instance can reach it through getCallBack; each
     * new CustomGallery replaces the previous callback and options.
     */
    private static GalleryClickCallBack callBack;
    private static GalleryOptions galleryOptions;

    public CustomGallery(Activity activity, GalleryOptions options, GalleryClickCallBack callBack) {
        this.activity = activity;
        CustomGallery.callBack = callBack;
        CustomGallery.galleryOptions = options;
    }

    public void startGallery(ArrayList<FileWithIndicator> listImages) {

        Intent intent = new Intent(activity, TransparentActivity.class);
        intent.putExtra("choice", 205);
        activity.startActivity(intent);

        // Resets the shared selection state: the count starts at the preselected list's size (0
        // when null) and the cached folder and image lists are cleared.
        ListFoldersHolder.setCheckQuantity(listImages == null ? 0 : listImages.size());
        ListFoldersHolder.setListFolders(null);
        ListFoldersHolder.setList(null);
        ListFoldersHolder.setListForSending(listImages);
        ListFoldersHolder.setListImages(null);

    }

    public static GalleryClickCallBack getCallBack() {
        return callBack;
    }

    public static GalleryOptions getGalleryOptions() {
        return galleryOptions;
    }

    public interface GalleryClickCallBack {
        void sendClicked(List<FileWithIndicator> list);
    }
}
