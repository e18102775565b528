package com.dortevia.fbo.impl.picking;

public class PickImpl implements com.dortevia.fbo.picking.Pick {
}
