/*
 * A SongListAdapter whose station rows use row_song_grid. Its listener type only narrows
 * ItemClickListener and adds no methods.
 */
package app.adapters;

import android.content.Context;

import app.model.Song;

import com.dev.call2aman.radindo.R;

import java.util.ArrayList;

public class SongGridAdapter extends SongListAdapter {

    public interface GridItemClickListener extends ItemClickListener {
    }

    public SongGridAdapter(Context context, ArrayList<Song> songs, GridItemClickListener listener) {
        super(context, songs, listener, R.layout.row_song_grid);
    }
}
