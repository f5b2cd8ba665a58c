/*
 * Pairs an event with its straight-line distance in metres from a location, computed once in the
 * constructor.
 */
package com.normetec.prismandroid.service.evenement;

import android.location.Location;

import com.normetec.prismandroid.model.evenements.Evenement;

/**
 * An event with its distance in metres from a location, Float.MAX_VALUE when the location or the
 * event's position is unknown.
 */
public class EvenementAvecDistance {

	public Evenement e;
	public float distance = Float.MAX_VALUE;

	public EvenementAvecDistance(Evenement e, Location depuis) {
		this.e = e;
		// If either the location or the position is missing, distance stays Float.MAX_VALUE, which
		// compares greater than any real distance.
		if (depuis != null && e.getPosition() != null) {
			float[] resultat = new float[1];
			// distanceBetween writes the distance in metres into resultat[0]; one slot is enough
			// because no bearing is asked for.
			Location.distanceBetween(depuis.getLatitude(), depuis.getLongitude(), e.getPosition().latitude,
					e.getPosition().longitude, resultat);
			distance = resultat[0];
		}
	}
}
