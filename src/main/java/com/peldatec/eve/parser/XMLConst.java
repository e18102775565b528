package com.peldatec.eve.parser;

/**
 * The names of the XML form of an EVEvent. EventEncoder and EventParser implement it; they spell
 * the element, attribute and type names out as literals, so nothing is declared here.
 */
public interface XMLConst {
}
