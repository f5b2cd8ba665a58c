package com.normetec.prismandroid.model;

/** A patrol vehicle, held by the identification. */
public class Vehicule {
}
