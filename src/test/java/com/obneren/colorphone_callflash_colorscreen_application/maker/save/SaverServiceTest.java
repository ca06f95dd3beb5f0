package com.obneren.colorphone_callflash_colorscreen_application.maker.save;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.effect.ParcelableFilterGroup;
import app.effect.ThemeItem;
import app.video.decode.ImageProject;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaverServiceTest {
    @Test
    public void experiment() throws Exception {
        ImageProject project = new ImageProject();
        project.images = new ArrayList<>();
        project.images.add(new ParcelableFilterGroup());
        project.images.add(new ParcelableFilterGroup());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaverService.class);
        intent.putExtra("save_mode", 2);
        intent.putExtra("KEY_THEME", project);
        intent.putExtra("theme_duration", 2500L);
        ThemeItem theme = new ThemeItem(); theme.directory = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        intent.putExtra("theme_bean", theme);
        intent.putExtra("theme_W", 64);
        intent.putExtra("theme_H", 64);
        SaverService service = Robolectric.buildService(SaverService.class, intent).create().startCommand(0, 1).get();
        for (int i = 0; i < 50 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("PROGRESS " + shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        System.out.println("STOPPED " + shadowOf(service).isStoppedBySelf());
        for (Thread t : Thread.getAllStackTraces().keySet()) System.out.println("THREAD " + t.getName() + " " + t.getState());
    }
}
