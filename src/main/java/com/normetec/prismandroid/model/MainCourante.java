/*
 * Holds the event log as one mutable list.
 */
package com.normetec.prismandroid.model;

import com.normetec.prismandroid.model.evenements.Evenement;

import java.util.ArrayList;
import java.util.List;

/** The log of events (interventions), in the order they were entered. */
public class MainCourante {

	private List<Evenement> evenements = new ArrayList<>();

	/**
	 * Returns the list itself, not a copy, so IdentificationControleur.initialiser fills the log
	 * by adding to it.
	 */
	public List<Evenement> getEvenements() { return evenements; }
}
