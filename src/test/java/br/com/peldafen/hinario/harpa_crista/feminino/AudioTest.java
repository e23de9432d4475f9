/*
 * Drives the hymn detail screen's play button and the saved-audio screen under Robolectric. With
 * no file on disk, the audio is fetched from a loopback HTTP server, written under the app's data
 * directory and then played from that file. With a file already saved, it plays without any
 * download. Every test that plays or checks a file goes through savedAudio, which also registers
 * that path with ShadowMediaPlayer so the shadow has media info for it. The static
 * DictionaryDetailActivity.mediaPlayer is read after each step to see whether a player is running
 * or has been released.
 */
package br.com.peldafen.hinario.harpa_crista.feminino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.widget.ListView;

import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryDetailActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionarySavedAssetsActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * A hymn's audio: downloaded from a loopback server, saved, played, listed and deleted.
 */
public class AudioTest extends AppTestSupport {
    /**
     * Fixed bytes served by the test server and written by save(); the download test compares the
     * saved file with them byte for byte.
     */
    private static final byte[] AUDIO = "OggS audio of hymn 3".getBytes();

    @Before
    public void saveSettings() {
        saveSplashSettings();
    }

    /** Where the app saves hymn id's audio, and the media player shadow told of it. */
    private static File savedAudio(int id) {
        // The path is dataDir + "/mp3/HARPA" + id + ".mp3", so id 3 gives .../mp3/HARPA3.mp3; the
        // file assertions only hold while the app saves to this same path.
        File file = new File(app().getApplicationInfo().dataDir + "/mp3/HARPA" + id + ".mp3");
        // MediaInfo(60_000, 0) gives this data source a 60 second duration and no preparation
        // delay, so playback can start as soon as the player is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        return file;
    }

    /**
     * Stands for an earlier download: it writes AUDIO to the saved path and creates the mp3
     * directory first, since Files.write does not create parent directories.
     */
    private static void save(int id) throws Exception {
        File file = savedAudio(id);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), AUDIO);
    }

    /**
     * The player is a static field shared by all detail instances; null here means nothing was
     * started or the player was released.
     */
    private static MediaPlayer player() {
        return DictionaryDetailActivity.mediaPlayer;
    }

    @Test
    public void playDownloadsTheAudioFromTheServerSavesAndPlaysIt() throws Exception {
        // Port 0 lets the system pick a free loopback port; the real port is read back when
        // audioBaseUrl is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only this path answers, so the app must request the base URL followed by "3.ogg" for
        // hymn 3.
        server.createContext("/audio/harpa/3.ogg", exchange -> {
            // The declared length equals AUDIO.length, so the client reads exactly the body that
            // follows.
            exchange.sendResponseHeaders(200, AUDIO.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(AUDIO);
            }
        });
        server.start();
        try {
            // Registered before the click so the shadow already knows the file that the download
            // is about to create.
            File file = savedAudio(3);
            DictionaryDetailActivity detail = DetailTest.openDetail(3, "ALL_ITEMS");
            // Set after openDetail because the field belongs to the opened instance; it points
            // downloads at the local server.
            detail.audioBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/audio/harpa/";
            detail.findViewById(R.id.playBtn).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());

            // Download and preparation finish asynchronously, so the test polls until a player
            // exists and is playing.
            waitFor(() -> player() != null && player().isPlaying());
            assertArrayEquals(AUDIO, Files.readAllBytes(file.toPath()));
            assertFalse(progress.isShowing());
            assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player()).getDataSource());

            // A second click while playing stops playback and releases the player.
            detail.findViewById(R.id.playBtn).performClick();
            assertNull(player());

            // Deleting the file makes the next click download again; the button switches to the
            // pause drawable at once, before playback starts.
            file.delete();
            detail.findViewById(R.id.playBtn).performClick();
            assertEquals(R.drawable.pause_black,
                    shadowOf(((FloatingActionButton) detail.findViewById(R.id.playBtn)).getDrawable()).getCreatedFromResId());
            waitFor(() -> player() != null && player().isPlaying());
        } finally {
            // stop(0) closes the server without waiting for open exchanges, and it runs even when
            // an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void playPlaysASavedFileWithoutDownloading() throws Exception {
        // Offline with the file saved, playback must start from disk alone.
        offline();
        save(2);
        DictionaryDetailActivity detail = DetailTest.openDetail(2, "ALL_ITEMS");
        detail.findViewById(R.id.playBtn).performClick();
        idle();
        assertTrue(player().isPlaying());

        // Moving to the next hymn releases the running player.
        detail.findViewById(R.id.arrow_right).performClick();
        assertNull(player());
    }

    @Test
    public void playOfflineWithoutTheFileSaysThereIsNoConnection() {
        // Hymn 4 has no saved file, so offline the screen reports no connection and never creates
        // a player.
        offline();
        DictionaryDetailActivity detail = DetailTest.openDetail(4, "ALL_ITEMS");
        detail.findViewById(R.id.playBtn).performClick();
        assertEquals("Sem conexão com a internet", snackbarText(detail));
        assertNull(player());
    }

    @Test
    public void savedAudioScreenListsOpensAndDeletes() throws Exception {
        // The controller is kept so the screen can be paused and resumed after files are saved.
        ActivityController<DictionarySavedAssetsActivity> screen = Robolectric.buildActivity(DictionarySavedAssetsActivity.class).setup();
        DictionarySavedAssetsActivity saved = screen.get();
        assertEquals("Nenhum áudio salvo", text(saved, R.id.warning));

        save(2);
        save(5);
        // The list only picks up the two new files after this pause and resume.
        screen.pause().resume();
        ListView list = saved.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        // Row 1 is hymn 5, so rows follow ascending id: 2, then 5.
        assertEquals("Ó Terra Prometida", rowTitle(list, 1));

        tapRow(list, 1);
        // Tapping a row stores its hymn id in preferences, which the detail screen reads when it
        // opens.
        assertEquals(5, prefs().getInt("currentIdIntDictionary", 0));
        DictionaryDetailActivity detail = open(saved);
        assertTrue(text(detail, R.id.detailContent).startsWith("5 - Ó Terra Prometida"));

        // A long press on row 0 (hymn 2) asks for confirmation; the negative button is the one
        // that removes the file, as the checks below show.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deseja remover este áudio dos salvos?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the removal and the list refresh run before the file and the row count are checked.
        idle();
        assertFalse(savedAudio(2).exists());
        assertTrue(savedAudio(5).exists());
        assertEquals(1, list.getCount());
        assertEquals("Áudio removido", snackbarText(saved));
    }
}
