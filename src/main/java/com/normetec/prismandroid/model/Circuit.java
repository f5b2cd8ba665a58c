package com.normetec.prismandroid.model;

/** A patrol circuit, chosen at identification. */
public class Circuit {
}
