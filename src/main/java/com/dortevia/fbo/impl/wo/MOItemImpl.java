package com.dortevia.fbo.impl.wo;

public class MOItemImpl implements com.dortevia.fbo.wo.MOItem {
}
