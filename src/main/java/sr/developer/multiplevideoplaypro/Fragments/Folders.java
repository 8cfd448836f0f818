/*
 * Lists the folders that hold videos and opens the AllVideos screen for a tapped folder. A
 * background task runs a full video scan, takes the folder list from the same scanner, and only
 * then creates the adapter, so search and sort expect that load to have finished. folders keeps
 * the full result while the search gives the adapter a filtered list, and sorting reorders both.
 * Opening a folder replaces this fragment and adds the change to the back stack, so Back returns
 * to the list.
 */
package sr.developer.multiplevideoplaypro.Fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sr.developer.multiplevideoplaypro.FolderActivity;
import sr.developer.multiplevideoplaypro.R;
import sr.developer.multiplevideoplaypro.adapter.FolderAdapter;
import sr.developer.multiplevideoplaypro.model.Folder;
import sr.developer.multiplevideoplaypro.util.MediaScanner;

public class Folders extends Fragment
{
    /**
     * Full folder list from the last load; the search always filters from here.
     */
    private List<Folder> folders= new ArrayList<>();
    private List<Folder> cachedFolders= new ArrayList<>();

    /**
     * Null until FolderLoadTask.onPostExecute runs.
     */
    private FolderAdapter adapter;
    private ListView listView;
    /**
     * Paths that FolderUpdateTask removes from the adapter and through the scanner.
     */
    private List<String> selectedPaths= new ArrayList<>();

    private void sortByName() {

        sort(new Comparator<Folder>() {
            @Override
            public int compare(Folder lhs, Folder rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });

    }
    private void sortByNameDescending() {

        sort(new Comparator<Folder>() {
            @Override
            public int compare(Folder lhs, Folder rhs) {
                return rhs.getName().compareToIgnoreCase(lhs.getName());
            }
        });

    }
    private void sortByPath() {

        sort(new Comparator<Folder>() {
            @Override
            public int compare(Folder lhs, Folder rhs) {
                // Unlike the name sorts this compares case-sensitively, so "/Movies" comes before
                // "/clips" because 'M' (77) is below 'c' (99).
                return lhs.getPath().compareTo(rhs.getPath());
            }
        });

    }
    /**
     * Sorts every folder and the rows on screen, which after a search are the adapter's own copy.
     */
    private void sort(Comparator<Folder> comparator) {
        Collections.sort(folders, comparator);
        adapter.sort(comparator);
    }

    @Override
    public void onResume()
    {
        getActivity().setTitle("Multiple Video");
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {


        View view= inflater.inflate(R.layout.fragment_folders, container, false);
        listView= (ListView) view.findViewById(R.id.listview);


        // Runs on every view creation, so returning here from AllVideos through the back stack
        // rescans.
        new FolderLoadTask().execute();
        ((FolderActivity)getActivity()).active=false;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               // Reads the folder from the adapter, so after a search the tapped filtered row is
               // the one opened; its path and name become the arguments of AllVideos.
               getFragmentManager().beginTransaction().replace(R.id.flContent, AllVideos.newInstance(((Folder) adapter.getItem(i)).getPath(),((Folder) adapter.getItem(i)).getName())).addToBackStack(null).commit();
            }
        });


        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
        final MenuItem searchitem = menu.findItem(R.id.listsearch);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchitem);
        searchView.setIconifiedByDefault(true);
        ImageView magImage= (ImageView) searchView.findViewById(R.id.search_button);
        magImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_search_black_24dp));
        // The search text and hint are drawn white, unlike the search field in AllVideos, which
        // keeps its default colours.
        EditText searchPlate = (EditText) searchView.findViewById(R.id.search_src_text);
        searchPlate.setTextColor(Color.WHITE);
        searchPlate.setHintTextColor(Color.WHITE);
        ImageView closeImage= (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeImage.setImageResource(R.drawable.ic_close_black_24dp);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                newText = newText.toLowerCase();
                ArrayList<Folder> newList = new ArrayList<>();
                // Matches case-insensitively on the folder name only, never the path; an empty
                // query keeps every folder, and only the adapter's rows change.
                for (Folder item : folders) {
                    String name = item.getName().toLowerCase();
                    if (name.contains(newText))
                        newList.add(item);
                }
                adapter.setFolders(newList);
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
        // Menu ids map as they stand: video_date sorts by name descending and video_size by path;
        // the chosen item is checked and true consumes the event.
        switch(item.getItemId()) {
            case R.id.video_date:
                sortByNameDescending();
                break;
            case R.id.video_name:
                sortByName();
                break;
            case R.id.video_size:
                sortByPath();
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
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }



    private class FolderLoadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            // The library is scanned first so that the folders are known.
            MediaScanner scanner= new MediaScanner(getContext());
            scanner.scanVideos();
            // Runs off the UI thread; the list is assigned here but shown only once onPostExecute
            // builds the adapter.
            folders= scanner.getFolders();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Created on the UI thread after the scan; with no progress dialog here, the list
            // stays empty until this runs.
            adapter= new FolderAdapter(getActivity(), folders);
            listView.setAdapter(adapter);

            super.onPostExecute(aVoid);
        }
    }

    private class FolderUpdateTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            MediaScanner scanner= new MediaScanner(getActivity());

            // The adapter is changed before the scanner, both off the UI thread; the list redraws
            // only when onPostExecute calls notifyDataSetChanged.
            adapter.removeFoldersByPath(selectedPaths);
            scanner.removeFolders(selectedPaths);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            adapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }
    }
}
