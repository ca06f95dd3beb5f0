package app.dialog;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.view.ColorAdjustView;

public final class ColorLevel2Click implements View.OnClickListener {
    public final ColorAdjustView colorView;

    @Override
    public final void onClick(View v) {
        ColorAdjustView colorView = this.colorView;
        colorView.setLevel(2);
        // Refresh must follow setLevel so the redraw uses level 2. Other level views are not
        // deselected here.
        colorView.refresh();
        v.setSelected(true);
    }

    public ColorLevel2Click(ColorAdjustView colorView) {
        super();
        this.colorView = colorView;
    }
}
