// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served): CBViewHolderCreator.
package com.bigkoo.convenientbanner.holder;

/** Called once per page shown; the code passes a Holder constructor (LocalImageHolderView::new). */
public interface CBViewHolderCreator {
    Holder<?> createHolder();
}
