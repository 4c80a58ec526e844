package com.zennenor.empoweredtls.profab;

/**
 * Tab with the content of the product: the same list as ProductBenefitsFragment, from the
 * content URL, showing each row's "Content".
 */
public class ProductContentFragment extends ProductBenefitsFragment {

    @Override
    protected String getUrl() {
        return ApiUrls.getProductContentUrl();
    }

    @Override
    protected String getRowField() {
        return "Content";
    }
}
