package com.dortevia.fbo.impl.wo;

public class MOImpl implements com.dortevia.fbo.wo.MO {
}
