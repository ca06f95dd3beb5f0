/*
 * Carries the maker's export inputs across a Parcel: the photo list, a ParamSet and a LocalEffect.
 * The Parcel constructor must read them in the order writeToParcel writes them, list, then
 * background, then music, since a Parcel returns values in that order.
 */
package app.video.decode;

import android.os.Parcel;
import android.os.Parcelable;

import app.effect.LocalEffect;
import app.effect.ParamSet;
import app.effect.ParcelableFilterGroup;

import java.util.List;

/**
 * What the maker hands to SaverService: the photos, the colour parameters and the chosen effect.
 */
public class ImageProject implements Parcelable {
    public List<ParcelableFilterGroup> images;
    public ParamSet background;
    public LocalEffect music;

    public ImageProject() {
    }

    public ImageProject(Parcel in) {
        // Pairs with writeTypedList; a null list written comes back null.
        images = in.createTypedArrayList(ParcelableFilterGroup.CREATOR);
        // The class loader lets readParcelable find the stored class's CREATOR.
        background = in.readParcelable(ParamSet.class.getClassLoader());
        music = in.readParcelable(LocalEffect.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(images);
        dest.writeParcelable(background, flags);
        dest.writeParcelable(music, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageProject> CREATOR = new Creator<ImageProject>() {
        @Override
        public ImageProject createFromParcel(Parcel in) {
            return new ImageProject(in);
        }

        @Override
        public ImageProject[] newArray(int size) {
            return new ImageProject[size];
        }
    };
}
