/*
 * Tests the identification and configuration controllers through their shared singletons under
 * Robolectric. Those singletons live across tests, so each test sets what it relies on: stockage
 * saves the storage folder and then reloads identification. reglagesGardesEntreInstances compares
 * the singleton with fresh ConfigurationControleur objects to show that only save makes values
 * visible to new instances. The dialog tests drive the latest AlertDialog's text field and buttons
 * through the EcransTest helpers.
 */
package com.normetec.prismandroid.service;

import static com.normetec.prismandroid.service.identification.IIdentificationControleur.ETAT_IDENTIFICATION.*;
import static com.normetec.prismandroid.vue.EcransTest.clic;
import static com.normetec.prismandroid.vue.EcransTest.regler;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.normetec.prismandroid.Demarrage;
import com.normetec.prismandroid.model.Circuit;
import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.model.Utilisateur;
import com.normetec.prismandroid.model.Vehicule;
import com.normetec.prismandroid.service.identification.IIdentificationControleur;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.preferences.ConfigurationControleur;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.service.preferences.IConfigurationControleur;
import com.normetec.prismandroid.vue.PrismAndroidActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private IIdentificationControleur identification = IdentificationControleurFactory.getInstance();
	private IConfigurationControleur<Activity> config = ConfigurationControleurFactory.getInstance();
	/**
	 * These are passed to every connecter call, so the seConnecter test can check that getVehicule
	 * and getAccompagnateur return them.
	 */
	private Vehicule vehicule = new Vehicule();
	private List<Utilisateur> equipage = new ArrayList<>();

	/**
	 * The order matters: the folder is saved first so that the following initialiser loads data
	 * from it.
	 */
	private void stockage(String dossier) {
		regler("cheminRepertoireStockage", dossier);
		identification.initialiser();
	}

	private IIdentificationControleur.ETAT_IDENTIFICATION connecter(String id, String motDePasse) throws Exception {
		// Builds a user from a JSON object that holds only id; the plate and the empty vehicle
		// list are fixed.
		return identification.seConnecter(new Utilisateur(new JSONObject().put("id", id)), motDePasse, vehicule, "AB-123-CD",
				equipage, new ArrayList<Vehicule>());
	}

	private static IConfigurationControleur<Activity> nouvelle() {
		return new ConfigurationControleur(RuntimeEnvironment.getApplication());
	}

	private static EditText saisie() {
		// Assumes that the latest dialog's custom view is an EditText, as in every configuration
		// dialog used here.
		return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	@Test
	public void preinitEtRecherches() {
		stockage(Demarrage.DONNEES);
		assertTrue(identification.preinitFileExist() && identification.aDonneesPreinit());
		// The sample folder holds 7 events, the same count the screen tests wait for.
		assertEquals(7, identification.getMainCourrante().getEvenements().size());
		assertEquals("Bouchon", identification.natureForCode("BOUCH").getLabel());
		assertEquals("Marie Martin", identification.getUtilisateur("mmartin").getNom());

		// The natures subfolder has no preinit data, so reinitialising clears the events and
		// natures instead of keeping the previous load.
		stockage(Demarrage.DONNEES + "/natures");
		assertFalse(identification.preinitFileExist() || identification.aDonneesPreinit());
		assertTrue(identification.getMainCourrante().getEvenements().isEmpty() && identification.getNatures().isEmpty());
	}

	@Test
	public void seConnecter() throws Exception {
		stockage(Demarrage.DONNEES);
		// Clears first so that no user from an earlier test stays connected.
		identification.clear();
		assertEquals(IDENTIFICATION_INVALIDE, connecter("inconnu", "secret"));
		assertEquals(IDENTIFICATION_INVALIDE, connecter("jdupont", "faux"));
		// With blocking on, even correct credentials give DECONNECTE and no user is stored.
		identification.setBlocagePrism(true);
		assertEquals(IDENTIFICATION_DECONNECTE, connecter("jdupont", "secret"));
		assertNull(identification.getUtilisateur());
		identification.setBlocagePrism(false);
		assertEquals(IDENTIFICATION_OK, connecter("jdupont", "secret"));
		assertEquals("Jean Dupont", identification.getUtilisateur().getNom());
		assertEquals(vehicule, identification.getVehicule());
		assertEquals(equipage, identification.getAccompagnateur());

		ModuleMetier module = new ModuleMetier();
		Circuit circuit = new Circuit();
		assertEquals(IDENTIFICATION_OK, identification.ScoopSeConnecter(identification.getUtilisateur("mmartin"), vehicule, module, circuit));
		assertEquals(module, identification.getModuleMetier());
		assertEquals(circuit, identification.getCircuit());
		identification.clear();
		assertNull(identification.getUtilisateur());
		assertNull(identification.getModuleMetier());

		// A folder without the sample data is reported as ERREUR, not INVALIDE.
		stockage("/");
		assertEquals(IDENTIFICATION_ERREUR, connecter("jdupont", "secret"));
	}

	@Test
	public void patrouille() {
		ModuleMetier module = new ModuleMetier();
		identification.departIntervention(module);
		assertTrue(identification.aUnePatrouilleEnCours());
		assertEquals(module, identification.getModuleMetier());
		identification.pausePatrouille();
		// Each pause adds a long pair whose index 1 stays 0 until reprisePatrouille sets it to a
		// positive value.
		assertEquals(0, ((long[]) identification.getPauseList().get(0))[1]);
		identification.reprisePatrouille();
		assertTrue(((long[]) identification.getPauseList().get(0))[1] > 0);
		identification.finIntervention();
		assertFalse(identification.aUnePatrouilleEnCours());
		identification.departIntervention(module);
		// finDeService ends the running patrol and also clears the module.
		identification.finDeService();
		assertFalse(identification.aUnePatrouilleEnCours());
		assertNull(identification.getModuleMetier());
	}

	@Test
	public void reglagesGardesEntreInstances() {
		// Relies on actionsVH not yet having been set in the shared configuration.
		assertEquals(0, config.getActionsVH().length);
		config.set("seuilAffichageEvenementProches", "500");
		config.set("actionsVH", "depart,arrivee");
		config.set("gestionAstreinte", "true");
		// Unsaved values stay in this instance only, so a fresh controller still reads false.
		assertFalse(nouvelle().isGestionAstreinte());
		config.save();
		assertEquals(500, nouvelle().getSeuilAffichageEvenementProches());
		// A comma-separated value comes back split into an array, in order.
		assertArrayEquals(new String[] { "depart", "arrivee" }, nouvelle().getActionsVH());
		assertTrue(nouvelle().isGestionAstreinte());
	}

	@Test
	public void dialogueAvecMotDePasse() {
		regler("motDePasseConfiguration", "1234");
		Activity activite = Robolectric.setupActivity(Activity.class);
		// Opens the dialog twice, answering 0000 and then 1234; after the matching password, the
		// latest dialog holds the settings as key=value lines.
		for (String motDePasse : new String[] { "0000", "1234" }) {
			config.afficherConfiguration(activite, 0);
			saisie().setText(motDePasse);
			clic(AlertDialog.BUTTON_POSITIVE);
		}
		String lignes = saisie().getText().toString();
		assertTrue(lignes.startsWith("actionsIntervention=\n") && lignes.contains("\nscoopActive=false\n"));
		// Editing a line and confirming saves it, since a fresh controller then reads scoopActive
		// as true.
		saisie().setText(lignes.replace("scoopActive=false", "scoopActive=true"));
		clic(AlertDialog.BUTTON_POSITIVE);
		assertTrue(nouvelle().isScoopActive());
	}

	@Test
	public void premierLancement() {
		Robolectric.setupActivity(PrismAndroidActivity.class);
		// On first launch the launcher shows the settings with an empty storage folder; once that
		// dialog is confirmed, afficherConfigurationPremierLancement returns false.
		assertTrue(saisie().getText().toString().contains("\ncheminRepertoireStockage=\n"));
		clic(AlertDialog.BUTTON_POSITIVE);
		assertFalse(config.afficherConfigurationPremierLancement(0));
	}
}
