/*
 * Describes a downloadable material item that can be passed between Android components as a
 * Parcelable and can report whether its file is already stored locally. Only name, version,
 * downloadUrl, fileName and checksum travel through the parcel, so type, downloaded and progress
 * take their defaults in an unparceled copy. checkDownloaded decides the downloaded state by
 * looking for fileName inside the app's files directory.
 */
package app.effect;

import android.os.Parcel;
import android.os.Parcelable;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.io.File;

public class MaterialInfo implements Parcelable {

    public  String name;
    public int type;
    public boolean downloaded = false;
    public int progress = 0;

    public int version;

    public String downloadUrl;

    public String fileName;

    public String checksum;

    public static final Parcelable.Creator<MaterialInfo> CREATOR = new Parcelable.Creator<MaterialInfo>() {
        @Override
        public MaterialInfo createFromParcel(Parcel in) {
            return new MaterialInfo(in);
        }

        @Override
        public MaterialInfo[] newArray(int size) {
            return new MaterialInfo[size];
        }
    };

    public MaterialInfo() {
        super();
        String videoPath = MainActivity.bgVideoPath;
    }

    /**
     * Sets downloaded to true only when files-dir/.colorscreen/fileName exists and never resets it
     * to false; any exception is printed and the current flag is returned.
     */
    public boolean checkDownloaded(){
        try {
            String videoPath = MainActivity.bgVideoPath;
            String path = AppApplication.appContext.getFilesDir() + "/.colorscreen/" + this.fileName;

            File file_path = new File(path);
            if(file_path.exists()) {
                this.downloaded = true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloaded;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side alone
     * misreads every later field.
     */
    public MaterialInfo(Parcel in) {
        String videoPath = MainActivity.bgVideoPath;
        name = in.readString();
        version = in.readInt();
        downloadUrl = in.readString();
        fileName = in.readString();
        checksum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(version);
        dest.writeString(downloadUrl);
        dest.writeString(fileName);
        dest.writeString(checksum);
    }
}
