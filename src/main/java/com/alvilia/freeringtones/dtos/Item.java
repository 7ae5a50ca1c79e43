/*
 * Plain data holder for one list row: two ints, color and song, and two strings, songName and
 * time, each read and written through its own getter and setter with no checks.
 */
package com.alvilia.freeringtones.dtos;

public class Item {
    private int color, song;

    private String songName, time;

    public int getColor() {
        return color;
    }

    public int getSong() {
        return song;
    }

    public String getSongName() {
        return songName;
    }

    public String getTime() {
        return time;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSong(int song) {
        this.song = song;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
