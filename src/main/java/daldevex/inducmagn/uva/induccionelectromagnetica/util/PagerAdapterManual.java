/*
 * Supplies the four manual pages to a ViewPager, and FragmentStatePagerAdapter calls getItem
 * whenever it needs the fragment for a page.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import daldevex.inducmagn.uva.induccionelectromagnetica.fragments.ManualFragment1;
import daldevex.inducmagn.uva.induccionelectromagnetica.fragments.ManualFragment2;
import daldevex.inducmagn.uva.induccionelectromagnetica.fragments.ManualFragment3;
import daldevex.inducmagn.uva.induccionelectromagnetica.fragments.ManualFragment4;

public class PagerAdapterManual extends FragmentStatePagerAdapter {

    /**
     * Comes from the caller and is not checked against the four positions getItem handles.
     */
    private final int mNumOfTabs;

    public PagerAdapterManual(FragmentManager fm, int NumOfTabs) {

        super(fm);

        mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        // Each call builds a new fragment for positions 0 to 3; any other position returns null.
        switch (position) {

            case 0:

                fragment = new ManualFragment1();

                break;

            case 1:

                fragment = new ManualFragment2();

                break;

            case 2:

                fragment = new ManualFragment3();

                break;

            case 3:

                fragment = new ManualFragment4();

                break;

            default:

                fragment = null;

                break;
        }

        return fragment;

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
