package gls.outils;

/**
 * Stand-in for the outside library gls.outils, written from its callers: only the member that
 * this app calls.
 */
public class GLS {

	/** True for null or blank text. */
	public static boolean estVide(String s) {
		return s == null || s.trim().length() == 0;
	}
}
