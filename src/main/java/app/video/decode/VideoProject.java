package app.video.decode;

import android.os.Parcel;
import android.os.Parcelable;

import app.effect.CropRotateInfo;
import app.effect.LocalEffect;
import app.effect.MaterialInfo;
import app.effect.ParamSet;

import java.util.ArrayList;
import java.util.List;

/**
 * What the editor hands to SaverService: the clips, the effect overlay, the colour parameters and
 * the LUT filter (the first of transitions).
 */
public class VideoProject implements Parcelable {
    public ArrayList<CropRotateInfo> clips;
    public LocalEffect music;
    public ParamSet background;
    public List<MaterialInfo> transitions;

    public VideoProject() {
    }

    public VideoProject(Parcel in) {
        // Each clip is written with its class, so trimmed clips come back as TimedCropRotateInfo.
        clips = in.readArrayList(CropRotateInfo.class.getClassLoader());
        music = in.readParcelable(LocalEffect.class.getClassLoader());
        background = in.readParcelable(ParamSet.class.getClassLoader());
        transitions = in.createTypedArrayList(MaterialInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(clips);
        dest.writeParcelable(music, flags);
        dest.writeParcelable(background, flags);
        dest.writeTypedList(transitions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoProject> CREATOR = new Creator<VideoProject>() {
        @Override
        public VideoProject createFromParcel(Parcel in) {
            return new VideoProject(in);
        }

        @Override
        public VideoProject[] newArray(int size) {
            return new VideoProject[size];
        }
    };
}
