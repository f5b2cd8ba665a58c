/*
 * Stores every setting as a string in one private SharedPreferences file and parses it on each
 * read, so no value is cached. Writes go through one shared Editor: set() only buffers a change
 * and save() commits everything buffered. The settings dialog builds its text by calling, through
 * reflection, each no-argument reader declared by IConfigurationControleur, and writes edited
 * lines back through set() and save(). A reader round-trips only when its name without the prefix
 * equals the key it reads.
 */
package com.normetec.prismandroid.service.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.normetec.prismandroid.R;
import com.normetec.prismandroid.vue.PrismAndroidActivity;
import com.normetec.prismandroid.vue.util.PrismUtils;

import gls.outils.GLS;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The settings, kept as text in the app's SharedPreferences. Each reader reads its own key: its
 * name without the get, is or est prefix (getCheminCarto reads "cheminCarto"). Lists are comma
 * separated.
 */
public class ConfigurationControleur implements IConfigurationControleur<Activity> {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editeur;

	public ConfigurationControleur(Context context) {
		// afficherConfigurationPremierLancement treats this file as unsaved while it holds no key.
		preferences = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
		// One editor serves the object's whole life: changes from set() stay pending in it until
		// the next save() writes all of them.
		editeur = preferences.edit();
	}

	private String texte(String cle) {
		// A missing key reads as an empty string, never null.
		return preferences.getString(cle, "");
	}

	private boolean oui(String cle) {
		// True only for the text true in any letter case; a missing key or any other text gives
		// false.
		return Boolean.parseBoolean(texte(cle));
	}

	private int entier(String cle) {
		// A missing key reads as 0. Stored text that is not a decimal integer, empty text
		// included, makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(preferences.getString(cle, "0"));
	}

	private String[] liste(String cle) {
		// Example: "a,b,c" gives three items and "a,,b" keeps an empty middle item, while split
		// drops the trailing empty items of "a,b,".
		return GLS.estVide(texte(cle)) ? new String[0] : texte(cle).split(",");
	}

