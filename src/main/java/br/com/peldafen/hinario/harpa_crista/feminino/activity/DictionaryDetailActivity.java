/*
 * Shows one dictionary entry at a time, read by id from a table whose name comes from shared
 * preferences. The user can step through ids, share the text, mark favorites, switch day or night
 * colors, resize the text and play audio. Shared preferences carry state between this screen and
 * others: the current id, the first and last ids, the font size, the screen mode and the display
 * switches. Audio plays from a local mp3 file when one exists for the id; otherwise a download
 * task is started with the shared static player. onCreate must find the views before
 * applyScreenMode and loadDictionary run, since both write to them.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.ads.AdFactory;
import br.com.peldafen.hinario.harpa_crista.feminino.async.DownloadMp3Task;
import br.com.peldafen.hinario.harpa_crista.feminino.config.EnvironmentConfig;
import br.com.peldafen.hinario.harpa_crista.feminino.model.Dictionary;
import br.com.peldafen.hinario.harpa_crista.feminino.repository.DictionaryRepository;
import br.com.apps.utils.ActionBarUtils;
import br.com.apps.utils.ColorUtils;
import br.com.apps.utils.DeviceUtils;
import br.com.apps.utils.InternetConnectionUtils;
import br.com.apps.utils.PaintImageUtils;
import br.com.apps.utils.ResourcesUtils;
import br.com.apps.utils.ShareUtils;
import br.com.apps.utils.SharedPreferencesUtils;
import br.com.apps.utils.SnackBarUtils;
import br.com.apps.utils.model.AppInfo;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;

public class DictionaryDetailActivity extends ExtendedAppCompatActivity {

    /**
     * One player shared by every instance through static state. stopPlayback releases it and sets
     * it to null, and getMediaPlayer builds a new one on next use.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Static, so its count outlives the activity; updatePlayState compares it with adStep.
     */
    public static int adCounter = 1;
    /**
     * Reloaded from the STEP_ADS string resource on every onCreate and raised by updatePlayState.
     */
    public static int adStep;
    /**
     * Built on the first download from the server base url plus the audio path, then reused.
     */
    public String audioBaseUrl;
    public FloatingActionButton playButton;
    /**
     * Read from the SOURCE_SCREEN extra; decides where up navigation returns.
     */
    private String sourceScreen = null;
    private LinearLayout favoriteLayout;
    /**
     * Entry id on screen; the arrow buttons keep it in step with the currentIdIntDictionary
     * preference.
     */
    private int currentId;
    private TextView contentText = null;
    private TextView footerText = null;
    private DictionaryRepository repository;
    private Dictionary dictionary;
    private boolean nightMode = false;
    /**
     * True while audio is taken to be playing; drives the play or pause icon.
     */
    private boolean playing = false;
    private DownloadMp3Task downloadTask;
    private String mp3Path;
    private FloatingActionButton arrowLeftButton;
    private FloatingActionButton arrowRightButton;
    private Button shareButton;
    private Button dayNightButton;
    private FloatingActionButton sheetMusicButton;
    private Button increaseFontButton;
    private Button decreaseFontButton;
    private Button favoriteButton;
    private LinearLayout adLayout;
    private AdView adView;
    private int themeColor;
    private int fadedThemeColor;
    private SharedPreferencesUtils preferences;

    /**
     * Stores and returns the local mp3 path for the current id: the app data dir, then /mp3/, then
     * the configured app name, then the id. So id 12 ends in the app name followed by 12.mp3.
     */
    private String buildMp3Path() {
        return mp3Path = getApplicationInfo().dataDir + "/mp3/" + EnvironmentConfig.appName + Integer.toString(currentId) + ".mp3";
    }

    /**
     * Never returns null, because it creates the player when the static field is empty.
     */
    public static MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    private SharedPreferencesUtils getPreferences() {
        if (preferences == null) {
            preferences = new SharedPreferencesUtils(this);
        }
        return preferences;
    }

    /**
     * Text size is read in pixels and turned into dp by dividing by density: 40 px at density 2 is
     * 20 dp, which becomes 22. Growth stops once dp passes 40, so the largest size stored is 42.
     * Writes through the preferences field directly, which getPreferences has already filled
     * during onCreate.
     */
    private void increaseFontSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = contentText.getTextSize();
        float dp = (px / metrics.density);
        if (dp <= 40) {
            dp = dp + 2;
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
            preferences.putFloat("FONT_SIZE", dp);
        }
    }

    /**
     * Uses the same conversion as increaseFontSize, but shrinks by 2 dp only from 16 upward, so
     * the smallest size stored is 14.
     */
    private void decreaseFontSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = contentText.getTextSize();
        float dp = (px / metrics.density);
        if (dp >= 16) {
            dp = dp - 2;
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
            preferences.putFloat("FONT_SIZE", dp);
        }
    }

    private void scrollToTop() {
        final ScrollView scroller = findViewById(R.id.SCROLLER_ID);
        // Runs 600 ms later on the UI thread, after loadDictionary has set the new text.
        scroller.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroller.fullScroll(View.FOCUS_UP);
            }
        }, 600);
    }

    /**
     * Releases the shared player and clears the static field so the next use starts with a fresh
     * one. Because getMediaPlayer builds a player when none exists, the outer check always passes,
     * and a call with no player still creates one and releases it. Also resets playing and the
     * button background.
     */
    private void stopPlayback() {
        if (getMediaPlayer() != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.pause();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playButton.setBackgroundResource(R.drawable.play_black);
            playing = false;
            // When a download has produced a result, the path is rebuilt for the current id,
            // giving the same value as buildMp3Path.
            if (downloadTask != null && downloadTask.getResult() != null) {
                mp3Path = getApplicationInfo().dataDir + "/mp3/" + EnvironmentConfig.appName + Integer.toString(currentId) + ".mp3";
            }
        }
    }

    /**
     * Builds HTML for the entry. When the title is shown with numbers, id 12 gives "<b>12 -
     * Word</b><p/>" followed by the description. If no row exists for currentId, nothing on screen
     * changes. The star follows the entry whether or not the title is shown.
     */
    private void loadDictionary() {
        dictionary = getRepository().findById(currentId);
        if (dictionary != null) {
            String title = dictionary.getWord();
            String content = dictionary.getDescription();
            StringBuilder text = new StringBuilder();
            // All of the title switches are off by default, so by default only the description
            // follows the paragraph tag.
            boolean show = getPreferences().getBoolean("showTitleInDetailbooleanDictionary", false);
            boolean showNumber = getPreferences().getBoolean("showTitleNumbersbooleanDictionary", false);
            boolean replace = getPreferences().getBoolean("replaceTitlebooleanDictionary", false);
            String newTitle = getPreferences().getString("newTitleStringDictionary", "");
            if (show) {
                text.append("<b>");
                if (showNumber) {
                    text.append(Integer.toString(currentId));
                    text.append(" - ");
                }
                // The replacement title from preferences takes the place of the word, after any
                // number.
                if (replace) {
                    text.append(newTitle);
                    text.append("</b>");
                } else {
                    text.append(title);
                    text.append("</b>");
                }
            }
            int idStarResource;
            if (dictionary.isFav()) {
                idStarResource = R.drawable.staron;
            } else {
                idStarResource = R.drawable.staroff;
            }
            favoriteButton.setBackgroundResource(idStarResource);
            text.append("<p/>");
            text.append(content);
            contentText = findViewById(R.id.detailContent);
            contentText.setText(Html.fromHtml(text.toString()));
            // Gives the view at least two lines more than the line count it reports at this point.
            contentText.setMinLines(contentText.getLineCount() + 2);
            // Each new entry starts scrolled to its top.
            scrollToTop();
            updateFooter();
        } // end if
    }// loadDictionary

    /**
     * Shows the position as current of last, read from preferences rather than fields. With ids 5
     * and 120 it reads 5, then the preposition_of string, then 120. Runs only when analytics is
     * enabled; otherwise the footer keeps its text.
     */
    private void updateFooter() {
        if (EnvironmentConfig.analyticsEnabled) {
            int initId = getPreferences().getInt("currentIdIntDictionary", 0);
            int lastId = getPreferences().getInt("lastIdintDictionary", 0);
            String footerText = initId + " " + getString(R.string.preposition_of) + " " + lastId;
            this.footerText.setText(footerText);
        }
    }

    private void updatePlayState() {
        // getMediaPlayer makes a player if none exists, so this branch always runs. A player that
        // is not playing is released at once through stopPlayback.
        if (getMediaPlayer() != null) {
            if (getMediaPlayer().isPlaying()) {
                playing = true;
            } else {
                playing = false;
                stopPlayback();
            } // end if
        }
        if (playing) {
            playButton.setImageResource(R.drawable.pause_black);
        } else {
            playButton.setImageResource(R.drawable.play_white);
        } // end if
        // Keeps the screen on unless the user has turned KEEP_SCREEN_ACTIVE off; the default is
        // on.
        if (getPreferences().getBoolean("KEEP_SCREEN_ACTIVE", true)) {
            DeviceUtils.keepScreenOn(this);
        }
        updateFooter();
        // When the two values differ, both rise together, so the gap between them stays fixed:
        // adCounter 1 with adStep 3 becomes 2 and 4. They meet only when they start equal, and
        // then adCounter drops to 0.
        if (adCounter == adStep) {
            adCounter = 0;
        } else {
            adCounter++;
            adStep++;
        } // end if
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    } // onActivityResult


    /**
     * Built once per activity, on the first call, for the table named in preferences.
     */
    public DictionaryRepository getRepository() {
        if (repository == null) {
            String tableName = getPreferences().getString("tableNameStringDictionary", "");
            repository = new DictionaryRepository(this, tableName);
        }
        return repository;
    }

    /**
     * Also records the mode in the nightMode field so the day-night button can toggle from it.
     * Replaces the faded theme text color that onCreate set, giving black on white or white on
     * black. Needs dayNightButton, adLayout and contentText to be found already.
     */
    public void applyScreenMode(boolean nightMode) {
        this.nightMode = nightMode;
        LinearLayout layout = findViewById(R.id.detailLayout);
        if (nightMode) {
            dayNightButton.setBackgroundResource(R.drawable.moon);
            adLayout.setBackgroundColor(Color.parseColor("#000000"));
            contentText.setBackgroundColor(Color.parseColor("#000000"));
            contentText.setTextColor(Color.parseColor("#FFFFFF"));
            layout.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            dayNightButton.setBackgroundResource(R.drawable.sun);
            adLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            contentText.setBackgroundColor(Color.parseColor("#FFFFFF"));
            contentText.setTextColor(Color.parseColor("#000000"));
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        PaintImageUtils.paint(this, dayNightButton, R.color.button_color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appName = getPreferences().getString("appNameStringDictionary", getString(R.string.app_name));
        adStep = ResourcesUtils.getInt(this, R.string.STEP_ADS);
        setContentView(R.layout.fragment_dictionary_detail);
        new AdFactory(this).pauseAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int defaultColor = getResources().getColor(R.color.theme);
        // A stored color of 0 means none was chosen, so the theme color resource is used instead.
        themeColor = getPreferences().getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = defaultColor;
        }

        // The text color is the theme color adjusted by a factor of 0.5; applyScreenMode later
        // replaces it.
        fadedThemeColor = ColorUtils.adjust(themeColor, 0.5F);
        if (themeColor != 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(themeColor));
        }
        String actionBarTitle = ActionBarUtils.coloredTitle(getString(R.color.action_bar_title_color), appName);
        getSupportActionBar().setTitle(Html.fromHtml(actionBarTitle));

        // Found before applyScreenMode, which paints it.
        adLayout = findViewById(R.id.iadLayout);

        contentText = findViewById(R.id.detailContent);
        contentText.setTextColor(fadedThemeColor);
        footerText = findViewById(R.id.dictionary_detail_footer);

        playButton = findViewById(R.id.playBtn);
        playButton.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        playButton.setAlpha(0.85f);

        // The audio button appears only when EnvironmentConfig.enabled is set.
        if (EnvironmentConfig.enabled) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        // Takes one of three paths. While playing, it stops. With a local mp3 for this id, it
        // plays that file. Otherwise, when online, it flips playing and either stops the existing
        // player or downloads the audio.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null && playing) {
                    stopPlayback();
                    // stopPlayback has just set playing to false, so the play icon is shown.
                    if (playing) {
                        playButton.setImageResource(R.drawable.pause_black);
                    } else {
                        playButton.setImageResource(R.drawable.play_white);
                    }
                } else {
                    // Also stores the path in mp3Path.
                    String mp3Source = buildMp3Path();
                    boolean offlineAudioExist = new File(mp3Source).exists();
                    if (offlineAudioExist) {
                        try {
                            mediaPlayer = getMediaPlayer();
                            mediaPlayer.setDataSource(mp3Source);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // Preparation runs in the background; playback starts in onPrepared,
                            // which also sets playing and the pause icon.
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    if (mp != null) {
                                        playing = true;
                                        if (playing) {
                                            playButton.setImageResource(R.drawable.pause_black);
                                        } else {
                                            playButton.setImageResource(R.drawable.play_white);
                                        }
                                        mp.start();
                                    }// END IF
                                }// END ON PREPARED

                            });// END SET ON PREPARED LISTENER

                        } catch (RuntimeException e) {
                        } catch (IOException e) {
                            e.printStackTrace();
                        } // end if
                    } else {
                        // Without a local file the audio has to come from the server, so a
                        // connection is required.
                        if (InternetConnectionUtils.isConnected(DictionaryDetailActivity.this)) {
                            // Flipped before the download starts, so the icon shows pause while
                            // the audio loads.
                            playing = !playing;
                            if (playing) {
                                playButton.setImageResource(R.drawable.pause_black);
                            } else {
                                playButton.setImageResource(R.drawable.play_white);
                            }
                            // A leftover player is stopped and released instead of starting a
                            // download; stopPlayback also resets playing to false.
                            if (mediaPlayer != null) {
                                stopPlayback();
                            } else {
                                if (InternetConnectionUtils.isConnected(DictionaryDetailActivity.this)) {
                                    if (audioBaseUrl == null) {
                                        audioBaseUrl = getString(R.string.base_url_server).concat("/audio/harpa/");
                                    }
                                    // For id 12 the url ends in /audio/harpa/12.ogg.
                                    String songUrl = new StringBuilder().append(audioBaseUrl).
                                            append(Integer.toString(currentId)).append(".ogg")
                                            .toString();
                                    ProgressDialog dialog = new ProgressDialog(DictionaryDetailActivity.this);
                                    dialog.setMessage(getString(R.string.loading));
                                    // The dialog is not shown while the activity is finishing.
                                    if (!isFinishing()) {
                                        dialog.show();
                                    } // end if
                                    // The task gets the shared player, the url, the dialog and the
                                    // id.
                                    downloadTask = new DownloadMp3Task(DictionaryDetailActivity.this, getMediaPlayer(),
                                            songUrl, dialog, currentId);
                                    downloadTask.execute();
                                } else {
                                    SnackBarUtils.show(DictionaryDetailActivity.this, getString(R.string.no_internet_connection));
                                }
                            }
                        } else {
                            SnackBarUtils.show(DictionaryDetailActivity.this, getString(R.string.no_internet_connection));
                        }

                    }
                }
            }
        });

        favoriteLayout = findViewById(R.id.favoriteLayout);
        // Must run before applyScreenMode and loadDictionary, which use the buttons it finds.
        setupViews();

        applyScreenMode(getPreferences().getBoolean("SCREEN_MODE", false));
        // Default 20, in dp, as the font buttons store it.
        float fontSize = getPreferences().getFloat("FONT_SIZE", 20f);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

        // Centers the text only when the preference is on; otherwise the layout's gravity stays.
        boolean horizontalCenter = getPreferences().getBoolean("centerHorizontalbooleanDictionary", false);
        if (horizontalCenter) {
            contentText.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Without extras, currentId stays 0 and sourceScreen stays null.
        if (getIntent().getExtras() != null) {
            sourceScreen = getIntent().getExtras().getString("SOURCE_SCREEN");
            currentId = getPreferences().getInt("currentIdIntDictionary", 0);
        }// end if
        // Id bounds from the table, stored for the arrow buttons and the footer.
        getPreferences().putInt("firstIdintDictionary", getRepository().getMinId());
        getPreferences().putInt("lastIdintDictionary", getRepository().getMaxId());

        loadDictionary();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = contentText.getText().toString();
                // The shared text is the visible entry followed by the app name and its store
                // link.
                message += "\n\n" + getString(R.string.app_name) + ":\n" + "http://play.google.com/store/apps/details?id=" + getPackageName();
                String chooseMessage = getString(R.string.share_via);

                ShareUtils.share(DictionaryDetailActivity.this, buildAppInfo(), message, chooseMessage);
            }
        });

        shareButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SnackBarUtils.show((Activity) v.getContext(), getString(R.string.share));
                return true;
            }
        });

        // The favorite button row is hidden unless showAddToFavoritebooleanDictionary is set.
        boolean showAddToFavorite = getPreferences().getBoolean("showAddToFavoritebooleanDictionary", false);
        if (showAddToFavorite) {
            favoriteLayout.setVisibility(View.VISIBLE);
        } else {
            favoriteLayout.setVisibility(View.GONE);
        }
        // The listener reads the activity's currentId at click time, so it follows arrow
        // navigation.
        favoriteButton.setOnClickListener(new FavoriteOnClickListener(favoriteButton, currentId));

        // The same star that loadDictionary has set.
        int idStarResource = dictionary.isFav() ? R.drawable.staron : R.drawable.staroff;
        favoriteButton.setBackgroundResource(idStarResource);
        favoriteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SnackBarUtils.show((Activity) v.getContext(), getString(R.string.favorites));
                return true;
            }
        });


        dayNightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the mode, repaints, and saves the mode so the next entry opens the same
                // way.
                nightMode = !nightMode;
                applyScreenMode(nightMode);
                getPreferences().putBoolean("SCREEN_MODE", nightMode);
            }
        });

        dayNightButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SnackBarUtils.show((Activity) v.getContext(), getString(R.string.day_night_mode));
                return true;
            }
        });

        increaseFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseFontSize();
            }
        });

        increaseFontButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SnackBarUtils.show((Activity) v.getContext(), getString(R.string.increase_font));
                return true;
            }
        });

        decreaseFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseFontSize();
            }
        });

        decreaseFontButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SnackBarUtils.show((Activity) v.getContext(), getString(R.string.decrease_font));
                return true;
            }
        });

        // Stops the audio of the current entry first. It then moves back one id unless currentId
        // is already at or below the first id stored in preferences. The new id is saved before
        // loadDictionary so that the footer, which reads preferences, shows it.
        arrowLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
                if (playing) {
                    playButton.setImageResource(R.drawable.pause_black);
                } else {
                    playButton.setImageResource(R.drawable.play_white);
                } // end if
                int firstId = getPreferences().getInt("firstIdintDictionary", 0);
                if (currentId > firstId) {
                    currentId--;
                    getPreferences().putInt("currentIdIntDictionary", currentId);
                    loadDictionary();
                } // end if
            }
        });

        // Mirrors the left arrow but is bounded by the last id: with a last id of 120 and
        // currentId 120, nothing moves.
        arrowRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
                if (playing) {
                    playButton.setImageResource(R.drawable.pause_black);
                } else {
                    playButton.setImageResource(R.drawable.play_white);
                } // end if
                int lastId = getPreferences().getInt("lastIdintDictionary", 0);
                if (currentId < lastId) {
                    currentId++;
                    getPreferences().putInt("currentIdIntDictionary", currentId);
                    loadDictionary();
                } // end if
            }
        });
        // Sets the play icon, the screen-on state, the footer and the ad counters for the opening
        // entry.
        updatePlayState();
        new AdFactory(this).destroyAd();
    } // onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // Screen-on is released here as well as in onPause.
        DeviceUtils.releaseScreenOn(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Audio stops before any menu item is handled, including items passed on to the
        // superclass.
        stopPlayback();
        switch (item.getItemId()) {
            case android.R.id.home:
                // When opened from the favorites list, up returns to DictionaryFavoritesActivity;
                // otherwise it goes to the declared parent.
                if (sourceScreen.equals("FAVORITES_SCREEN")) {
                    Intent backIntent = new Intent(this, DictionaryFavoritesActivity.class);
                    NavUtils.navigateUpTo(this, backIntent);
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }
                // No enter animation, with the panel-close animation used for this screen's exit.
                overridePendingTransition(0, R.anim.play_panel_close_background);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void navigateBack() {
        stopPlayback();
        if (sourceScreen.equals("FAVORITES_SCREEN")) {
            Intent backIntent = new Intent(this, DictionaryFavoritesActivity.class);
            NavUtils.navigateUpTo(this, backIntent);
        } else {
            NavUtils.navigateUpFromSameTask(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceUtils.releaseScreenOn(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause released it.
        if (getPreferences().getBoolean("KEEP_SCREEN_ACTIVE", true)) {
            DeviceUtils.keepScreenOn(this);
        }
    } // onResume

    /**
     * Collects the app and publisher strings for ShareUtils; the rate url is the resource with the
     * package name appended.
     */
    public AppInfo buildAppInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(getPackageName());
        appInfo.setAppName(getString(R.string.app_name));
        appInfo.setPlatformDescription(getString(R.string.appPlatformDescription) );
        appInfo.setBy(getString(R.string.by));
        appInfo.setPublisherName(getString(R.string.publisher_name));
        appInfo.setPublisherStoreUrl(getString(R.string.url_publisher_app_store));
        appInfo.setRateUrl(getString(R.string.url_rate_app) + getPackageName());
        return appInfo;
    }

    /**
     * Finds and styles the toolbar buttons; the arrows are drawn at 70 percent opacity.
     */
    private void setupViews() {
        shareButton = findViewById(R.id.share);
        PaintImageUtils.paint(this, shareButton, R.color.button_color);
        dayNightButton = findViewById(R.id.day_night_mode);
        increaseFontButton = findViewById(R.id.increase_font);
        decreaseFontButton = findViewById(R.id.decrease_font);
        favoriteButton = findViewById(R.id.favorite);
        arrowLeftButton = findViewById(R.id.arrow_left);
        arrowLeftButton.setAlpha(0.7f);
        arrowRightButton = findViewById(R.id.arrow_right);
        arrowRightButton.setAlpha(0.7f);
        sheetMusicButton = findViewById(R.id.sheet_music);

        // The arrows can be hidden by preference, and the sheet music button shows only in debug
        // mode.
        boolean hideDirectionalButton = getPreferences().getBoolean("hideDirectionalButtonsbooleanDictionary", false);
        if (hideDirectionalButton) {
            arrowLeftButton.setVisibility(View.GONE);
            arrowRightButton.setVisibility(View.GONE);
        } else {
            arrowLeftButton.setVisibility(View.VISIBLE);
            arrowRightButton.setVisibility(View.VISIBLE);
        }

        if (EnvironmentConfig.debugMode) {
            sheetMusicButton.setVisibility(View.VISIBLE);
        } else {
            sheetMusicButton.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the favorite flag on the loaded entry, swaps the star and tells the user, then
     * writes the new flag to the repository for currentId. A click needs dictionary to be loaded
     * already.
     */
    private class FavoriteOnClickListener implements View.OnClickListener {
        private Button button;

        private FavoriteOnClickListener(Button button, int currentId) {
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            // The in-memory entry changes first, so the icon and the message read the new value.
            dictionary.setFav(!dictionary.isFav());
            int idStarResource = dictionary.isFav() ? R.drawable.staron : R.drawable.staroff;
            button.setBackgroundResource(idStarResource);
            String message;
            if (dictionary.isFav()) {
                message = getString(R.string.added_to_favorites);
            } else {
                message = getString(R.string.removed_from_favorites);
            }
            SnackBarUtils.show(DictionaryDetailActivity.this, message);
            getRepository().updateFavorite(currentId, dictionary.isFav());

        }
    }
}
