/*
 * Holds the session state in memory: the reference data read from preinit.json, the connected user
 * with vehicle and crew, the chosen delegation, centre, circuit and module, the patrol with its
 * pauses and validated zones, and screen flags. initialiser() must succeed first, because until
 * then seConnecter always returns IDENTIFICATION_ERREUR. The patrol calls are layered:
 * finIntervention ends the patrol, finMission also drops the module, finDeService also drops
 * vehicle and circuit, and clear also drops the user and crew.
 */
package com.normetec.prismandroid.service.identification;

import android.util.Base64;
import android.util.Log;

import com.normetec.prismandroid.model.AstreinteEnCours;
import com.normetec.prismandroid.model.Centre;
import com.normetec.prismandroid.model.Circuit;
import com.normetec.prismandroid.model.Delegation;
import com.normetec.prismandroid.model.MainCourante;
import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.model.Position;
import com.normetec.prismandroid.model.Utilisateur;
import com.normetec.prismandroid.model.Vehicule;
import com.normetec.prismandroid.model.ZoneSensible;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.Nature;
import com.normetec.prismandroid.model.evenements.NatureOuRaccourci;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismcentral.beans.Profil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The identification state, held in memory: the preinit data that initialiser() loads from the
 * file preinit.json of the storage folder, the connection, the choices, the patrol and the flags.
 */
public class IdentificationControleur implements IIdentificationControleur {

	/**
	 * True only after initialiser has read the whole file without error.
	 */
	private boolean donneesPreinit;
	private List<Utilisateur> utilisateurs = new ArrayList<>();
	private List<NatureOuRaccourci> natures = new ArrayList<>();
	private MainCourante mainCourante = new MainCourante();
	private Map<String, String> tunnels = new HashMap<>();
	private Map<String, String> configurationMap = new HashMap<>();
	private String libelleZoneRoutiere;
	private byte[] logo;
	private Profil profil;

	private Utilisateur utilisateur;
	private Vehicule vehicule;
	private String immatriculation;
	private List<Utilisateur> accompagnateurs = new ArrayList<>();
	private List<Vehicule> autresVehicules = new ArrayList<>();
	private Delegation delegation;
	private Centre centre;
	private Circuit circuit;
	private ModuleMetier moduleMetier;

	private List<Vehicule> vehicules = new ArrayList<>();
	private List<Circuit> circuits = new ArrayList<>();
	private List<Delegation> delegations = new ArrayList<>();
	private List<ModuleMetier> modulesMetier = new ArrayList<>();
	private Map<String, Object> actionsInterventions = new HashMap<>();
	private Map<String, Object> donneesMetiers = new HashMap<>();
	private Map<String, ZoneSensible> mapZonesSensibles = new HashMap<>();
	private Map<String, Map<String, byte[]>> choixImageImage = new HashMap<>();
	/**
	 * A TreeMap, so captures are iterated in ascending order of their keys.
	 */
	private TreeMap<String, Position> capturesGPS = new TreeMap<>();

	private boolean patrouilleEnCours;
	/** One long[] {start, end} per pause of the patrol, end 0 while it lasts. */
	private List<long[]> pauseList = new ArrayList<>();
	private List<AstreinteEnCours> astreintesEnCours = new ArrayList<>();
	private Map<String, Long> mapZonesSensiblesValidees = new HashMap<>();
	private List<ZoneSensible> zonesSensiblesValideesPatrouille = new ArrayList<>();

	/**
	 * All start false and have plain setters. initialiserEvenement resets two of them, and
	 * changementModuleMetier computes saisieParametresPatrouilleChangementModule.
	 */
	private boolean provenanceInformationSelectionnee, alerteZoneOmbreAffichee, blocagePrism, tronconsVHUpdated,
			saisieParametresPatrouilleChangementModule, saisieParametresPatrouillePriseService, dejaSynchronise,
			aModifieUnEvenement;

	/**
	 * The path is resolved on each call from the configured storage folder, so a changed
	 * cheminRepertoireStockage takes effect at the next initialiser or preinitFileExist.
	 */
	private File fichierPreinit() {
		return new File(ConfigurationControleurFactory.getInstance().getCheminRepertoireStockage(), "preinit.json");
	}

