/*
 * Dialog that lets the user set one raw sound as the alarm, notification or ringtone sound, using
 * its own layout. onCreate wires the cancel view and the three choice views to onClick, and each
 * choice calls the host MainActivity's saveSoundAs with its RingtoneManager type. On success the
 * dialog closes, a toast confirms and an already loaded interstitial ad is shown two seconds
 * later. On failure nothing visible happens and the dialog stays open for another try.
 */
package com.alvilia.freeringtones.views;

import android.app.Dialog;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvilia.freeringtones.R;
import com.alvilia.freeringtones.activities.MainActivity;

public class DialogSetRingtones extends Dialog implements View.OnClickListener {

    private LinearLayout lnSetAlarm, lnSetNotification, lnSetRingtone;
    private int rawSong;
    private String songName;
    private TextView tvCancel, tvSong;

    private Context mContext;

    public DialogSetRingtones(Context context, String songName, int rawSong) {
        super(context);
        this.mContext = context;
        this.songName = songName;
        this.rawSong = rawSong;
    }

    /**
     * The check that the ad is loaded runs at click time; the show itself runs later on the looper
     * of the thread that created the Handler, normally the UI thread.
     */
    private void showAdFullScreen() {
        if (((MainActivity) mContext).mInterstitialAd.isLoaded()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity) mContext).mInterstitialAd.show();
                }
            }, 2000);
        }
    }

    /**
     * The RequiresApi annotation tells lint this method targets API 23 or later. It adds no
     * runtime version check, since the framework calls it as an ordinary click listener.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View view) {
        // Only tvCancel and the three choice views are registered, so these four cases cover every
        // click this listener receives.
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.lnSetAlarm:
                // saveSoundAs reports success as a boolean. On false there is no dismiss, toast or
                // ad.
                if (((MainActivity) mContext).saveSoundAs(rawSong, songName,
                        RingtoneManager.TYPE_ALARM)) {
                    dismiss();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.set_alarm_success),
                            Toast.LENGTH_LONG).show();

                    showAdFullScreen();
                }
                break;
            case R.id.lnSetNotification:
                if (((MainActivity) mContext).saveSoundAs(rawSong, songName,
                        RingtoneManager.TYPE_NOTIFICATION)) {
                    dismiss();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.set_notification_success),
                            Toast.LENGTH_LONG).show();
                    showAdFullScreen();
                }
                break;
            case R.id.lnSetRingtone:
                if (((MainActivity) mContext).saveSoundAs(rawSong, songName,
                        RingtoneManager.TYPE_RINGTONE)) {
                    dismiss();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.set_ringtone_success),
                            Toast.LENGTH_LONG).show();
                    showAdFullScreen();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the window throws when the feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_ringtones_layout);
        // Outside touches are ignored, but the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);

        tvSong = findViewById(R.id.tvSong);
        lnSetRingtone = findViewById(R.id.lnSetRingtone);
        lnSetNotification = findViewById(R.id.lnSetNotification);
        lnSetAlarm = findViewById(R.id.lnSetAlarm);
        tvCancel = findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(this);
        lnSetAlarm.setOnClickListener(this);
        lnSetNotification.setOnClickListener(this);
        lnSetRingtone.setOnClickListener(this);

        // The title is set from the constructor's songName each time the dialog is created.
        tvSong.setText(songName);
    }
}
