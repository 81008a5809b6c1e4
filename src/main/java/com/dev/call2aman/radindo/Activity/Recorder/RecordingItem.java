/*
 * Plain record for one recording: its id, file path, display name and duration, all strings fixed
 * at construction. RecordingsAdapter shows the name and the duration text as they are.
 */
package com.dev.call2aman.radindo.Activity.Recorder;

/**
 * One recording file in the app's folder.
 */
public class RecordingItem {
    private String id, path, name, duration;

    public RecordingItem(String id, String path, String name, String duration) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }
}
