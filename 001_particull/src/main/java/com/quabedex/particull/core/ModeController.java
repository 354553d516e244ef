package com.quabedex.particull.core;

/**
 * Empty, non-instantiable class with no behaviour.
 */
public class ModeController {
    /**
     * The private constructor blocks instantiation; the class declares nothing else.
     */
    private ModeController() {}
}
