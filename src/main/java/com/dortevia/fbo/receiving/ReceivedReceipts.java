package com.dortevia.fbo.receiving;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The quantities received of one receipt item.
 */
public interface ReceivedReceipts extends Serializable {

    ArrayList<ReceivedReceipt> getReceivedReceipts();

    void setReceivedReceipts(ArrayList<ReceivedReceipt> receivedReceipts);
}
