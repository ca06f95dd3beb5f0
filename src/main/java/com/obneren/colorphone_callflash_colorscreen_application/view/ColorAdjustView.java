/*
 * Adjustment panel with five buttons, one per color parameter, and a seek bar that edits the
 * chosen parameter of a shared ParamSet. selectAdjustment finds the item of the given type,
 * highlights its background and sets the seek bar to the item's bottom value as a fraction of its
 * left-to-top range. When the user releases the seek bar, the reverse mapping is written back into
 * that same item and the listener is told. show and hide attach the view to a container and detach
 * it with 300 ms animations. setColorFilterBean must be called before selection or dragging has
 * any effect.
 */
package com.obneren.colorphone_callflash_colorscreen_application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.ColorLevel1Click;
import app.dialog.ColorLevel2Click;
import app.dialog.ColorLevel3Click;
import app.dialog.ColorLevel4Click;
import app.dialog.ColorLevel5Click;
import app.effect.ParamSet;

import com.obneren.colorphone_callflash_colorscreen_application.R;

public class ColorAdjustView extends FrameLayout {

    public View brightnessBg;
    public View contrastBg;
    public View sharpnessBg;
    public View exposureBg;
    public View warmthBg;

    public View brightnessButton;
    public View contrastButton;
    public View saturationButton;
    public View exposureButton;
    public View warmthButton;

    public SeekBar seekBar;