	/**
	 * Loads users, natures, the main courante's events, tunnels and the configuration map. What
	 * was loaded before is dropped first.
	 */
	@Override
	public void initialiser() {
		// The reset runs before the file check, so a reload without the file leaves no data and no
		// possible login. utilisateurs, natures, tunnels and configurationMap are cleared in
		// place, so references that callers hold see the change, while mainCourante is replaced,
		// so an event list fetched earlier keeps the old events.
		donneesPreinit = false;
		utilisateurs.clear();
		natures.clear();
		mainCourante = new MainCourante();
		tunnels.clear();
		configurationMap.clear();
		if (!preinitFileExist()) {
			return;
		}
		try {
			// Reads the whole file as UTF-8 text and parses it in one go; an I/O error or
			// malformed JSON goes to the catch below.
			JSONObject preinit = new JSONObject(new String(Files.readAllBytes(fichierPreinit().toPath()), StandardCharsets.UTF_8));
			// The utilisateurs, natures, evenements, tunnels and configuration keys are required:
			// getJSONArray and getJSONObject throw JSONException when one is missing.
			JSONArray liste = preinit.getJSONArray("utilisateurs");
			for (int i = 0; i < liste.length(); i++) {
				utilisateurs.add(new Utilisateur(liste.getJSONObject(i)));
			}
			liste = preinit.getJSONArray("natures");
			for (int i = 0; i < liste.length(); i++) {
				natures.add(new Nature(liste.getJSONObject(i)));
			}
			// Events are appended in file order, which is the order the main courante keeps.
			liste = preinit.getJSONArray("evenements");
			for (int i = 0; i < liste.length(); i++) {
				mainCourante.getEvenements().add(new Evenement(liste.getJSONObject(i)));
			}
			// Maps each particular point to its tunnel, the lookup that
			// MetierCommun.getLocalisationTunnel performs.
			lireMap(preinit.getJSONObject("tunnels"), tunnels);
			lireMap(preinit.getJSONObject("configuration"), configurationMap);
			libelleZoneRoutiere = preinit.optString("libelleZoneRoutiere");
			logo = Base64.decode(preinit.optString("logo"), Base64.DEFAULT);
			profil = preinit.has("profil") ? new Profil() : null;
			// Set last, so an exception anywhere before this leaves the flag false, even though
			// the lists may already hold the entries read up to the failure.
			donneesPreinit = true;
		} catch (Exception e) {
			// A failure is only logged; callers learn of it through aDonneesPreinit or the
			// IDENTIFICATION_ERREUR result of seConnecter.
			Log.e("Identification", "preinit illisible", e);
		}
	}

	/**
	 * Copies every key of the object into the map with its string value, overwriting any key
	 * already there.
	 */
	private static void lireMap(JSONObject json, Map<String, String> map) throws JSONException {
		for (Iterator<String> cles = json.keys(); cles.hasNext();) {
			String cle = cles.next();
			map.put(cle, json.getString(cle));
		}
	}

	/**
	 * ERREUR without preinit data, DECONNECTE while the connection is blocked, INVALIDE for an
	 * unknown user or a wrong password, else OK and the connection is kept.
	 */
	@Override
	public ETAT_IDENTIFICATION seConnecter(Utilisateur utilisateur, String motDePasse, Vehicule veh, String immat,
			List<Utilisateur> accompagnateurs, List<Vehicule> autresVehicules) {
		// The user is looked up by id in the loaded list, so the user stored on success is the
		// preinit instance and not the caller's object. A null user gives null and ends as
		// INVALIDE.
		Utilisateur connu = utilisateur == null ? null : getUtilisateur(utilisateur.getId());
		// The order of the checks decides the result: missing preinit data comes before a block,
		// and a block comes before a bad password. Example: a known user with the right password
		// gets DECONNECTE while blocagePrism is true.
		if (!donneesPreinit) {
			return ETAT_IDENTIFICATION.IDENTIFICATION_ERREUR;
		} else if (blocagePrism) {
			return ETAT_IDENTIFICATION.IDENTIFICATION_DECONNECTE;
		} else if (connu == null || !connu.getMotDePasse().equals(motDePasse)) {
			return ETAT_IDENTIFICATION.IDENTIFICATION_INVALIDE;
		}
		// Only the OK path changes state, so a refused attempt leaves the previous connection as
		// it was.
		this.utilisateur = connu;
		this.vehicule = veh;
		this.immatriculation = immat;
		// The caller's lists are kept by reference, not copied, so later changes to them show
		// through getAccompagnateur and getAutresVehicules.
		this.accompagnateurs = accompagnateurs;
		this.autresVehicules = autresVehicules;
		return ETAT_IDENTIFICATION.IDENTIFICATION_OK;
	}

