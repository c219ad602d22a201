// Stand-in for DiscreteScrollView's DSVOrientation: the one orientation the app uses; see README.
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL
}
