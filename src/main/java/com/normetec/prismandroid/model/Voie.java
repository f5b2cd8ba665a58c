/*
 * Tells whether a road code is the tunnel code, calling equals on the constant so a null code
 * gives false.
 */
package com.normetec.prismandroid.model;

/** Road codes of a localisation. */
public class Voie {

	public static final String TUNNEL = "TUNNEL";

	public static boolean isTunnel(String voie) {
		return TUNNEL.equals(voie);
	}
}
