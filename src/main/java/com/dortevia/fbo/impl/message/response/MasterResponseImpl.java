package com.dortevia.fbo.impl.message.response;

import com.dortevia.fbo.message.response.ResponseBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The envelope of an API reply: the responses to the requests of one API call, in request order.
 */
public class MasterResponseImpl implements Serializable {
    private static final long serialVersionUID = 1467720938345611902L;

    private List<ResponseBase> responseList = new ArrayList<>();

    public List<ResponseBase> getResponseList() {
        return responseList;
    }
}
