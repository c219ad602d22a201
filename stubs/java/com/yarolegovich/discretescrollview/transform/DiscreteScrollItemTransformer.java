// Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer: changes an item by its distance
// from the centre; see README.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    // position is 0 for the centred item and -1 or 1 for an item one item width away (clamped).
    void transformItem(View item, float position);
}
