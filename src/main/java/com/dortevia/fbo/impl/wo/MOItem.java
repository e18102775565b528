package com.dortevia.fbo.impl.wo;

public class MOItem implements com.dortevia.fbo.wo.MOItem {
}
