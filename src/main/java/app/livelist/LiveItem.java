/*
 * One list entry's data. isDownloaded reports whether a file exists at path, and returns false
 * when path is null, since new File(null) throws.
 */
package app.livelist;

import java.io.File;

public class LiveItem {
    public String title;
    public String path;
    public String subtitle;
    public String iconUrl;
    public boolean isOwned;
    public int type;

    public boolean isDownloaded() {
        try {
            return new File(this.path).exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
