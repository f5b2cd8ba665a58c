/*
 * Static helpers that derive an event's photo folder and look up the tunnel for a particular
 * point, keeping no state.
 */
package com.normetec.prismandroid;

import com.normetec.prismandroid.model.evenements.Evenement;

import java.io.File;
import java.util.Map;

/** Business rules shared by the screens. */
public class MetierCommun {

	/** The event's photo folder, <dir>/<event code>/, ending with a separator. */
	public static String getCheminPhotosEvenement(String dir, Evenement evenement) {
		// Example: dir "/sd/photos" and code "E12" give "/sd/photos/E12/". The event must have a
		// code, because new File throws NullPointerException on a null child, and events built by
		// the five-argument constructor leave codeEvenement null.
		return new File(dir, evenement.getCodeEvenement()).getPath() + File.separator;
	}

	/** The tunnel that the particular point names, among the tunnels by point. */
	public static String getLocalisationTunnel(String pointParticulier, Map<String, String> tunnels) {
		// Null when the map holds no entry for that point.
		return tunnels.get(pointParticulier);
	}
}
