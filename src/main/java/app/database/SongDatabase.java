/*
 * Keeps a local SQLite table of songs in a database file that is opened for writing as soon as the
 * helper is built. toggleSong looks a song up by radio_id and then either adds it through
 * insertSong or removes every matching row through deleteSong. isSongStored runs the same lookup
 * without changing anything, and getAllSongs reads every row back into Song objects. The names in
 * allColumns, the create statement and the ContentValues keys must stay in step. onUpgrade is
 * empty, so raising the version number does not change an existing table.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Song;

import java.util.ArrayList;

/**
 * SongDatabase handles the storing
 * of Songs-List in the Database
 */

public class SongDatabase extends SQLiteOpenHelper {

    /**
     * A single writable handle, opened in the constructor and used by every query, insert and
     * delete below.
     */
    private SQLiteDatabase database;
    private static String databaseName = "mp3.db";

    private static String idColumn = "id";
    private static String catIdColumn = "cat_id";
    private static String titleColumn = "title";
    private static String radioIdColumn = "radio_id";
    private static String urlColumn = "url";
    private static String totalViewsColumn = "total_views";
    private static String imageColumn = "image";
    private static String imageThumbColumn = "image_thumb";
    private static String cidColumn = "cid";
    private static String categoryNameColumn = "category_name";
    private static String categoryImageColumn = "category_image";
    private static String categoryImageThumbColumn = "category_image_thumb";

    /**
     * The column list for every query. Its order does not matter for reads, because getAllSongs
     * looks each column up by name.
     */
    private String[] allColumns = {
            idColumn,
            catIdColumn,
            titleColumn,
            radioIdColumn,
            urlColumn,
            totalViewsColumn,
            imageColumn,
            imageThumbColumn,
            cidColumn,
            categoryNameColumn,
            categoryImageColumn,
            categoryImageThumbColumn
    };

    /**
     * Runs only when the database file has no schema yet. The id column is the integer key, and
     * every other column is stored as text.
     */
    private static final String createTableSql = "create table song(" +
            idColumn + " integer PRIMARY KEY AUTOINCREMENT," +
            catIdColumn + " TEXT," +
            titleColumn + " TEXT," +
            radioIdColumn + " TEXT," +
            urlColumn + " TEXT," +
            totalViewsColumn + " TEXT," +
            imageColumn + " TEXT," +
            imageThumbColumn + " TEXT," +
            cidColumn + " TEXT," +
            categoryNameColumn + " TEXT," +
            categoryImageColumn + " TEXT," +
            categoryImageThumbColumn + " TEXT" +
            ");";

    public SongDatabase(Context context) {
        // Version 5 is passed to SQLiteOpenHelper. Because onUpgrade is empty, an older file that
        // reaches this version keeps its old table as it is.
        super(context, databaseName, null, 5);
        // Opening the database here creates the file and runs onCreate on first use, so every
        // method can use the database at once. The work runs on the thread that builds the helper.
        database = this.getWritableDatabase();
    }


    /**
     * Stores the song when it is not stored yet, removes it otherwise
     *
     * @param song song to be toggled
     * @return true if the song was added
     */
    public Boolean toggleSong(Song song) {
        boolean status;
        // The radio_id column is matched against song.getRadioId(), and the same value is what
        // deleteSong receives.
        Cursor cursor = database.query("song", allColumns, radioIdColumn + "=?", new String[]{String.valueOf(song.getRadioId())}, null, null, null);
        // Example: when no row has radio_id 7, count is 0, so the song is inserted and true is
        // returned; a second call finds the row, deletes it and returns false.
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            insertSong(song);
            status = true;
        } else {
            deleteSong(song.getRadioId());
            status = false;
        }
        return status;
    }

    public ArrayList<Song> getAllSongs() {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("song", allColumns, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Starting from the first row, the loop runs getCount times and moves to the next
                // row after each Song. An empty table skips the loop, because moveToFirst returns
                // false.
                for (int i = 0; i < cursor.getCount(); i++) {
                    String id = cursor.getString(cursor.getColumnIndex(idColumn));
                    String catId = cursor.getString(cursor.getColumnIndex(catIdColumn));
                    String title = cursor.getString(cursor.getColumnIndex(titleColumn));
                    String radioId = cursor.getString(cursor.getColumnIndex(radioIdColumn));
                    String url = cursor.getString(cursor.getColumnIndex(urlColumn));
                    String totalViews = cursor.getString(cursor.getColumnIndex(totalViewsColumn));
                    String image = cursor.getString(cursor.getColumnIndex(imageColumn));
                    String imageThumb = cursor.getString(cursor.getColumnIndex(imageThumbColumn));
                    String cid = cursor.getString(cursor.getColumnIndex(cidColumn));
                    String categoryName = cursor.getString(cursor.getColumnIndex(categoryNameColumn));
                    String categoryImage = cursor.getString(cursor.getColumnIndex(categoryImageColumn));
                    String categoryImageThumb = cursor.getString(cursor.getColumnIndex(categoryImageThumbColumn));

                    songs.add(new Song(id,catId,title,radioId,url,totalViews,image,imageThumb,cid,categoryName,categoryImage,categoryImageThumb));
                    cursor.moveToNext();
                }
            }
        }catch (Exception e){
            // A read failure is only logged, so the caller receives the songs read so far, which
            // may be none.
            e.printStackTrace();
        } finally {
            // The cursor is closed on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return songs;
    }

    public Boolean isSongStored(String radioId) {
        boolean status;
        Cursor cursor = database.query("song", allColumns, radioIdColumn + "=?", new String[]{String.valueOf(radioId)}, null, null, null);
        // True when at least one row matches. A null cursor counts as not stored.
        status = (cursor != null && cursor.getCount() > 0);
        if (cursor != null) {
            cursor.close();
        }
        return status;
    }

    public void insertSong(Song song) {
        ContentValues contentValue = new ContentValues();
        // The song's own id is written into the autoincrement key, so a second song with the same
        // id fails to insert. insert reports this by returning -1, and that value is not checked
        // here.
        contentValue.put(idColumn, song.getId());
        contentValue.put(catIdColumn, song.getCatId());
        contentValue.put(titleColumn, song.getTitle());
        contentValue.put(radioIdColumn, song.getRadioId());
        contentValue.put(urlColumn, song.getUrl());
        contentValue.put(totalViewsColumn, song.getTotalViews());
        contentValue.put(imageColumn, song.getImageUrl());
        contentValue.put(imageThumbColumn, song.getImageThumb());
        contentValue.put(cidColumn, song.getCid());
        contentValue.put(categoryNameColumn, song.getCategoryName());
        contentValue.put(categoryImageColumn, song.getCategoryImage());
        contentValue.put(categoryImageThumbColumn, song.getCategoryImageThumb());
        database.insert("song", null, contentValue);
    }

    public void deleteSong(String radioId) {
        // Removes every row with this radio_id, so duplicate rows are deleted together.
        database.delete("song", radioIdColumn + "=?", new String[]{String.valueOf(radioId)});
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // A failure to create the table is only logged, and later queries then run against a
            // missing table.
            sqLiteDatabase.execSQL(createTableSql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
