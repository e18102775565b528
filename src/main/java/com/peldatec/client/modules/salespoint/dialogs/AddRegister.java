package com.peldatec.client.modules.salespoint.dialogs;

import java.awt.Frame;

/**
 * The register name dialog of the sales point's register list: the point of sale's own.
 */
public class AddRegister extends com.peldatec.client.modules.pos.dialogs.AddRegister {

	public AddRegister(Frame parent) {
		super(parent);
	}
}
