/*
 * Shows the dictionary entries that a prefix lookup returns for the letter in
 * DictionaryActivity.selectedLetter, in a list that the search box narrows on each edit. Tapping a
 * row does four things in order: it stores the word in DictionaryActivity.currentWord, hides the
 * keyboard, saves the numeric id under the "currentIdIntDictionary" preference, and opens
 * DictionaryDetailActivity with that id. In onCreate, the letter must be read before the title is
 * set, and the adapter must exist before the text watcher can filter through it.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.adapter.SimpleFilterableAdapter;
import br.com.peldafen.hinario.harpa_crista.feminino.model.Dictionary;
import br.com.peldafen.hinario.harpa_crista.feminino.repository.DictionaryRepository;
import br.com.apps.utils.KeyboardUtils;
import br.com.apps.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * Lists dictionary entries whose word starts with the letter last selected in DictionaryActivity,
 * with a search box that narrows the shown rows further.
 */
public class AlphabeticListItemActivity extends AppCompatActivity {

    private EditText searchInput = null;
    private ListView listView;
    SimpleFilterableAdapter adapter;
    private SharedPreferencesUtils preferencesUtils;

    /**
     * Builds one preferences helper per activity instance on first use and reuses it for the theme
     * read and the id write.
     */
    private SharedPreferencesUtils obtainPreferences() {
        if (preferencesUtils == null) {
            preferencesUtils = new SharedPreferencesUtils(this);
        }
        return preferencesUtils;
    }

    /**
     * Builds a new repository, with a null second argument, on every call. The raw list holds
     * Dictionary objects, as the click handler's casts require.
     */
    private List queryDictionary(Context context, String searchWord) {
        DictionaryRepository dictionaryRepository = new DictionaryRepository(context, null);
        return dictionaryRepository.findByPrefix(searchWord);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme)));

        // Read from the static field that AlphabetIndexesFragment sets before it opens this screen;
        // toUpperCase throws NullPointerException if it is still null.
        String searchWord = DictionaryActivity.selectedLetter;

        getSupportActionBar().setTitle(Html.fromHtml(searchWord.toUpperCase()));

        // A stored THEME_COLOR of 0 counts as no choice, so the resource theme colour stays. Any
        // nonzero int, such as 0xFF3366CC, replaces the background set a few lines above.
        int themeColor = obtainPreferences().getInt("THEME_COLOR", 0);

        if (themeColor != 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(themeColor));
        } else {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme)));
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        listView = findViewById(R.id.SCHEDULE);
        List searchResult = queryDictionary(this, searchWord);
        // The adapter binds each entry's title and id into item_row and supplies the Filter that
        // the search box drives.
        adapter = new SimpleFilterableAdapter<>(this, R.layout.item_row, R.id.dictItemTitle, R.id.itemId, searchResult);
        listView.setAdapter(adapter);

        searchInput = findViewById(R.id.inputSearch);
        searchInput.clearFocus();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The item is taken from the adapter, so after filtering the position refers to
                // the rows currently shown, not to the full query result.
                Dictionary selectedEntry = (Dictionary) listView.getAdapter().getItem(position);
                String selectedWord = selectedEntry.getWord();

                DictionaryActivity.currentWord = selectedWord;
                InputMethodManager imm = (InputMethodManager) getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                String idStr = ((Dictionary) listView.getItemAtPosition(position)).getId();
                // Integer.parseInt throws NumberFormatException for a non-numeric id, which would
                // end the click handler before the detail screen opens.
                int selectedId = Integer.parseInt(idStr);
                // The id is stored in preferences for other screens and is also passed as the "ID"
                // extra.
                obtainPreferences().putInt("currentIdIntDictionary", selectedId);
                Intent itemActivity = new Intent(AlphabeticListItemActivity.this, DictionaryDetailActivity.class);
                itemActivity.putExtra("ID", selectedId);
                // "ALL_ITEMS" tells the detail screen which list opened it; the favourites and
                // saved screens send "FAVORITES_SCREEN" instead.
                itemActivity.putExtra("SOURCE_SCREEN", "ALL_ITEMS");
                startActivity(itemActivity);
                getSupportFragmentManager().beginTransaction().commit();
            }
        });

        // Together with clearFocus on the search box, this keeps the soft keyboard closed when the
        // screen first appears.
        KeyboardUtils.hideKeyboard(AlphabeticListItemActivity.this);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit passes the whole current text to Filter.filter, which works
                // asynchronously and refreshes the list when done. Clearing the box sends an empty
                // query.
                adapter.getFilter().filter(editable);
            }
        });
    }
}
