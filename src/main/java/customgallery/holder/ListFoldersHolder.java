package customgallery.holder;

import customgallery.utils.FileWithIndicator;
import customgallery.utils.FolderCustomGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery state shared between CustomGallery, TransparentActivity and the adapters. startGallery
 * resets it for every opening.
 */
public class ListFoldersHolder {

    /**
     * Number of ticked photos, across all folders.
     */
    private static int checkQuantity;
    /**
     * Ticked photos in the order they were ticked; this is what Done sends.
     */
    private static List<FileWithIndicator> listForSending;
    /**
     * The photo folders, newest first; null until loaded.
     */
    private static List<FolderCustomGallery> listFolders;
    /**
     * Every photo found, newest first; null until loaded.
     */
    private static List<FileWithIndicator> listImages;
    /**
     * Photos of the folder on screen.
     */
    private static List<FileWithIndicator> list;

    private ListFoldersHolder() {
    }

    public static int getCheckQuantity() {
        return checkQuantity;
    }

    public static void setCheckQuantity(int checkQuantity) {
        ListFoldersHolder.checkQuantity = checkQuantity;
    }

    public static List<FileWithIndicator> getListForSending() {
        return listForSending;
    }

    public static void setListForSending(ArrayList<FileWithIndicator> listForSending) {
        ListFoldersHolder.listForSending = listForSending;
    }

    public static List<FolderCustomGallery> getListFolders() {
        return listFolders;
    }

    public static void setListFolders(List<FolderCustomGallery> listFolders) {
        ListFoldersHolder.listFolders = listFolders;
    }

    public static List<FileWithIndicator> getListImages() {
        return listImages;
    }

    public static void setListImages(List<FileWithIndicator> listImages) {
        ListFoldersHolder.listImages = listImages;
    }

    public static List<FileWithIndicator> getList() {
        return list;
    }

    public static void setList(List<FileWithIndicator> list) {
        ListFoldersHolder.list = list;
    }
}
