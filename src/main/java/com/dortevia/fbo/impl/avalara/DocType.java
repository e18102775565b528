package com.dortevia.fbo.impl.avalara;

/**
 * The kind of document a tax request is made for.
 */
public enum DocType {
    SalesOrder
}
