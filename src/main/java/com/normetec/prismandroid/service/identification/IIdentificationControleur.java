package com.normetec.prismandroid.service.identification;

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
import com.normetec.prismandroid.model.evenements.Nature;
import com.normetec.prismandroid.model.evenements.NatureOuRaccourci;
import com.normetec.prismcentral.beans.Profil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the identification state: connected user, vehicle, delegation, centre, circuit and
 * business module, plus patrol, on-call and sensitive-zone state.
 */
public interface IIdentificationControleur {

	/**
	 * Outcome of a connection attempt, returned by seConnecter and by both ScoopSeConnecter
	 * overloads.
	 */
	public enum ETAT_IDENTIFICATION {
		IDENTIFICATION_OK, IDENTIFICATION_INVALIDE, IDENTIFICATION_DECONNECTE, IDENTIFICATION_ERREUR
	}

	public void initialiser();

	/**
	 * Success or failure comes back as the returned ETAT_IDENTIFICATION. The registration is
	 * passed as its own String next to veh, and the crew and extra vehicles come as lists.
	 */
	public ETAT_IDENTIFICATION seConnecter(Utilisateur utilisateur, String motDePasse, Vehicule veh, String immat, List<Utilisateur> accompagnateurs, List<Vehicule> autresVehicules);

	public void choisirDelegation(Delegation delegation);

	public void choisirCentre(Centre centre);
	
	public void choisirCircuit(Circuit circuit);
	
	/**
	 * Connexion à Prism
	 * @param utilisateur
	 * @param vehicule
	 * @param moduleMetier
	 * @param circuit
	 */
	public ETAT_IDENTIFICATION ScoopSeConnecter(Utilisateur utilisateur, Vehicule vehicule, ModuleMetier moduleMetier,
			Circuit circuit);

	/**
	 * Connexion à Prism et Scoop (modules métiers qui correspond à des intervenants de PRISM)
	 * @param utilisateur - Infos utilisateur connecté à PrismCentral
	 * @param motDePasse
	 * @param accompagnateurs
	 * @param vehicule
	 * @param moduleMetier
	 * @param circuit
	 */
	public ETAT_IDENTIFICATION ScoopSeConnecter(Utilisateur utilisateur, String motDePasse, List<Utilisateur> accompagnateurs,
            Vehicule vehicule, ModuleMetier moduleMetier, Circuit circuit);

	/**
	 * Change le module metier en cours
	 * @param notifier
	 * @param pasDeSaisieSiDejaInitialise
	 */
	public void changementModuleMetier(boolean notifier, boolean pasDeSaisieSiDejaInitialise);

	/**
	 * Change le module metier en cours
	 * @param module
	 * @param notifier
	 * @param pasDeSaisieSiDejaInitialise
	 * @param retour
	 * @param synchronisation
	 */
	public void changementModuleMetier(ModuleMetier module,boolean notifier, boolean pasDeSaisieSiDejaInitialise, boolean retour
			, boolean synchronisation);
	
	/**
	 * Lance la saisie des données du circuit et du véhicule (cas où changement de module métier)
	 * @param notifier
	 * @param pasDeSaisieSiDejaInitialise
	 * @param retour
	 */
	public void changementModuleMetier(boolean notifier, boolean pasDeSaisieSiDejaInitialise, boolean retour);
	
	/**
	 * Action lors d'un changement de circuit dans l'onglet ENV/VH
	 * Il est asssocié à une nouvelle patrouille 
	 */
	public void changementCircuit();

	/**
	 * Initialise les informations sur un nouvel événement
	 * saisi depuis un module metier.
	 */
	public void initialiserEvenement();
	
	/**
	 * This form returns the connected user. The String overload below looks a user up by id.
	 */
	public Utilisateur getUtilisateur();
	
	/**
	 * Obtention de l'utilisateur par son id
	 * @param idUtilisateur
	 */
	public Utilisateur getUtilisateur(String idUtilisateur);

	public List<Utilisateur> getUtilisateurs();

	public void effacerUtilisateur();

	/**
	 * The name is spelled with a double r (Courrante). Implementations and callers must use this
	 * exact spelling.
	 */
	public MainCourante getMainCourrante();

	/**
	 * Values are typed Object, so callers cast each entry according to its key.
	 */
	public Map<String, Object> getActionsInterventions();

	/**
	 * Looks up one Nature by its code. getNatures returns natures and shortcuts mixed together as
	 * NatureOuRaccourci.
	 */
	public Nature natureForCode(String code);

	public List<NatureOuRaccourci> getNatures();

	public List<Circuit> getCircuits();

	public List<Delegation> getDelegations();

	public Delegation getDelegation();

	public Centre getCentre();

	public Circuit getCircuit();

	public Vehicule getVehicule();

	public List<Vehicule> getVehicules();
	
	public List<Vehicule> getAutresVehicules();

    public Map<String, ZoneSensible> getMapZonesSensibles();

	public List<Utilisateur> getAccompagnateur();

	public String getLibelleZoneRoutiere();

	public void nouvelleActivite();

