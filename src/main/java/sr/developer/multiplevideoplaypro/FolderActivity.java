/*
 * Hosts the Folders fragment, tagged "check", in the flContent frame under a custom toolbar. The
 * main screens open this activity with startActivityForResult, so any result set on it goes back
 * to them.
 */
package sr.developer.multiplevideoplaypro;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import sr.developer.multiplevideoplaypro.Fragments.Folders;

public class FolderActivity extends AppCompatActivity {
    Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private Handler handler = new Handler();
    public boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        // The toolbar can only be found after setContentView has inflated the layout that holds
        // it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setting up custom toolbar
        setSupportActionBar(toolbar);
        // show the Folders fragment in the content frame
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new Folders(), "check").commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
