package com.zennenor.empoweredtls.model;

/**
 * One article topic in an interesting-article category.
 */
public class ModelInterestingArticleTopics {

    private String article;

    private String description;

    public String getArticle() {
        return article;
    }

    public String getDescription() {
        return description;
    }
}
