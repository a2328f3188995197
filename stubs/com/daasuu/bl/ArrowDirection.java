/* Stand-in for BubbleLayout (com.daasuu.bl), a speech-bubble layout that no registry serves: the bubble is a plain box in its colour; the arrow is kept as set but not drawn. */
package com.daasuu.bl;

public enum ArrowDirection {
    TOP
}
