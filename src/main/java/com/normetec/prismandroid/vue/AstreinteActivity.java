/*
 * Hosts the on-call list of interventions and a button that switches the main activity's tab host
 * to the map tab. The activity serves as the host that ListeDesInterventionsFragment calls back
 * into. Its edit and close callbacks do nothing, and its filters return null, 0 and false.
 */
package com.normetec.prismandroid.vue;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normetec.prismandroid.R;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.vue.visu.ListeDesInterventionsFragment;

public class AstreinteActivity extends FragmentActivity implements ListeDesInterventionsFragment.HotePourListeDesInterventions {

	private static final String LOGCAT_TAG = "AstreinteActivity";
    private Button btNouvelleIntervention;
    private ListeDesInterventionsFragment fragListe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.astreinteactivity);

        btNouvelleIntervention = findViewById(R.id.boutonNouvelleIntervention);

        btNouvelleIntervention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reaches the tab host through the static PrismAndroidActivity instance; any
                    // exception is only logged, and the click then has no other effect.
                    PrismAndroidActivity.getInstance().getTabHost().setCurrentTabByTag("map");
                } catch (Exception e) {
                    Log.e(LOGCAT_TAG, "err changement onglet map ", e);
                }
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        this.fragListe = new ListeDesInterventionsFragment();
        // replace, rather than add, puts the new fragment in place of whatever the container
        // already holds, so a recreated activity does not stack a second list on top of the first.
        ft.replace(R.id.conteneurdefragment, this.fragListe);
        ft.commit();
    }

    @Override
    public void onEditEvenement(Evenement evenement) {
    }

    @Override
    public void onCloseEvenement(Evenement evenement) {
    }

    @Override
    public String filtreNature() {
        return null;
    }

    @Override
    public int filtreModuleMetier() {
        return 0;
    }

    @Override
    public boolean filtreEvenementParGps() {
        return false;
    }
}
