/*
 * Downloads a hymn's audio file over HTTP on a background thread, then plays it. doInBackground
 * returns the saved file path, or null on a non-OK response or an I/O error. onPostExecute always
 * closes the dialog, and only for a path does it record the result and start the player.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;

import br.com.peldafen.hinario.harpa_crista.feminino.config.EnvironmentConfig;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a hymn's audio into dataDir + "/mp3/" + appName + id + ".mp3", then closes the
 * progress dialog and plays the file in the given player.
 */
public class DownloadMp3Task extends AdvancedAsyncTask<Void, Void, String> {
    private final Activity activity;
    private final MediaPlayer mediaPlayer;
    private final String url;
    private final ProgressDialog dialog;
    /**
     * Part of the file name: appName followed by id, for example id 12 gives appName + "12.mp3".
     */
    private final int id;
    private String result;

    public DownloadMp3Task(Activity activity, MediaPlayer mediaPlayer, String url, ProgressDialog dialog, int id) {
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
        this.url = url;
        this.dialog = dialog;
        this.id = id;
    }

    /**
     * The saved path, or null until a download has succeeded.
     */
    public String getResult() {
        return result;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The folder lies in the app's private data directory, which needs no storage permission.
        File folder = new File(activity.getApplicationInfo().dataDir + "/mp3/");
        File file = new File(folder, EnvironmentConfig.appName + id + ".mp3");
        // Creates the folder before any file is written. If the folder already exists, this does
        // nothing.
        folder.mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 gives up before the file is opened, so no empty file
                // is left behind.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // Both streams close when the block ends, even when the copy fails partway.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies at most 8192 bytes at a time until read returns -1 at the end of the
                    // stream.
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                }
            } finally {
                // Disconnects on every path out, including the early return for a non-OK status.
                connection.disconnect();
            }
            return file.getPath();
        } catch (IOException e) {
            // A download cut off partway would leave a partial file, so it is deleted.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        // Dismissing only a dialog that is still showing avoids dismissing one that was already
        // closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (path == null) {
            return;
        }
        result = path;
        try {
            mediaPlayer.setDataSource(path);
            // prepare() loads the local file synchronously, which is quick for a file already on
            // the device. After that, start() begins playing.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IllegalStateException e) {
            // The player was stopped and released while the file was downloading.
        }
    }
}
