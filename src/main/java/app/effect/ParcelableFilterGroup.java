package app.effect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Its parcel layout is CropRotateInfo's. The Parcel constructor and CREATOR must read exactly what
 * the base writes, in the same order.
 */
public class ParcelableFilterGroup extends CropRotateInfo implements Parcelable  {
    public static final Parcelable.Creator<ParcelableFilterGroup> CREATOR =
            new Parcelable.Creator<ParcelableFilterGroup>() {
                @Override
                public ParcelableFilterGroup createFromParcel(Parcel in) {
                    return new ParcelableFilterGroup(in);
                }

                @Override
                public ParcelableFilterGroup[] newArray(int size) {
                    return new ParcelableFilterGroup[size];
                }
            };
    public ParcelableFilterGroup(){
        super();
    }
    public ParcelableFilterGroup(Parcel source){
        super(source);
    }
}
