/*
 * Reads and updates dictionary rows in the SQLite database opened through BibleRepositoryHelper,
 * turning each row into a Dictionary model. Each query is written with a literal ?1, which is
 * replaced before rawQuery runs. In most methods the replacement is a table name read from shared
 * preferences under tableNameStringDictionary; findAllWords uses a fixed table instead. Every
 * public method opens the database, reads or writes, then closes the database and any cursor it
 * opened, so no connection is held between calls. The fav column holds the text true or false:
 * updateFavorite writes it and the finders compare against it.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.peldafen.hinario.harpa_crista.feminino.model.Dictionary;
import br.com.apps.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class DictionaryRepository extends BibleRepositoryHelper {

    private Context context;
    private SharedPreferencesUtils preferences;

    /**
     * Opens the shared database name at schema version 3 with the default cursor factory.
     */
    public DictionaryRepository (Context context, String tableName) {
        super(context, BibleRepositoryHelper.DATABASE_NAME, null, 3);
        this.context = context;
    }

    /**
     * Builds the preferences wrapper on first use and then reuses it; it depends on the context
     * set in the constructor.
     */
    private SharedPreferencesUtils getPreferences () {
        if (preferences == null) {
            preferences = new SharedPreferencesUtils(this.context);
        }
        return preferences;
    }

    /**
     * Lists only id and word, with no description or fav, for entries whose word starts with the
     * prefix. The branch is chosen on the lower-cased prefix, so A and a take the same path. The
     * result is a raw List of Dictionary objects.
     */
    public List findByPrefix(String prefix) {

        List all = new ArrayList();

        SQLiteDatabase db = getReadableDatabase();
        String sql;
        String[] args = null;

        switch (prefix.toLowerCase()) {
            // Numeric entries are ordered by the word text, while every other branch orders by id.
            case "numeric":
                sql = "select id, palavra from ?1 where palavra regexp '^[0-9]+'  order by palavra asc;";
                break;
            // Each vowel branch also matches words that begin with the accented forms listed in
            // its query, so one letter covers its accented spellings too.
            case "a":
                sql = "select id, palavra from ?1 where palavra like 'a%' or  palavra like '\u00e1%' or  palavra like '\u00e0%' or  palavra like '\u00e2%' or  palavra like '\u00e3%' or  palavra like '\u00e4%' order by id asc;";
                break;
            case "e":
                sql = "select id, palavra from ?1 where palavra like 'e%' or  palavra like '\u00e9%' or  palavra like '\u00e8%' or  palavra like '\u00ea%' or  palavra like '\u00eb%' order by id asc;";
                break;
            case "i":
                sql = "select id, palavra from ?1 where palavra like 'i%' or  palavra like '\u00ed%' or  palavra like '\u00ec%' or  palavra like '\u00ee%' or  palavra like '\u00ef%' order by id asc;";
                break;
            case "o":
                sql = "select id, palavra from ?1 where palavra like 'o%' or  palavra like '\u00f3%' or  palavra like '\u00f2%' or  palavra like '\u00f4%' or  palavra like '\u00f5%' or  palavra like '\u00e4%' order by id asc;";
                break;
            case "u":
                sql = "select id, palavra from ?1 where palavra like 'u%' or  palavra like '\u00fa%' or  palavra like '\u00f9%' or  palavra like '\u00fb%' or  palavra like '\u00fc%' order by id asc;";
                break;
            default:
                // The prefix is bound as a parameter, not concatenated into the SQL
                sql = "select id, palavra from ?1 where palavra like ? order by id asc;";
                // The prefix is bound as given, not lower-cased; for casa the argument becomes
                // casa%, matching every word that starts with casa.
                args = new String[]{prefix + "%"};
                break;
        }

        String tableName = getPreferences().getString("tableNameStringDictionary", "");
        // Table names cannot be bound as parameters, so String.replace swaps the literal ?1 for
        // the name; SQLite then sees only the ? placeholders that args fills.
        sql = sql.replace("?1", tableName);
        // args stays null for the fixed branches, whose SQL has no ? left after the replacement.
        Cursor cursor = db.rawQuery(sql, args);

        while (cursor.moveToNext()) {
            // Columns are looked up by name, so the select list must keep id and palavra.
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String word = cursor.getString(cursor.getColumnIndex("palavra"));

            Dictionary dictionary = new Dictionary();
            dictionary.setWord(word);
            dictionary.setId(id);

            all.add(dictionary);
        }

        cursor.close();
        db.close();

        return all;
    }

    /**
     * Binds the flag as text. For example, id 12 set to true binds "true" and "12"; findFavorites
     * and the fav checks depend on this exact text.
     */
    public void updateFavorite(int idDictionary, boolean newStatusFav) {
        SQLiteDatabase db = getReadableDatabase();

        String[] params = {Boolean.toString(newStatusFav), Integer.toString(idDictionary)};

        String sql = "update ?1 set fav = ? where id = ?";
        String tableName = getPreferences().getString("tableNameStringDictionary", "");
        sql = sql.replace("?1", tableName);

        Log.w("DictionaryRepository:", sql);

        db.execSQL(sql, params);
        db.close();
    }

    /**
     * Fetches full entries for the given ids in one query; an empty array returns an empty list
     * without opening the database. No order by is given, and ids with no matching row are simply
     * absent from the result.
     */
    public List findByIds(int[] arrIds){
        List all = new ArrayList();

        if (arrIds.length > 0) {

            SQLiteDatabase db = getReadableDatabase();
            String sql = "select id, fav, palavra, descricao from ?1 where id in ?inClasure ;";

            String tableName = getPreferences().getString("tableNameStringDictionary", "");
            sql = sql.replace("?1", tableName);

            // The list is built from ints, so no quoting is needed. Ids 3 and 7 give " (3, 7); ",
            // which then replaces ?inClasure.
            StringBuilder inClasure = new StringBuilder(" (");

            for (int i=0; i< arrIds.length; i++) {
                inClasure.append(arrIds[i]);
                if (i != arrIds.length-1) {
                    inClasure.append(", ");
                } else {
                    inClasure.append("); ");
                }
            }

            sql = sql.replace("?inClasure", inClasure.toString());

            Log.w("DictionaryRepository:", sql);

            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String fav = cursor.getString(cursor.getColumnIndex("fav"));
                String word = cursor.getString(cursor.getColumnIndex("palavra"));
                String description = cursor.getString(cursor.getColumnIndex("descricao"));

                Dictionary dictionary = new Dictionary();
                dictionary.setId(Integer.toString(id));
                // A NULL fav reads as false, as in findById.
                dictionary.setFav(fav != null ? fav.equals("true") : false);
                dictionary.setWord(word);
                dictionary.setDescription(description);

                all.add(dictionary);
            }

            cursor.close();
            db.close();
        }

        return all;
    }

    public List findFavorites() {

        List all = new ArrayList();

        SQLiteDatabase db = getReadableDatabase();
        String sql = "select id, fav, palavra, descricao from ?1 where fav = 'true';";
        String tableName = getPreferences().getString("tableNameStringDictionary", "");
        sql = sql.replace("?1", tableName);

        Log.w("DictionaryRepository:", sql);

        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {

            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String fav = cursor.getString(cursor.getColumnIndex("fav"));
            String word = cursor.getString(cursor.getColumnIndex("palavra"));
            String description = cursor.getString(cursor.getColumnIndex("descricao"));

            Dictionary dictionary = new Dictionary();
            dictionary.setId(Integer.toString(id));
            // The where clause admits only rows whose fav is the text true, so fav is never null
            // here.
            dictionary.setFav(fav.equals("true"));
            dictionary.setWord(word);
            dictionary.setDescription(description);

            all.add(dictionary);
        }

        cursor.close();
        db.close();

        return all;
    }

    /**
     * Returns the word column as plain Strings from the fixed table hinos_harpa_crista, not the
     * preference-named table, ordered by id.
     */
    public List findAllWords() {

        List all = new ArrayList();

        SQLiteDatabase db = getReadableDatabase();
        String sql = "select palavra from ?1 order by id asc;";

        String tableName = "hinos_harpa_crista";
        sql = sql.replace("?1", tableName);

        Log.w("DictionaryRepository:", sql);

        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {

            String word = cursor.getString(cursor.getColumnIndex("palavra"));

            all.add(word);
        }

        cursor.close();
        db.close();

        return all;
    }

    /**
     * Returns the entry with that id, or null when no row matches; if several rows shared an id,
     * the loop would keep the last.
     */
    public Dictionary findById(int idDictionary) {

        SQLiteDatabase db = getReadableDatabase();
        String sql = "select id, fav, palavra, descricao from ?1 where id = ?;";

        String tableName = getPreferences().getString("tableNameStringDictionary", "");
        sql = sql.replace("?1", tableName);

        Log.w("DictionaryRepository:", sql);

        String[] selectionArgs = {Integer.toString(idDictionary)};
        Cursor cursor = db.rawQuery(sql, selectionArgs);

        Dictionary dictionary = null;

        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String fav = cursor.getString(cursor.getColumnIndex("fav"));
            String word = cursor.getString(cursor.getColumnIndex("palavra"));
            String description = cursor.getString(cursor.getColumnIndex("descricao"));

            dictionary = new Dictionary();
            dictionary.setId(Integer.toString(id));
            dictionary.setFav(fav!=null?fav.equals("true"):false);
            dictionary.setWord(word);
            dictionary.setDescription(description);

        }

        cursor.close();
        db.close();

        return dictionary;
    }

    /**
     * Returns the largest id. The starting 1 remains only if the cursor yields no row; otherwise
     * the value read from the row replaces it.
     */
    public int getMaxId () {

        SQLiteDatabase db = getReadableDatabase();

        String sql = "select Max(id) as id from ?1;";
        String tableName = getPreferences().getString("tableNameStringDictionary", "");
        sql = sql.replace("?1", tableName);

        Log.w("DictionaryRepository:", sql);

        Cursor cursor = db.rawQuery(sql, null);

        int id = 1;

        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return id;
    }

    /**
     * Mirrors getMaxId with Min, and uses the same starting value of 1.
     */
    public int getMinId() {

        SQLiteDatabase db = getReadableDatabase();

        String sql = "select Min(id) as id from ?1;";
        String tableName = getPreferences().getString("tableNameStringDictionary", "");
        sql = sql.replace("?1", tableName);

        Log.w("DictionaryRepository:", sql);

        Cursor cursor = db.rawQuery(sql, null);

        int id = 1;

        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return id;
    }
}
