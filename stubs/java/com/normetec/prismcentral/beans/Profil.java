package com.normetec.prismcentral.beans;

/**
 * Stand-in for the central server's profile bean. The app hands it on and calls no member of it.
 */
public class Profil {
}
