/*
 * Station list with every behaviour of SongListAdapter, but its station rows are inflated from
 * row_most_viewed.
 */
package app.adapters;

import android.content.Context;

import app.model.Song;

import com.dev.call2aman.radindo.R;

import java.util.ArrayList;

public class MostViewedAdapter extends SongListAdapter {

    public MostViewedAdapter(Context context, ArrayList<Song> songs, ItemClickListener listener) {
        super(context, songs, listener, R.layout.row_most_viewed);
    }
}
