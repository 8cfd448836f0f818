package sr.developer.multiplevideoplaypro.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sr.developer.multiplevideoplaypro.model.Folder;
import sr.developer.multiplevideoplaypro.model.Video;

/**
 * Reads the device's video library (MediaStore) for the picker. scanVideos also gathers the
 * folders, so getFolders is read after it on the same scanner.
 */
public class MediaScanner {
    private static final String[] COLUMNS = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.SIZE
    };

    private ContentResolver resolver;
    private Map<String, Folder> folders = new LinkedHashMap<>();

    public MediaScanner(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * One Video per library row. The thumbnail is the video's path, which the players open.
     */
    public List<Video> scanVideos() {
        List<Video> videos = new ArrayList<>();
        folders.clear();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null, null);
        if (cursor == null)
            return videos;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(2);
                String folderPath = folderOf(path);
                String folderName = new File(folderPath).getName();
                videos.add(new Video(cursor.getLong(0), cursor.getString(1), path, folderName,
                        Formatters.formatDuration(cursor.getString(3)), cursor.getString(4),
                        cursor.getLong(5), path));

                Folder folder = folders.get(folderPath);
                if (folder == null) {
                    folder = new Folder(folderName, 0);
                    folder.setPath(folderPath);
                    folders.put(folderPath, folder);
                }
                folder.incrementVideoCount();
                folder.addDuration(cursor.getLong(3));
            }
        } finally {
            cursor.close();
        }
        return videos;
    }

    /**
     * The folders holding the videos of the last scanVideos, in the order they were first met.
     */
    public List<Folder> getFolders() {
        return new ArrayList<>(folders.values());
    }

    /**
     * The videos directly in the folder at path, not in its subfolders.
     */
    public List<Video> getVideosInFolder(String path) {
        List<Video> videos = new ArrayList<>();
        for (Video video : scanVideos()) {
            if (folderOf(video.getPath()).equals(path))
                videos.add(video);
        }
        return videos;
    }

    private static String folderOf(String path) {
        String parent = new File(path).getParent();
        return parent == null ? "" : parent;
    }

    /**
     * Deletes these videos' rows from the library.
     */
    public void removeVideos(List<Video> videos) {
        for (Video video : videos) {
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media._ID + " = ?", new String[]{String.valueOf(video.getId())});
        }
    }

    /**
     * Deletes the rows of every video in these folders from the library.
     */
    public void removeFolders(List<String> paths) {
        for (String path : paths) {
            removeVideos(getVideosInFolder(path));
        }
    }
}
