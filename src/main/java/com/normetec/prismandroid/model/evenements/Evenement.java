/*
 * Builds an event either from its JSON record in the preinit data or from values entered on the
 * device, and exposes it through getters. Only the nature is required in JSON, and every other
 * field takes a lenient default; the second constructor derives etat from the localisation.
 */
package com.normetec.prismandroid.model.evenements;

import com.normetec.prismandroid.model.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An event (intervention) of the main courante. Etat: 1 not located, 2 located, 3 error. Type 2
 * comes from a road user.
 */
public class Evenement {

	private String codeEvenement;
	private ValeurNature valeurNature;
	private String codeUtilisateur;
	private long dateCreation;
	private int etat;
	private int type;
	private boolean programme;
	private boolean traite;
	private boolean lu;
	private String erreur;
	private List<String> photos = new ArrayList<>();
	private Localisation localisation;
	private int idModuleMetier;
	private Position position;

	public Evenement(JSONObject json) throws JSONException {
		// Null, not empty, when the record has no codeEvenement.
		codeEvenement = json.optString("codeEvenement", null);
		// A missing nature throws JSONException. A description, when present, is wrapped as a
		// one-value list, so Description.getValeur returns it.
		valeurNature = new ValeurNature(json.getString("nature"), json.has("description") ? new Description(
				Collections.singletonList(json.getString("description"))) : null);
		codeUtilisateur = json.optString("codeUtilisateur");
		dateCreation = json.optLong("dateCreation");
		// A record with no etat counts as not located (1).
		etat = json.optInt("etat", 1);
		type = json.optInt("type");
		programme = json.optBoolean("programme");
		traite = json.optBoolean("traite");
		lu = json.optBoolean("lu");
		erreur = json.optString("erreur");
		JSONArray photos = json.optJSONArray("photos");
		// A missing photos array leaves the list empty, because the null test runs before length()
		// is read.
		for (int i = 0; photos != null && i < photos.length(); i++) {
			this.photos.add(photos.getString(i));
		}
		localisation = json.has("localisation") ? new Localisation(json.getJSONObject("localisation")) : null;
		idModuleMetier = json.optInt("idModuleMetier");
		// The position is built only when latitude is present; longitude is then required, and
		// getDouble throws JSONException if it is absent.
		position = json.has("latitude") ? new Position(json.getDouble("latitude"), json.getDouble("longitude")) : null;
	}

	/** A new event, located (etat 2) when a localisation is given, else not located (etat 1). */
	public Evenement(ValeurNature valeurNature, String codeUtilisateur, long dateCreation,
			Localisation localisation, Position position) {
		this.valeurNature = valeurNature;
		this.codeUtilisateur = codeUtilisateur;
		this.dateCreation = dateCreation;
		this.localisation = localisation;
		this.position = position;
		// Example: a null localisation gives etat 1 and any localisation gives etat 2. The code
		// stays null, type, flags and idModuleMetier stay at their defaults, and the photo list
		// stays empty.
		this.etat = localisation == null ? 1 : 2;
	}

	public String getCodeEvenement() { return codeEvenement; }
	public ValeurNature getValeurNature() { return valeurNature; }
	public String getCodeUtilisateur() { return codeUtilisateur; }
	public long getDateCreation() { return dateCreation; }
	public int getEtat() { return etat; }
	public int getType() { return type; }
	public boolean isProgramme() { return programme; }
	public boolean isTraite() { return traite; }
	public boolean isLu() { return lu; }
	public String getErreur() { return erreur; }
	public List<String> getPhotos() { return photos; }
	public Localisation getLocalisation() { return localisation; }
	public int getIdModuleMetier() { return idModuleMetier; }
	public Position getPosition() { return position; }
}
