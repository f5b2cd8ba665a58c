/*
 * Pairs a nature code with an optional Description. Both are kept exactly as given, and the
 * description may be null.
 */
package com.normetec.prismandroid.model.evenements;

/** The nature of an event: the nature's code and the description value chosen, or null. */
public class ValeurNature {

	private String code;
	private Description description;

	public ValeurNature(String code, Description description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() { return code; }
	public Description getDescription() { return description; }
}
