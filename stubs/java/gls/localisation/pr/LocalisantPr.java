package gls.localisation.pr;

/**
 * Stand-in for the outside library gls.localisation.pr, written from its callers: only the member
 * that this app calls.
 */
public class LocalisantPr {

	/** A PR with its department, plain: "12 (73)". */
	public static String toString(String pr, String departement) {
		return pr + " (" + departement + ")";
	}
}
