// Stand-in for DiscreteScrollView's ScaleTransformer: shrinks items as they leave the centre; see README.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private Pivot.X pivotX = Pivot.X.CENTER;
    private float minScale = 0.8f;

    private ScaleTransformer() {
    }

    @Override
    public void transformItem(View item, float position) {
        if (pivotX == Pivot.X.CENTER) {
            item.setPivotX(item.getWidth() / 2f);
        }
        item.setPivotY(item.getHeight() / 2f);
        // Maximum scale is fixed at 1 in this stub, unlike the library, whose Builder also offers
        // setMaxScale and setPivotY.
        float scale = minScale + (1f - minScale) * (1f - Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setPivotX(Pivot.X pivotX) {
            transformer.pivotX = pivotX;
            return this;
        }

        public Builder setMinScale(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