	/**
	 * Asks for the configuration password when one is set, then shows every setting as a
	 * key=value line. The lines are applied with set() and save().
	 */
	@Override
	public void afficherConfiguration(final Activity activite, int i) {
		// With no configuration password set, the settings open directly.
		if (GLS.estVide(getMotDePasseConfiguration())) {
			afficherParametres(activite);
			return;
		}
		final EditText motDePasse = new EditText(activite);
		motDePasse.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		afficherDialog(activite, R.string.motdepasseconfiguration, motDePasse, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A wrong password just closes the dialog; nothing is shown or changed.
				if (motDePasse.getText().toString().equals(getMotDePasseConfiguration())) {
					afficherParametres(activite);
				}
			}
		});
	}

	private void afficherParametres(Activity activite) {
		final EditText lignes = new EditText(activite);
		// Prefills the box with the current values, one key=value per line.
		lignes.setText(lignes());
		afficherDialog(activite, R.string.configuration, lignes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Each line is split at its first equals sign, so a value may itself contain
				// equals signs; key and value are both trimmed.
				for (String ligne : lignes.getText().toString().split("\n")) {
					int egal = ligne.indexOf('=');
					// Lines with no equals sign, or starting with one, are ignored. Any other key
					// is stored, even one that no reader uses.
					if (egal > 0) {
						set(ligne.substring(0, egal).trim(), ligne.substring(egal + 1).trim());
					}
				}
				// A single commit after all lines writes the edit as a whole.
				save();
			}
		});
	}

	private static void afficherDialog(Activity activite, int titre, EditText saisie, DialogInterface.OnClickListener ok) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activite);
		builder.setTitle(titre);
		builder.setView(saisie);
		builder.setPositiveButton(android.R.string.ok, ok);
		// Cancel has no listener, so it only closes the dialog and nothing is buffered.
		builder.setNegativeButton(android.R.string.cancel, null);
		PrismUtils.afficherDialog(activite, builder);
	}

	/** "key=value" for each reader of the interface, sorted by key. */
	private String lignes() {
		List<String> lignes = new ArrayList<>();
		// Only the interface's methods are listed; getMethods on an interface includes no Object
		// methods, so no getClass or hashCode line appears.
		for (Method lecteur : IConfigurationControleur.class.getMethods()) {
			// Readers are the methods with no parameters and a return value; setters, save and
			// methods that take arguments are skipped.
			if (lecteur.getParameterTypes().length == 0 && lecteur.getReturnType() != void.class) {
				// The lookahead drops a prefix only when an uppercase letter follows it. Example:
				// estServerWMSBase becomes serverWMSBase, isSQLiteSchemaRoutierEnabled becomes
				// sQLiteSchemaRoutierEnabled, and majSansMdp has no prefix and stays whole.
				String nom = lecteur.getName().replaceFirst("^(get|is|est)(?=[A-Z])", "");
				Object valeur;
				try {
					valeur = lecteur.invoke(this);
				} catch (Exception e) {
					// A reader that fails becomes an unchecked exception, and the dialog is not
					// shown.
					throw new RuntimeException(e);
				}
				// Arrays and lists are joined with commas, the format that liste() splits again;
				// other values use their string form, so booleans show as true or false.
				lignes.add(Character.toLowerCase(nom.charAt(0)) + nom.substring(1) + "=" + (valeur instanceof String[]
						? TextUtils.join(",", (String[]) valeur) : valeur instanceof List ? TextUtils.join(",", (List<?>) valeur) : valeur));
			}
		}
		// Every line starts with its key, so sorting the lines orders them by key.
		Collections.sort(lignes);
		return TextUtils.join("\n", lignes);
	}

	/** Shows the configuration over the launcher while nothing has been saved yet. */
	@Override
	public boolean afficherConfigurationPremierLancement(int i) {
		// A single saved key is enough to count as configured.
		if (!preferences.getAll().isEmpty()) {
			return false;
		}
		// True tells the caller that the dialog was shown.
		afficherConfiguration(PrismAndroidActivity.getInstance(), i);
		return true;
	}

	@Override
	public void save() {
		// commit writes synchronously on the calling thread.
		editeur.commit();
	}

	@Override
	public void set(String key, String value) {
		// Only buffers the change; it is not stored until save().
		editeur.putString(key, value);
	}

	/**
	 * Each reader below reads its key anew from the preferences on every call.
	 */
	public String getUtilisateur() { return texte("utilisateur"); }
	public String getVehicule() { return texte("vehicule"); }
	public String getDelegation() { return texte("delegation"); }
	public String getCentre() { return texte("centre"); }
	public String getZoneRoutiere() { return texte("zoneRoutiere"); }
	public String getServeurUrl() { return texte("serveurUrl"); }
	public String getCheminCarto() { return texte("cheminCarto"); }
	public String getNomCarto() { return texte("nomCarto"); }
	/**
	 * Boolean readers go through oui, so an unset key reads false.
	 */
	public boolean estServerWMSBase() { return oui("serverWMSBase"); }
	public String getCheminPhoto() { return texte("cheminPhoto"); }
	public String getCheminRepertoireStockage() { return texte("cheminRepertoireStockage"); }
	public String getLocalisationProvider() { return texte("localisationProvider"); }
	public boolean estLocalisationSpatialiteActivee() { return oui("localisationSpatialiteActivee"); }
	public boolean estVerificationLocalisationSansPR() { return oui("verificationLocalisationSansPR"); }
	public boolean estAffichageSurUneColonneEvenement() { return oui("affichageSurUneColonneEvenement"); }
	public String getMotDePasseConfiguration() { return texte("motDePasseConfiguration"); }
	public boolean isFiltreParCentre() { return oui("filtreParCentre"); }
	public boolean isDemoGpsMode() { return oui("demoGpsMode"); }
	public boolean isAlertSonoreEvenementProcheActive() { return oui("alertSonoreEvenementProcheActive"); }
	public boolean isArretVolontaireSelection() { return oui("arretVolontaireSelection"); }
	public boolean isAffichePause() { return oui("affichePause"); }
	public boolean isRotationCartoAutorisee() { return oui("rotationCartoAutorisee"); }
	public boolean isDisplayNavigateurTab() { return oui("displayNavigateurTab"); }
	public boolean isDisplayMapTab() { return oui("displayMapTab"); }
	public boolean isCartoPLOGenerated() { return oui("cartoPLOGenerated"); }
	public boolean isRechercheCommuneAvailable() { return oui("rechercheCommuneAvailable"); }
	public boolean isNagivationAutorisee() { return oui("nagivationAutorisee"); }
	public boolean isSaleuseUtilisee() { return oui("saleuseUtilisee"); }
	public String getSaleuseBtAdress() { return texte("saleuseBtAdress"); }
	/**
	 * Integer readers go through entier, so an unset key reads 0.
	 */
	public int getEnvoiBarreauOption() { return entier("envoiBarreauOption"); }
	public boolean isBarreauxEnable() { return oui("barreauxEnable"); }
	public String getModeleSaleuse() { return texte("modeleSaleuse"); }
	public boolean isThermosondeUtilisee() { return oui("thermosondeUtilisee"); }
	public String getThermosondeBtAdress() { return texte("thermosondeBtAdress"); }
	public String getModeleThermosonde() { return texte("modeleThermosonde"); }
	public boolean isScoopActive() { return oui("scoopActive"); }
	public String getTheme() { return texte("theme"); }
	public boolean isGestionDirections() { return oui("gestionDirections"); }
	public boolean isGestionAstreinte() { return oui("gestionAstreinte"); }
	public boolean isAfficheDepartIntervention() { return oui("afficheDepartIntervention"); }
	public boolean isAfficheVoirPlus() { return oui("afficheVoirPlus"); }
	public boolean isAfficheIdEvenement() { return oui("afficheIdEvenement"); }
	public boolean isAfficheAlerte() { return oui("afficheAlerte"); }
	public boolean isAfficheLocalisationTempsReel() { return oui("afficheLocalisationTempsReel"); }
	/**
	 * Arrays.asList wraps the array in a fixed-size list; an unset key gives an empty list.
	 */
	public List<String> getCoucheLocalisationTempsReel() { return Arrays.asList(liste("coucheLocalisationTempsReel")); }
	public boolean isAfficheAppel() { return oui("afficheAppel"); }
	public String[] getActionsMenuPrism() { return liste("actionsMenuPrism"); }
	public String[] getActionsIntervention() { return liste("actionsIntervention"); }
	public String[] getActionsVH() { return liste("actionsVH"); }
	public boolean isAssociationEvenementAutorisee() { return oui("associationEvenementAutorisee"); }
	public boolean isChangementCircuitNouvellePatrouille() { return oui("changementCircuitNouvellePatrouille"); }
	public boolean isClotureEvenementAutorisee() { return oui("clotureEvenementAutorisee"); }
	public boolean isGestionZoneSensible() { return oui("gestionZoneSensible"); }
	public int getSeuilAffichageEvenementProches() { return entier("seuilAffichageEvenementProches"); }
	public int getSeuilAlerteEvenementProches() { return entier("seuilAlerteEvenementProches"); }
	public String[] getAppelRecu() { return liste("appelRecu"); }
	public String[] getActionsLogin() { return liste("actionsLogin"); }
	public int getSeuilFinArretVolontaire() { return entier("seuilFinArretVolontaire"); }
	public String[] getProvenanceInformation() { return liste("provenanceInformation"); }
	public String[] getCommentaireIntervention() { return liste("commentaireIntervention"); }
	public boolean isGpsBluetoothUtilise() { return oui("gpsBluetoothUtilise"); }
	public String getGpsBtAdress() { return texte("gpsBtAdress"); }
	public String[] getObjetAppel() { return liste("objetAppel"); }
	public boolean isSaisieVHAvance() { return oui("saisieVHAvance"); }
	public boolean isSsoEnabled() { return oui("ssoEnabled"); }
	public String getSsoUrl() { return texte("ssoUrl"); }
	public boolean isHorsConnexion() { return oui("horsConnexion"); }
	public boolean isPhotoAvecDate() { return oui("photoAvecDate"); }
	public boolean isFinInterventionAutomatique() { return oui("finInterventionAutomatique"); }
	public boolean isForceMiseAJourWIFI() { return oui("forceMiseAJourWIFI"); }
	public String getOneDriveAuthorityID() { return texte("oneDriveAuthorityID"); }
	public String getOneDriveClientID() { return texte("oneDriveClientID"); }
	public String getOneDriveClientSecret() { return texte("oneDriveClientSecret"); }
	public String getOneDriveSiteID() { return texte("oneDriveSiteID"); }
	public int getOneDriveValidityDelay() { return entier("oneDriveValidityDelay"); }
	public boolean isServerWMSAvailable() { return oui("serverWMSAvailable"); }
	public String getGpxFilePath() { return texte("gpxFilePath"); }
	public boolean majSansMdp() { return oui("majSansMdp"); }
	public boolean isSQLiteSchemaRoutierEnabled() { return oui("sQLiteSchemaRoutierEnabled"); }
	public boolean isSQLiteBarreauVHEnabled() { return oui("sQLiteBarreauVHEnabled"); }
	public boolean isSQLiteBassinOrageEnabled() { return oui("sQLiteBassinOrageEnabled"); }
	public String[] getObjetAppelDeclenchementIntervention() { return liste("objetAppelDeclenchementIntervention"); }
	public int getIntervalleVerificationSpaceDisk() { return entier("intervalleVerificationSpaceDisk"); }
	public int getTailleSaturationRepertoire() { return entier("tailleSaturationRepertoire"); }
	/**
	 * Read as a long, with the same default of 0 as entier.
	 */
	public long getIntervalleSecondeEnvoiInfoSaleuse() { return Long.parseLong(preferences.getString("intervalleSecondeEnvoiInfoSaleuse", "0")); }
	public String[] getServiceContacte() { return liste("serviceContacte"); }
	public int getZoneUtm() { return entier("zoneUtm"); }
	/**
	 * Named with a get prefix, so the dialog shows it under the key debug.
	 */
	public boolean getDebug() { return oui("debug"); }
	public boolean isRazC1() { return oui("razC1"); }
	public String getScoopVersion() { return texte("scoopVersion"); }
	public boolean isLocalisationAutomatique() { return oui("localisationAutomatique"); }
}
