/*
 * Hosts the app's single screen: a tabbed pager of sound lists, a banner and an interstitial ad,
 * and the flow that copies a bundled raw sound to external storage, registers it with the media
 * store and makes it the device default for a given sound type. onCreate builds the views, opens
 * the ShareDatabase store and fills the item lists kept in public fields. A save starts at
 * saveSoundAs, which records its arguments in fields and then passes the storage-permission gate.
 * If that gate raises a runtime request, onRequestPermissionsResult later replays saveSound from
 * those same fields. The back key is intercepted to show a rate dialog until the stored rate flag
 * is set.
 */
package com.alvilia.freeringtones.activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;

import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alvilia.freeringtones.R;
import com.alvilia.freeringtones.adapters.MyPagerAdapter;
import com.alvilia.freeringtones.dtos.Item;
import com.alvilia.freeringtones.utilities.ShareDatabase;
import com.alvilia.freeringtones.views.DialogRateApp;
import com.alvilia.freeringtones.views.DialogWriteSetting;
import com.alvilia.freeringtones.views.ViewHolder;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Filled once by setDataToItemNormal during onCreate; the methods only append, so calling them
     * again would duplicate every entry.
     */
    public ArrayList<Item> arrItemNormal = new ArrayList<Item>();
    public ArrayList<Item> arrItemAnimal = new ArrayList<Item>();
    /**
     * Filled once by setDataToItemHorn during onCreate; it holds both the horn-prefixed and the
     * animal-prefixed raw resources, 24 items in all.
     */
    public ArrayList<Item> arrItemHorn = new ArrayList<Item>();
    public SparseBooleanArray itemStateArrayNormal;
    public SparseBooleanArray itemStateArrayAnimal;
    public SparseBooleanArray itemStateArrayHorn;
    public ViewHolder lastViewHolder;
    public int idOfSongPlaying = 0;
    public Handler handler;
    public Runnable runnable;
    public MediaPlayer mediaPlayer;

    private ViewPager vpPager;
    private FragmentPagerAdapter adapterViewPager;
    private AdView adView;
    public InterstitialAd mInterstitialAd;

    /**
     * These three fields hold the arguments of the last saveSoundAs call so that
     * onRequestPermissionsResult can rerun saveSound after the user answers the permission prompt.
     */
    private int typeOfSound;
    private int soundRaw;
    private String songName;
    /**
     * Destination folder for copied sounds, set at the end of onCreate; it ends with a slash, so
     * path + name forms a full file path without a separator.
     */
    public String path;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code is ignored there.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Holds a single permission, which is why onRequestPermissionsResult only needs to inspect
     * grantResults[0].
     */
    String[] requiredPermissions = new String[]
                            {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            };

    /**
     * Returns true at once when the stored create-file flag is set, so the runtime permission
     * check is skipped. Otherwise it defers to checkPermissions, which may raise a prompt and
     * return false. A false result here therefore means either "denied" or "waiting for the user".
     */
    private boolean checkPermissionCreateFile() {
        boolean flag = ShareDatabase.getPermissionCreateFile();

        if (!flag) {
            flag = checkPermissions();
        }

        return flag;
    }

    /**
     * Collects only the permissions not yet granted. If any are missing it starts an asynchronous
     * request and returns false, and the outcome arrives in onRequestPermissionsResult. If none
     * are missing it records the flag and returns true.
     */
    private boolean checkPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        // go through require permission checking
        for (String p : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, p) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(p);
            }
        }

        // permissionsNeeded is not empty: request the permission
        if (!permissionsNeeded.isEmpty()) {
            // The array is sized to the list, so toArray fills it directly; the request code ties
            // the answer back to the MULTIPLE_PERMISSIONS case.
            ActivityCompat.requestPermissions(MainActivity.this,
                                              permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                                              MULTIPLE_PERMISSIONS);
            return false;
        }

        // permission is granted
        ShareDatabase.setPermissionCreateFile(true);
        return true;
    }

    /**
     * Uses views from the layout, so it must run after setContentView. The interstitial is loaded
     * right away and then reloaded every time one is closed, so a fresh ad is ready for the next
     * display.
     */
    private void processAdmob() {
        //Begin admob interstital
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Closing an interstitial uses it up, so the listener loads a new one in its place.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        // Begin admob banner
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Copies the raw resource to path + name only if that file does not exist yet, so an existing
     * file with the same name is reused as is. It then replaces any media-store row for that path
     * with a new ringtone row and sets it as the default for typeOfSound. It returns false on a
     * read or write failure, a missing permission, or a missing write-settings grant. The
     * typeOfSound value is passed straight to RingtoneManager, so it must be one of that class's
     * TYPE_ constants.
     */
    private boolean saveSound(int source, String name, int typeOfSound) {
        File savedfile = new File(path + name);

        if (!savedfile.exists()) {
            InputStream inputStream = getResources().openRawResource(source);
            byte[] buffer;

            try {
                // The buffer is sized from available() and filled by a single read. This works
                // when the raw resource reports its full length up front.
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
            } catch (IOException e) {
                return false;
            }

            // create folder if not exist
            File target = new File(path);

            // The folder is created only when it is absent. If the permission is still missing,
            // checkPermissions starts a request and this save ends, to be replayed from the stored
            // fields once the user grants it.
            if (!target.exists()){
                if (!checkPermissions()) {
                    return false;
                }

                // mkdirs returns true only when it actually created the folder, and that result
                // becomes the stored flag.
                ShareDatabase.setPermissionCreateFile(target.mkdirs());
            }

            // write file to storage; a part-written file is removed, or the next save would reuse it
            try (FileOutputStream outStream = new FileOutputStream(path + name)) {
                outStream.write(buffer);
                outStream.flush();
            } catch (Exception e) {
                savedfile.delete();
                return false;
            }
        }

        // The same path again, as a File, so getAbsolutePath gives the exact string used for the
        // row match and the insert below.
        File sourceFile = new File(path, name);

        //Insert it into the database
        ContentValues values = new ContentValues();
        long now = System.currentTimeMillis();

        values.put(MediaStore.MediaColumns.DATA, path + name);
        values.put(MediaStore.MediaColumns.TITLE, name);
        // DATE_ADDED is stored in seconds. For example, now = 12,345,678 ms gives 12,345 after the
        // division, and the result is cast to int.
        values.put(MediaStore.MediaColumns.DATE_ADDED, (int) (now / 1000));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // Only the ringtone flag is set; notification, alarm and music are cleared explicitly so
        // the row is not listed in those categories.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        //Insert it into the database
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(sourceFile.getAbsolutePath());
        // Deleting any row with the same DATA path first means repeated saves of one sound leave a
        // single media-store row, not one per save.
        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{sourceFile.getAbsolutePath()});
        Uri newUri = getContentResolver().insert(uri, values);

        // From API 23 on, changing system settings needs the separate write-settings grant.
        // Without it a dialog is shown and false is returned, even though the file and media row
        // already exist. Below API 23 the default is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(Settings.System.canWrite(this)) {
                RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, typeOfSound, newUri);
                return true;
            } else {
                DialogWriteSetting dialogWriteSetting = new DialogWriteSetting(MainActivity.this);
                // A transparent window background lets the dialog's own layout draw its shape
                // without the default dialog frame.
                dialogWriteSetting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogWriteSetting.show();
                return false;
            }
        } else {
            RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, typeOfSound, newUri);
            return true;
        }
    }

    /**
     * Entry point for a save. The fields are set before the permission gate because a
     * denied-for-now result is finished later by onRequestPermissionsResult using them. It returns
     * false while a prompt is pending, and the outcome of that replay is not reported back to the
     * caller.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean saveSoundAs(int source, String name, int typeOfSound) {
        songName = name;
        this.typeOfSound = typeOfSound;
        soundRaw = source;
        if (!checkPermissionCreateFile()) {
            return false;
        }

        return saveSound(source, name, typeOfSound);
    }

    /**
     * Appends 21 items, numbered 1 to 21 in the comments. Each item has a raw resource id, a
     * display name, an "mm:ss" duration string and a color resource.
     */
    private void setDataToItemNormal() {
        // 1
        Item newItem = new Item();
        newItem.setSong(R.raw.normal_jingle_bells_rock);
        newItem.setSongName("Jingle Bells Rock Version");
        newItem.setTime("00:42");
        newItem.setColor(R.color.color_1);
        arrItemNormal.add(newItem);

        // 2
        newItem = new Item();
        newItem.setSong(R.raw.normal_jingle_bell_alvin);
        newItem.setSongName("Jingle Bells Alvin & The Chipmunks");
        newItem.setTime("00:20");
        newItem.setColor(R.color.color_2);
        arrItemNormal.add(newItem);

        // 3
        newItem = new Item();
        newItem.setSong(R.raw.normal_we_wish_you_merry_chrismas);
        newItem.setSongName("We Wish You A Merry Christmas");
        newItem.setTime("00:08");
        newItem.setColor(R.color.color_3);
        arrItemNormal.add(newItem);

        // 4
        newItem = new Item();
        newItem.setSong(R.raw.normal_unity);
        newItem.setSongName("Unity");
        newItem.setTime("00:18");
        newItem.setColor(R.color.color_7);
        arrItemNormal.add(newItem);

        // 5
        newItem = new Item();
        newItem.setSong(R.raw.normal_spring_in_my_step);
        newItem.setSongName("Spring in my step");
        newItem.setTime("00:25");
        newItem.setColor(R.color.color_2);
        arrItemNormal.add(newItem);

        // 6
        newItem = new Item();
        newItem.setSong(R.raw.normal_iphone_remix);
        newItem.setSongName("Iphone Remix");
        newItem.setTime("00:30");
        newItem.setColor(R.color.color_3);
        arrItemNormal.add(newItem);

        // 7
        newItem = new Item();
        newItem.setSong(R.raw.normal_let_me_love_you);
        newItem.setSongName("Let Me Love You");
        newItem.setTime("00:19");
        newItem.setColor(R.color.color_4);
        arrItemNormal.add(newItem);

        // 8
        newItem = new Item();
        newItem.setSong(R.raw.normal_shape_of_you_remix);
        newItem.setSongName("Shape Of You Remix");
        newItem.setTime("00:30");
        newItem.setColor(R.color.color_5);
        arrItemNormal.add(newItem);

        // 9
        newItem = new Item();
        newItem.setSong(R.raw.normal_another_iphone);
        newItem.setSongName("Iphone");
        newItem.setTime("00:26");
        newItem.setColor(R.color.color_6);
        arrItemNormal.add(newItem);

        // 10
        newItem = new Item();
        newItem.setSong(R.raw.normal_cherry);
        newItem.setSongName("Cherry");
        newItem.setTime("00:30");
        newItem.setColor(R.color.color_7);
        arrItemNormal.add(newItem);

        // 11
        newItem = new Item();
        newItem.setSong(R.raw.normal_apple_ring);
        newItem.setSongName("Apple Ring");
        newItem.setTime("00:13");
        newItem.setColor(R.color.color_8);
        arrItemNormal.add(newItem);

        // 12
        newItem = new Item();
        newItem.setSong(R.raw.normal_little_flickering);
        newItem.setSongName("Little Flickering");
        newItem.setTime("00:18");
        newItem.setColor(R.color.color_9);
        arrItemNormal.add(newItem);

        // 13
        newItem = new Item();
        newItem.setSong(R.raw.normal_business_tone);
        newItem.setSongName("Bussiness Tone");
        newItem.setTime("00:12");
        newItem.setColor(R.color.color_10);
        arrItemNormal.add(newItem);

        // 14
        newItem = new Item();
        newItem.setSong(R.raw.normal_classical_ring);
        newItem.setSongName("Classis Ring");
        newItem.setTime("00:12");
        newItem.setColor(R.color.color_1);
        arrItemNormal.add(newItem);

        // 15
        newItem = new Item();
        newItem.setSong(R.raw.normal_hello);
        newItem.setTime("00:02");
        newItem.setSongName("Hello");
        newItem.setColor(R.color.color_2);
        arrItemNormal.add(newItem);

        // 16
        newItem = new Item();
        newItem.setSong(R.raw.normal_river);
        newItem.setTime("00:46");
        newItem.setSongName("River");
        newItem.setColor(R.color.color_3);
        arrItemNormal.add(newItem);

        // 17
        newItem = new Item();
        newItem.setSong(R.raw.normal_stealth_groover);
        newItem.setSongName("Stealth Groover");
        newItem.setTime("00:33");
        newItem.setColor(R.color.color_4);
        arrItemNormal.add(newItem);

        // 18
        newItem = new Item();
        newItem.setSong(R.raw.normal_summer_day);
        newItem.setSongName("Summer Day");
        newItem.setTime("01:21");
        newItem.setColor(R.color.color_5);
        arrItemNormal.add(newItem);

        // 19
        newItem = new Item();
        newItem.setSong(R.raw.normal_sweet_promise);
        newItem.setSongName("Sweet Promise");
        newItem.setTime("00:58");
        newItem.setColor(R.color.color_6);
        arrItemNormal.add(newItem);

        // 20
        newItem = new Item();
        newItem.setSong(R.raw.normal_time_traveler);
        newItem.setSongName("Time Traveler");
        newItem.setTime("01:21");
        newItem.setColor(R.color.color_7);
        arrItemNormal.add(newItem);

        // 21
        newItem = new Item();
        newItem.setSong(R.raw.normal_tone_waves);
        newItem.setSongName("Tone Waves");
        newItem.setTime("00:15");
        newItem.setColor(R.color.color_8);
        arrItemNormal.add(newItem);
    }

    /**
     * Appends 24 items, numbered 0 to 23 in the comments. Entries 11 to 23 use animal raw
     * resources but go into the horn list.
     */
    private void setDataToItemHorn() {
        // 0 clown horn
        Item newItem = new Item();
        newItem.setSong(R.raw.horn__clown_horn);
        newItem.setSongName("Clown Horn");
        newItem.setTime("00:01");
        newItem.setColor(R.color.color_8);
        arrItemHorn.add(newItem);

        // 1 Cavalry
        newItem = new Item();
        newItem.setSong(R.raw.horn_cavalry);
        newItem.setSongName("Cavalry");
        newItem.setTime("00:02");
        newItem.setColor(R.color.color_9);
        arrItemHorn.add(newItem);

        // 2 Custom Car
        newItem = new Item();
        newItem.setSong(R.raw.horn_custom_car);
        newItem.setSongName("Custom Car");
        newItem.setTime("00:04");
        newItem.setColor(R.color.color_10);
        arrItemHorn.add(newItem);

        // 3 Fire Engine
        newItem = new Item();
        newItem.setSong(R.raw.horn_fire_engige_3);
        newItem.setSongName("Fire Engine");
        newItem.setTime("00:11");
        newItem.setColor(R.color.color_1);
        arrItemHorn.add(newItem);

        // 4 Intruder Alert
        newItem = new Item();
        newItem.setSong(R.raw.horn_intruder_alert);
        newItem.setSongName("Intruder Alert");
        newItem.setTime("00:08");
        newItem.setColor(R.color.color_2);
        arrItemHorn.add(newItem);

        // 5 Party Horn
        newItem = new Item();
        newItem.setSong(R.raw.horn_party_horn);
        newItem.setSongName("Party Horn");
        newItem.setTime("00:02");
        newItem.setColor(R.color.color_3);
        arrItemHorn.add(newItem);

        // 6 Police Hi Lo
        newItem = new Item();
        newItem.setSong(R.raw.horn_police_hi_lo);
        newItem.setSongName("Polica Hi Lo");
        newItem.setTime("00:03");
        newItem.setColor(R.color.color_4);
        arrItemHorn.add(newItem);

        // 7 Vuvuzela
        newItem = new Item();
        newItem.setSong(R.raw.horn_vuvuzela);
        newItem.setSongName("Vuvuzela");
        newItem.setTime("00:04");
        newItem.setColor(R.color.color_5);
        arrItemHorn.add(newItem);

        // 8 Traffic Jam
        newItem = new Item();
        newItem.setSong(R.raw.horn_trafic_jam);
        newItem.setSongName("Traffice Jam");
        newItem.setTime("00:08");
        newItem.setColor(R.color.color_6);
        arrItemHorn.add(newItem);

        // 9 The Dukes
        newItem = new Item();
        newItem.setSong(R.raw.horn_the_dukes);
        newItem.setSongName("The Dukes");
        newItem.setTime("00:03");
        newItem.setColor(R.color.color_7);
        arrItemHorn.add(newItem);

        // 10 Small Ship
        newItem = new Item();
        newItem.setSong(R.raw.horn_small_ship);
        newItem.setSongName("Small Ship");
        newItem.setTime("00:02");
        newItem.setColor(R.color.color_8);
        arrItemHorn.add(newItem);

        // 11 Bee
        newItem = new Item();
        newItem.setSong(R.raw.animal_bee);
        newItem.setSongName("Bee");
        newItem.setTime("00:06");
        newItem.setColor(R.color.color_9);
        arrItemHorn.add(newItem);

        // 12 Bird
        newItem = new Item();
        newItem.setSong(R.raw.animal_bird);
        newItem.setSongName("Bird");
        newItem.setTime("00:05");
        newItem.setColor(R.color.color_10);
        arrItemHorn.add(newItem);

        // 13 Cat
        newItem = new Item();
        newItem.setSong(R.raw.animal_cat);
        newItem.setSongName("Cat");
        newItem.setTime("00:02");
        newItem.setColor(R.color.color_1);
        arrItemHorn.add(newItem);

        // 14 Cow
        newItem = new Item();
        newItem.setSong(R.raw.animal_cow);
        newItem.setTime("00:03");
        newItem.setSongName("Cow");
        newItem.setColor(R.color.color_2);
        arrItemHorn.add(newItem);

        // 15 Dog
        newItem = new Item();
        newItem.setSong(R.raw.animal_dog);
        newItem.setSongName("Dog");
        newItem.setTime("00:01");
        newItem.setColor(R.color.color_3);
        arrItemHorn.add(newItem);

        // 16 Duck
        newItem = new Item();
        newItem.setSong(R.raw.animal_duck);
        newItem.setSongName("Duck");
        newItem.setTime("00:05");
        newItem.setColor(R.color.color_4);
        arrItemHorn.add(newItem);

        // 17 Elephant
        newItem = new Item();
        newItem.setSong(R.raw.animal_elephant);
        newItem.setSongName("Elephant");
        newItem.setTime("00:09");
        newItem.setColor(R.color.color_5);
        arrItemHorn.add(newItem);

        // 18 Goat
        newItem = new Item();
        newItem.setSong(R.raw.animal_goat);
        newItem.setSongName("Goat");
        newItem.setTime("00:04");
        newItem.setColor(R.color.color_6);
        arrItemHorn.add(newItem);

        // 19 Hawk
        newItem = new Item();
        newItem.setSong(R.raw.animal_hawk);
        newItem.setSongName("Hawk");
        newItem.setTime("00:03");
        newItem.setColor(R.color.color_7);
        arrItemHorn.add(newItem);

        // 20 Horse
        newItem = new Item();
        newItem.setSong(R.raw.animal_horse);
        newItem.setSongName("Horse");
        newItem.setTime("00:02");
        newItem.setColor(R.color.color_8);
        arrItemHorn.add(newItem);

        // 21 Pig
        newItem = new Item();
        newItem.setSong(R.raw.animal_pig);
        newItem.setSongName("Pig");
        newItem.setTime("00:06");
        newItem.setColor(R.color.color_9);
        arrItemHorn.add(newItem);

        // 22 Rooster
        newItem = new Item();
        newItem.setSong(R.raw.animal_rooster);
        newItem.setSongName("Rooster");
        newItem.setTime("00:02");
        newItem.setColor(R.color.color_10);
        arrItemHorn.add(newItem);

        // 23 Tiger
        newItem = new Item();
        newItem.setSong(R.raw.animal_tiger);
        newItem.setSongName("Tiger");
        newItem.setTime("00:10");
        newItem.setColor(R.color.color_1);
        arrItemHorn.add(newItem);
    }

    /**
     * Shown instead of closing the screen while the rate-button flag is unset; the transparent
     * background has the same purpose as in saveSound.
     */
    private void showDialogRate() {
        DialogRateApp dialogRateApp = new DialogRateApp(MainActivity.this);
        dialogRateApp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRateApp.show();
    }

    /**
     * The order matters. setContentView must come before any findViewById,
     * ShareDatabase.openDataBase must come before its first-run flag is read, and path is assigned
     * last, so saveSound depends on onCreate having completed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar color can only be set on API 21 and later, so older devices keep the
            // theme default.
            getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
        }

        // Connect view
        vpPager = findViewById(R.id.vpPager);
        handler = new Handler();

        // Setup fragment and viewpager
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(), MainActivity.this);
        vpPager.setAdapter(adapterViewPager);
        // Passing true draws the pages in reverse order, as the foreground-to-background transform
        // expects.
        vpPager.setPageTransformer(true, new ForegroundToBackgroundTransformer());

        // Set up the tabLayout
        TabLayout tabLayout = findViewById(R.id.view_pager_tab);
        // The tab titles come from the pager adapter, and switching tabs moves the pager.
        tabLayout.setupWithViewPager(vpPager);

        // Setup fabric
        Fabric.with(new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build());

        processAdmob();

        // database
        ShareDatabase.openDataBase(this);

        // Create Database
        if (!ShareDatabase.getFirstRun()) {
            ShareDatabase.createDataBase();
            ShareDatabase.setFirstRun(true);
        }

        // Put data to item array
        setDataToItemNormal();
        setDataToItemHorn();

        // Built from the external storage root with a trailing slash; saveSound and
        // onRequestPermissionsResult both depend on it.
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/alarms/";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the default back handling never runs.
        // The screen closes only once the rate flag is set; otherwise the rate dialog opens.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (ShareDatabase.getRateButtonClick()) {
                    this.finish();
                } else {
                    showDialogRate();
                }
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                // grantResults can be empty when the request is interrupted, hence the length
                // check. Only the first entry matters because just one permission is requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // mkdirs returns false if the folder already exists, which stores a false
                    // flag, so the next saveSoundAs goes through the runtime check again.
                    ShareDatabase.setPermissionCreateFile(new File(path).mkdirs());
                    // Replays the save that was interrupted by the prompt, using the arguments
                    // saved by saveSoundAs; the boolean result is not used here.
                    saveSound(soundRaw, songName, typeOfSound);
                }

                break;
            default:
                break;
        }
    }
}
