package com.velrivo.servicecenter.consumer.common.xhswelcome;

/**
 * Tag holding the parallax offsets and alpha values of a view.
 */
public class ParallaxViewTag {

    /** the target index. */
    protected int index;

    /** the start / end alpha value. */
    protected float alphaIn, alphaOut;

    /** the start / end x value. */
    protected float xIn, xOut;

    /** the start / end y value. */
    protected float yIn, yOut;

}
