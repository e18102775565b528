package com.dortevia.fbo;

import java.io.Serializable;

/**
 * The default location of a part in one location group.
 */
public interface PartDefaultLocation extends Serializable {

    Location getLocation();
}
