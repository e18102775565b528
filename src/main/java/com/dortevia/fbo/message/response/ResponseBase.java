package com.dortevia.fbo.message.response;

import com.dortevia.util.UtilXML;

import java.io.Serializable;

/**
 * Base type of the API response objects the server returns for API requests.
 */
public abstract class ResponseBase implements Serializable {
    private static final long serialVersionUID = -8102556927130264190L;

    /**
     * The response as XML text.
     */
    public String getXml() {
        return UtilXML.getXML(this);
    }
}
