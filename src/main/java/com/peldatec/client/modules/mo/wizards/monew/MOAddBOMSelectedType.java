package com.peldatec.client.modules.mo.wizards.monew;

/**
 * How a BOM is added to an MO, as chosen on the BOM type step: built as it is, in reverse (the
 * finished goods taken apart into the raw goods), disassembled, repaired, or with its items edited.
 */
public enum MOAddBOMSelectedType {
    STANDARD,
    REVERSE,
    DISSASSEMBLE,
    REPAIR,
    CUSTOM
}
