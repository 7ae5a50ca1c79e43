/*
 * Holds one list row's child views in public fields, so they can be found once per row and reused
 * when the row is rebound.
 */
package com.alvilia.freeringtones.views;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
    public ImageView imPlay;
    public LinearLayout lnCenter, lnLeft, lnMainListItem;
    public TextView tvSongName, tvTime;
    public RelativeLayout lnRight;
}
