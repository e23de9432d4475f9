/*
 * Lists the entries the repository marks as favourites and opens the detail screen for a tapped
 * one, sometimes behind an interstitial ad. onResume rebuilds the list each time the screen
 * returns and switches to an empty-state layout when there are no favourites. A click writes the
 * entry id to the "currentIdIntDictionary" preference and then goes through startActivityWithAd.
 * That method reads the "interstitial_counter" preference, shared with the saved-resources screen,
 * to choose between a direct launch and the ad flow behind a wait dialog.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.adapter.FavoritesListAdapter;
import br.com.peldafen.hinario.harpa_crista.feminino.ads.AdFactory;
import br.com.peldafen.hinario.harpa_crista.feminino.model.Dictionary;
import br.com.peldafen.hinario.harpa_crista.feminino.model.Favorite;
import br.com.peldafen.hinario.harpa_crista.feminino.repository.DictionaryRepository;
import br.com.apps.utils.ActionBarUtils;
import br.com.apps.utils.ActivityUtils;
import br.com.apps.utils.InternetConnectionUtils;
import br.com.apps.utils.SharedPreferencesUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class DictionaryFavoritesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private DictionaryDetailActivity detailActivity = new DictionaryDetailActivity();

    ListView listView;

    List favorites;

    private SharedPreferencesUtils themePreferences;

    private SharedPreferencesUtils dataPreferences;

    /**
     * The two helpers are built the same way over this context: this one is used for THEME_COLOR,
     * the other for the ad counter and the current id.
     */
    private SharedPreferencesUtils getThemePreferences() {
        if (themePreferences == null) {
            themePreferences = new SharedPreferencesUtils(this);
        }

        return themePreferences;
    }

    private SharedPreferencesUtils getDataPreferences() {
        if (dataPreferences == null) {
            dataPreferences = new SharedPreferencesUtils(this);
        }

        return dataPreferences;
    }

    /**
     * Shares the "interstitial_counter" preference with other screens. When offline, it never
     * shows an ad and leaves the counter untouched. At 1 it also preloads an ad. Below the
     * frequency, it advances the counter. When the counter equals the frequency, it resets to 1
     * and returns true. Above the frequency, nothing is written and false is returned.
     */
    public boolean shouldShowInterstitial(int adAccessFrequency) {
        if (InternetConnectionUtils.isConnected(this)) {
            int number = getDataPreferences().getInt("interstitial_counter", 1);

            // The preload fires on the first step of the cycle, so with frequency 3 the ad is
            // requested two opens before it is due to be shown.
            if (number == 1) {
                AdFactory factory = new AdFactory(this);
                factory.loadAd();
            }

            // With frequency 3 and a stored value of 2, this branch stores 3 and returns false.
            // The next call sees 3, resets the counter to 1 and returns true.
            if (number < adAccessFrequency) {
                getDataPreferences().putInt("interstitial_counter", ++number);

                return false;
            } else if (number == adAccessFrequency) {
                getDataPreferences().putInt("interstitial_counter", 1);

                return true;
            }
        }

        return false;
    }

    /**
     * When an ad is due, the wait dialog and the intent are passed to
     * AdFactory.handleDialogIntent; this method never dismisses the dialog itself. Otherwise the
     * intent is opened at once.
     */
    public void startActivityWithAd(Class adsFallBackTarget, int adAccessFrequency, Intent intent) {
        boolean showInterstitialAd = shouldShowInterstitial(adAccessFrequency);

        if (showInterstitialAd) {
            // A non-cancelable dialog cannot be closed by back or by an outside tap while the ad
            // step runs.
            AlertDialog waitDialog = new SpotsDialog.Builder()
                    .setContext(this)
                    .setMessage(getString(R.string.wait))
                    .setCancelable(false)
                    .build();

            waitDialog.show();

            AdFactory factory = new AdFactory(this);
            factory.handleDialogIntent(this, adsFallBackTarget, waitDialog, intent);
        } else {
            ActivityUtils.openIntent(this, intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is only the starting content; onResume may replace it with the empty-state
        // layout.
        setContentView(R.layout.fragment_favorites);
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int p, long id) {
        // The id comes from the row's pk text view. A non-numeric value makes parseInt throw
        // before anything opens.
        TextView pkItem = v.findViewById(R.id.pk);
        final int item = Integer.parseInt((String) pkItem.getText());

        Intent detailScreen = new Intent(DictionaryFavoritesActivity.this, DictionaryDetailActivity.class);
        // The detail screen gets the id only through this preference, not through an "ID" extra as
        // the alphabetic list sends.
        getDataPreferences().putInt("currentIdIntDictionary", item);
        detailScreen.putExtra("SOURCE_SCREEN", "FAVORITES_SCREEN");

        // Frequency 3 means every third online open from this screen or the saved screen goes
        // through the ad path.
        startActivityWithAd(DictionaryDetailActivity.class, 3, detailScreen);

        // The action bar title is reset to the app name right after the launch is started.
        String color = getString(R.color.action_bar_title_color);
        String title = getString(R.string.app_name);
        String tag = ActionBarUtils.coloredTitle(color, title);

        getSupportActionBar().setTitle(Html.fromHtml(tag));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the Up arrow, opens DictionaryActivity with a slide
        // animation and reports the event as handled.
        ActivityUtils.openActivity(this, DictionaryActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int color = getThemePreferences().getInt("THEME_COLOR", 0);

        if (color != 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        } else {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme)));
        }

        String header = getString(R.string.favorites);
        String colorStr = getString(R.color.action_bar_title_color);
        String coloredHeader = ActionBarUtils.coloredTitle(colorStr, header);

        getSupportActionBar().setTitle(Html.fromHtml(coloredHeader));

        // The repository is opened with "hinos" as its second argument on every resume.
        DictionaryRepository db = new DictionaryRepository(DictionaryFavoritesActivity.this, "hinos");
        List favoriteEntries = db.findFavorites();

        // When there are no favourites, the whole content view is replaced and the method returns
        // early, leaving listView and favorites as an earlier resume left them.
        if (favoriteEntries.isEmpty()) {
            setContentView(R.layout.fragment_empty_favorites);
            return;
        }

        favorites = new ArrayList();

        for (int i = 0; i < favoriteEntries.size(); i++) {
            String word = ((Dictionary) favoriteEntries.get(i)).getWord();
            // Each favourite carries the numeric id, the star icon, an empty string and the word.
            // parseInt throws for a non-numeric id.
            Favorite favorite = new Favorite(Integer.parseInt(((Dictionary) favoriteEntries.get(i)).getId()), R.drawable.staron, "", word);

            favorites.add(favorite);
        }

        // An earlier resume may have swapped in the empty layout, which has no list.
        if (findViewById(R.id.list) == null) {
            setContentView(R.layout.fragment_favorites);
        }
        listView = findViewById(R.id.list);

        if (listView != null) {
            FavoritesListAdapter itemsAdapter = new FavoritesListAdapter(DictionaryFavoritesActivity.this, R.layout.favorites_list_row, favorites);
            listView.setAdapter(itemsAdapter);
            // The click listener is attached again on every resume, together with the new adapter.
            listView.setOnItemClickListener(this);
        }
    }
}
