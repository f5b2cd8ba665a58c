package com.normetec.prismandroid.model;

/** A business module, chosen at identification or at the start of an intervention. */
public class ModuleMetier {
}
