/*
 * A Parcelable list of ParamItem entries, each holding four floats named left, top, right and
 * bottom plus an int type. The no-argument constructor seeds five entries with types 1 to 5. The
 * Parcel constructor replaces the list with the entries that were written. Each item parcels its
 * five values in a fixed order.
 */
package app.effect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParamSet implements Parcelable
{
    public ParamSet(Parcel in)
    {
        // The field initializer's empty list is replaced by a new list built with
        // ParamItem.CREATOR, matching writeTypedList in writeToParcel.
        items = in.createTypedArrayList(ParamItem.CREATOR);
    }

    public static final Creator<ParamSet> CREATOR = new Creator<ParamSet>()
    {
        @Override
        public ParamSet createFromParcel(Parcel in)
        {
            return new ParamSet(in);
        }

        @Override
        public ParamSet[] newArray(int size)
        {
            return new ParamSet[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(items);
    }

    //左上角坐标，右下角，范围，加类型
    public static class ParamItem implements Parcelable
    {
        public float left;
        public float top;
        public float right;
        public float bottom;
        public int type;

        public ParamItem(float left, float top, float right, float bottom, int type)
        {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.type = type;
        }

        public ParamItem(Parcel in)
        {
            // Read order must match the item's writeToParcel below.
            left = in.readFloat();
            top = in.readFloat();
            right = in.readFloat();
            bottom = in.readFloat();
            type = in.readInt();
        }

        public static final Creator<ParamItem> CREATOR = new Creator<ParamItem>()
        {
            @Override
            public ParamItem createFromParcel(Parcel in)
            {
                return new ParamItem(in);
            }

            @Override
            public ParamItem[] newArray(int size)
            {
                return new ParamItem[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeFloat(left);
            dest.writeFloat(top);
            dest.writeFloat(right);
            dest.writeFloat(bottom);
            dest.writeInt(type);
        }
    }

    public List<ParamItem> items = new ArrayList<>();

    public ParamSet()
    {
        // Arguments are left, top, right, bottom, type, so this first item has left 0, top 1,
        // right 1, bottom 1 and type 1.
        items.add(new ParamItem(0, 1, 1, 1, 1));
        items.add(new ParamItem(0, 4, 1, 1, 2));
        items.add(new ParamItem(-1, 1, 0, 0, 3));
        items.add(new ParamItem(-10, 10, 0, 0, 4));
        items.add(new ParamItem(-1, 1, 0, 0, 5));
    }
}
