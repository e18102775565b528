/*
 * Builds a one-line conversion text of the form "1 A = N B". It decides which unit comes first
 * either from the helper's flag or from whether the multiply value equals one.
 */
package com.peldatec.client.modules.uom;

import com.peldatec.client.modules.uom.wizards.addconv.NewConversionHelper;
import com.peldatec.util.Quantity;

public class ConversionDescriptionFormatter {
	public static String getDescription(NewConversionHelper controller) {
		StringBuilder desc = new StringBuilder("1 ");
		if (controller.isFirstIsBigger()) {
			desc.append(controller.getFromTypeString()).append(" = ");
			desc.append(controller.getFactor()).append(" ").append(controller.getToTypeString());
		} else {
			desc.append(controller.getToTypeString()).append(" = ");
			desc.append(controller.getFactor()).append(" ").append(controller.getFromTypeString());
		}
		return desc.toString();
	}

	public static String getInverseDescription(NewConversionHelper controller) {
		return getDescription(controller);
	}

	/**
	 * When multiply, taken as a Quantity, is not equal to quantityOne, the from unit leads. For
	 * example, ("Each", "Box", 12, 1) gives "1 Each = 12.0 Box", and ("Each", "Box", 1, 12) gives
	 * "1 Box = 12.0 Each". StringBuilder.append(double) always prints the decimal part.
	 */
	public static String getDescription(String fromUnit, String toUnit, double multiply, double factor) {
		StringBuilder desc = new StringBuilder("1 ");
		if (!Quantity.quantityOne.equals(new Quantity(multiply))) {
			desc.append(fromUnit).append(" = ");
			desc.append(multiply).append(" ").append(toUnit);
		}
		else {
			desc.append(toUnit).append(" = ");
			desc.append(factor).append(" ").append(fromUnit);
		}
		return desc.toString();
	}
}
