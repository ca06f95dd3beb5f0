/*
 * Describes one effect: effectName, themeName and previewImage sit on top of the timed crop/rotate
 * data it inherits. getPath and getPreviewPath return the effect name and preview image instead of
 * the inherited paths. isDownloaded checks for the effect's video on disk, and getVideoDuration
 * reads a file's length with MediaPlayer. Parceling writes the inherited fields first and the
 * three strings after.
 */
package app.effect;

import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;

import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.io.File;

/**
 * Identifies an effect by effectName. Its video is at filesDir + rootDir/effectName/effectName.mp4.
 */
public class LocalEffect extends TimedCropRotateInfo implements Parcelable
{
    public int index = 0;
    public boolean exists = false;
    public String effectName;
    public String themeName;
    public String previewImage;

    @Override
    public String getPath()
    {
        return effectName;
    }

    @Override
    public String getPreviewPath()
    {
        return previewImage;
    }

    /**
     * Only the three identity strings are carried over; every other field of the copy starts at
     * its default.
     */
    @Override
    public CropRotateInfo copy()
    {
        LocalEffect result = new LocalEffect();
        result.effectName = effectName;
        result.themeName = themeName;
        result.previewImage = previewImage;
        return result;
    }

    public LocalEffect()
    {
    }

    /**
     * Returns the length reported by MediaPlayer in milliseconds, or 1000 when setting the source
     * or preparing fails. The player is released on both paths.
     */
    public long getVideoDuration(String fileName)
    {
        long duration;
        MediaPlayer player = new MediaPlayer();
        try
        {
            player.setDataSource(fileName);
            player.prepare();
            duration = player.getDuration();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            duration = 1000;
        }
        player.release();
        return duration;
    }


    /**
     * The folder DownloadDialog saves effects under, within the app's files directory.
     */
    public static final String rootDir = "/.colorscreen/" + "effect/";

    /**
     * Sets exists to true when both the folder and the .mp4 are present, then returns the field;
     * nothing here sets it back to false. An exception is printed and the current value is
     * returned.
     */
    public boolean isDownloaded()
    {
        try
        {
            File downloadFolder = new File(AppApplication.appContext.getFilesDir() + rootDir + effectName + "/");
            if (downloadFolder.exists())  //文件夹存在
            {
                File downloadFile = new File(downloadFolder, effectName + ".mp4");
                String folderPath = "THEMEEFFECT___滤镜的文件夹存在，地址为：" + downloadFolder;
                if (downloadFile.exists())
                {
                    exists = true;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return exists;
    }



    /**
     * Reads after the inherited fields, in the order writeToParcel writes the three strings.
     */
    public LocalEffect(Parcel in)
    {
        super(in);
        effectName = in.readString();
        themeName = in.readString();
        previewImage = in.readString();
    }

    public static final Creator<LocalEffect> CREATOR = new Creator<LocalEffect>()
    {
        @Override
        public LocalEffect createFromParcel(Parcel in)
        {
            return new LocalEffect(in);
        }

        @Override
        public LocalEffect[] newArray(int size)
        {
            return new LocalEffect[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeString(effectName);
        dest.writeString(themeName);
        dest.writeString(previewImage);
    }
}
