/*
 * Picks a row kind in getItemViewType, inflates the matching layout in onCreateViewHolder and
 * fills only station rows in onBindViewHolder. Favourite state comes from a SongDatabase opened in
 * the constructor. The station list is held by reference, so entries the caller adds appear once
 * the adapter is notified. hideLoadMore removes the trailing footer once no more pages come, and
 * release drops the kept ad-slot views.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.SongDatabase;
import app.model.Song;

import com.dev.call2aman.radindo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Station rows with a favourite icon, a progress footer while more pages may come, and an ad slot
 * placeholder for each null entry. SongGridAdapter and MostViewedAdapter differ only in their row
 * layout.
 */
public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_SONG = 0;
    private static final int VIEW_PROGRESS = 1;
    /**
     * onCreateViewHolder treats any non-song type other than VIEW_AD as the progress footer.
     */
    private static final int VIEW_AD = 1000;

    public interface ItemClickListener {
        void onItemClick(Song song, int position);
    }

    private final ArrayList<Song> songs;
    private final ItemClickListener listener;
    private final int rowLayout;
    private final SongDatabase songDatabase;
    /**
     * Every ad-slot view ever inflated. Only release removes entries, so until then the list only
     * grows.
     */
    private final ArrayList<View> adViews = new ArrayList<>();
    /**
     * Starts true, so a new adapter shows the footer even before any page loads. Only hideLoadMore
     * changes it, and only to false.
     */
    private boolean showLoadMore = true;

    public SongListAdapter(Context context, ArrayList<Song> songs, ItemClickListener listener) {
        this(context, songs, listener, R.layout.row_song);
    }

    protected SongListAdapter(Context context, ArrayList<Song> songs, ItemClickListener listener, int rowLayout) {
        this.songs = songs;
        this.listener = listener;
        this.rowLayout = rowLayout;
        this.songDatabase = new SongDatabase(context);
    }

    @Override
    public int getItemCount() {
        // Example: 10 entries with the footer shown gives 11 rows, with the footer at position 10.
        return songs.size() + (showLoadMore ? 1 : 0);
    }

    public boolean isProgressItem(int position) {
        // The footer sits one past the last entry. Once showLoadMore is false, no position
        // matches.
        return showLoadMore && position == songs.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isProgressItem(position)) {
            return VIEW_PROGRESS;
        }
        // The footer is checked first so that songs.get is never called with songs.size(). Null
        // entries become ad slots.
        return songs.get(position) == null ? VIEW_AD : VIEW_SONG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_SONG) {
            return new SongHolder(inflater.inflate(rowLayout, parent, false));
        }
        View view = inflater.inflate(viewType == VIEW_AD ? R.layout.row_ad : R.layout.row_progress, parent, false);
        if (viewType == VIEW_AD) {
            // Kept so that release can drop them later.
            adViews.add(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad and progress rows have nothing to bind.
        if (!(holder instanceof SongHolder)) {
            return;
        }
        final SongHolder songHolder = (SongHolder) holder;
        final Song song = songs.get(position);
        songHolder.title.setText(song.getTitle());
        // getTotalViews is a String, so setText shows it as text rather than reading it as a
        // resource id.
        songHolder.views.setText(song.getTotalViews());
        Picasso.get().load(song.getImageUrl()).placeholder(R.color.colorAccent).into(songHolder.image);
        // The icon is set on every bind because holders are recycled and may still show another
        // station's state.
        songHolder.fav.setImageResource(songDatabase.isSongStored(song.getRadioId()) ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
        songHolder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean that toggleSong returns picks the icon: true shows it on, false
                // shows it off.
                songHolder.fav.setImageResource(songDatabase.toggleSong(song) ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
            }
        });
        songHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it reflects rows inserted or removed
                // since binding.
                listener.onItemClick(song, songHolder.getAdapterPosition());
            }
        });
    }

    public void hideLoadMore() {
        // The guard keeps repeat calls from redrawing the whole list.
        if (showLoadMore) {
            showLoadMore = false;
            // A full refresh is used because the item count drops by one when the footer goes.
            notifyDataSetChanged();
        }
    }

    /**
     * Lets go of the ad slot views.
     */
    public void release() {
        adViews.clear();
    }

    static class SongHolder extends RecyclerView.ViewHolder {
        final ImageView image, fav;
        final TextView title, views;

        SongHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            fav = view.findViewById(R.id.fav);
            title = view.findViewById(R.id.title);
            views = view.findViewById(R.id.views);
        }
    }
}
