/*
 * Carries a frame's start and end times and an enabled flag, and flattens them into an Android
 * Parcel; the Parcel constructor reads the fields back in the same order writeToParcel writes
 * them.
 */
package app.effect;

import android.os.Parcel;
import android.os.Parcelable;

public class FrameState implements Parcelable {

    public static final Creator<FrameState> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new FrameState(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new FrameState[size];
        }
    };
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.timeStart);
        parcel.writeLong(this.timeEnd);
        // The flag is written as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (this.enabled ? 1 : 0));
    }
    public int describeContents() {
        return 0;
    }

    public long timeStart;
    public long timeEnd;
    public boolean enabled;

    public FrameState(Parcel in) {
        this.timeStart = in.readLong();
        this.timeEnd = in.readLong();
        this.enabled = (in.readByte() != 0);
    }

    public FrameState() {
    }
}
