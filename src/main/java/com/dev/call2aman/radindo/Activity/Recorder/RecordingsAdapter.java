/*
 * Maps a list of RecordingItem to row_recording rows and forwards taps to an
 * app.callback.ItemClickListener. The list is held by reference, so the caller must notify the
 * adapter after changing it. The listener gets only a position, so it must look the item up in the
 * same list.
 */
package com.dev.call2aman.radindo.Activity.Recorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;

import com.dev.call2aman.radindo.R;

import java.util.ArrayList;

/**
 * Rows with a recording's name and duration; a tap hands the row's position to the listener.
 */
public class RecordingsAdapter extends RecyclerView.Adapter<RecordingsAdapter.RecordingHolder> {
    private final Context context;
    private final ArrayList<RecordingItem> recordings;
    private final ItemClickListener listener;

    public RecordingsAdapter(Context context, ArrayList<RecordingItem> recordings, ItemClickListener listener, String type) {
        this.context = context;
        this.recordings = recordings;
        this.listener = listener;
    }

    @Override
    public RecordingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordingHolder(LayoutInflater.from(context).inflate(R.layout.row_recording, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecordingHolder holder, int position) {
        // position indexes the same list that getItemCount measures, so it is always in range
        // here.
        RecordingItem item = recordings.get(position);
        holder.name.setText(item.getName());
        holder.duration.setText(item.getDuration());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the position stays correct after rows above are removed. It
                // is NO_POSITION (-1) while the row is being removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    /**
     * Looks up the name and duration views once per row instead of on every bind.
     */
    static class RecordingHolder extends RecyclerView.ViewHolder {
        final TextView name, duration;

        RecordingHolder(View view) {
            super(view);
            name = view.findViewById(R.id.recording_name);
            duration = view.findViewById(R.id.recording_duration);
        }
    }
}
