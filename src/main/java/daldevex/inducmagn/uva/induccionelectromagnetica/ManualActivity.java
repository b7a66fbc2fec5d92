/*
 * Shows the manual as swipeable pages in a ViewPager, below the toolbar from ponLayoutConBarra.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.PagerAdapterManual;

/**
 * Las cuatro páginas del manual de uso.
 */
public class ManualActivity extends PantallaConBarra {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ponLayoutConBarra(R.layout.activity_paginas);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets the activity's fragment manager and a page count of 4.
        pager.setAdapter(new PagerAdapterManual(getSupportFragmentManager(), 4));
    }
}
