/*
 * Binds a list of ringtone items to rows and lets the user play, stop or switch clips, or open a
 * dialog to set one as a ringtone. getView reuses rows through a ViewHolder stored in the view tag
 * and picks each row's icon from MainActivity's itemStateArrayNormal. The left and center areas of
 * a row run the same playback logic. That logic keeps its state in fields of MainActivity: one
 * shared MediaPlayer, the id of the song playing, the last row's holder, and a handler and
 * runnable that reset the row when the clip ends.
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
import com.alvilia.freeringtones.fragments.HornFragment;
import com.alvilia.freeringtones.views.DialogSetRingtones;
import com.alvilia.freeringtones.views.ViewHolder;

import java.util.ArrayList;

/**
 * The Context handed to this adapter must be a MainActivity, because getView and every click
 * handler cast it to reach the shared player and state arrays.
 */
public class NormalAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so getCount and getItem always reflect the caller's current list
     * contents.
     */
    private ArrayList<Item> arrItem;
    private LayoutInflater inflter;
    /**
     * Loaded once in the constructor and replayed on the play icon each time a clip starts.
     */
    private Animation scale;

    public NormalAdapter(Context mContext, ArrayList<Item> arrItem) {
        this.mContext = mContext;
        this.arrItem = arrItem;
        this.inflter = LayoutInflater.from(this.mContext);
        scale = AnimationUtils.loadAnimation(this.mContext, R.anim.scale_img);
    }

    /**
     * Builds a rounded rectangle filled with the given color, with a corner radius taken from the
     * padding_adapter dimension, used as a row background.
     */
    private GradientDrawable setDrawable(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(mContext.getResources().getDimension(R.dimen.padding_adapter));
        return shape;
    }

    @Override
    public int getCount() {
        return arrItem.size();
    }

    @Override
    public Object getItem(int position) {
        return arrItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are stable only while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Final because the click listeners and end-of-clip runnables below capture this holder.
        final ViewHolder viewHolder;
        if (view == null) {
            // A null parent is passed, so the row is inflated without the ListView's layout
            // params.
            view = inflter.inflate(R.layout.adapter_listview_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tvSongName = view.findViewById(R.id.tvSongName);
            viewHolder.tvTime = view.findViewById(R.id.tvSongTime);
            viewHolder.imPlay = view.findViewById(R.id.imPlay);
            viewHolder.lnLeft = view.findViewById(R.id.lnLeft);
            viewHolder.lnRight = view.findViewById(R.id.lnRight);
            viewHolder.lnCenter = view.findViewById(R.id.lnCenter);
            viewHolder.lnMainListItem = view.findViewById(R.id.lnMainListItem);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag, so no findViewById calls are
            // repeated.
            viewHolder = (ViewHolder) view.getTag();
        }
        // Final so the listeners read the item bound at this position when they were created.
        final Item item = (Item) getItem(position);
        viewHolder.tvSongName.setText(item.getSongName());
        viewHolder.tvTime.setText(item.getTime());
        // getColor resolves the item's color resource id to an ARGB value, and a new rounded
        // drawable is built on every bind.
        viewHolder.lnMainListItem.setBackground(setDrawable(mContext.getResources().getColor(item.getColor())));
        // Rows marked true in the array show the pause icon and all others show play. When the
        // array is null the icon is not touched, so a recycled row keeps whatever icon it last
        // had.
        if (((MainActivity) mContext).itemStateArrayNormal != null) {
            if (!((MainActivity) mContext).itemStateArrayNormal.get(position, false)) {
                viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
            } else {
                viewHolder.imPlay.setImageResource(R.mipmap.ic_pause);
            }
        }
        viewHolder.lnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the dialog the item's name and song so it can apply that clip as a
                // ringtone.
                DialogSetRingtones dialogSetRingtones = new DialogSetRingtones(mContext, item.getSongName(), item.getSong());
                // A transparent window background lets only the dialog's own layout show, with no
                // default frame behind it.
                dialogSetRingtones.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogSetRingtones.show();
            }
        });
        viewHolder.lnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Refreshes HornFragment's list, and both state arrays are replaced by empty
                    // ones just after. As a result, at most one row across the two lists stays
                    // marked as playing.
                    HornFragment.mainAdapter.notifyDataSetChanged();
                    ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                    ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                    // Marks this position as the playing row in the fresh array.
                    if (!((MainActivity) mContext).itemStateArrayNormal.get(position, false)) {
                        ((MainActivity) mContext).itemStateArrayNormal.put(position, true);
                    } else {
                        ((MainActivity) mContext).itemStateArrayNormal.put(position, false);
                    }
                    // With no player, one is created for this song and its id and holder are
                    // recorded. It is not playing yet, so control falls to the start branch below.
                    if (((MainActivity) mContext).mediaPlayer == null) {
                        ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                        ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                        ((MainActivity) mContext).lastViewHolder = viewHolder;
                    }
                    // A player that is already sounding is stopped and released whichever song it
                    // holds, and the previously playing row's icon goes back to play.
                    if (((MainActivity) mContext).mediaPlayer.isPlaying()) {
                        ((MainActivity) mContext).mediaPlayer.stop();
                        ((MainActivity) mContext).mediaPlayer.release();
                        ((MainActivity) mContext).mediaPlayer = null;
                        ((MainActivity) mContext).lastViewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                        // Tapping the row that was playing acts as a stop. Tapping another row
                        // switches playback to that row's song.
                        if (((MainActivity) mContext).idOfSongPlaying == item.getSong()) {
                            if (((MainActivity) mContext).mediaPlayer != null) {
                                ((MainActivity) mContext).mediaPlayer.stop();
                                ((MainActivity) mContext).mediaPlayer.release();
                                ((MainActivity) mContext).mediaPlayer = null;
                            }
                            ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                            // Clearing the array and resetting this icon leaves every row showing
                            // play.
                            viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                        } else {
                            ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                            ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                            ((MainActivity) mContext).mediaPlayer.start();
                            // The scale animation and pause icon signal that the new clip has
                            // started.
                            viewHolder.imPlay.startAnimation(scale);
                            viewHolder.imPlay.setImageResource(R.mipmap.ic_pause);
                            ((MainActivity) mContext).lastViewHolder = viewHolder;
                            ((MainActivity) mContext).handler.removeCallbacks(((MainActivity) mContext).runnable);
                            ((MainActivity) mContext).runnable = new Runnable() {
                                // Runs once the clip should have finished. It frees the player and
                                // clears the playing marks so that the next tap starts from a null
                                // player.
                                @Override
                                public void run() {
                                    if (((MainActivity) mContext).mediaPlayer != null) {
                                        ((MainActivity) mContext).mediaPlayer.stop();
                                        ((MainActivity) mContext).mediaPlayer.release();
                                        ((MainActivity) mContext).mediaPlayer = null;
                                    }
                                    ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                                    viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                                    // Redraws every row from the now empty state array, in case
                                    // this holder has been rebound to another position.
                                    notifyDataSetChanged();
                                }
                            };
                            ((MainActivity) mContext).handler.postDelayed(((MainActivity) mContext).runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                        }
                    } else {
                        // Reached when the player was just created above, or when an existing
                        // player is not currently playing. In both cases it is started here and an
                        // end timer is armed.
                        viewHolder.imPlay.startAnimation(scale);
                        viewHolder.imPlay.setImageResource(R.mipmap.ic_pause);
                        ((MainActivity) mContext).mediaPlayer.start();
                        ((MainActivity) mContext).handler.removeCallbacks(((MainActivity) mContext).runnable);
                        ((MainActivity) mContext).runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The player may already be null if another tap released it, so
                                // the release is guarded.
                                if (((MainActivity) mContext).mediaPlayer != null) {
                                    ((MainActivity) mContext).mediaPlayer.stop();
                                    ((MainActivity) mContext).mediaPlayer.release();
                                    ((MainActivity) mContext).mediaPlayer = null;
                                }
                                ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                                viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                                // Lets rows for other positions pick up the cleared state as well.
                                notifyDataSetChanged();
                            }
                        };
                        ((MainActivity) mContext).handler.postDelayed(((MainActivity) mContext).
                                runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                    }
                } catch (Exception e) {
                    ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                    ((MainActivity) mContext).handler.removeCallbacks(((MainActivity) mContext).runnable);
                    // Any failure lands here, for example MediaPlayer.create returning null for a
                    // clip it cannot open. The row is no longer marked as playing, the pending end
                    // timer is cancelled, and the user is asked to tap again.
                    Toast.makeText(mContext, "Click Again !!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Tapping the center area runs the same play, stop and switch steps as the left area, so a
        // change to one handler should be mirrored in the other.
        viewHolder.lnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Clears the horn list's marks so that only this list can show a playing row.
                    HornFragment.mainAdapter.notifyDataSetChanged();
                    ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                    ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                    if (!((MainActivity) mContext).itemStateArrayNormal.get(position, false)) {
                        ((MainActivity) mContext).itemStateArrayNormal.put(position, true);
                    } else {
                        ((MainActivity) mContext).itemStateArrayNormal.put(position, false);
                    }
                    // Creates the player lazily for this row's song when none exists.
                    if (((MainActivity) mContext).mediaPlayer == null) {
                        ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                        ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                        ((MainActivity) mContext).lastViewHolder = viewHolder;
                    }
                    // Stops the current clip before deciding whether to switch songs or simply
                    // stop.
                    if (((MainActivity) mContext).mediaPlayer.isPlaying()) {
                        ((MainActivity) mContext).mediaPlayer.stop();
                        ((MainActivity) mContext).mediaPlayer.release();
                        ((MainActivity) mContext).mediaPlayer = null;
                        ((MainActivity) mContext).lastViewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                        // Matching ids mean the user tapped the row that was playing, so playback
                        // ends there.
                        if (((MainActivity) mContext).idOfSongPlaying == item.getSong()) {
                            if (((MainActivity) mContext).mediaPlayer != null) {
                                ((MainActivity) mContext).mediaPlayer.stop();
                                ((MainActivity) mContext).mediaPlayer.release();
                                ((MainActivity) mContext).mediaPlayer = null;
                            }
                            ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                            viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                        } else {
                            ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                            ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                            ((MainActivity) mContext).mediaPlayer.start();
                            // Starts the clip for the newly tapped row, animates its icon and
                            // remembers its holder for the next stop.
                            viewHolder.imPlay.startAnimation(scale);
                            viewHolder.imPlay.setImageResource(R.mipmap.ic_pause);
                            ((MainActivity) mContext).lastViewHolder = viewHolder;
                            ((MainActivity) mContext).handler.removeCallbacks(((MainActivity) mContext).runnable);
                            ((MainActivity) mContext).runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Releases the finished clip's player and clears the playing
                                    // marks.
                                    if (((MainActivity) mContext).mediaPlayer != null) {
                                        ((MainActivity) mContext).mediaPlayer.stop();
                                        ((MainActivity) mContext).mediaPlayer.release();
                                        ((MainActivity) mContext).mediaPlayer = null;
                                    }
                                    ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                                    viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                                    notifyDataSetChanged();
                                }
                            };
                            ((MainActivity) mContext).handler.postDelayed(((MainActivity) mContext).runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                        }
                    } else {
                        // Starts a player that was idle, either just created or left unstarted.
                        viewHolder.imPlay.startAnimation(scale);
                        viewHolder.imPlay.setImageResource(R.mipmap.ic_pause);
                        ((MainActivity) mContext).mediaPlayer.start();
                        ((MainActivity) mContext).handler.removeCallbacks(((MainActivity) mContext).runnable);
                        ((MainActivity) mContext).runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Frees the player, which the timer only does when it is still
                                // set.
                                if (((MainActivity) mContext).mediaPlayer != null) {
                                    ((MainActivity) mContext).mediaPlayer.stop();
                                    ((MainActivity) mContext).mediaPlayer.release();
                                    ((MainActivity) mContext).mediaPlayer = null;
                                }
                                ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                                viewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                                // Refreshes the whole list so every visible row shows the play
                                // icon again.
                                notifyDataSetChanged();
                            }
                        };
                        ((MainActivity) mContext).handler.postDelayed(((MainActivity) mContext).
                                runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                    }
                } catch (Exception e) {
                    ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                    ((MainActivity) mContext).handler.removeCallbacks(((MainActivity) mContext).runnable);
                    // Tells the user the tap failed after the playing mark and pending timer have
                    // been cleared.
                    Toast.makeText(mContext, "Click Again !!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The same row view, new or recycled, is returned with its listeners rebound to the
        // current item.
        return view;
    }
}
