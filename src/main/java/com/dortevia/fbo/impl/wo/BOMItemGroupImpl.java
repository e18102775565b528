/*
 * Holds one item group of a bill of materials: an ID, a name, a prompt and a sort order, each with
 * a plain getter and setter and no checks. BOMImpl finds a group by this ID, and
 * BOMImpl.getGroupItems collects the items whose group ID equals it.
 */
package com.dortevia.fbo.impl.wo;

import com.dortevia.fbo.wo.BOMItemGroup;

/**
 * The BOMItemGroup the client works with: plain data as the server sends it and the client sends
 * it back.
 */
public class BOMItemGroupImpl implements BOMItemGroup {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String prompt;
    private int sortOrder;

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPrompt() {
        return prompt;
    }

    @Override
    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
