/*
 * Mutable holder for one product row: an id, a picture string, the product name and the company
 * name, each stored and returned exactly as set.
 */
package com.bribetro.enterpriseserviceapp.model;

/**
 * 产品列表项. productId opens ProductDetailActivity.
 */
public class ProductBean {

    /**
     * A primitive int, so a row that never had its id set reads 0 rather than null.
     */
    private int productId;
    private String productPic;
    private String productName;
    private String companyName;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
