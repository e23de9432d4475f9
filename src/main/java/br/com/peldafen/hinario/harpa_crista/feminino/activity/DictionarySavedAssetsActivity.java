/*
 * Lists the entries whose audio files exist in the mp3 folder under the app's data directory. A
 * tap opens the detail screen, sometimes after an interstitial ad, and a long press deletes the
 * file after confirmation. onResume scans the folder and takes numeric ids from file names of the
 * form appName + id + ".mp3". It then loads the matching dictionary rows and shows either them or
 * an empty-state message. The ad counter and click handling match the favourites screen and share
 * its "interstitial_counter" preference, so opens on either screen advance the same count.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.adapter.FavoritesListAdapter;
import br.com.peldafen.hinario.harpa_crista.feminino.ads.AdFactory;
import br.com.peldafen.hinario.harpa_crista.feminino.config.DictionaryConfig;
import br.com.peldafen.hinario.harpa_crista.feminino.model.Dictionary;
import br.com.peldafen.hinario.harpa_crista.feminino.model.Favorite;
import br.com.peldafen.hinario.harpa_crista.feminino.repository.DictionaryRepository;
import br.com.apps.utils.ActionBarUtils;
import br.com.apps.utils.ActivityUtils;
import br.com.apps.utils.InternetConnectionUtils;
import br.com.apps.utils.ResourcesUtils;
import br.com.apps.utils.SharedPreferencesUtils;
import br.com.apps.utils.SnackBarUtils;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DictionarySavedAssetsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private DictionaryDetailActivity detailActivity = new DictionaryDetailActivity();

    ListView listView;

    List savedItems;

    private SharedPreferencesUtils themePreferences;

    private SharedPreferencesUtils dataPreferences;

    /**
     * This helper serves only THEME_COLOR in onResume; the other helper holds the ad counter, the
     * current id and the dialog colour.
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
     * Same counter as the favorites screen: at 1 it preloads and still advances. With
     * frequency 3 the results are: 1 preloads, stores 2, returns false; 2 stores 3, returns false;
     * 3 resets to 1, returns true. So every third open while online shows an ad.
     */
    public boolean shouldShowInterstitial(int adAccessFrequency) {
        if (InternetConnectionUtils.isConnected(this)) {
            int number = getDataPreferences().getInt("interstitial_counter", 1);

            if (number == 1) {
                AdFactory factory = new AdFactory(this);
                factory.loadAd();
            }

            // Once the counter returns to 1 on the shown-ad branch, the next online call preloads
            // again, starting a new three-step cycle.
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
     * The wait dialog and the intent go to AdFactory.handleDialogIntent when an ad is due; this
     * method does not dismiss the dialog itself.
     */
    public void startActivityWithAd(Class adsFallBackTarget, int adAccessFrequency, Intent intent) {
        boolean showInterstitialAd = shouldShowInterstitial(adAccessFrequency);

        if (showInterstitialAd) {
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

        setContentView(R.layout.fragment_favorites);
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int p, long id) {
        TextView pkItem = v.findViewById(R.id.pk);
        // The id is read from the row's pk text view; a non-numeric value makes parseInt throw.
        final int item = Integer.parseInt((String) pkItem.getText());

        Intent detailScreen = new Intent(DictionarySavedAssetsActivity.this, DictionaryDetailActivity.class);
        // As on the favourites screen, the detail screen finds the id in this preference rather
        // than in an extra.
        getDataPreferences().putInt("currentIdIntDictionary", item);
        detailScreen.putExtra("SOURCE_SCREEN", "FAVORITES_SCREEN");

        startActivityWithAd(DictionaryDetailActivity.class, 3, detailScreen);

        String color = getString(R.color.action_bar_title_color);
        String title = getString(R.string.app_name);
        String tag = ActionBarUtils.coloredTitle(color, title);

        getSupportActionBar().setTitle(Html.fromHtml(tag));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Every dialog string is fetched for the "pt" locale through ResourcesUtils, whatever the
        // device language is.
        String assent = ResourcesUtils.getLocalizedString(this, R.string.yes, "pt");
        String refuse = ResourcesUtils.getLocalizedString(this, R.string.no, "pt");
        String title = ResourcesUtils.getLocalizedString(this, R.string.saved_resouces, "pt");
        String message = ResourcesUtils.getLocalizedString(this, R.string.wish_remove_from_my_saved_resources, "pt");
        // Declared final so the delete listener can show it after the dialog closes.
        final String removalMessage = ResourcesUtils.getLocalizedString(this, R.string.resource_deleted, "pt");

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton(assent, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApplicationInfo appInfo = getApplicationInfo();
                String dataLocation = appInfo.dataDir;
                String appName = DictionaryConfig.appName;
                // The id is read again from the long-pressed row to rebuild the file path. For pk
                // 42 the path is dataDir + "/mp3/" + appName + "42.mp3".
                int pk = Integer.parseInt(((TextView) view.findViewById(R.id.pk)).getText().toString());
                String fileName = dataLocation + "/mp3/" + appName + pk + ".mp3";

                File fileToDelete = new File(fileName);

                // The row is removed from the adapter whether or not the file existed; the result
                // of delete is not checked.
                if (fileToDelete.exists()) {
                    fileToDelete.delete();
                }

                Favorite selectedItem = (Favorite) ((FavoritesListAdapter) listView.getAdapter()).getItem(position);
                ((FavoritesListAdapter) listView.getAdapter()).remove(selectedItem);

                dialog.dismiss();
                SnackBarUtils.show(DictionarySavedAssetsActivity.this, removalMessage);
            }
        }).setPositiveButton(refuse, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // A stored value of 0 falls back to the theme colour resource, which then colours both the
        // title background and the buttons.
        int color = getDataPreferences().getInt("THEME_COLOR", 0);

        if (color == 0) {
            color = getResources().getColor(R.color.theme);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // The view is inflated with no parent, because the dialog attaches it when setCustomTitle
        // is applied.
        View customTitle = inflater.inflate(R.layout.custom_dialog_title, null);

        builder.setCustomTitle(customTitle);

        TextView dialogTitle = customTitle.findViewById(R.id.dialogTitle);
        dialogTitle.setText(ResourcesUtils.localize(this, title, "pt"));

        LinearLayout dialogTitleBackground = customTitle.findViewById(R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(color);

        Dialog dialog = builder.create();
        // The dialog must be shown before the message and button views can be looked up, because
        // AlertDialog builds its content on show.
        dialog.show();

        TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setTextColor(Color.BLACK);

        Button first = dialog.findViewById(android.R.id.button1);
        first.setTextColor(color);

        Button second = dialog.findViewById(android.R.id.button2);
        second.setTextColor(color);

        // The neutral button is coloured too, though this dialog sets no neutral action.
        Button third = dialog.findViewById(android.R.id.button3);
        third.setTextColor(color);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including Up, opens DictionaryActivity, here with no custom
        // transition.
        ActivityUtils.openActivity(this, DictionaryActivity.class);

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

        String header = getString(R.string.saved_resouces);
        String colorStr = getString(R.color.action_bar_title_color);
        String coloredHeader = ActionBarUtils.coloredTitle(colorStr, header);

        getSupportActionBar().setTitle(Html.fromHtml(coloredHeader));

        DictionaryRepository db = new DictionaryRepository(DictionarySavedAssetsActivity.this, "hinos");
        String dataLocation = getApplicationInfo().dataDir;
        // File.list returns bare file names, so the prefix and id are parsed from the names alone.
        String[] fileNames = new File(dataLocation + "/mp3/").list();

        // The folder does not exist until something has been saved
        if (fileNames == null) {
            fileNames = new String[0];
        }

        List savedIds = new ArrayList();

        // Saved files are named <appName><id>.mp3
        for (int i = 0; i < fileNames.length; i++) {
            String fileName = fileNames[i];
            // Names that do not start with appName, or that have no dot after their first
            // character, are ignored.
            if (fileName.startsWith(DictionaryConfig.appName)) {
                int dotIndex = fileName.indexOf(".");

                if (dotIndex > 0) {
                    // The id is the text between the end of appName and the first dot, so
                    // "<appName>42.mp3" gives "42".
                    String idPart = fileName.substring(fileName.indexOf(DictionaryConfig.appName) + DictionaryConfig.appName.length(), dotIndex);

                    for (int j = 0; j < idPart.length(); j++) {
                        if (Character.isDigit(idPart.charAt(j))) {
                            try {
                                // An id part that is not a whole number, such as "4a", makes
                                // parseInt throw; the exception is swallowed, so that file adds no
                                // id.
                                savedIds.add(Integer.parseInt(idPart));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }

        // An empty id list produces a zero-length array, which leads to the empty-state branch as
        // long as the repository returns nothing for no ids.
        List savedResources = db.findByIds(toIntArray(savedIds));

        if (savedResources.isEmpty()) {
            // The shared empty layout is reused, with its warning text changed to the
            // saved-resources message.
            View emptyView = getLayoutInflater().inflate(R.layout.fragment_empty_favorites, null);
            TextView warningText = emptyView.findViewById(R.id.warning);
            warningText.setText(getString(R.string.empty_saved_resources));
            setContentView(emptyView);
        } else {
            savedItems = new ArrayList();

            for (int i = 0; i < savedResources.size(); i++) {
                String word = ((Dictionary) savedResources.get(i)).getWord();
                Favorite favorite = new Favorite(Integer.parseInt(((Dictionary) savedResources.get(i)).getId()), R.drawable.staron, "", word);

                savedItems.add(favorite);
            }

            // An earlier resume may have swapped in the empty layout, which has no list.
            if (findViewById(R.id.list) == null) {
                // An earlier resume may have switched to the empty view, which has no list, so the
                // list layout is put back first.
                setContentView(R.layout.fragment_favorites);
            }
            listView = findViewById(R.id.list);
            FavoritesListAdapter itemsAdapter = new FavoritesListAdapter(this, R.layout.favorites_list_row, savedItems, true);

            if (listView != null) {
                listView.setAdapter(itemsAdapter);
                listView.setOnItemClickListener(this);
                // Only this screen registers a long-click handler, which enables the delete
                // dialog.
                listView.setOnItemLongClickListener(this);
            }
        }
    }

    /**
     * Unboxes the list into a new int array of the same length, reading through an iterator. An
     * empty list yields a zero-length array, and a null element makes unboxing throw
     * NullPointerException.
     */
    public static int[] toIntArray(List<Integer> list){
        int[] ret = new int[list.size()];

        Iterator<Integer> iterator = list.iterator();

        for (int i = 0; i <ret.length; i++){
            if(iterator.hasNext())
                ret[i] = iterator.next();
            else
                return ret;
        }

        return ret;
    }
}
