/*
 * Wraps a list of string values, and getValeur reads the first.
 */
package com.normetec.prismandroid.model.evenements;

import java.util.List;

/** A nature's description lists the values it offers. An event's holds the value chosen. */
public class Description {

	private List<String> valeurs;

	public Description(List<String> valeurs) {
		this.valeurs = valeurs;
	}

	public List<String> getValeurs() { return valeurs; }
	/**
	 * Throws IndexOutOfBoundsException on an empty list; a description that Evenement builds
	 * always holds exactly one value.
	 */
	public String getValeur() { return valeurs.get(0); }
}
