package com.dortevia.fbo.impl.receiving;

import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The quantities received of one receipt item the client works with: plain data as the server sends it and
 * the client sends it back.
 */
public class ReceivedReceiptsImpl implements ReceivedReceipts {

    private static final long serialVersionUID = 1L;

    private ArrayList<ReceivedReceipt> receivedReceipts = new ArrayList<>();

    @Override
    public ArrayList<ReceivedReceipt> getReceivedReceipts() {
        return receivedReceipts;
    }

    @Override
    public void setReceivedReceipts(ArrayList<ReceivedReceipt> receivedReceipts) {
        this.receivedReceipts = receivedReceipts;
    }
}
