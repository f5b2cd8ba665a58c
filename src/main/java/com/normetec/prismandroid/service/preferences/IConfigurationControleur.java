/*
 * Declares the application's settings as one typed getter per setting. Names, paths and addresses
 * come back as String, feature switches as boolean, numeric settings as int (and one as long), and
 * option lists mostly as String arrays. The type parameter ContextClass lets the single
 * context-taking display method receive whatever context object an implementation needs, so the
 * interface names no platform type. Writing goes through set, with a key and a string value, and
 * persisting goes through save as a separate call. The interface fixes no order between set and
 * save.
 */
package com.normetec.prismandroid.service.preferences;

import java.util.List;

public interface IConfigurationControleur<ContextClass> {

    /**
     * The context type is chosen by the implementing class through ContextClass; what the int
     * argument selects is left to that implementation.
     */
    public void afficherConfiguration(ContextClass contexte, int i);

    /**
     * Unlike afficherConfiguration, this variant takes no context and returns a boolean result to
     * its caller.
     */
    public boolean afficherConfigurationPremierLancement(int i);

    /**
     * save takes no arguments, so it can only persist state the implementation already holds.
     */
    public void save();

    public String getUtilisateur();

    public String getVehicule();

    public String getDelegation();

    public String getCentre();

    public String getZoneRoutiere();

    public String getServeurUrl();

    public String getCheminCarto();

    public String getNomCarto();

    public boolean estServerWMSBase();

    public String getCheminPhoto();

    public String getCheminRepertoireStockage();

    public String getLocalisationProvider();

    public boolean estLocalisationSpatialiteActivee();

    public boolean estVerificationLocalisationSansPR();

    public boolean estAffichageSurUneColonneEvenement();

    public String getMotDePasseConfiguration();

    public boolean isFiltreParCentre();

    public boolean isDemoGpsMode();

    public boolean isAlertSonoreEvenementProcheActive();

    public boolean isArretVolontaireSelection();

    public boolean isAffichePause();

    public boolean isRotationCartoAutorisee();

    // affichage du navigateur dans un second onglet ?
    public boolean isDisplayNavigateurTab();

    public boolean isDisplayMapTab();

    public boolean isCartoPLOGenerated();

    public boolean isRechercheCommuneAvailable();

    public boolean isNagivationAutorisee();

    public boolean isSaleuseUtilisee();

    public String getSaleuseBtAdress();

    public int getEnvoiBarreauOption();

    public boolean isBarreauxEnable();

    public String getModeleSaleuse();

    public boolean isThermosondeUtilisee();

    public String getThermosondeBtAdress();

    public String getModeleThermosonde();

    public boolean isScoopActive();

    public String getTheme();

    public boolean isGestionDirections();

    public boolean isGestionAstreinte();

    public boolean isAfficheDepartIntervention();

    public boolean isAfficheVoirPlus();

    public boolean isAfficheIdEvenement();

    public boolean isAfficheAlerte();

    public boolean isAfficheLocalisationTempsReel();

    /**
     * This setting is returned as a List, while the other multi-valued settings here are String
     * arrays.
     */
    public List<String> getCoucheLocalisationTempsReel();

    public boolean isAfficheAppel();

    public String[] getActionsMenuPrism();

    public String[] getActionsIntervention();

    public String[] getActionsVH();

    public boolean isAssociationEvenementAutorisee();

    public boolean isChangementCircuitNouvellePatrouille();

    public boolean isClotureEvenementAutorisee();

    public boolean isGestionZoneSensible();

    public int getSeuilAffichageEvenementProches();

    public int getSeuilAlerteEvenementProches();

    public String[] getAppelRecu();

    public String[] getActionsLogin();

    public int getSeuilFinArretVolontaire();

    public String[] getProvenanceInformation();

    public String[] getCommentaireIntervention();

    public boolean isGpsBluetoothUtilise();

    public String getGpsBtAdress();

    public String[] getObjetAppel();

    public boolean isSaisieVHAvance();

    public boolean isSsoEnabled();

    public String getSsoUrl();

    public boolean isHorsConnexion();

    public boolean isPhotoAvecDate();

    public boolean isFinInterventionAutomatique();

    public boolean isForceMiseAJourWIFI();

    public String getOneDriveAuthorityID();

    public String getOneDriveClientID();

    public String getOneDriveClientSecret();

    public String getOneDriveSiteID();

    public int getOneDriveValidityDelay();

    public boolean isServerWMSAvailable();

    public String getGpxFilePath();

    public boolean majSansMdp();

    public boolean isSQLiteSchemaRoutierEnabled();

    public boolean isSQLiteBarreauVHEnabled();

    public boolean isSQLiteBassinOrageEnabled();

    public String[] getObjetAppelDeclenchementIntervention();

    public int getIntervalleVerificationSpaceDisk();

    public int getTailleSaturationRepertoire();

    /**
     * This is the only setting exposed as a long rather than an int.
     */
    public long getIntervalleSecondeEnvoiInfoSaleuse();

    public String[] getServiceContacte();

    public int getZoneUtm();

    public boolean getDebug();

    public boolean isRazC1();

    public String getScoopVersion();

    public boolean isLocalisationAutomatique();
    
    /**
     * Both key and value are plain strings, whatever type the getters return, and the interface
     * gives no fixed list of valid keys.
     */
    public void set(String key, String value);
}
