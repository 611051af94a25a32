package customgallery.utils;

/**
 * A folder of photos as the gallery lists it: its name, its directory, the newest photo as cover
 * and how many photos it holds.
 */
public class FolderCustomGallery {

    private final String name;
    private final String path;
    private final String firstPhoto;
    private int photosQuantity;

    public FolderCustomGallery(String name, String path, String firstPhoto) {
        this.name = name;
        this.path = path;
        this.firstPhoto = firstPhoto;
    }

    public String getName() {
        return name;
    }

    /**
     * Absolute path of the directory holding the photos.
     */
    public String getPath() {
        return path;
    }

    /**
     * Absolute path of the cover photo.
     */
    public String getFirstPhoto() {
        return firstPhoto;
    }

    /**
     * Path of a ready-made thumbnail of the cover. None are looked up, so the cover photo itself
     * is loaded.
     */
    public String getFirstThumb() {
        return "";
    }

    /**
     * The count as text, as the folder grid shows it.
     */
    public String getPhotosQuantity() {
        return String.valueOf(photosQuantity);
    }

    public void addPhoto() {
        photosQuantity++;
    }
}
