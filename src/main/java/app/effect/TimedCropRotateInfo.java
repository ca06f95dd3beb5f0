/*
 * Extends the crop/rotate data with a trim range, speed, layer, quality and label. getDuration
 * reports the trimmed length, and copy builds an independent TimedCropRotateInfo. Parceling
 * appends these fields after the inherited ones.
 */
package app.effect;

import android.os.Parcel;
import android.os.Parcelable;

public class TimedCropRotateInfo extends CropRotateInfo implements Parcelable
{
    public long trimStart = 0;
    /**
     * -1 means no end has been set; getDuration replaces it with duration.
     */
    public long trimEnd = -1;
    public float speed = 1f;
    public int layer;
    public int quality;
    public String label;

    @Override
    public long getDuration()
    {
        // The first call fixes trimEnd at the current duration, so later changes to duration do
        // not move it. With duration 5000 and trimStart 1000 the result is 4000.
        if (trimEnd == -1)
        {
            trimEnd = duration;
        }
        return trimEnd - trimStart;
    }

    public TimedCropRotateInfo()
    {
    }

    public CropRotateInfo copy()
    {
        TimedCropRotateInfo result = new TimedCropRotateInfo();
        result.trimStart = this.trimStart;
        result.trimEnd = this.trimEnd;
        result.speed = this.speed;
        result.layer = this.layer;
        result.quality = this.quality;

        // Read through the getters, so a subclass override lands here; for a LocalEffect, path
        // receives its effectName.
        result.path = this.getPath();
        result.previewPath = this.getPreviewPath();
        result.createTime = this.createTime;
        result.kind = this.kind;
        result.duration = this.duration;

        result.width = this.width;
        result.height = this.height;
        result.mirrored = mirrored;
        result.rotation = rotation;
        // Arrays are cloned so rotate or adjustToCrop on the copy leaves this object's quads
        // untouched.
        if (textureCoords != null)
        {
            result.textureCoords = this.textureCoords.clone();
        }
        if (vertexCoords2 != null)
        {
            result.vertexCoords2 = this.vertexCoords2.clone();
        }
        result.label = label;
        return result;
    }

    public TimedCropRotateInfo(Parcel in)
    {
        super(in);
        // Read in the same order writeToParcel writes them, with speed after quality.
        trimStart = in.readLong();
        trimEnd = in.readLong();
        layer = in.readInt();
        quality = in.readInt();
        speed = in.readFloat();
        label = in.readString();
    }

    public static final Creator<TimedCropRotateInfo> CREATOR = new Creator<TimedCropRotateInfo>()
    {
        @Override
        public TimedCropRotateInfo createFromParcel(Parcel in)
        {
            return new TimedCropRotateInfo(in);
        }

        @Override
        public TimedCropRotateInfo[] newArray(int size)
        {
            return new TimedCropRotateInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeLong(trimStart);
        dest.writeLong(trimEnd);
        dest.writeInt(layer);
        dest.writeInt(quality);
        dest.writeFloat(speed);
        dest.writeString(label);
    }
}