    public ColorAdjustListener listener; // 添加监听器成员变量
    /**
     * The caller's ParamSet; items are changed in place on seek-bar release, so the caller sees
     * new bottom values without any copy step.
     */
    public ParamSet colorFilterBean;
    /**
     * Stays 0 until selectAdjustment runs, so a release before any selection updates only an item
     * whose type is 0, if one exists.
     */
    public int selectedType; // 添加 selectedType 成员变量
    public ColorAdjustView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ColorAdjustView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ColorAdjustView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * A null container is ignored. A View can have only one parent, so the view is first removed
     * from any current parent before addView, which would otherwise throw.
     */
    public void show(ViewGroup vgNotifyView) {
        try {
            if (vgNotifyView == null)
                return;

            ViewParent parent = this.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }

            vgNotifyView.addView(this);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.trasn_show);
            animation.setDuration(300);
            this.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews(@NonNull Context context) {
        // Attaches the inflated layout to this FrameLayout, so the findViewById calls below search
        // this view's own children.
        LayoutInflater.from(context).inflate(R.layout.layout_view_color_adjust, this, true);

        brightnessBg = findViewById(R.id.b1);
        contrastBg = findViewById(R.id.b2);
        sharpnessBg = findViewById(R.id.b3);
        exposureBg = findViewById(R.id.b4);
        warmthBg = findViewById(R.id.b5);

        brightnessButton = findViewById(R.id.adjustBrightness);
        // Button order does not follow handler numbering: brightness uses ColorLevel3Click,
        // contrast 2, saturation 1, exposure 4 and warmth 5.
        brightnessButton.setOnClickListener(new ColorLevel3Click(this));

        contrastButton = findViewById(R.id.adjustContrast);
        contrastButton.setOnClickListener(new ColorLevel2Click(this));

        saturationButton = findViewById(R.id.adjustSaturation);
        saturationButton.setOnClickListener(new ColorLevel1Click(this));

        exposureButton = findViewById(R.id.adjustExposure);
        exposureButton.setOnClickListener(new ColorLevel4Click(this));

        warmthButton = findViewById(R.id.adjustWarmth);
        warmthButton.setOnClickListener(new ColorLevel5Click(this));

        // 设置 SeekBar 的监听器
        seekBar = findViewById(R.id.adjustColorSeek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 如果需要实时调整，可以在此处更新 colorFilterBean 的值
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 用户开始拖动进度
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 用户释放拖动
                if (colorFilterBean != null) {
                    // Fraction of the bar's range; with max 100 and progress 25 it is 0.25.
                    float buttomv = (float) seekBar.getProgress() / (float) seekBar.getMax();

                    for (ParamSet.ParamItem color : colorFilterBean.items) {
                        if (color.type == selectedType) {
                            // Maps the fraction onto the item's range: left 0, top 2 and fraction
                            // 0.25 give bottom 0.5. Only the first item with the selected type is
                            // changed.
                            color.bottom = color.left + (color.top - color.left) * buttomv;
                            break;
                        }
                    }

                    // The listener fires only when a ParamSet is set; it is not called during
                    // dragging.
                    if (listener != null) {
                        listener.onAdjusted(); // 通知监听器调整已完成
                    }
                }
            }
        });
    }

    /**
     * The type passed must exist in colorFilterBean.items, because the matched item's type and
     * range are read without a null check; with no ParamSet set, nothing happens.
     */
    public void selectAdjustment(int colorFilterType) {
        ParamSet colorFilterBean = this.colorFilterBean;

        if (colorFilterBean != null) {
            ParamSet.ParamItem item = null;
            for (ParamSet.ParamItem paramItem : colorFilterBean.items) {
                if (paramItem.type == colorFilterType) {
                    item = paramItem;
                    break;
                }
            }

            float buttomv;
            selectedType = item.type;
            // Type 1 highlights sharpnessBg, 2 contrastBg, 3 brightnessBg, 4 exposureBg and 5
            // warmthBg; any other type leaves every background unchanged.
            switch (colorFilterType) {
                case 1://饱和度
                    brightnessBg.setBackgroundResource(R.mipmap.pg_brightness);
                    contrastBg.setBackgroundResource(R.mipmap.pg_contrast);
                    sharpnessBg.setBackgroundResource(R.mipmap.pg_sharpness_press);
                    exposureBg.setBackgroundResource(R.mipmap.pg_exposure);
                    warmthBg.setBackgroundResource(R.mipmap.pg_warmth);
                    break;
                case 2: //对比度
                    brightnessBg.setBackgroundResource(R.mipmap.pg_brightness);
                    contrastBg.setBackgroundResource(R.mipmap.pg_contrast_press);
                    sharpnessBg.setBackgroundResource(R.mipmap.pg_sharpness);
                    exposureBg.setBackgroundResource(R.mipmap.pg_exposure);
                    warmthBg.setBackgroundResource(R.mipmap.pg_warmth);

                    break;
                case 3:
                    brightnessBg.setBackgroundResource(R.mipmap.pg_brightness_press);
                    contrastBg.setBackgroundResource(R.mipmap.pg_contrast);
                    sharpnessBg.setBackgroundResource(R.mipmap.pg_sharpness);
                    exposureBg.setBackgroundResource(R.mipmap.pg_exposure);
                    warmthBg.setBackgroundResource(R.mipmap.pg_warmth);

                    break;
                case 4:
                    brightnessBg.setBackgroundResource(R.mipmap.pg_brightness);
                    contrastBg.setBackgroundResource(R.mipmap.pg_contrast);
                    sharpnessBg.setBackgroundResource(R.mipmap.pg_sharpness);
                    exposureBg.setBackgroundResource(R.mipmap.pg_exposure_press);
                    warmthBg.setBackgroundResource(R.mipmap.pg_warmth);

                    break;
                case 5:
                    brightnessBg.setBackgroundResource(R.mipmap.pg_brightness);
                    contrastBg.setBackgroundResource(R.mipmap.pg_contrast);
                    sharpnessBg.setBackgroundResource(R.mipmap.pg_sharpness);
                    exposureBg.setBackgroundResource(R.mipmap.pg_exposure);
                    warmthBg.setBackgroundResource(R.mipmap.pg_warmth_press);
                    break;

            }
            // 更新 SeekBar 的值
            if (seekBar != null) {
                // Inverse of the release mapping: bottom 0.5, left 0 and top 2 give 0.25, so
                // progress is 25. Scaling by 100 lines up with the release math only while the
                // bar's max is 100. If top equals left, the division yields NaN or infinity, and
                // (int) NaN is 0.
                float buttom = item.bottom - item.left;
                float top = item.top - item.left;
                float s = (buttom / top);
                buttomv = s * 100;
                seekBar.setProgress((int) buttomv);
            }
        }
    }

    /**
     * If the view has no ViewGroup parent it does nothing; otherwise removal waits until
     * onAnimationEnd, so the hide animation plays while the view is still attached.
     */
    public void hide() {
        try {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.trasn_hide);
                animation.setDuration(300);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ViewGroup) parent).removeView(ColorAdjustView.this);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the buttons' selected state; the highlighted backgrounds set by selectAdjustment
     * are left as they are.
     */
    public void clearSelection() {
        if (brightnessButton != null) {
            brightnessButton.setSelected(false);
        }
        if (contrastButton != null) {
            contrastButton.setSelected(false);
        }
        if (saturationButton != null) {
            saturationButton.setSelected(false);
        }
        if (exposureButton != null) {
            exposureButton.setSelected(false);
        }
        if (warmthButton != null) {
            warmthButton.setSelected(false);
        }
    }

    public void setColorFilterBean(ParamSet colorFilterBean) {
        this.colorFilterBean = colorFilterBean;
    }

    public void setiListener(ColorAdjustListener listener) {
        this.listener = listener;
    }

    public interface ColorAdjustListener {
        void onAdjusted(); // 当调整操作完成时调用的方法
    }
}
