package app.dialog;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.view.ColorAdjustView;

public final class ColorLevel1Click implements View.OnClickListener {
    public final ColorAdjustView colorView;

    @Override
    public final void onClick(View v) {
        ColorAdjustView colorView = this.colorView;
        colorView.setLevel(1);
        // Refresh must follow setLevel so the redraw uses level 1. Other level views are not
        // deselected here.
        colorView.refresh();
        v.setSelected(true);
    }

    public ColorLevel1Click(ColorAdjustView colorView) {
        super();
        this.colorView = colorView;
    }
}
