/*
 * Drives the main hymn list: search, clearing, voice search, opening a hymn, the alphabetic index
 * and the resume counter. Each test starts from a DictionaryActivity built and idled in
 * openMainScreen. rows reads the word of each Dictionary item in the R.id.SCHEDULE list and works
 * on both the main screen and a letter screen. search types into the search box and polls, since
 * filtering finishes asynchronously. openLetter opens the index from the menu, clicks the button
 * whose view id is named after the letter, and returns the activity that click started.
 */
package br.com.peldafen.hinario.harpa_crista.feminino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;

import br.com.peldafen.hinario.harpa_crista.feminino.activity.AlphabeticListItemActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryDetailActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.model.Dictionary;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The hymn list, its search, voice search and the alphabet index.
 */
public class ListTest extends AppTestSupport {
    /**
     * Kept so the resume test can pause and resume the same instance.
     */
    private ActivityController<DictionaryActivity> controller;
    private DictionaryActivity main;

    @Before
    public void openMainScreen() {
        saveSplashSettings();
        controller = Robolectric.buildActivity(DictionaryActivity.class).setup();
        main = controller.get();
        idle();
    }

    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.SCHEDULE);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            words.add(((Dictionary) list.getItemAtPosition(i)).getWord());
        }
        return words;
    }

    /**
     * The row count is polled until it equals expectedRows, because the filter does not apply at
     * once.
     */
    private static void search(Activity activity, String text, int expectedRows) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.inputSearch)).setText(text);
        waitFor(() -> rows(activity).size() == expectedRows);
    }

    private AlphabeticListItemActivity openLetter(String letter) throws Exception {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_alphabetic_index));
        idle();
        // getIdentifier turns a name such as "a" or "numeric" into the id of the index button with
        // that name, so the letter must match an id in the layout.
        int id = main.getResources().getIdentifier(letter, "id", main.getPackageName());
        main.findViewById(id).performClick();
        return open(main);
    }

    @Test
    public void listsEveryHymnAndFiltersCaseAndAccentsAside() throws Exception {
        // All eight hymns are listed at first, hymn 1 on top, each row shown as "<id> - <title>".
        assertEquals(8, rows(main).size());
        assertEquals("1 - Amanhecer de Paz", rows(main).get(0));

        // "ACAO" matches "Ação de Graças" only, so search ignores both case and accents.
        search(main, "ACAO", 1);
        assertEquals(Arrays.asList("2 - Ação de Graças"), rows(main));

        // The clear button empties the search box and brings back all 8 rows.
        main.findViewById(R.id.clearSearchCriteria).performClick();
        waitFor(() -> rows(main).size() == 8);
        assertEquals("", text(main, R.id.inputSearch));
    }

    @Test
    public void voiceSearchFillsTheSearchBoxWithoutAccents() throws Exception {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_voice_search));
        // The voice menu item starts the speech recognizer for a result, which the test then feeds
        // back.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());

        // The box ends up with "aguas", the first result with its accent removed, not "agua"; that
        // text matches hymn 6 only.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("águas", "agua")));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, heard);
        assertEquals("aguas", text(main, R.id.inputSearch));
        waitFor(() -> rows(main).size() == 1);
        assertEquals("6 - Águas Tranquilas", rows(main).get(0));
    }

    @Test
    public void tappingARowOpensItsDetailOnce() {
        // Position 2 is hymn 3, since positions start at 0. The tap stores id 3, leaves the
        // interstitial counter at 2 and starts exactly one detail screen; the second read is null.
        tapRow(main.findViewById(R.id.SCHEDULE), 2);
        assertEquals(3, prefs().getInt("currentIdIntDictionary", 0));
        assertEquals(2, prefs().getInt("interstitial_counter", 0));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DictionaryDetailActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aLetterListsTheHymnsStartingWithItAccentedVowelsIncluded() throws Exception {
        // Letter "a" is stored uppercase in the static selectedLetter and shown as the title. It
        // lists titles starting with A or an accented A such as "Águas", and these rows hold bare
        // titles without the number prefix.
        AlphabeticListItemActivity letterList = openLetter("a");
        assertEquals("A", DictionaryActivity.selectedLetter);
        assertEquals("A", letterList.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Amanhecer de Paz", "Ação de Graças", "Águas Tranquilas"), rows(letterList));

        // Searching inside the letter list narrows it to "Águas Tranquilas"; tapping that row
        // stores id 6 and opens the detail screen.
        search(letterList, "agua", 1);
        tapRow(letterList.findViewById(R.id.SCHEDULE), 0);
        assertEquals(6, prefs().getInt("currentIdIntDictionary", 0));
        assertEquals(DictionaryDetailActivity.class.getName(),
                shadowOf(letterList).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNumericButtonListsTitlesMadeOfDigits() throws Exception {
        // The numeric button lists titles made only of digits, which in this data is just "365".
        assertEquals(Arrays.asList("365"), rows(openLetter("numeric")));
    }

    @Test
    public void resumingAdvancesTheDailyCounterAndAsksForTheUpdateOnceADay() {
        // After the first resume, CONTADOR is 2 and one dialog has been shown; another pause and
        // resume leaves both unchanged.
        assertEquals(2, prefs().getInt("CONTADOR", 0));
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        controller.pause().resume();
        assertEquals(2, prefs().getInt("CONTADOR", 0));
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }
}
