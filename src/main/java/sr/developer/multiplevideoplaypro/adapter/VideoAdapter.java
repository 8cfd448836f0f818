/*
 * Supplies one row per Video with its name, duration text, resolution text and a MediaStore micro
 * thumbnail, and greys the background of selected rows. Callers change the data through the
 * selection, removal, sort and replace methods, most of which end with notifyDataSetChanged so the
 * widget rebuilds its rows through getView. The list held at first is the caller's own list.
 * setVideos and resetVideos both replace it with a private copy, and after that removals and
 * sorting no longer touch the caller's list.
 */
package sr.developer.multiplevideoplaypro.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sr.developer.multiplevideoplaypro.R;
import sr.developer.multiplevideoplaypro.model.Video;

public class VideoAdapter extends BaseAdapter {
    private Context context;
    private List<Video> videos;
    public static Boolean enabled = true;

    /**
     * Fetches the thumbnail synchronously by the video's MediaStore id, so the work runs on
     * whatever thread calls getView. An inSampleSize of 1 asks for no downsampling of the micro
     * thumbnail.
     */
    private void loadThumbnail(long id, ImageView thumbnail) {
        ContentResolver cResolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(cResolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
        thumbnail.setImageBitmap(bitmap);
    }

    /**
     * Point at the views of the last row that getView built. setNameText writes into that row's
     * name view, so it needs getView to have run at least once.
     */
    TextView nameView, durationView, resolutionView;
    ImageView thumbView;
    LinearLayout background;

    public VideoAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void deselectAll() {
        for (int i = 0; i < getCount(); i++) {
            videos.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * The index is a position in the current list, and removing it shifts every later row down by
     * one.
     */
    public void removeVideo(int index) {
        videos.remove(index);
        notifyDataSetChanged();
    }

    public void setSelected(int position, boolean checked) {
        videos.get(position).setSelected(checked);
        notifyDataSetChanged();
    }

    public void setNameText(String text) {
        nameView.setText(text);
        notifyDataSetChanged();
    }

    public void setVideos(List<Video> videos) {
        this.videos = new ArrayList<>();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Sorts the rows shown, which after setVideos are the adapter's own copy.
     */
    public void sort(Comparator<Video> comparator) {
        Collections.sort(videos, comparator);
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) matches through Video.equals, which Video does not override. Only the
     * very same instances are removed, and only the first occurrence of each.
     */
    public void removeVideos(List<Video> videos1) {
        for (int i = 0; i < videos1.size(); i++) {
            videos.remove(videos1.get(i));
            Log.d("Check this out", "Removed");
        }
    }

    /**
     * Does the same as setVideos: it copies the given list so that later changes here leave the
     * caller's list alone.
     */
    public void resetVideos(List<Video> videos1) {
        videos = new ArrayList<>();
        videos.addAll(videos1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_item, null);

        nameView = view.findViewById(R.id.name);
        durationView = view.findViewById(R.id.duration);
        resolutionView = view.findViewById(R.id.resolution);
        thumbView = view.findViewById(R.id.thumb);
        background = view.findViewById(R.id.background);

        if (videos.get(position).isSelected()) {
            background.setBackgroundColor(Color.parseColor("#FFE6E6E6"));
        }else{
            background.setBackgroundColor(Color.parseColor("#ffffffff"));
        }

        nameView.setText(videos.get(position).getName());
        durationView.setText(videos.get(position).getDuration());
        resolutionView.setText(videos.get(position).getResolution());
        // The lookup uses the numeric id, not the stored path or thumbnail string.
        loadThumbnail(videos.get(position).getId(),thumbView);


        return view;
    }
}
