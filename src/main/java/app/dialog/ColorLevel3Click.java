package app.dialog;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.view.ColorAdjustView;

public final class ColorLevel3Click implements View.OnClickListener {
    public final ColorAdjustView colorView;

    @Override
    public final void onClick(View v) {
        ColorAdjustView colorView = this.colorView;
        colorView.setLevel(3);
        // Refresh must follow setLevel so the redraw uses level 3. Other level views are not
        // deselected here.
        colorView.refresh();
        v.setSelected(true);
    }

    public ColorLevel3Click(ColorAdjustView colorView) {
        super();
        this.colorView = colorView;
    }
}
