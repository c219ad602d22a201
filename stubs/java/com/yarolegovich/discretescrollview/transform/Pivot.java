// Stand-in for DiscreteScrollView's Pivot: the one pivot the app uses; see README.
package com.yarolegovich.discretescrollview.transform;

/**
 * Only CENTER exists here; the library's Pivot.X also offers LEFT and RIGHT.
 */
public class Pivot {
    private Pivot() {
    }

    public enum X {
        CENTER
    }
}
