/*
 * Runs the launcher under Robolectric against the sample storage folder and prints the two text
 * lines of each astreinte row. The configuration is saved before the activity is set up. The row
 * count to wait for is taken from the main courante after onCreate has reloaded it. texte and
 * liste are shared with the other tests.
 */
package com.normetec.prismandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.vue.PrismAndroidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start example of the README (mvn -q test -Dtest=Demarrage): Robolectric's host part only.
 * Points the storage folder at the sample data of stubs/, starts the launcher and prints the rows
 * of its astreinte tab.
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

	/**
	 * The relative path resolves against the working directory, so the tests must run from the
	 * project root.
	 */
	public static final String DONNEES = new File("stubs/donnees").getAbsolutePath();

	@Test
	public void demarrer() {
		ConfigurationControleurFactory.getInstance().set("cheminRepertoireStockage", DONNEES);
		ConfigurationControleurFactory.getInstance().save();
		PrismAndroidActivity lanceur = Robolectric.setupActivity(PrismAndroidActivity.class);
		ListView liste = liste((FragmentActivity) lanceur.getCurrentActivity(),
				IdentificationControleurFactory.getInstance().getMainCourrante().getEvenements().size());
		for (int i = 0; i < liste.getAdapter().getCount(); i++) {
			View ligne = liste.getAdapter().getView(i, null, liste);
			System.out.println(texte(ligne, R.id.textepremiereligne) + "\n    " + texte(ligne, R.id.textesecondeligne));
		}
	}

	public static String texte(View vue, int id) {
		return ((TextView) vue.findViewById(id)).getText().toString();
	}

	/** The list of the activity's fragment, once its adapter (updated by a thread) holds that many rows. */
	public static ListView liste(FragmentActivity activite, int lignes) {
		ListView liste = ((ListFragment) activite.getSupportFragmentManager()
				.findFragmentById(R.id.conteneurdefragment)).getListView();
		// Polls up to 1000 times, sleeping 5 ms and running pending main-looper tasks each time,
		// so about 5 s at most. On timeout it returns the list anyway with whatever rows it holds,
		// and the caller checks the count.
		for (int i = 0; i < 1000 && liste.getAdapter().getCount() != lignes; i++) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return liste;
	}
}
