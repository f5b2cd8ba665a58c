/*
 * Gathers static helpers for the screens: row colours, a guarded dialog display, reads of
 * server-side and local settings, the lowest version among map files, and adding a copied event to
 * the main courante. Settings come from the two controller singletons, so both must be initialised
 * before these helpers run.
 */
package com.normetec.prismandroid.vue.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;

import com.normetec.prismandroid.model.Position;
import com.normetec.prismandroid.model.Utilisateur;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.service.identification.IIdentificationControleur;
import com.normetec.prismandroid.service.identification.IdentificationControleur;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** Helpers of the screens. */
public class PrismUtils {

	public static final int COULEUR_LIGNE_PAIRE = Color.WHITE;
	public static final int COULEUR_LIGNE_IMPAIRE = Color.rgb(225, 225, 225);

	/** Shows the dialog, unless the activity is going away. */
	public static void afficherDialog(Activity activity, AlertDialog.Builder builder) {
		// If the activity is finishing, the dialog is skipped; nothing is shown or queued.
		if (!activity.isFinishing()) {
			builder.show();
		}
	}

	/** The server-side setting etatEvenementTraiteActive. */
	public static boolean estEtatEvenementTraiteActive() {
		// parseBoolean gives false when the key is missing (null) or holds anything other than
		// "true", ignoring case.
		return Boolean.parseBoolean(IdentificationControleurFactory.getInstance().getConfigurationMap()
				.get("etatEvenementTraiteActive"));
	}

	public static Map<String, String> getTunnels() {
		// The cast needs the identification singleton to be an IdentificationControleur; any other
		// implementation throws ClassCastException.
		return ((IdentificationControleur) IdentificationControleurFactory.getInstance()).getTunnels();
	}

	/** The map is on when its tab is shown and the carto folder exists. */
	public static boolean isCartoEnable() {
		return ConfigurationControleurFactory.getInstance().isDisplayMapTab()
				&& new File(ConfigurationControleurFactory.getInstance().getCheminCarto()).isDirectory();
	}

	public static int getVersionCartoVectorielleMin() throws IOException {
		return getVersionCartoMin(".vec");
	}

	public static int getVersionCartoFondMin() throws IOException {
		return getVersionCartoMin(".fond");
	}

	/** The lowest version (first line) of the map files *.vec or *.fond, 0 when there is none. */
	private static int getVersionCartoMin(String extension) throws IOException {
		// Starts at MAX_VALUE so the first matching file sets min; if no file matches, min stays
		// there and 0 is returned. Example: a.vec holding 12 and b.vec holding 9 give 9.
		int min = Integer.MAX_VALUE;
		for (File fichier : new File(ConfigurationControleurFactory.getInstance().getCheminCarto()).listFiles()) {
			if (fichier.getName().endsWith(extension)) {
				// Only the first line counts. After trim it must parse as an integer, otherwise
				// NumberFormatException propagates, and an empty file fails on get(0).
				min = Math.min(min, Integer.parseInt(Files.readAllLines(fichier.toPath(), StandardCharsets.UTF_8).get(0).trim()));
			}
		}
		return min == Integer.MAX_VALUE ? 0 : min;
	}

	/**
	 * Adds to the main courante a new event of evenement's nature by the connected user, dated
	 * now, at evenement's localisation when associating, else not located, at position.
	 */
	public static void ajouterEvenement(Activity activity, Evenement evenement, Position position, boolean association) {
		final IIdentificationControleur identification = IdentificationControleurFactory.getInstance();
		final Utilisateur utilisateur = identification.getUtilisateur();
		// With association, the new event takes evenement's localisation and position and ignores
		// the position argument. Without it, localisation is null and position is used. The user
		// id is empty when nobody is connected.
		identification.getMainCourrante().getEvenements().add(new Evenement(evenement.getValeurNature(),
				utilisateur == null ? "" : utilisateur.getId(), System.currentTimeMillis(),
				association ? evenement.getLocalisation() : null, association ? evenement.getPosition() : position));
	}
}