	/** The user comes identified by PrismCentral: no password is asked. */
	@Override
	public ETAT_IDENTIFICATION ScoopSeConnecter(Utilisateur utilisateur, Vehicule vehicule, ModuleMetier moduleMetier,
			Circuit circuit) {
		// Fetches the stored password of a known user and passes it on, so the check in
		// seConnecter always passes for a known user. An unknown or null user still gets INVALIDE.
		Utilisateur connu = utilisateur == null ? null : getUtilisateur(utilisateur.getId());
		return ScoopSeConnecter(utilisateur, connu == null ? null : connu.getMotDePasse(), new ArrayList<Utilisateur>(),
				vehicule, moduleMetier, circuit);
	}

	@Override
	public ETAT_IDENTIFICATION ScoopSeConnecter(Utilisateur utilisateur, String motDePasse, List<Utilisateur> accompagnateurs,
			Vehicule vehicule, ModuleMetier moduleMetier, Circuit circuit) {
		// The registration is passed as null, and the other vehicles as a new empty list.
		ETAT_IDENTIFICATION etat = seConnecter(utilisateur, motDePasse, vehicule, null, accompagnateurs, new ArrayList<Vehicule>());
		// The module and circuit are set only on success, so a refused login keeps the previous
		// choices.
		if (etat == ETAT_IDENTIFICATION.IDENTIFICATION_OK) {
			this.moduleMetier = moduleMetier;
			this.circuit = circuit;
		}
		return etat;
	}

	@Override
	public void changementModuleMetier(boolean notifier, boolean pasDeSaisieSiDejaInitialise) {
		changementModuleMetier(notifier, pasDeSaisieSiDejaInitialise, false);
	}

	@Override
	public void changementModuleMetier(ModuleMetier module, boolean notifier, boolean pasDeSaisieSiDejaInitialise,
			boolean retour, boolean synchronisation) {
		choisirModuleMetier(module);
		changementModuleMetier(notifier, pasDeSaisieSiDejaInitialise, retour);
	}

	/** The input of circuit and vehicle is proposed, unless asked not to when both are known. */
	@Override
	public void changementModuleMetier(boolean notifier, boolean pasDeSaisieSiDejaInitialise, boolean retour) {
		// Example: pasDeSaisieSiDejaInitialise true with both circuit and vehicle set gives false,
		// meaning no input. If either is null, or the argument is false, the flag is true.
		saisieParametresPatrouilleChangementModule = !(pasDeSaisieSiDejaInitialise && circuit != null && vehicule != null);
	}

	/** A new circuit starts a new patrol. */
	@Override
	public void changementCircuit() {
		// Ends the current patrol, then starts one on the module already chosen, which also
		// empties the pause list and the patrol's validated zones.
		finIntervention();
		departIntervention(moduleMetier);
	}

	@Override
	public void initialiserEvenement() {
		provenanceInformationSelectionnee = false;
		aModifieUnEvenement = false;
	}

	@Override
	public Utilisateur getUtilisateur(String idUtilisateur) {
		// A linear search that returns the first user with that id, or null. Ids come from
		// getString, so they are never null.
		for (Utilisateur u : utilisateurs) {
			if (u.getId().equals(idUtilisateur)) {
				return u;
			}
		}
		return null;
	}

