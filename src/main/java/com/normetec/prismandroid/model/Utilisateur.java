/*
 * Builds a user from one JSON object of the preinit user list.
 */
package com.normetec.prismandroid.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A user of the preinit data: id, name and the password that seConnecter checks. */
public class Utilisateur {

	private String id;
	private String nom;
	private String motDePasse;

	public Utilisateur(JSONObject json) throws JSONException {
		// The id is required: getString throws JSONException when it is missing, which aborts the
		// whole preinit load.
		id = json.getString("id");
		// optString gives an empty string for a missing nom or motDePasse, never null.
		nom = json.optString("nom");
		motDePasse = json.optString("motDePasse");
	}

	public String getId() { return id; }
	public String getNom() { return nom; }
	public String getMotDePasse() { return motDePasse; }
}
