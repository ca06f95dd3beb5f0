/*
 * Carries a media resource's metadata between Android components as a Parcelable. Every field is
 * written and read back, so an instance survives the round trip whole. The Parcel constructor is
 * the only constructor, so instances are built from a Parcel.
 */
package app.effect;

import android.os.Parcel;
import android.os.Parcelable;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

public class ResourceInfo implements Parcelable {
    public String name;
    public long sizeBytes;
    public long durationMs;
    public long addedTime;
    public long id = -1;
    public String thumbnailPath;
    public String url;
    public float volume = 1.0f;
    public String filePath;

    public static final Parcelable.Creator<ResourceInfo> CREATOR = new Parcelable.Creator<ResourceInfo>() {
        @Override
        public ResourceInfo createFromParcel(Parcel in) {
            return new ResourceInfo(in);
        }

        @Override
        public ResourceInfo[] newArray(int size) {
            return new ResourceInfo[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: one string, four longs, two strings, a float and a
     * string. Adding or moving a field on one side without the other shifts every later read.
     */
    public ResourceInfo(Parcel in) {
        String videoPath = MainActivity.bgVideoPath;
        name = in.readString();
        sizeBytes = in.readLong();
        durationMs = in.readLong();
        addedTime = in.readLong();
        id = in.readLong();
        thumbnailPath = in.readString();
        url = in.readString();
        volume = in.readFloat();
        filePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(sizeBytes);
        dest.writeLong(durationMs);
        dest.writeLong(addedTime);
        dest.writeLong(id);
        dest.writeString(thumbnailPath);
        dest.writeString(url);
        dest.writeFloat(volume);
        dest.writeString(filePath);
    }


}
