/*
 * Reads the road location fields from the JSON object it wraps. Every getter queries the object
 * anew, so nothing is checked at construction and later changes to the object show through.
 */
package com.normetec.prismandroid.model.evenements;

import org.json.JSONObject;

/**
 * Where an event lies on the road, read from its data: axe, commune, voie, particular point and
 * PR range (PR -1 is none; department "-1" or empty is none).
 */
public class Localisation {

	private JSONObject json;

	public Localisation(JSONObject json) {
		this.json = json;
	}

	public String getAxe() { return json.optString("axe"); }
	public String getCommune() { return json.optString("commune"); }
	public String getVoie() { return json.optString("voie"); }
	public String getPointParticulier() { return json.optString("pointParticulier"); }
	/**
	 * Example: a record without prDebut gives -1. The absPr readers default to 0 instead, and the
	 * string readers default to an empty string.
	 */
	public int getPrDebut() { return json.optInt("prDebut", -1); }
	public int getPrFin() { return json.optInt("prFin", -1); }
	public int getAbsPrDebut() { return json.optInt("absPrDebut"); }
	public int getAbsPrFin() { return json.optInt("absPrFin"); }
	public String getDeptDebut() { return json.optString("deptDebut"); }
	public String getDeptFin() { return json.optString("deptFin"); }
}
