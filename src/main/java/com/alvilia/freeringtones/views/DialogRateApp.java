/*
 * Two-choice dialog hosted by a MainActivity. The rate view calls Utility.rateApp with the context
 * and closes. The decline view closes the dialog and then finishes the host activity.
 */
package com.alvilia.freeringtones.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.alvilia.freeringtones.R;
import com.alvilia.freeringtones.activities.MainActivity;
import com.alvilia.freeringtones.utilities.Utility;

public class DialogRateApp extends Dialog implements View.OnClickListener {

    private LinearLayout lnNoRate, lnRate;
    private Context mContext;

    public DialogRateApp(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnRate:
                Utility.rateApp(mContext);
                dismiss();
                break;

            // The dialog is dismissed before finish so it is not left attached to a finishing
            // activity. If the context is not a MainActivity, the cast throws.
            case R.id.lnNoRate:
                dismiss();
                ((MainActivity) mContext).finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature; a touch outside is ignored, so the user has to pick
        // one of the two views.
        setContentView(R.layout.dialog_rate_layout);
        setCanceledOnTouchOutside(false);

        lnRate = findViewById(R.id.lnRate);
        lnNoRate = findViewById(R.id.lnNoRate);

        lnRate.setOnClickListener(this);
        lnNoRate.setOnClickListener(this);
    }
}
