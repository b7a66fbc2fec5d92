package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;

import daldevex.inducmagn.uva.induccionelectromagnetica.util.PagerAdapterTeoria;

/**
 * Las tres páginas de teoría. El tiempo que el alumno pasa en ellas se suma, al salir, al total de
 * PreferenciasTeoria que lee ResultadosActivity.
 */
public class TeoriaActivity extends PantallaConBarra {

    private long inicio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ponLayoutConBarra(R.layout.activity_paginas);
        inicio = SystemClock.elapsedRealtime();

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapterTeoria(getSupportFragmentManager(), 3));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sp = getSharedPreferences("PreferenciasTeoria", MODE_PRIVATE);
        double tiempo = (double) (SystemClock.elapsedRealtime() - inicio) / 1000;
        sp.edit().putFloat("tiempo_total_simulacion", (float) (sp.getFloat("tiempo_total_simulacion", 0f) + tiempo)).apply();
    }
}
