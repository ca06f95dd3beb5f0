package app.dialog;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.view.ColorAdjustView;

public final class ColorLevel2Click implements View.OnClickListener {
    public final ColorAdjustView colorView;

    @Override
    public final void onClick(View v) {
        ColorAdjustView colorView = this.colorView;
        colorView.selectAdjustment(2);
        // clearSelection deselects every level button, so only the clicked one ends up selected.
        colorView.clearSelection();
        v.setSelected(true);
    }

    public ColorLevel2Click(ColorAdjustView colorView) {
        super();
        this.colorView = colorView;
    }
}