	@Override
	public Nature natureForCode(String code) {
		for (NatureOuRaccourci n : natures) {
			// Only Nature entries are matched and shortcuts are skipped. The first entry with that
			// code wins, and null means no match.
			if (n instanceof Nature && ((Nature) n).getCode().equals(code)) {
				return (Nature) n;
			}
		}
		return null;
	}

	/** A new activity starts with no sensitive zone validated and no GPS capture. */
	@Override
	public void nouvelleActivite() {
		// Only the patrol's validated zones are cleared; mapZonesSensiblesValidees is kept.
		initZoneSensibleValideesPatrouille();
		capturesGPS.clear();
	}

	@Override
	public void finMission() {
		finIntervention();
		effacerModuleMetier();
	}

	@Override
	public void departIntervention(ModuleMetier moduleMetier) {
		// Sets the module, marks the patrol as under way, and starts it with no pauses and no
		// validated zone.
		this.moduleMetier = moduleMetier;
		patrouilleEnCours = true;
		pauseList.clear();
		initZoneSensibleValideesPatrouille();
	}

	@Override
	public void finDeService() {
		// Also drops the vehicle and circuit; the user stays connected.
		finMission();
		vehicule = null;
		circuit = null;
	}

	/**
	 * Each pause opens a {now, 0} entry. Example: a pause at 1000 ms gives {1000, 0}, and
	 * reprisePatrouille at 5000 ms makes it {1000, 5000}.
	 */
	@Override
	public void pausePatrouille() { pauseList.add(new long[] { System.currentTimeMillis(), 0 }); }

	@Override
	public void reprisePatrouille() {
		// With no pause, nothing happens. Otherwise the end of the last entry is set even if it
		// was already closed, so a second call moves that end.
		if (!pauseList.isEmpty()) {
			pauseList.get(pauseList.size() - 1)[1] = System.currentTimeMillis();
		}
	}

	/**
	 * Disconnection: the user, the vehicle, the crew, the choices, the patrol and the on-call list
	 * are dropped. The preinit data stays.
	 */
	@Override
	public void clear() {
		// Resets the connection fields; preinit data, GPS captures, the pause list and the flags
		// are left as they are.
		utilisateur = null;
		vehicule = null;
		immatriculation = null;
		accompagnateurs = new ArrayList<>();
		autresVehicules = new ArrayList<>();
		delegation = null;
		centre = null;
		circuit = null;
		finMission();
		// A new list replaces the on-call duties, so a list given earlier through
		// setAstreintesEnCours is not emptied.
		astreintesEnCours = new ArrayList<>();
	}

	/**
	 * True only for an existing regular file in the configured storage folder; a directory of that
	 * name gives false.
	 */
	@Override
	public boolean preinitFileExist() { return fichierPreinit().isFile(); }

	/** The tunnels of the preinit data, by particular point. */
	public Map<String, String> getTunnels() { return tunnels; }

