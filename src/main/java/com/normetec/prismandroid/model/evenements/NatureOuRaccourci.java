package com.normetec.prismandroid.model.evenements;

/** An entry of the natures list: a Nature, or a shortcut to one. */
public interface NatureOuRaccourci {
}
