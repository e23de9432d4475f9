/*
 * A SQLiteOpenHelper that creates the hymn table and loads it line by line from the tab-separated
 * asset. onUpgrade drops the table and runs onCreate again, so every version change reloads the
 * data from the asset.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.repository;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Creates the hymn table and fills it from the assets' hinos.tsv: one hymn a line, as id, title
 * and HTML text separated by tabs.
 */
public class BibleRepositoryHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "hinario.db";
    public static final String TABLE_NAME = "hinos_harpa_crista";
    private static final String DATA_FILE = "hinos.tsv";

    /**
     * Kept to open the asset file from inside onCreate.
     */
    private final Context context;

    public BibleRepositoryHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // fav is stored as text and defaults to 'false', so newly loaded hymns start out not
        // marked as favourites.
        db.execSQL("create table " + TABLE_NAME + " (id integer primary key, palavra text not null,"
                + " descricao text, fav text not null default 'false')");
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(DATA_FILE), StandardCharsets.UTF_8))) {
            // Values are bound to the ? placeholders, so apostrophes or HTML in a title or text
            // need no escaping.
            String insert = "insert into " + TABLE_NAME + " (id, palavra, descricao) values (?, ?, ?)";
            for (String line; (line = reader.readLine()) != null; ) {
                // Blank lines are skipped. Any other line must hold at least two tabs and a
                // numeric first field, or the split or parseInt call throws.
                if (!line.isEmpty()) {
                    // The limit of 3 keeps tabs inside the HTML text in the last field. For
                    // example, "12\tTitle\t<p>a\tb</p>" splits into "12", "Title" and
                    // "<p>a\tb</p>".
                    String[] fields = line.split("\t", 3);
                    db.execSQL(insert, new Object[]{Integer.parseInt(fields[0]), fields[1], fields[2]});
                }
            }
        } catch (IOException e) {
            // Rethrown as an unchecked exception so it can leave onCreate. The helper then does
            // not record the database as created.
            throw new SQLException("Cannot read " + DATA_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table also drops the favourite flags stored in it, before onCreate reloads
        // the rows.
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
