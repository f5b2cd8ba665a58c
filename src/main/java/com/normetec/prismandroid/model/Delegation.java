package com.normetec.prismandroid.model;

/** A delegation, chosen at identification. */
public class Delegation {
}
