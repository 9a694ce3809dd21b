// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry here serves: a
// small working replacement with only the members the app calls. It makes a holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
