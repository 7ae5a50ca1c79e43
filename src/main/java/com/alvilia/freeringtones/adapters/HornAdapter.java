/*
 * Fills a list of sound rows and plays a row's sound when it is tapped. The one player, the
 * per-row playing flags, the current song and row, and the finish timer all live in public fields
 * on MainActivity, not in the adapter. getView binds a reused row and picks its play or pause icon
 * from itemStateArrayHorn. It then wires three tap areas: the right one opens the ringtone dialog,
 * while the left and center ones run the same play and stop logic. That logic stops a sound that
 * is playing, starts the tapped sound unless it was the one playing, and posts a runnable that
 * releases the player once the sound's duration has passed.
 */
package com.alvilia.freeringtones.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alvilia.freeringtones.R;
import com.alvilia.freeringtones.activities.MainActivity;
import com.alvilia.freeringtones.dtos.Item;
import com.alvilia.freeringtones.fragments.NormalFragment;
import com.alvilia.freeringtones.views.DialogSetRingtones;
import com.alvilia.freeringtones.views.ViewHolder;

import java.util.ArrayList;

/**
 * Row order and count come straight from arrItem; the adapter holds that list by reference, so
 * changes to it show only after notifyDataSetChanged.
 */
public class HornAdapter extends BaseAdapter {
    /**
     * Used both to read resources and as the MainActivity whose fields hold the shared playback
     * state.
     */
    private Context mContext;
    private LayoutInflater inflter;
    private ArrayList<Item> arrItem;
    /**
     * One animation instance, loaded once and restarted on whichever row icon is tapped.
     */
    private Animation scale;

    /**
     * The passed context is cast to MainActivity later, so it must be that activity.
     */
    public HornAdapter(Context mContext, ArrayList<Item> arrItem) {
        this.mContext = mContext;
        this.arrItem = arrItem;
        inflter = LayoutInflater.from(mContext);
        scale = AnimationUtils.loadAnimation(mContext, R.anim.scale_img);

    }

