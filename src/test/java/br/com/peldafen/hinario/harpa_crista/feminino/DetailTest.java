/*
 * Opens DictionaryDetailActivity for a chosen hymn and checks the hymn text, paging between hymns,
 * font size and night mode stored in preferences, sharing, favourites and back navigation.
 * openDetail is the shared entry point, which AudioTest and SettingsAndAdsTest also call. It
 * writes the id to the "currentIdIntDictionary" preference before building the activity, because
 * the intent carries only SOURCE_SCREEN and the screen takes the hymn from preferences. The test
 * data holds eight hymns, so ids run from 1 to 8.
 */
package br.com.peldafen.hinario.harpa_crista.feminino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryDetailActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryFavoritesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Reading a hymn, and favourites.
 */
public class DetailTest extends AppTestSupport {

    @Before
    public void saveSettings() {
        saveSplashSettings();
    }

    /**
     * sourceScreen goes into the SOURCE_SCREEN extra, and back navigation later depends on it, for
     * example "FAVORITES_SCREEN" or "ALL_ITEMS".
     */
    static DictionaryDetailActivity openDetail(int id, String sourceScreen) {
        prefs().putInt("currentIdIntDictionary", id);
        Intent intent = new Intent(app(), DictionaryDetailActivity.class).putExtra("SOURCE_SCREEN", sourceScreen);
        DictionaryDetailActivity detail = Robolectric.buildActivity(DictionaryDetailActivity.class, intent).setup().get();
        // Lets work started during setup run before the caller asserts on the screen.
        idle();
        return detail;
    }

    private static String hymnText(DictionaryDetailActivity detail) {
        return text(detail, R.id.detailContent);
    }

    @Test
    public void showsTheHymnAndMovesWithinTheFirstAndLastIds() {
        DictionaryDetailActivity detail = openDetail(1, "ALL_ITEMS");
        assertTrue(hymnText(detail).startsWith("1 - Amanhecer de Paz"));
        assertTrue(hymnText(detail).contains("minha alma acorda e canta ao Senhor"));
        // The footer reads "<position> de <total>".
        assertEquals("1 de 8", text(detail, R.id.dictionary_detail_footer));

        // At id 1 the left arrow does nothing and the footer stays at 1, so paging stops at the
        // ends instead of wrapping around.
        detail.findViewById(R.id.arrow_left).performClick();
        assertEquals("1 de 8", text(detail, R.id.dictionary_detail_footer));
        detail.findViewById(R.id.arrow_right).performClick();
        assertTrue(hymnText(detail).startsWith("2 - Ação de Graças"));
        assertEquals("2 de 8", text(detail, R.id.dictionary_detail_footer));

        detail = openDetail(8, "ALL_ITEMS");
        // At id 8 the right arrow leaves the stored id at 8; left from 8 moves to 7, whose title
        // is "365", and stores 7.
        detail.findViewById(R.id.arrow_right).performClick();
        assertEquals(8, prefs().getInt("currentIdIntDictionary", 0));
        detail.findViewById(R.id.arrow_left).performClick();
        assertTrue(hymnText(detail).startsWith("7 - 365"));
        assertEquals(7, prefs().getInt("currentIdIntDictionary", 0));
    }

    @Test
    public void fontSizeAndNightModeAreStored() {
        DictionaryDetailActivity detail = openDetail(3, "ALL_ITEMS");
        // The font size is stored under FONT_SIZE: 22 after one increase and 18 after two
        // decreases, which shows a step of 2 from a start of 20.
        detail.findViewById(R.id.increase_font).performClick();
        assertEquals(22f, prefs().getFloat("FONT_SIZE", 0), 0.01);
        detail.findViewById(R.id.decrease_font).performClick();
        detail.findViewById(R.id.decrease_font).performClick();
        assertEquals(18f, prefs().getFloat("FONT_SIZE", 0), 0.01);

        // Night mode stores true in SCREEN_MODE, turns the hymn text white and gives the toggle
        // the moon drawable.
        detail.findViewById(R.id.day_night_mode).performClick();
        assertTrue(prefs().getBoolean("SCREEN_MODE", false));
        assertEquals(Color.WHITE, ((TextView) detail.findViewById(R.id.detailContent)).getCurrentTextColor());
        assertEquals(R.drawable.moon, shadowOf(detail.findViewById(R.id.day_night_mode).getBackground()).getCreatedFromResId());

        // A long press shows the button's label in a snackbar.
        detail.findViewById(R.id.day_night_mode).performLongClick();
        assertEquals("Modo dia/noite", snackbarText(detail));
    }

