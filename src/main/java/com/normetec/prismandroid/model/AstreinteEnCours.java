package com.normetec.prismandroid.model;

/** An on-call duty under way, held by the identification. */
public class AstreinteEnCours {
}
