package com.peldatec.client.modules.uom.wizards.addconv;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.UOMBase;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.sdk.constants.UOMTypeConst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The model for the UOM Add Conversion wizard 
 */
public class NewConversionHelper {
	/**
	 * The uomId is stored as the to-ID and the list is pruned of existing conversions before any
	 * step runs; ordering defaults to source larger.
	 */
	public NewConversionHelper(UOMBase useBase, String fromString, int uomId, UOMTypeConst fromUOMType, List useUomList, EVEManager eveManager, UOMFPO uom) {
		this.uomBase = useBase;
		this.fromTypeString = fromString;
		this.uomList = useUomList;
		this.toID = uomId;
		this.uom = uom;
		this.toTypeString = null;
		this.setFromUOMType(fromUOMType);
		eliminateExistingConversions();
		// Called through the setter so isOrdered becomes true even before the user chooses.
		setTargetLarger (false);
		this.eveManager = eveManager;
	}

	/**
	 * Eliminate from the uom list all uoms that already have a conversion defined with this uom
	 */
	private void eliminateExistingConversions() {
		ArrayList convs = uomBase.getToConversions();
		for (Iterator iter = convs.iterator(); iter.hasNext();) {
			Object[] o = (Object[]) iter.next();
			String abbrev = (String)o[1];
			for (Iterator uoms = uomList.iterator(); uoms.hasNext();) {
				Object[] uom = (Object[])uoms.next();
				String uomAbbrev = (String)uom[1];
				if (uomAbbrev.compareTo(abbrev) == 0) {
					uoms.remove();
					break;
				}
			}
		}
	}
	
	public String getFromTypeString () {
		return fromTypeString;
	}
	
	/**
	 * The ID of the new unit that will be defined in this wizard
	 * @param id
	 */
	public void setToID (int id) {
		this.toID = id;
	}
	
	public int getToID () {
		return toID;
	}
	
	/**
	 * Set the abbreviation for the new uom
	 * @param type
	 */
	public void setToTypeString (String type) {
		this.toTypeString = type;
	}
	
	/**
	 * Get the name/abbreviation of the "to" unit.
	 * @return
	 */
	public String getToTypeString () {
		return toTypeString;
	}
	
	/**
	 * Set the factor to be used in this conversion
	 * @param newFactor
	 */
	public void setFactor (double newFactor) {
		this.factor = newFactor;
	}
	
	/**
	 * Get the factor as a double to be used in this conversion.
	 * @return
	 */
	public double getFactor () {
		return factor;
	}
	
	public void setMultiply (double multiply) {
		this.multiply = multiply;
	}
	
	public double getMultiply () {
		return this.multiply;
	}
	
	/**
	 * Defines description of this conversion. Currently this is the "multiplyBy" description, i.e. "multiply quarts by 100 to get cups"
	 * @param desc
	 */
	public void setDescription (String desc) {
		this.description = desc;
	}
	
	/**
	 * Retrieves the description for this conversion. Currently this is the "multiplyBy" description, i.e. "multiply quarts by 100 to get cups"
	 * @return
	 */
	public String getDescription () {
		return this.description;
	}
	
	public void setInverseDescription (String desc) {
		this.inverseDescription = desc;
	}
	
	public String getInverseDescription () {
		return this.inverseDescription;
	}
	
	/**
	 * Define that there is to be an inverse conversion defined for this quantity
	 * @param inverse
	 */
	public void setInverse (boolean inverse) {
		this.doInverseAlso = inverse;
	}
	
	public boolean isInverse () {
		return this.doInverseAlso;
	}
	
	/**
	 * Setting or reading the ordering both mark it as chosen, so OrderingStep will preselect a
	 * button.
	 */
	public void setTargetLarger (boolean larger) {
		this.isOrdered = true;
		targetLarger = larger;
	}
	
	public boolean isTargetLarger () {
		this.isOrdered = true;
		return targetLarger;
	}
	
	public List getUomList () {
		return uomList;
	}
	
	public boolean isFirstIsBigger() {
		return firstIsBigger;
	}

	public void setFirstIsBigger(boolean firstIsBigger) {
		this.firstIsBigger = firstIsBigger;
	}

	public UOMTypeConst getFromUOMType() {
		return fromUOMType;
	}

	public void setFromUOMType(UOMTypeConst fromUOMType) {
		this.fromUOMType = fromUOMType;
		// Throws on null, so a UOM type is required at construction.
		this.fromUOMTypeString = fromUOMType.getName();
	}

	public String getFromUOMTypeString() {
		return fromUOMTypeString;
	}

	public boolean isOrdered() {
		return isOrdered;
	}


	public UOMFPO getUom() {
		return uom;
	}

	/**
	 * @return the eveManager
	 */
	public EVEManager getEveManager() {
		return this.eveManager;
	}
	
    private boolean firstIsBigger = false;
	private double multiply = 0;
	private double factor = 0;
	private String description = "";
	private String inverseDescription = "";
	private boolean targetLarger = true;
	private boolean doInverseAlso = true;
	private boolean isOrdered = false;
	
	private List uomList;
	private String fromTypeString;
	private String toTypeString;
    private UOMTypeConst fromUOMType;
    private String fromUOMTypeString;
	
	private UOMFPO uom;

	
	private int toID;
	private UOMBase uomBase;
	private EVEManager eveManager;
}
