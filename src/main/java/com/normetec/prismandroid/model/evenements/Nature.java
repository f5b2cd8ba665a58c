/*
 * Builds a nature from one JSON object of the preinit natures list, turning its valeurs array into
 * a Description.
 */
package com.normetec.prismandroid.model.evenements;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A nature of event of the preinit data. Its image is the file natures/<code>.png of the storage
 * folder.
 */
public class Nature implements NatureOuRaccourci {

	private String code;
	private String label;
	private Description description;

	public Nature(JSONObject json) throws JSONException {
		// The code is required; a missing one throws JSONException and aborts the preinit load.
		code = json.getString("code");
		label = json.optString("label");
		JSONArray valeurs = json.optJSONArray("valeurs");
		// With no valeurs key, description stays null; an empty array still gives a Description
		// with an empty list.
		if (valeurs != null) {
			List<String> liste = new ArrayList<>();
			for (int i = 0; i < valeurs.length(); i++) {
				liste.add(valeurs.getString(i));
			}
			description = new Description(liste);
		}
	}

	public String getCode() { return code; }
	public String getLabel() { return label; }
	public Description getDescription() { return description; }
}
