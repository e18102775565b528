package com.dortevia.fbo.impl.avalara;

import java.io.Serializable;

/**
 * A tax request for one document: its kind and number, the origin and destination addresses, and
 * the taxable lines (none means nothing on the document is taxable).
 */
public class GetTaxRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DocType docType;
    private final String docCode;
    private final AvalaraAddress originAddress;
    private final AvalaraAddress destinationAddress;
    private final Line[] lines;

    public GetTaxRequest(DocType docType, String docCode, AvalaraAddress originAddress, AvalaraAddress destinationAddress, Line[] lines) {
        this.docType = docType;
        this.docCode = docCode;
        this.originAddress = originAddress;
        this.destinationAddress = destinationAddress;
        this.lines = lines;
    }

    public DocType getDocType() {
        return docType;
    }

    public String getDocCode() {
        return docCode;
    }

    public AvalaraAddress getOriginAddress() {
        return originAddress;
    }

    public AvalaraAddress getDestinationAddress() {
        return destinationAddress;
    }

    public Line[] getLines() {
        return lines;
    }
}
