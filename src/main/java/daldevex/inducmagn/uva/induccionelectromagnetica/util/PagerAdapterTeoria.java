/*
 * Supplies the three theory pages to a ViewPager, and FragmentStatePagerAdapter calls getItem
 * whenever it needs the fragment for a page.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import daldevex.inducmagn.uva.induccionelectromagnetica.fragments.TeoriaFragment1;
import daldevex.inducmagn.uva.induccionelectromagnetica.fragments.TeoriaFragment2;
import daldevex.inducmagn.uva.induccionelectromagnetica.fragments.TeoriaFragment3;

public class PagerAdapterTeoria extends FragmentStatePagerAdapter {

    /**
     * Comes from the caller and is not checked against the three positions getItem handles.
     */
    private final int mNumOfTabs;

    public PagerAdapterTeoria(FragmentManager fm, int NumOfTabs) {

        super(fm);

        mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        // Each call builds a new fragment for positions 0 to 2; any other position returns null.
        switch (position) {

            case 0:

                fragment = new TeoriaFragment1();

                break;

            case 1:

                fragment = new TeoriaFragment2();

                break;

            case 2:

                fragment = new TeoriaFragment3();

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
