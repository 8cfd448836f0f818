/*
 * Shows a list of videos, either the whole library or one folder's, and hands the picked one back
 * to the calling activity. A background task fills videoList and then creates the adapter over it,
 * so search, sort and taps all expect that load to have finished. The search gives the adapter a
 * filtered list while videoList keeps every video, and sorting reorders both so the order survives
 * clearing a search. A tap puts the row's thumbnail value in the result under "position" and
 * finishes the activity.
 */
package sr.developer.multiplevideoplaypro.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sr.developer.multiplevideoplaypro.FolderActivity;
import sr.developer.multiplevideoplaypro.R;
import sr.developer.multiplevideoplaypro.adapter.VideoAdapter;
import sr.developer.multiplevideoplaypro.model.Video;
import sr.developer.multiplevideoplaypro.util.MediaScanner;

public class AllVideos extends Fragment
{
    /**
     * Full result of the last load; the background task replaces it wholesale rather than filling
     * it in place.
     */
    private List<Video> videoList= new ArrayList<>();
    private boolean hasLoaded= false;
    /**
     * Null until LoadVideosTask.onPostExecute runs, so search, sort, taps and RefreshVideosTask
     * depend on the load having completed.
     */
    private VideoAdapter adapter;
    /**
     * Videos that RefreshVideosTask removes through the scanner and from the adapter.
     */
    private List<Video> pendingVideos= new ArrayList<>();
    private Handler handler= new Handler();
    private ActionMode actionMode;
    /**
     * Read from the arguments in onCreate; both stay null when the fragment is made without
     * arguments, which selects the whole-library scan.
     */
    private String title,path;
    ProgressBar progressBar;

    private ListView listView;


    public static AllVideos newInstance(String path, String name)
    {

        // The keys "path" and "name" must match the ones read back in onCreate.
        Bundle arguments= new Bundle();
        arguments.putString("path", path);
        arguments.putString("name", name);

        AllVideos fragment= new AllVideos();
        fragment.setArguments(arguments);

        return fragment;
    }

    private void sortByName() {

        sort(new Comparator<Video>() {
            @Override
            public int compare(Video lhs, Video rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });

    }
    private void sortByNameDescending() {

        sort(new Comparator<Video>() {
            @Override
            public int compare(Video lhs, Video rhs) {
                return rhs.getName().compareToIgnoreCase(lhs.getName());
            }
        });

    }
    private void sortBySize() {

        sort(new Comparator<Video>() {
            @Override
            public int compare(Video lhs, Video rhs) {
                return Long.compare(lhs.getSize(), rhs.getSize());
            }
        });

    }
    /**
     * Sorts every video and the rows on screen, which after a search are the adapter's own copy.
     */
    private void sort(Comparator<Video> comparator) {
        Collections.sort(videoList, comparator);
        adapter.sort(comparator);
    }

    @Override
    public void onResume()
    {
        // A folder's name as title is drawn in the accent colour; without one the fixed title "All
        // Videos" is used.
        if(title!=null){
            getActivity().setTitle(title);
            getActivity().setTitleColor(getActivity().getResources().getColor(R.color.colorAccent));
        }
      else{
            getActivity().setTitle("All Videos");
        }
        super.onResume();
    }

    @Override
    public void onPause()
    {
        if(actionMode!=null)
            actionMode.finish();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view= inflater.inflate(R.layout.fragment_folders, container, false);

        listView= (ListView) view.findViewById(R.id.listview);
        listView.setSmoothScrollbarEnabled(true);
        // Sets the title early as well, since onResume only runs after the view has been created.
        if(title!=null)
            getActivity().setTitle(title);
        ((FolderActivity)getActivity()).active=false;

         // Runs on every view creation, so coming back to this fragment from the back stack
         // rescans.
         new LoadVideosTask().execute();

        listView.setOnItemClickListener(new VideoClickListener());

        listView.setSmoothScrollbarEnabled(true);
        return view;
    }
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

            // Runs for any request or result code and only warns with a toast when the app still
            // may not change system settings; nothing is retried.
            if (!Settings.System.canWrite(getActivity())) {
                Toast.makeText(getActivity(), "This permission is required.", Toast.LENGTH_LONG).show();
            }
        }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main1, menu);
        final MenuItem searchitem = menu.findItem(R.id.listsearch1);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchitem);
        searchView.setIconifiedByDefault(true);
        ImageView magImage= (ImageView) searchView.findViewById(R.id.search_button);
        magImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_search_black_24dp));
        ImageView closeImage= (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeImage.setImageResource(R.drawable.ic_close_black_24dp);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-insensitive substring test on the name. An empty query keeps
                // every video.
                newText = newText.toLowerCase();
                ArrayList<Video> newList = new ArrayList<>();
                // Filters from videoList, not from the rows now shown, so deleting characters
                // widens the match again; for example "CAT" becomes "cat" and matches "My
                // Cat.mp4".
                for (Video item : videoList) {
                    String name = item.getName().toLowerCase();
                    if (name.contains(newText))
                        newList.add(item);
                }
                // Only the adapter's rows change while videoList keeps every video; returning
                // false leaves the SearchView's default handling in place.
                adapter.setVideos(newList);
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each sort choice marks its menu item checked and consumes the event by returning true;
        // other ids go to the superclass.
        switch(item.getItemId()) {
            case R.id.menu_desc:
                sortByNameDescending();
                break;
            case R.id.menu_name:
                sortByName();
                break;
            case R.id.menu_size:
                sortBySize();
                break;
            default:
                return super.onOptionsItemSelected(item);
        } item.setCheckable(true);
        item.setChecked(true);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments()!=null){
            title = getArguments().getString("name");
            path= getArguments().getString("path");
        }
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onStart()
    {
        super.onStart();

        // Doubling the platform's scroll friction makes flings stop sooner; listView already
        // exists because onCreateView runs before onStart.
        float friction= ViewConfiguration.getScrollFriction();
        listView.setFriction(friction*2);
    }

    private class LoadVideosTask extends AsyncTask<Void, Void, Void>
    {
        private ProgressDialog progressDialog;


        /**
         * Runs off the UI thread; when only one of path and title is null, the folder branch is
         * still taken with path as given.
         */
        @Override
        protected Void doInBackground(Void... params)
        {
            // Without a folder, all videos are listed.
            if(path==null&&title==null)
                videoList= new MediaScanner(getActivity()).scanVideos();
            else
                videoList= new MediaScanner(getActivity()).getVideosInFolder(path);

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Created here, on the UI thread, only once the scan has returned.
            adapter= new VideoAdapter(getActivity(), videoList);
            listView.setAdapter(adapter);

            super.onPostExecute(aVoid);

            // The dialog from onPreExecute is closed only after the list has its adapter.
            if(progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute()
        {
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
            // for the whole scan.
            progressDialog= new ProgressDialog(getActivity());
            progressDialog.setMessage("please wait.");
            progressDialog.show();

            super.onPreExecute();
        }
    }





    class VideoClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
        {
           // Hands the chosen video back to the calling activity.
           Intent intent=new Intent();
            // The position indexes the adapter, so after a search it picks from the filtered rows;
            // the extra named "position" carries the video's thumbnail value.
            intent.putExtra("position",((Video) adapter.getItem(position)).getThumbnail());
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();

        }


    }

    private class RefreshVideosTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            // Both removals run off the UI thread; the list is redrawn only in onPostExecute.
            new MediaScanner(getActivity()).removeVideos(pendingVideos);
            adapter.removeVideos(pendingVideos);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Runs on the UI thread once the removal in doInBackground has finished.
            adapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }
    }
}
