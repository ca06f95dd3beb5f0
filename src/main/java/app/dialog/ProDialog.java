/*
 * A dialog for a locked screen, shown in one of two forms chosen by the pro flag passed at
 * construction. The hot form offers a reward video and shows how many rewards remain, derived from
 * MainActivity.rewardCount, while the pro form offers a free trial. onCreate inflates the layout,
 * looks up the views, and fills in the texts and visibility for the chosen form. It then attaches
 * click listeners, each built with this dialog, to the close, free-trial and watch-video buttons.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.R;

/**
 * Description:自定义弹窗信息
 */
public class ProDialog extends Dialog {

    public Context context;
    /**
     * false selects the hot form, true the pro form; it is read only in onCreate.
     */
    public boolean pro = false;
    public int mode;

    public ProDialog(Context context, boolean pro) {
        super(context);
        this.context = context;
        this.pro = pro;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Looked up in onCreate, so they are null until the dialog is shown.
     */
    public ImageView watchVideoButton;
    public ImageView freeTryButton;
    public ImageView closeButton;
    public ImageView hotIcon;
    public ImageView proIcon;
    public TextView titleText;
    public TextView infoText;
    public TextView rewardCountText;

    public int lastCount = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_dialog_layout);
        watchVideoButton = findViewById(R.id.pro_dialog_watchvideo);
        closeButton = findViewById(R.id.pro_dialog_close);
        freeTryButton = findViewById(R.id.pro_dialog_free_try);
        hotIcon = findViewById(R.id.head_icon_hot);
        proIcon = findViewById(R.id.head_icon_pro);
        titleText = findViewById(R.id.text_title);
        infoText = findViewById(R.id.text_infor);
        rewardCountText = findViewById(R.id.text_reward_count_prompt);
        if (!pro){
            watchVideoButton.setVisibility(View.VISIBLE);
            freeTryButton.setVisibility(View.GONE);
            titleText.setText("Hot SCREEN");
            infoText.setText("This screen is hot screen,You can watch the reward video to get Hot screen.");
            proIcon.setVisibility(View.GONE);
            hotIcon.setVisibility(View.VISIBLE);
            // Remaining rewards are 5 minus MainActivity.rewardCount, appended to the pro_cont
            // string, e.g. 2 used shows 3.
            int count = 5 - MainActivity.rewardCount;
            rewardCountText.setText(context.getResources().getString(R.string.pro_cont)+count);
            // At 5 or more used, count is 0 or less and the video button is hidden, while the
            // count text stays visible.
            if (count <= 0){
                watchVideoButton.setVisibility(View.GONE);
            }
        }else {
            // The pro form hides both the count text and the video button and shows only the
            // free-trial button.
            rewardCountText.setVisibility(View.GONE);
            watchVideoButton.setVisibility(View.GONE);
            freeTryButton.setVisibility(View.VISIBLE);
            titleText.setText("PRO SCREEN");
            infoText.setText("This screen is pro screen,You can get pro screen with a free trial 3 days subscription.");
            proIcon.setVisibility(View.VISIBLE);
            hotIcon.setVisibility(View.GONE);
        }

        // All three listeners are attached in both forms; a button set to GONE receives no clicks.
        closeButton.setOnClickListener(new DismissDialogClick(this));
        freeTryButton.setOnClickListener(new FreeTrialClick(this));
        watchVideoButton.setOnClickListener(new WatchVideoClick(this));

    }
}
