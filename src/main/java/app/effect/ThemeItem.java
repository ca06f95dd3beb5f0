/*
 * Describes a transition theme and carries it between components as a Parcelable.
 */
package app.effect;

import android.os.Parcel;
import android.os.Parcelable;

import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.io.File;

/**
 * A transition theme. directory is the theme's data folder: relative to .colorscreen until the
 * theme is on the device, then absolute. iconUrl is the list icon.
 */
public class ThemeItem implements Parcelable {
    public String name;
    /**
     * Only stored and parcelled here; isDownloaded checks the disk instead.
     */
    public boolean downloaded;
    public int pro;
    public String iconUrl;
    public String directory;

    public ThemeItem() {
    }

    /**
     * True once the data folder under the files directory holds files; the download dialog makes
     * the folder before any file is down.
     */
    public boolean isDownloaded() {
        // A missing folder gives null and an empty one zero files, and both count as not
        // downloaded.
        String[] files = new File(AppApplication.appContext.getFilesDir() + "/.colorscreen/" + directory).list();
        return files != null && files.length > 0;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them, so the two must change
     * together.
     */
    public ThemeItem(Parcel in) {
        name = in.readString();
        downloaded = in.readByte() != 0;
        pro = in.readInt();
        iconUrl = in.readString();
        directory = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The boolean travels as one byte, 1 or 0, matching the readByte check in the Parcel
        // constructor.
        dest.writeByte((byte) (downloaded ? 1 : 0));
        dest.writeInt(pro);
        dest.writeString(iconUrl);
        dest.writeString(directory);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeItem> CREATOR = new Creator<ThemeItem>() {
        @Override
        public ThemeItem createFromParcel(Parcel in) {
            return new ThemeItem(in);
        }

        @Override
        public ThemeItem[] newArray(int size) {
            return new ThemeItem[size];
        }
    };
}
