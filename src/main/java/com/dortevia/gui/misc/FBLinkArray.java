/*
 * Holds an ordered list of links for one table cell and shows them as their texts joined by
 * commas.
 */
package com.dortevia.gui.misc;

import java.util.ArrayList;
import java.util.List;

/**
 * Several links shown in one table cell (see FBLinkArrayCell).
 */
public class FBLinkArray {

    private final List<FBLink> links = new ArrayList<>();

    public FBLinkArray() {
    }

    public FBLinkArray(List<? extends FBLink> links) {
        this.links.addAll(links);
    }

    public void addLink(FBLink link) {
        links.add(link);
    }

    /**
     * Returns the held list itself, so links added through it also appear in toString.
     */
    public List<FBLink> getLinks() {
        return links;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (FBLink link : links) {
            // Puts a separator before each link but the first: links "A" and "B" give "A, B".
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(link);
        }
        return sb.toString();
    }
}
