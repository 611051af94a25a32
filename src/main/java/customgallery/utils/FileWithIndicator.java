package customgallery.utils;

import java.io.File;

/**
 * A photo file and whether it is ticked in the gallery. Two instances for the same file are
 * different objects; the gallery matches them by path where it needs to.
 */
public class FileWithIndicator {

    private final File file;
    private boolean check;

    public FileWithIndicator(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
