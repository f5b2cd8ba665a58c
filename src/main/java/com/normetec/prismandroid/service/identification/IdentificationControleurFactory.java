package com.normetec.prismandroid.service.identification;

/** Hands out the one identification. */
public class IdentificationControleurFactory {

	/**
	 * Created when the class loads, so every caller shares this one instance for the life of the
	 * process.
	 */
	private static IIdentificationControleur instance = new IdentificationControleur();

	public static IIdentificationControleur getInstance() {
		return instance;
	}
}
