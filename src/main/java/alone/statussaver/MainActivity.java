/*
 * Sets up the app's main screen. On the first run only, it creates a StatusDownloader folder on
 * external storage and records its path under foldername; it starts Serve on every creation. A
 * ViewPager with three pages sits under a TabLayout whose tabs take their titles from TITLES.
 * Positions 0 and 1 build a StatusFragment, told by its videos argument which grid to fill, and
 * position 2 builds the online fragment.
 */
package alone.statussaver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

/**
 * The launcher: tabs for the status pictures, the status videos and the online pictures. It sets
 * the folder that saved statuses go to and starts the watcher service.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Its length sets the page count and each entry titles the tab at the same position, so a new
     * page needs an entry here and a case in getItem.
     */
    static final String[] TITLES = {"Images", "Videos", "Online"};
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sp = getSharedPreferences("file", MODE_PRIVATE);
        // An existing value, even one written elsewhere, is kept; only a missing key makes the
        // default folder.
        if (!sp.contains("foldername")) {
            File folder = new File(Environment.getExternalStorageDirectory(), "StatusDownloader");
            folder.mkdirs();
            sp.edit().putString("foldername", folder.getPath()).apply();
        }
        startService(new Intent(this, Serve.class));

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the pager first needs a page; positions 0 and 1 differ by the
                // videos flag alone, which is true at 1.
                if (position == 2) {
                    return new InstaImageFragment();
                }
                Fragment fragment = new StatusFragment();
                Bundle args = new Bundle();
                args.putBoolean("videos", position == 1);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * A grid of the status pictures or, with the argument videos, of the status videos. Each
     * list comes from a Filesdatas of its own, since one instance shares its list between calls.
     */
    public static class StatusFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout's root is the RecyclerView itself, which the cast relies on; the grid has
            // two columns.
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_status, container, false);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            // getArguments must be set, as getItem always does; without it this line throws a
            // NullPointerException.
            if (getArguments().getBoolean("videos")) {
                recyclerView.setAdapter(new CustomAdapter4(getActivity(), new Filesdatas().videos()));
            } else {
                recyclerView.setAdapter(new CustomAdapter3(getActivity(), new Filesdatas().images()));
            }
            return recyclerView;
        }
    }
}
