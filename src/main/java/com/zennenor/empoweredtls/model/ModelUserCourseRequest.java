package com.zennenor.empoweredtls.model;

/**
 * Request body for one page of a user's courses. Only setters are used.
 */
public class ModelUserCourseRequest {

    private String userId;

    private int page;

    private int pageSize;

    private boolean showCatalogue;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setShowCatalogue(boolean showCatalogue) {
        this.showCatalogue = showCatalogue;
    }
}