    @Test
    public void shareSendsTheHymnWithTheStoreLink() {
        DictionaryDetailActivity detail = openDetail(4, "ALL_ITEMS");
        detail.findViewById(R.id.share).performClick();
        // Sharing starts a chooser that wraps the send intent in EXTRA_INTENT; its text begins
        // with the hymn title and ends with the store link for this package.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.startsWith("4 - Caminho de Luz"));
        assertTrue(message.endsWith("details?id=" + app().getPackageName()));
    }

    @Test
    public void theStarTogglesTheFavouriteShownOnTheFavouritesScreen() throws Exception {
        // The favourites screen is built before any favourite exists and kept, so its later pause
        // and resume has to show the new entry.
        ActivityController<DictionaryFavoritesActivity> favoritesScreen = Robolectric.buildActivity(DictionaryFavoritesActivity.class).setup();
        DictionaryFavoritesActivity favorites = favoritesScreen.get();
        assertNotNull(favorites.findViewById(R.id.warning));

        DictionaryDetailActivity detail = openDetail(5, "ALL_ITEMS");
        detail.findViewById(R.id.favorite).performClick();
        assertEquals("Adicionado aos favoritos", snackbarText(detail));
        // The star shows the staron drawable while the hymn is a favourite.
        assertEquals(R.drawable.staron, shadowOf(detail.findViewById(R.id.favorite).getBackground()).getCreatedFromResId());

        favoritesScreen.pause().resume();
        ListView list = favorites.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        assertEquals("Ó Terra Prometida", rowTitle(list, 0));
        tapRow(list, 0);
        // Tapping a favourites row leaves interstitial_counter at 2.
        assertEquals(2, prefs().getInt("interstitial_counter", 0));
        DictionaryDetailActivity fromFavorites = open(favorites);
        assertTrue(hymnText(fromFavorites).startsWith("5 - Ó Terra Prometida"));

        fromFavorites.findViewById(R.id.favorite).performClick();
        assertEquals("Removido dos favoritos", snackbarText(fromFavorites));
        // A fresh instance is built, rather than a resume, to see the list after the removal.
        favorites = Robolectric.buildActivity(DictionaryFavoritesActivity.class).setup().get();
        assertNotNull(favorites.findViewById(R.id.warning));

        // Up (android.R.id.home) from favourites starts the main list.
        favorites.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(DictionaryActivity.class.getName(),
                shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());

        // With showTitleInDetailbooleanDictionary set to false, the star still follows each hymn
        // while paging: hymn 4 is favourited, and moving to hymn 5, removed above, shows staroff.
        prefs().putBoolean("showTitleInDetailbooleanDictionary", false);
        detail = openDetail(4, "ALL_ITEMS");
        detail.findViewById(R.id.favorite).performClick();
        detail.findViewById(R.id.arrow_right).performClick();
        assertEquals(R.drawable.staroff, shadowOf(detail.findViewById(R.id.favorite).getBackground()).getCreatedFromResId());
    }

    /**
     * Back starts the screen named by SOURCE_SCREEN: FAVORITES_SCREEN leads to the favourites list
     * and ALL_ITEMS leads to the main list.
     */
    @Test
    @Config(shadows = ShadowNavigateUpActivity.class)
    public void backGoesToTheScreenTheDetailWasOpenedFrom() {
        DictionaryDetailActivity detail = openDetail(2, "FAVORITES_SCREEN");
        detail.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(DictionaryFavoritesActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail = openDetail(2, "ALL_ITEMS");
        detail.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(DictionaryActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
