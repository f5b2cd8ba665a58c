/*
 * Drives the astreinte list, its dialogs and the about screen under Robolectric with the sample
 * data. Before each test the storage and photo folders are saved and identification is reloaded,
 * so the main courante starts at the 7 sample events. Hote replaces AstreinteActivity's filters
 * and its edit and close callbacks with fields. A test can then choose filters before start and
 * read which event a click passed on.
 */
package com.normetec.prismandroid.vue;

import static com.normetec.prismandroid.Demarrage.DONNEES;
import static com.normetec.prismandroid.Demarrage.liste;
import static com.normetec.prismandroid.Demarrage.texte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.normetec.prismandroid.R;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EcransTest {

	/**
	 * AstreinteActivity reads the filter fields through the overridden methods; edite and cloture
	 * hold the last event passed to each callback and stay null until then.
	 */
	public static class Hote extends AstreinteActivity {
		int module;
		String nature;
		boolean gps;
		Evenement edite, cloture;

		@Override public void onEditEvenement(Evenement evenement) { edite = evenement; }
		@Override public void onCloseEvenement(Evenement evenement) { cloture = evenement; }
		@Override public int filtreModuleMetier() { return module; }
		@Override public String filtreNature() { return nature; }
		@Override public boolean filtreEvenementParGps() { return gps; }
	}

	@Rule
	public TemporaryFolder carto = new TemporaryFolder();
	private List<Evenement> mainCourante;

	/** Sets key, value, ... and saves. */
	public static void regler(String... clesValeurs) {
		// Arguments come in key, value pairs; all of them are set before the single save.
		for (int i = 0; i < clesValeurs.length; i += 2) {
			ConfigurationControleurFactory.getInstance().set(clesValeurs[i], clesValeurs[i + 1]);
		}
		ConfigurationControleurFactory.getInstance().save();
	}

	/** Clicks a button (BUTTON_*) or an item of the latest dialog. */
	public static void clic(int bouton) {
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		// Dialog button constants are negative and item positions start at 0, so the sign decides
		// between pressing a button and clicking a list item. Idling the main looper afterwards
		// runs whatever the click posted.
		if (bouton < 0) {
			dialogue.getButton(bouton).performClick();
		} else {
			shadowOf(dialogue).clickOnItem(bouton);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void donnees() {
		regler("cheminRepertoireStockage", DONNEES, "cheminPhoto", DONNEES + "/photos");
		// Reloading after saving makes each test start from the sample main courante, which also
		// drops an event added by an earlier test.
		IdentificationControleurFactory.getInstance().initialiser();
		mainCourante = IdentificationControleurFactory.getInstance().getMainCourrante().getEvenements();
	}

	private Hote hote(int module, String nature, boolean gps) {
		// Filters are set between create and start, so they are in place before the activity
		// starts and resumes.
		ActivityController<Hote> controleur = Robolectric.buildActivity(Hote.class).create();
		controleur.get().module = module;
		controleur.get().nature = nature;
		controleur.get().gps = gps;
		return controleur.start().resume().get();
	}

	private static View ligne(ListView liste, int position) {
		return liste.getAdapter().getView(position, null, liste);
	}

	private static int image(View ligne, int id) {
		// Returns the drawable's resource id as recorded by Robolectric, for comparison with
		// R.drawable values.
		return shadowOf(((ImageView) ligne.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String versions(Intent intent) {
		// Sets up an about screen with the given intent (null in the settings test) and reads its
		// version text.
		return texte(Robolectric.buildActivity(AProposActivity.class, intent).setup().get().getWindow().getDecorView(),
				R.id.textViewAppVersion);
	}

	@Test
	public void lanceurMontreLaMainCouranteEtOuvreLaCarte() {
		PrismAndroidActivity lanceur = Robolectric.setupActivity(PrismAndroidActivity.class);
		assertEquals(7, liste((AstreinteActivity) lanceur.getCurrentActivity(), 7).getAdapter().getCount());
		// The new-intervention button switches the launcher to the map tab.
		lanceur.getCurrentActivity().findViewById(R.id.boutonNouvelleIntervention).performClick();
		assertEquals("map", lanceur.getTabHost().getCurrentTabTag());
	}

	/** Per sample event: second line by état with the PR wording, état image, photo button. */
	@Test
	public void lignes() {
		// With afficheIdEvenement on, first lines end with the event id, as in " - E1".
		regler("afficheIdEvenement", "true");
		ListView liste = liste(hote(0, null, false), 7);
		// Expected second lines in sample order. Row 6 has an unknown nature, so its second line
		// is empty, its first line reads "Nature introuvable" and its nature image falls back to
		// erreurphoto.
		String[] secondes = { "Corporel Axe A43 - Commune Modane -  du PR12 (73)+350 au PR14 (73)+0", "Dense Non localisé",
				"[!] ChausséePR hors réseau", "Matériel Axe N201 - Commune Annecy -  au PR3-20",
				"Chaussée Axe A41 - Commune Cruseilles -  au PR20+100", "Léger Axe T4 - Commune Modane - Tunnel du Fréjus ", "" };
		int[] etats = { R.drawable.lu, R.drawable.nonlu, R.drawable.erreur, R.drawable.usager, R.drawable.programme,
				R.drawable.traite, R.drawable.nonlu };
		for (int i = 0; i < 7; i++) {
			View ligne = ligne(liste, i);
			assertEquals(secondes[i], texte(ligne, R.id.textesecondeligne));
			assertEquals(etats[i], image(ligne, R.id.imageetat));
			// Only the first sample event shows the photo button.
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, ligne.findViewById(R.id.buttonVoirPhoto).getVisibility());
		}
		assertTrue(texte(ligne(liste, 0), R.id.textepremiereligne).matches("Accident le .+ à .+ Jean Dupont - E1"));
		assertTrue(texte(ligne(liste, 3), R.id.textepremiereligne).endsWith(" usager - E4"));
		assertEquals("Nature introuvable", texte(ligne(liste, 6), R.id.textepremiereligne));
		assertEquals(R.drawable.erreurphoto, image(ligne(liste, 6), R.id.imagenature));

		// Without the "traité" state, a treated event that was read shows as read.
		IdentificationControleurFactory.getInstance().getConfigurationMap().put("etatEvenementTraiteActive", "false");
		// The configuration map is changed in place, so the row is rebuilt with the new value
		// without reinitialising.
		assertEquals(R.drawable.lu, image(ligne(liste, 5), R.id.imageetat));
	}

	@Test
	public void photoOuvreLApercuEtModifierPasseAuHote() {
		Hote hote = hote(0, null, false);
		ListView liste = liste(hote, 7);
		// The photo button opens a preview dialog with an image; its positive button passes the
		// event to onEditEvenement.
		ligne(liste, 0).findViewById(R.id.buttonVoirPhoto).performClick();
		assertTrue(((ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.image)).getDrawable() != null);
		clic(AlertDialog.BUTTON_POSITIVE);
		assertEquals(mainCourante.get(0), hote.edite);
	}

	@Test
	public void clicEtMenuContextuel() {
		Hote hote = hote(0, null, false);
		ListView liste = liste(hote, 7);
		liste.performItemClick(null, 2, 2);
		assertEquals(mainCourante.get(2), hote.edite);
		// Closing and association are off at this point, so the long-press menu holds only
		// Modifier.
		liste.getOnItemLongClickListener().onItemLongClick(liste, null, 1, 1);
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());

		regler("clotureEvenementAutorisee", "true", "associationEvenementAutorisee", "true");
		// The close item asks for confirmation: the negative button leaves cloture null, and the
		// positive one passes event 1 to onCloseEvenement.
		for (int bouton : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			assertNull(hote.cloture);
			liste.getOnItemLongClickListener().onItemLongClick(liste, null, 1, 1);
			clic(1);
			clic(bouton);
		}
		assertEquals(mainCourante.get(1), hote.cloture);

		liste.getOnItemLongClickListener().onItemLongClick(liste, null, 0, 0);
		// Item 2 is Associer here. It appends an event with event 0's localisation at index 7, and
		// the list grows to 8 once the adapter catches up.
		clic(2);
		assertEquals(mainCourante.get(0).getLocalisation(), mainCourante.get(7).getLocalisation());
		assertEquals(8, liste(hote, 8).getAdapter().getCount());
	}

	@Test
	public void filtres() {
		// Module filter 2 keeps 3 events, nature ACC keeps 2, and module 1 with ACC keeps 1.
		assertEquals(3, liste(hote(2, null, false), 3).getAdapter().getCount());
		assertEquals(2, liste(hote(0, "ACC", false), 2).getAdapter().getCount());
		assertEquals(1, liste(hote(1, "ACC", false), 1).getAdapter().getCount());

		// With a threshold of 1000 and a last known GPS fix set, GPS filtering keeps only event 0
		// of the sample.
		regler("seuilAffichageEvenementProches", "1000");
		Location ici = new Location(LocationManager.GPS_PROVIDER);
		ici.setLatitude(45.201);
		ici.setLongitude(6.67);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, ici);
		ListView liste = liste(hote(0, null, true), 1);
		assertEquals(mainCourante.get(0), liste.getAdapter().getItem(0));
		assertEquals(1, liste.getAdapter().getCount());
	}

	@Test
	public void aProposOuvertDepuisLeMenu() {
		Activity lanceur = Robolectric.setupActivity(PrismAndroidActivity.class);
		shadowOf(lanceur).clickMenuItem(R.id.menuItemApropos);
		Intent intent = shadowOf(lanceur).getNextStartedActivity();
		assertEquals(AProposActivity.class.getName(), intent.getComponent().getClassName());
		// The about text shows version 1.0 and the map as disabled, since displayMapTab is not on.
		assertEquals(" 1.0 Carto désactivée", versions(intent));
	}

	@Test
	public void aProposSelonLesReglages() throws Exception {
		// Each entry is name:content. lisezmoi.txt matches neither extension, so the minima are 9
		// for .vec (of 12 and 9) and 4 for .fond (of 4 and 30).
		for (String fichier : new String[] { "a.vec:12", "b.vec:9", "a.fond:4", "b.fond:30", "lisezmoi.txt:1" }) {
			Files.write(new File(carto.getRoot(), fichier.split(":")[0]).toPath(), fichier.split(":")[1].getBytes());
		}
		regler("cheminCarto", carto.getRoot().getPath(), "scoopVersion", "3.2");
		// Setting cheminCarto alone is not enough, because isCartoEnable also needs displayMapTab.
		assertEquals(" 1.0 Carto désactivée", versions(null));
		regler("displayMapTab", "true");
		assertEquals(" 1.0  / Carto Vec 9 Fond 4", versions(null));
		regler("scoopActive", "true", "localisationSpatialiteActivee", "true");
		// With scoop on, the scoop version 3.2 appears, and the spatial localisation setting adds
		// an s after the vector version.
		assertEquals(" 1.0 3.2  / Carto Vec 9s Fond 4", versions(null));
	}
}
