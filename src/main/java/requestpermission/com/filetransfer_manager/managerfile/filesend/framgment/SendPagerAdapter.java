/*
 * A FragmentPagerAdapter over two parallel lists, so page i shows fragmentList[i] with
 * titleList[i] as its tab title.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.framgment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the send picker, one per addFragment call, each titled by the title given with it.
 */
public class SendPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public SendPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Both lists grow together, which keeps the title indexes aligned with the pages. Pages added
     * after the adapter is attached to a ViewPager need notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment manager does not already hold the
        // page, so the same instance is used again.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
