package com.normetec.prismandroid.model;

/** A sensitive zone, validated during a patrol. */
public class ZoneSensible {
}
