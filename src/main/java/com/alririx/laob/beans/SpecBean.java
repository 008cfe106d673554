/*
 * Product specs in two parts: productSpec lists each spec with its options as SpecDetailBean, and
 * each valueList entry has its own price text, inventory and image, with an itemArray of spec id,
 * pid and name triples.
 */
package com.alririx.laob.beans;

import java.util.ArrayList;
import java.util.List;

public class SpecBean {

    public List<ProductSpecBean> productSpec;
    public List<ValueListBean> valueList;

    public static class ProductSpecBean {

        public Integer specId;
        public String specName;
        public ArrayList<SpecDetailBean> subProductSpec;
    }

    public static class ValueListBean {

        public String img;
        public int inventory;
        public List<ItemArrayBean> itemArray;
        public String price;

        public static class ItemArrayBean {

            public Integer pid;
            public Integer specId;
            public String specName;
        }
    }
}
