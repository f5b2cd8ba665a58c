package com.normetec.prismandroid.model;

/** A maintenance centre, chosen at identification. */
public class Centre {
}
