package com.dortevia.fbo.impl.wo;

/**
 * A manufacture order item: the same object as MOItemImpl, under the name some callers use.
 */
public class MOItem extends MOItemImpl {

    private static final long serialVersionUID = 1L;
}
