/*
 * Holds the values the add-unit wizard pages collect, runs their uniqueness checks through the
 * manager, and copies the values into a UOMFPO on request.
 */
package com.peldatec.client.modules.uom.wizards.addunit;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.misc.UOMFPO;

public class NewUOMHelper {
	private EVEManager manager;
	private int type;
	private String abbrev;
	private String name;
	private String details;

	public NewUOMHelper(EVEManager manager) {
		this.manager = manager;
		// Type 0 means no type chosen yet; SelectTypeStep restores a selection only for a non-zero
		// type. Strings start empty so the text fields show blank on first display.
		type = 0;
		abbrev = "";
		name = "";
		details = "";
	}
	public boolean isNameUnique(String name) {
		EVEvent event = manager.createRequest("UOM", "isNameUnique");
		event.add("name", name);
		event = manager.sendAndWait(event);
		// A null reply yields false, so the value is treated as already taken.
		return (event != null && event.getBoolean("unique"));
	}
	public boolean isCodeUnique(String code) {
		EVEvent event = manager.createRequest("UOM", "isCodeUnique");
		event.add("code", code);
		event = manager.sendAndWait(event);
		return (event != null && event.getBoolean("unique"));
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getAbbrev() {
		return abbrev;
	}
	public void setAbbrev(String abbrev) {
		this.abbrev = abbrev;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	
	public void getUomResult(UOMFPO uom) {
		uom.setUomType(type);
		uom.setCode(abbrev);
		uom.setName(name);
		uom.setDescription(details);
	}
}
