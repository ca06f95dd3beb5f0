/*
 * Copies an Android asset path into the file system, recursing through directories. A path whose
 * listing has entries is treated as a directory: it is created on disk and each child is copied by
 * a recursive call. Any other path is streamed into a file at the matching location. The result is
 * true only when the whole subtree copied without an exception.
 */
package app.billing;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {

    /**
     * 复制asset文件到指定目录
     * @param oldPath asset下的路径
     * @param newPath 保存路径
     */
    public boolean copyAssets(Context context, String oldPath, String newPath) {
        boolean copied = true;
        try {
            String[] fileNames = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            // A path that lists no children takes the single-file branch below.
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    // The &= keeps copying the remaining siblings after one fails, while a single
                    // false sticks in the result.
                    copied &= copyAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                try (InputStream is = context.getAssets().open(oldPath);
                     FileOutputStream fos = new FileOutputStream(new File(newPath))) {
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取字节，byteCount表示每次读取到的字节数
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                }
            }

            // True only when this path and everything under it were copied.
            return copied;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception was caught and printed.
        return false;
    }
}
