/*
 * The main screen shows the hymn list fragment, and its options menu swaps in the alphabet index,
 * opens the favourites, saved audio and settings screens, or starts voice search. Voice search is
 * launched from the list fragment, which the activity finds again by LIST_TAG, so the recognizer's
 * result goes to that fragment under SPEECH_REQUEST_CODE. currentWord and selectedLetter are
 * static, so their values outlive this activity and are seen by every screen that reads them.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.fragment.AlphabetIndexesFragment;
import br.com.peldafen.hinario.harpa_crista.feminino.fragment.DictionaryItemListFragment;
import br.com.apps.utils.ActivityUtils;

/**
 * The main screen: the hymn list first, the alphabet index on demand, and the way to the other
 * screens through the options menu.
 */
public class DictionaryActivity extends AppCompatActivity {

    /**
     * Shared with the screens that list by word or letter.
     */
    public static String currentWord;
    /**
     * Static like currentWord, so it keeps its value while the process lives, until something
     * resets it.
     */
    public static String selectedLetter;

    /**
     * DictionaryItemListFragment reads the recognizer's result under this request code.
     */
    public static final int SPEECH_REQUEST_CODE = 100;
    /**
     * The tag under which the list fragment is added, and later found for voice search.
     */
    private static final String LIST_TAG = "list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        // When the activity is recreated, the fragment manager restores the list itself. Adding it
        // again here would stack a second list fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new DictionaryItemListFragment(), LIST_TAG)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dictionary, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_voice_search) {
            startVoiceSearch();
        } else if (id == R.id.menu_alphabetic_index) {
            // The index replaces the list and the change is put on the back stack, so pressing
            // back brings the list back.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new AlphabetIndexesFragment())
                    .addToBackStack(null)
                    .commit();
        } else if (id == R.id.menu_favorites) {
            ActivityUtils.openActivity(this, DictionaryFavoritesActivity.class);
        } else if (id == R.id.menu_saved_resources) {
            ActivityUtils.openActivity(this, DictionarySavedAssetsActivity.class);
        } else if (id == R.id.menu_settings) {
            ActivityUtils.openActivity(this, SettingsActivity.class);
        } else {
            // Items not handled here go to the superclass, and the method returns what it returns.
            return super.onOptionsItemSelected(item);
        }
        // Every handled item returns true, so the selection is consumed.
        return true;
    }

    /**
     * Started for the list fragment, so that its onActivityResult gets the words heard.
     */
    private void startVoiceSearch() {
        // Free-form dictation suits the spoken words or titles the list searches for.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Starting it from the fragment sends the result to the fragment's onActivityResult, not
        // the activity's. The list must have been added under LIST_TAG, or findFragmentByTag
        // returns null.
        getSupportFragmentManager().findFragmentByTag(LIST_TAG).startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }
}
