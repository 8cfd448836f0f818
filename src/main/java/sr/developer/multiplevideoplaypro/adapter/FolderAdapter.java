/*
 * Feeds a list widget with one row per Folder, showing its name, its video count and a grey or
 * white background that reflects its selection flag. The selection and list methods change the
 * Folder objects or the held list, and most then call notifyDataSetChanged so the widget rebuilds
 * its rows through getView. The constructor keeps the caller's own list, while setFolders swaps in
 * a private copy. Sorting and removals therefore change the caller's list only until setFolders is
 * first called.
 */
package sr.developer.multiplevideoplaypro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sr.developer.multiplevideoplaypro.R;
import sr.developer.multiplevideoplaypro.model.Folder;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private List<Folder> folders;

    /**
     * Hold the views of the row that getView built most recently; each call overwrites them.
     */
    TextView nameView, videoCountView;
    LinearLayout background;

    public FolderAdapter(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void deselectAll() {
        for (int i = 0; i < getCount(); i++) {
            folders.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    public void setSelected(int position, boolean checked) {
        folders.get(position).setSelected(checked);
        notifyDataSetChanged();
    }

    public void setFolders(List<Folder> folders) {
        this.folders = new ArrayList<>();
        this.folders.addAll(folders);
        notifyDataSetChanged();
    }

    /**
     * Sorts the rows shown, which after setFolders are the adapter's own copy.
     */
    public void sort(Comparator<Folder> comparator) {
        Collections.sort(folders, comparator);
        notifyDataSetChanged();
    }

    /**
     * Walks from the end so that removing index i only shifts rows already checked. For example,
     * with four folders, removing index 2 moves index 3 down, and index 3 was visited first.
     * Matching uses exact path strings through List.contains.
     */
    public void removeFoldersByPath(List<String> list){
        for (int i = folders.size() - 1; i >= 0; i--){
            if (list.contains(folders.get(i).getPath())){
                folders.remove(i);
            }
        }
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call without attaching it to the parent; convertView is
        // not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.folder_item, null);
        nameView = view.findViewById(R.id.name);
        videoCountView = view.findViewById(R.id.videoCount);
        background = view.findViewById(R.id.background);

        if (folders.get(position).isSelected()){
            background.setBackgroundColor(Color.parseColor("#FFE6E6E6"));
        }else{
            background.setBackgroundColor(Color.parseColor("#ffffffff"));
        }
        nameView.setText(folders.get(position).getName());
        videoCountView.setText("Videos : " + folders.get(position).getVideoCount());

        return view;
    }
}