	public void finMission();

	public void effacerModuleMetier();

	/**
	 * 
	 * ==================> GESTION DIRECTIONS <====================
	 */

	/**
	 * Lance une nouvelle intervention
	 * @param moduleMetier
	 */
	public void departIntervention(ModuleMetier moduleMetier);

	/**
	 * Fin intervention en cours sans fin de mission/service
	 * **/
	public void finIntervention();

	/**
	 * Fin intervention en cours sans fin de mission/service
	 * **/
	public void finInterventionScoop();

	/**
	 * Indique si une patrouille est en cours
	 */
	public boolean aUnePatrouilleEnCours();

	public void finDeService();
	

	/**
	 * ==================> GESTION ASTREINTES <====================
	 */

	public void setAstreintesEnCours(List<AstreinteEnCours> lstAstreintesEnCours);

	public List<AstreinteEnCours> getAstreintesEnCours();

	/**
	 * ==================> PRISM <====================
	 */
	public ModuleMetier getModuleMetier();
	
	/**
	 * Values are typed Object like getActionsInterventions, so callers cast by key.
	 */
	public Map<String, Object> getDonneesMetiers();
	
	public void choisirModuleMetier(ModuleMetier moduleMetier);
	
	public List<ModuleMetier> getModulesMetier();

	/**
	 * Lancement de Scoop
	 */
	public void lancementScoop();
	
	/**
	 * Affichage des zones sensibles validées
	 */
	public Map<String, Long> getMapZonesSensiblesValidees();
	
	/**
	 * Sauvegarde des zones sensibles validées
	 * @param zsValidees
	 */
	public void miseAJourZonesSensiblesValidees (Map<String,Long> zsValidees);
	
	/**
	 * Sauvegarde des zones sensibles validées pendant la patrouille
	 * @param zoneSensible
	 */
	public void miseAJourZoneSensibleValideesPatrouille (ZoneSensible zoneSensible);
	
	/**
	 * Affichage des zones sensibles validées pendant la patrouille
	 */
	public List<ZoneSensible> getZonesSensiblesValideesPatrouilles();
	
	/**
	 * Initialisation des Zones Sensible validées pendant une patrouille
	 */
	public void initZoneSensibleValideesPatrouille();
	
	public void setProvenanceInformationSelectionnee (boolean provenanceInformationSelectionnee);
	
	public boolean isProvenanceInformationSelectionnee ();
	
	public void pausePatrouille();
	
	public void reprisePatrouille();
	
	public boolean isAlerteZoneOmbreAffichee();
	
	public void setAlerteZoneOmbreAffichee(boolean alerteZoneOmbreAffichee);
	
	/**
	 * Declared as the concrete TreeMap, so captures are exposed in key order and implementations
	 * must return a TreeMap.
	 */
	public TreeMap<String,Position> getCapturesGPS();
	
	public Profil getProfil ();
	
	public byte[] getLogo ();
	
	/**
	 * Two nested String keys lead to raw image bytes.
	 */
	public Map<String,Map<String,byte[]>> getChoixImageImage();
	
	public Map<String, String> getConfigurationMap();
	
	/**
	 * get pour régulation de la connexion à PrismCentral
	 */
	public boolean isBlocagePrism();
	
	/**
	 * set pour régulation de la connexion à PrismCentral
	 */
	public void setBlocagePrism(boolean value);
	
	/**
	 * set pour modification intervention
	 */
	public void setTronconsVHUpdated(boolean value);
	
	/**
	 * get pour modification intervention
	 */
	public boolean isTronconsVHUpdated();
	
	/**
	 * set pour savoir si l'on peut proposer la saisie des paramètres de la patrouille lors de la sélection d'un module métier
	 */
	public void setSaisieParametresPatrouilleChangementModule(boolean value);
	
	/**
	 * get pour savoir si l'on peut proposer la saisie des paramètres de la patrouille lors de la sélection d'un module métier
	 */
	public boolean isSaisieParametresPatrouilleChangementModule();
	
	/**
	 * set pour savoir si l'on peut proposer la saisie des paramètres de la patrouille lors de la prise de service
	 */
	public void setSaisieParametresPatrouillePriseService(boolean value);
	
	/**
	 * get pour savoir si l'on peut proposer la saisie des paramètres de la patrouille lors de la prise de service
	 */
	public boolean isSaisieParametresPatrouillePriseService();
	
	/**
	 * Déconnexion
	 */
	public void clear();
	
	public boolean getDejaSynchronise();
	
	public void setDejaSynchronise(boolean dejaSynchronise);
	
	public boolean aDonneesPreinit();
	
	/**
	 * The parameter is spelled aModifiUnEvenement. The matching reader aModifieUnEvenement has no
	 * get or is prefix.
	 */
	public void setAModifieUnEvenement (boolean aModifiUnEvenement);
	
	public boolean aModifieUnEvenement ();

	/**
	 * Returns a raw List, so element types are not checked at compile time and callers must cast
	 * entries.
	 */
	public List getPauseList();
	public boolean preinitFileExist();
}
