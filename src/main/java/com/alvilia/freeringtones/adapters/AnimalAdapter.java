/*
 * Feeds a list of Item rows to a list view and turns taps on them into ringtone playback or a
 * ringtone-setting dialog. Each row's highlight and play/pause icon come from a
 * position-to-boolean map held by the hosting MainActivity. That activity also owns the one shared
 * MediaPlayer, the id of the song playing and the holder of the row last started. The left and
 * center areas of a row run the same toggle: stop whatever plays, then leave it stopped if the
 * same song was tapped, or else start this one. A Handler runnable, replaced on each start,
 * releases the player and resets the rows once the clip's duration has passed, and the Context
 * given must be that MainActivity, since getView and every click cast it.
 */
package com.alvilia.freeringtones.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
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
import com.alvilia.freeringtones.views.DialogSetRingtones;
import com.alvilia.freeringtones.views.ViewHolder;

import java.util.ArrayList;

/**
 * Apart from the pending end-of-clip runnable, all state a click changes lives on the activity, so
 * it outlasts any single row view and is read back by getView whenever rows are rebound.
 */
public class AnimalAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied; positions in this list are the keys of the activity's state
     * map, so reordering it without clearing that map would highlight the wrong rows.
     */
    private ArrayList<Item> arrItem;
    private Context mContext;
    /**
     * Bound to the looper of the constructing thread, so the end-of-clip runnable runs on that
     * thread; when built on the UI thread it can change views directly.
     */
    private Handler handler;
    /**
     * Only the most recently scheduled end-of-clip task; every postDelayed below is preceded by
     * removeCallbacks on the current one, so at most one is pending per adapter. Null until the
     * first start.
     */
    private Runnable runnable;
    /**
     * Loaded once and replayed on the play icon each time a row starts playing.
     */
    private Animation scale;

    /**
     * Cached so new rows are inflated without looking the inflater up again.
     */
    private LayoutInflater inflter;

    public AnimalAdapter(Context mContext, ArrayList<Item> arrItem) {
        this.mContext = mContext;
        this.arrItem = arrItem;
        inflter = LayoutInflater.from(this.mContext);
        handler = new Handler();
        scale = AnimationUtils.loadAnimation(mContext, R.anim.scale_img);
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
        // The position doubles as the id, so ids change whenever items shift in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A recycled view already carries its ViewHolder in its tag, so the findViewById lookups
        // run only once per inflated view.
        if (convertView == null) {
            convertView = inflter.inflate(R.layout.adapter_listview_layout, null);
            holder = new ViewHolder();
            holder.tvSongName = convertView.findViewById(R.id.tvSongName);
            holder.imPlay = convertView.findViewById(R.id.imPlay);
            holder.tvTime = convertView.findViewById(R.id.tvSongTime);
            holder.lnLeft = convertView.findViewById(R.id.lnLeft);
            holder.lnRight = convertView.findViewById(R.id.lnRight);
            holder.lnCenter = convertView.findViewById(R.id.lnCenter);
            holder.lnMainListItem = convertView.findViewById(R.id.lnMainListItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Item item = (Item) getItem(position);
        holder.tvSongName.setText(item.getSongName());
        holder.tvTime.setText(item.getTime());

        // If the map is null the row keeps whatever colors and icon the recycled view last had.
        if (((MainActivity) mContext).itemStateArrayAnimal != null) {
            // Positions absent from the map read as false, so a freshly cleared map renders every
            // row white with the play icon.
            if (((MainActivity) mContext).itemStateArrayAnimal.get(position, false) == false) {
                holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.imPlay.setImageResource(R.mipmap.ic_play);
            } else {
                holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.divider_listview));
                holder.imPlay.setImageResource(R.mipmap.ic_pause);
            }
        }

        // Opens the ringtone dialog for this item; the default window background is replaced by a
        // transparent one so only the dialog's own layout is drawn.
        holder.lnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogSetRingtones ringtones = new DialogSetRingtones(mContext, item.getSongName(), item.getSong());
                ringtones.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ringtones.show();
            }
        });

        // Toggles playback of this row. Example: tapping row 3 with nothing playing creates a
        // player, finds it not playing and starts it; tapping row 3 again stops and releases it;
        // tapping row 5 while row 3 plays stops row 3 through lastViewHolder and starts row 5.
        holder.lnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The maps of all three lists are replaced first, so afterwards only this row is
                // marked; the lookup below runs on an empty map, reads false and marks this
                // position true.
                try {
                    ((MainActivity) mContext).itemStateArrayAnimal = new SparseBooleanArray();
                    ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                    ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                    if (((MainActivity) mContext).itemStateArrayAnimal.get(position, false) == false) {
                        ((MainActivity) mContext).itemStateArrayAnimal.put(position, true);
                    } else {
                        ((MainActivity) mContext).itemStateArrayAnimal.put(position, false);
                    }
                    // With no player, one is created for this item and this holder becomes the row
                    // to reset on the next stop; creating it does not start playback, so control
                    // falls to the not-playing branch.
                    if (((MainActivity) mContext).mediaPlayer == null) {
                        ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                        ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                        ((MainActivity) mContext).lastViewHolder = holder;
                        // Highlighted at once; the icon switches to pause only where playback
                        // actually starts.
                        holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.divider_listview));
                    }
                    // A playing player belongs to whichever row started it, so it is stopped and
                    // released and that row is reset through lastViewHolder before the tapped row
                    // is handled.
                    if (((MainActivity) mContext).mediaPlayer.isPlaying()) {
                        ((MainActivity) mContext).mediaPlayer.stop();
                        ((MainActivity) mContext).mediaPlayer.release();
                        ((MainActivity) mContext).mediaPlayer = null;
                        ((MainActivity) mContext).lastViewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                        ((MainActivity) mContext).lastViewHolder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                        // The same song tapped means a plain stop: the state map is cleared, the
                        // pending end task cancelled and this row shown idle. Any other song is
                        // started in its place.
                        if (((MainActivity) mContext).idOfSongPlaying == item.getSong()) {
                            if (((MainActivity) mContext).mediaPlayer != null) {
                                ((MainActivity) mContext).mediaPlayer.stop();
                                ((MainActivity) mContext).mediaPlayer.release();
                                ((MainActivity) mContext).mediaPlayer = null;
                            }
                            ((MainActivity) mContext).itemStateArrayAnimal = new SparseBooleanArray();
                            // Without this the stopped clip's timer would still fire later and
                            // reset views after the stop.
                            handler.removeCallbacks(runnable);
                            holder.imPlay.setImageResource(R.mipmap.ic_play);
                            holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        } else {
                            ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                            ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                            ((MainActivity) mContext).mediaPlayer.start();
                            // The scale animation gives visual feedback on the icon that just
                            // switched to pause.
                            holder.imPlay.startAnimation(scale);
                            holder.imPlay.setImageResource(R.mipmap.ic_pause);
                            holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.divider_listview));
                            ((MainActivity) mContext).lastViewHolder = holder;

                            // The previous clip's timer is removed before the new one is posted;
                            // it releases whatever player the activity holds, so left in place it
                            // would cut the new clip short.
                            handler.removeCallbacks(runnable);
                            // Runs once the clip should have ended: releases the shared player if
                            // still set, clears this list's map and resets the row to idle.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (((MainActivity) mContext).mediaPlayer != null) {
                                        ((MainActivity) mContext).mediaPlayer.stop();
                                        ((MainActivity) mContext).mediaPlayer.release();
                                        ((MainActivity) mContext).mediaPlayer = null;
                                    }
                                    ((MainActivity) mContext).itemStateArrayAnimal = new SparseBooleanArray();
                                    // Resets the holder captured when this row started, which may
                                    // since have been rebound to another position.
                                    holder.imPlay.setImageResource(R.mipmap.ic_play);
                                    holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                    // Rebinds every visible row from the cleared map, so no row
                                    // stays highlighted whatever the holder now shows.
                                    notifyDataSetChanged();
                                }
                            };

                            // getDuration is in milliseconds; the delay lands 10 ms after the
                            // clip's nominal end, e.g. a 3000 ms clip is torn down at 3010 ms.
                            handler.postDelayed(runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                        }
                    } else {
                        // Reached when the player exists but is not playing, as right after it is
                        // created above; the row is shown as playing before start is called.
                        holder.imPlay.startAnimation(scale);
                        holder.imPlay.setImageResource(R.mipmap.ic_pause);
                        holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.divider_listview));
                        ((MainActivity) mContext).mediaPlayer.start();

                        // Cancels any timer left from an earlier start so only this clip's end is
                        // scheduled.
                        handler.removeCallbacks(runnable);
                        // Same teardown as in the switch branch above: release the player, clear
                        // the map, reset the captured holder, redraw.
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (((MainActivity) mContext).mediaPlayer != null) {
                                    ((MainActivity) mContext).mediaPlayer.stop();
                                    ((MainActivity) mContext).mediaPlayer.release();
                                    ((MainActivity) mContext).mediaPlayer = null;
                                }
                                ((MainActivity) mContext).itemStateArrayAnimal = new SparseBooleanArray();
                                holder.imPlay.setImageResource(R.mipmap.ic_play);
                                holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                notifyDataSetChanged();
                            }
                        };
                        // Scheduled after start so getDuration reports the length of the clip just
                        // begun.
                        handler.postDelayed(runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                    }
                } catch (Exception ex) {
                    ((MainActivity) mContext).itemStateArrayAnimal = new SparseBooleanArray();
                    // Any failure in the click sequence ends here. MediaPlayer.create returns null
                    // when the resource cannot be prepared, and the next call on it throws. The
                    // row is then no longer marked as playing.
                    Toast.makeText(mContext, "Click Again !!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Runs the same toggle as the left area, so a tap on the row's center plays or stops it
        // exactly like the play control.
        holder.lnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((MainActivity) mContext).itemStateArrayAnimal = new SparseBooleanArray();
                    ((MainActivity) mContext).itemStateArrayNormal = new SparseBooleanArray();
                    ((MainActivity) mContext).itemStateArrayHorn = new SparseBooleanArray();
                    // As on the left, the maps were just replaced, so this always marks this
                    // position true.
                    if (((MainActivity) mContext).itemStateArrayAnimal.get(position, false) == false) {
                        ((MainActivity) mContext).itemStateArrayAnimal.put(position, true);
                    } else {
                        ((MainActivity) mContext).itemStateArrayAnimal.put(position, false);
                    }
                    if (((MainActivity) mContext).mediaPlayer == null) {
                        ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                        ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                        ((MainActivity) mContext).lastViewHolder = holder;
                        holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.divider_listview));
                    }
                    // A running player is stopped and its row reset through lastViewHolder before
                    // the tapped row is considered.
                    if (((MainActivity) mContext).mediaPlayer.isPlaying()) {
                        ((MainActivity) mContext).mediaPlayer.stop();
                        ((MainActivity) mContext).mediaPlayer.release();
                        ((MainActivity) mContext).mediaPlayer = null;
                        ((MainActivity) mContext).lastViewHolder.imPlay.setImageResource(R.mipmap.ic_play);
                        ((MainActivity) mContext).lastViewHolder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                        // Equal ids mean the row that was playing was tapped again, so playback
                        // simply stays stopped.
                        if (((MainActivity) mContext).idOfSongPlaying == item.getSong()) {
                            if (((MainActivity) mContext).mediaPlayer != null) {
                                ((MainActivity) mContext).mediaPlayer.stop();
                                ((MainActivity) mContext).mediaPlayer.release();
                                ((MainActivity) mContext).mediaPlayer = null;
                            }
                            ((MainActivity) mContext).itemStateArrayAnimal = new SparseBooleanArray();
                            // Cancels the stopped clip's timer so it cannot reset views later.
                            handler.removeCallbacks(runnable);
                            holder.imPlay.setImageResource(R.mipmap.ic_play);
                            holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        } else {
                            ((MainActivity) mContext).mediaPlayer = MediaPlayer.create(mContext, item.getSong());
                            ((MainActivity) mContext).idOfSongPlaying = item.getSong();
                            ((MainActivity) mContext).mediaPlayer.start();
                            holder.imPlay.startAnimation(scale);
                            holder.imPlay.setImageResource(R.mipmap.ic_pause);
                            holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.divider_listview));
                            ((MainActivity) mContext).lastViewHolder = holder;

                            // Removed before posting so the old timer cannot release the player
                            // started here.
                            handler.removeCallbacks(runnable);
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (((MainActivity) mContext).mediaPlayer != null) {
                                        ((MainActivity) mContext).mediaPlayer.stop();
                                        ((MainActivity) mContext).mediaPlayer.release();
                                        ((MainActivity) mContext).mediaPlayer = null;
                                    }
                                    ((MainActivity) mContext).itemStateArrayAnimal = new SparseBooleanArray();
                                    holder.imPlay.setImageResource(R.mipmap.ic_play);
                                    holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                    notifyDataSetChanged();
                                }
                            };
                            // Fires 10 ms after the new clip's duration in milliseconds.
                            handler.postDelayed(runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                        }
                    } else {
                        // The player exists but is idle, typically just created above, so it is
                        // started here.
                        holder.imPlay.startAnimation(scale);
                        holder.imPlay.setImageResource(R.mipmap.ic_pause);
                        holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.divider_listview));
                        ((MainActivity) mContext).mediaPlayer.start();

                        // Keeps only one pending end-of-clip task for this adapter.
                        handler.removeCallbacks(runnable);
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (((MainActivity) mContext).mediaPlayer != null) {
                                    ((MainActivity) mContext).mediaPlayer.stop();
                                    ((MainActivity) mContext).mediaPlayer.release();
                                    ((MainActivity) mContext).mediaPlayer = null;
                                }
                                ((MainActivity) mContext).itemStateArrayAnimal = new SparseBooleanArray();
                                holder.imPlay.setImageResource(R.mipmap.ic_play);
                                holder.lnMainListItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                notifyDataSetChanged();
                            }
                        };
                        // Same end-of-clip scheduling as the left area.
                        handler.postDelayed(runnable, ((MainActivity) mContext).mediaPlayer.getDuration() + 10);
                    }
                } catch (Exception ex) {
                    ((MainActivity) mContext).itemStateArrayAnimal = new SparseBooleanArray();
                    // Same recovery as the left area's catch: the user is asked to tap again.
                    Toast.makeText(mContext, "Click Again !!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The returned view holds its ViewHolder in the tag for the next time it is recycled.
        return convertView;
    }
}