    /**
     * Builds a new rounded background for one row: filled with the given color int (a resolved
     * color, not a resource id), with corner radius taken from the padding_adapter dimension in
     * pixels.
     */
    private GradientDrawable setDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(mContext.getResources().getDimension(R.dimen.padding_adapter));
        return drawable;
    }

    @Override
    public int getCount() {
        return arrItem.size();
    }

    @Override
    public Object getItem(int i) {
        return arrItem.get(i);
    }

    /**
     * The position doubles as the id, so an id follows the slot, not the item, when the list
     * changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        // A null view means there is no row to reuse, so one is inflated and its child views are
        // looked up once and cached in a ViewHolder tag; a reused row gets its holder back from
        // the tag.
        if (view == null) {
            view = inflter.inflate(R.layout.adapter_listview_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tvSongName = view.findViewById(R.id.tvSongName);
            viewHolder.imPlay = view.findViewById(R.id.imPlay);
            viewHolder.tvTime = view.findViewById(R.id.tvSongTime);
            viewHolder.lnLeft = view.findViewById(R.id.lnLeft);
            viewHolder.lnRight = view.findViewById(R.id.lnRight);
            viewHolder.lnCenter = view.findViewById(R.id.lnCenter);
            viewHolder.lnMainListItem = view.findViewById(R.id.lnMainListItem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Item item = (Item) getItem(position);
        viewHolder.tvSongName.setText(item.getSongName());
        viewHolder.tvTime.setText(item.getTime());
        // item.getColor() is a color resource id, resolved to a color int before the background is
        // built.
        viewHolder.lnMainListItem.setBackground(setDrawable(mContext.getResources().getColor(item.getColor())));
        // The icon is set only when the state array exists, and a position with no entry counts as
        // not playing; if the array is null, a reused row keeps whatever icon it last showed.
        if (((MainActivity) mContext).itemStateArrayHorn != null)
            if (!((MainActivity) mContext).itemStateArrayHorn.get(position, false))
                viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
            else
                viewHolder.imPlay.setImageResource(R.mipmap.ic_pause);
        // The right area only opens the ringtone dialog for this row's name and sound id; it never
        // touches playback.
        viewHolder.lnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSetRingtones dialogSetRingtones = new DialogSetRingtones(mContext, item.getSongName(), item.getSong());
                dialogSetRingtones.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogSetRingtones.show();
            }
        });
        // Left area: play, switch or stop. Each step reads and writes MainActivity's fields, so
        // order matters: clear the flags, make sure a player exists, then branch on whether it is
        // playing.
        viewHolder.lnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MediaPlayer.create returns null when it fails, and the isPlaying call that
                // follows then throws into the catch below.
                try {
                    // Asks the other tab's list to redraw; both flag arrays are then replaced, so
                    // only this position ends up marked as playing.
                    NormalFragment.mainAdapter.notifyDataSetChanged();
                    ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                    ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                    // The array was recreated one line up, so get returns false here and this
                    // position is set to true.
                    if (!((MainActivity) mContext).itemStateArrayHorn.get(position, false)) {
                        ((MainActivity) mContext).itemStateArrayHorn.put(position, true);
                    } else {
                        ((MainActivity) mContext).itemStateArrayHorn.put(position, false);
                    }
                    // With no player yet, one is made for this row's sound and recorded as the
                    // current song and row. It is not started here, so control reaches the
                    // not-playing branch below, which starts it.
                    if (((MainActivity) mContext).mediaPlayer == null) {
                        ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                        ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                        ((MainActivity) mContext).lastViewHolder = viewHolder;
                    }
                    // A sound that is playing is stopped and released first, and the last recorded
                    // row's icon is reset, whether that row is this one or another.
                    if (((MainActivity) mContext).mediaPlayer.isPlaying()) {
                        ((MainActivity) mContext).mediaPlayer.stop();
                        ((MainActivity) mContext).mediaPlayer.release();
                        ((MainActivity) mContext).mediaPlayer = null;
                        ((MainActivity) mContext).lastViewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                        // Clicking the sound that is playing only stops it
                        if (((MainActivity) mContext).idOfSongPlaying == item.getSong()) {
                            if (((MainActivity) mContext).mediaPlayer != null) {
                                ((MainActivity) mContext).mediaPlayer.stop();
                                ((MainActivity) mContext).mediaPlayer.release();
                                ((MainActivity) mContext).mediaPlayer = null;
                            }
                            ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                            // Leaves this row showing play and returns before any new finish timer
                            // is posted.
                            viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                            return;

                        } else {
                            ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                            ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                            ((MainActivity) mContext).mediaPlayer.start();
                            // A different row was playing, so its replacement is already started;
                            // the pause icon and animation mark this row, and lastViewHolder now
                            // points here so a later tap can reset it.
                            viewHolder.imPlay.startAnimation(scale);
                            viewHolder.imPlay.setImageResource(R.mipmap.ic_pause);
                            ((MainActivity) mContext).lastViewHolder = viewHolder;
                        }
                        ((MainActivity) mContext).handler.removeCallbacks(((MainActivity) mContext).runnable);
                        // Releases the player and resets the icon when the sound has finished
                        ((MainActivity) mContext).runnable = new Runnable() {
                            // Posted to run getDuration() + 10 ms after the start; for a 2500 ms
                            // sound it fires about 2510 ms later, just after playback ends.
                            @Override
                            public void run() {
                                // The player is null when the user already stopped this sound by
                                // tapping it; the flags and icon are reset either way.
                                if (((MainActivity) mContext).mediaPlayer != null) {
                                    ((MainActivity) mContext).mediaPlayer.stop();
                                    ((MainActivity) mContext).mediaPlayer.release();
                                    ((MainActivity) mContext).mediaPlayer = null;
                                }
                                ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                                // Resets the icon of the view captured at click time, then redraws
                                // the rows, as the list may have reused that view for another item.
                                viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                                notifyDataSetChanged();
                            }
                        };
                        ((MainActivity) mContext).handler.postDelayed(((MainActivity) mContext).runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                    } else {
                        // Reached when a player exists but is not playing, including the one just
                        // made by the null check. It is started here and gets the same finish
                        // timer; removeCallbacks first keeps one timer pending at a time.
                        viewHolder.imPlay.startAnimation(scale);
                        viewHolder.imPlay.setImageResource(R.mipmap.ic_pause);
                        ((MainActivity) mContext).mediaPlayer.start();
                        ((MainActivity) mContext).handler.removeCallbacks(((MainActivity) mContext).runnable);
                        ((MainActivity) mContext).runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Same cleanup as the timer in the playing branch, for a sound
                                // started from idle.
                                if (((MainActivity) mContext).mediaPlayer != null) {
                                    ((MainActivity) mContext).mediaPlayer.stop();
                                    ((MainActivity) mContext).mediaPlayer.release();
                                    ((MainActivity) mContext).mediaPlayer = null;
                                }
                                ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                                viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                                // Redraw applies the cleared flags to every visible row, not only
                                // the captured one.
                                notifyDataSetChanged();
                            }
                        };
                        ((MainActivity) mContext).handler.postDelayed(((MainActivity) mContext).runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                    }
                } catch (Exception ex) {
                    ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                    // Any failure ends the click here, and the row is no longer marked as playing.
                    Toast.makeText(mContext, "Click Again !!!", Toast.LENGTH_LONG).show();
                }
            }

        });
        // The center area repeats the left area's logic step for step, so a tap anywhere but the
        // right area plays or stops the sound; any change must be made in both listeners.
        viewHolder.lnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    NormalFragment.mainAdapter.notifyDataSetChanged();
                    ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                    ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                    // As on the left, the fresh array makes this always mark the position as
                    // playing.
                    if (!((MainActivity) mContext).itemStateArrayHorn.get(position, false)) {
                        ((MainActivity) mContext).itemStateArrayHorn.put(position, true);
                    } else {
                        ((MainActivity) mContext).itemStateArrayHorn.put(position, false);
                    }

                    // Creates but does not start the player; the idle branch below starts it.
                    if (((MainActivity) mContext).mediaPlayer == null) {
                        ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                        ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                        ((MainActivity) mContext).lastViewHolder = viewHolder;
                    }


                    if (((MainActivity) mContext).mediaPlayer.isPlaying()) {
                        ((MainActivity) mContext).mediaPlayer.stop();
                        ((MainActivity) mContext).mediaPlayer.release();
                        ((MainActivity) mContext).mediaPlayer = null;
                        ((MainActivity) mContext).lastViewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                        // Song ids are compared by value: a tap on the row whose sound was playing
                        // only silences it.
                        if (((MainActivity) mContext).idOfSongPlaying == item.getSong()) {
                            if (((MainActivity) mContext).mediaPlayer != null) {
                                ((MainActivity) mContext).mediaPlayer.stop();
                                ((MainActivity) mContext).mediaPlayer.release();
                                ((MainActivity) mContext).mediaPlayer = null;
                            }
                            ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                            viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                            // No finish timer is posted on this path.
                            return;

                        } else {
                            ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                            ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                            ((MainActivity) mContext).mediaPlayer.start();
                            viewHolder.imPlay.startAnimation(scale);
                            viewHolder.imPlay.setImageResource(R.mipmap.ic_pause);
                            ((MainActivity) mContext).lastViewHolder = viewHolder;
                        }
                        ((MainActivity) mContext).handler.removeCallbacks(((MainActivity) mContext).runnable);
                        ((MainActivity) mContext).runnable = new Runnable() {
                            // The delay for this timer comes from the newly created player's
                            // duration.
                            @Override
                            public void run() {
                                if (((MainActivity) mContext).mediaPlayer != null) {
                                    ((MainActivity) mContext).mediaPlayer.stop();
                                    ((MainActivity) mContext).mediaPlayer.release();
                                    ((MainActivity) mContext).mediaPlayer = null;
                                }
                                ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                                viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                                notifyDataSetChanged();
                            }
                        };
                        ((MainActivity) mContext).handler.postDelayed(((MainActivity) mContext).runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                    } else {
                        // Also the path for a player created a moment earlier by the null check.
                        viewHolder.imPlay.startAnimation(scale);
                        viewHolder.imPlay.setImageResource(R.mipmap.ic_pause);
                        ((MainActivity) mContext).mediaPlayer.start();
                        ((MainActivity) mContext).handler.removeCallbacks(((MainActivity) mContext).runnable);
                        ((MainActivity) mContext).runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (((MainActivity) mContext).mediaPlayer != null) {
                                    ((MainActivity) mContext).mediaPlayer.stop();
                                    ((MainActivity) mContext).mediaPlayer.release();
                                    ((MainActivity) mContext).mediaPlayer = null;
                                }
                                ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                                viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                                notifyDataSetChanged();
                            }
                        };
                        ((MainActivity) mContext).handler.postDelayed(((MainActivity) mContext).runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                    }
                } catch (Exception ex) {
                    ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                    // The toast is the only feedback; the player field stays as it was when the
                    // exception was thrown, and only the flags are cleared.
                    Toast.makeText(mContext, "Click Again !!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Whether inflated or reused, the view now carries listeners bound to the current position
        // and item.
        return view;
    }

}
