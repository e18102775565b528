package com.peldatec.client.modules.pos;

import com.peldatec.client.modules.pos.data.PosItemRowData;

/**
 * The Checkout module's customer display: the SalesPoint display showing the Checkout cart's
 * columns.
 */
@SuppressWarnings("serial")
public class SecondaryDisplay extends com.peldatec.client.modules.salespoint.SecondaryDisplay {

  public SecondaryDisplay() {
    super(PosItemRowData.getSecondarySettings());
  }
}
