/*
 * A plain holder of a latitude and longitude in public mutable fields.
 */
package com.normetec.prismandroid.model;

/** A GPS position in degrees. */
public class Position {

	public double latitude;
	public double longitude;

	public Position(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
