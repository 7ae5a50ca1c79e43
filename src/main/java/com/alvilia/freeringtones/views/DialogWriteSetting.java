package com.alvilia.freeringtones.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvilia.freeringtones.R;

/**
 * Tells the user that setting a sound needs the right to modify system settings, and opens the
 * system screen that grants it to this app.
 */
public class DialogWriteSetting extends Dialog implements View.OnClickListener {

    private TextView tvCancel, tvOpenSetting;
    private Context mContext;

    public DialogWriteSetting(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOpenSetting:
                mContext.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + mContext.getPackageName())));
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_write_setting_layout);
        // Only the two choices or back close the dialog.
        setCanceledOnTouchOutside(false);

        tvOpenSetting = findViewById(R.id.tvOpenSetting);
        tvCancel = findViewById(R.id.tvCancel);

        tvOpenSetting.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }
}