	/**
	 * The choice setters store the value as given, null included, without checking it against the
	 * loaded lists.
	 */
	public void choisirDelegation(Delegation delegation) { this.delegation = delegation; }
	public void choisirCentre(Centre centre) { this.centre = centre; }
	public void choisirCircuit(Circuit circuit) { this.circuit = circuit; }
	public void choisirModuleMetier(ModuleMetier moduleMetier) { this.moduleMetier = moduleMetier; }
	public Utilisateur getUtilisateur() { return utilisateur; }
	public List<Utilisateur> getUtilisateurs() { return utilisateurs; }
	public void effacerUtilisateur() { utilisateur = null; }
	public void effacerModuleMetier() { moduleMetier = null; }
	public MainCourante getMainCourrante() { return mainCourante; }
	public Map<String, Object> getActionsInterventions() { return actionsInterventions; }
	public List<NatureOuRaccourci> getNatures() { return natures; }
	public List<Circuit> getCircuits() { return circuits; }
	public List<Delegation> getDelegations() { return delegations; }
	public Delegation getDelegation() { return delegation; }
	public Centre getCentre() { return centre; }
	public Circuit getCircuit() { return circuit; }
	public Vehicule getVehicule() { return vehicule; }
	public List<Vehicule> getVehicules() { return vehicules; }
	public List<Vehicule> getAutresVehicules() { return autresVehicules; }
	public Map<String, ZoneSensible> getMapZonesSensibles() { return mapZonesSensibles; }
	public List<Utilisateur> getAccompagnateur() { return accompagnateurs; }
	public String getLibelleZoneRoutiere() { return libelleZoneRoutiere; }
	/**
	 * Only clears the patrol flag; the module, pauses and zones stay until the next
	 * departIntervention or finMission.
	 */
	public void finIntervention() { patrouilleEnCours = false; }
	public void finInterventionScoop() { finIntervention(); }
	public boolean aUnePatrouilleEnCours() { return patrouilleEnCours; }
	public void setAstreintesEnCours(List<AstreinteEnCours> lstAstreintesEnCours) { astreintesEnCours = lstAstreintesEnCours; }
	public List<AstreinteEnCours> getAstreintesEnCours() { return astreintesEnCours; }
	public ModuleMetier getModuleMetier() { return moduleMetier; }
	public Map<String, Object> getDonneesMetiers() { return donneesMetiers; }
	public List<ModuleMetier> getModulesMetier() { return modulesMetier; }
	public void lancementScoop() { departIntervention(moduleMetier); }
	public Map<String, Long> getMapZonesSensiblesValidees() { return mapZonesSensiblesValidees; }
	/**
	 * Replaces the map with the caller's, so the previous one is no longer held.
	 */
	public void miseAJourZonesSensiblesValidees(Map<String, Long> zsValidees) { mapZonesSensiblesValidees = zsValidees; }
	/**
	 * Zones are appended with no duplicate check, so a zone validated twice is listed twice.
	 */
	public void miseAJourZoneSensibleValideesPatrouille(ZoneSensible zoneSensible) { zonesSensiblesValideesPatrouille.add(zoneSensible); }
	public List<ZoneSensible> getZonesSensiblesValideesPatrouilles() { return zonesSensiblesValideesPatrouille; }
	public void initZoneSensibleValideesPatrouille() { zonesSensiblesValideesPatrouille.clear(); }
	public void setProvenanceInformationSelectionnee(boolean value) { provenanceInformationSelectionnee = value; }
	public boolean isProvenanceInformationSelectionnee() { return provenanceInformationSelectionnee; }
	public boolean isAlerteZoneOmbreAffichee() { return alerteZoneOmbreAffichee; }
	public void setAlerteZoneOmbreAffichee(boolean value) { alerteZoneOmbreAffichee = value; }
	public TreeMap<String, Position> getCapturesGPS() { return capturesGPS; }
	public Profil getProfil() { return profil; }
	public byte[] getLogo() { return logo; }
	public Map<String, Map<String, byte[]>> getChoixImageImage() { return choixImageImage; }
	public Map<String, String> getConfigurationMap() { return configurationMap; }
	public boolean isBlocagePrism() { return blocagePrism; }
	public void setBlocagePrism(boolean value) { blocagePrism = value; }
	public void setTronconsVHUpdated(boolean value) { tronconsVHUpdated = value; }
	public boolean isTronconsVHUpdated() { return tronconsVHUpdated; }
	public void setSaisieParametresPatrouilleChangementModule(boolean value) { saisieParametresPatrouilleChangementModule = value; }
	public boolean isSaisieParametresPatrouilleChangementModule() { return saisieParametresPatrouilleChangementModule; }
	public void setSaisieParametresPatrouillePriseService(boolean value) { saisieParametresPatrouillePriseService = value; }
	public boolean isSaisieParametresPatrouillePriseService() { return saisieParametresPatrouillePriseService; }
	public boolean getDejaSynchronise() { return dejaSynchronise; }
	public void setDejaSynchronise(boolean dejaSynchronise) { this.dejaSynchronise = dejaSynchronise; }
	public boolean aDonneesPreinit() { return donneesPreinit; }
	public void setAModifieUnEvenement(boolean aModifiUnEvenement) { aModifieUnEvenement = aModifiUnEvenement; }
	public boolean aModifieUnEvenement() { return aModifieUnEvenement; }
	/**
	 * The raw list holds long[] {start, end} entries, with end 0 for a pause still open.
	 */
	public List getPauseList() { return pauseList; }
}
