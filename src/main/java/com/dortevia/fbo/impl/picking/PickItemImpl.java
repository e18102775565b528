package com.dortevia.fbo.impl.picking;

public class PickItemImpl implements com.dortevia.fbo.picking.PickItem {
}
