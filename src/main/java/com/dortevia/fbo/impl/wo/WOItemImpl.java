package com.dortevia.fbo.impl.wo;

public class WOItemImpl implements com.dortevia.fbo.wo.WOItem {
}
