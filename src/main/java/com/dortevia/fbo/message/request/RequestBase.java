package com.dortevia.fbo.message.request;

import java.io.Serializable;

/**
 * Base type of the API request objects a plugin builds; they are sent to the server as XML.
 */
public abstract class RequestBase implements Serializable {
    private static final long serialVersionUID = 3046617218848751385L;
}
