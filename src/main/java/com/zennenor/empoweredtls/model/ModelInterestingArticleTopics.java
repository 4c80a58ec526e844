package com.zennenor.empoweredtls.model;

/**
 * One article topic in an interesting-article category.
 */
public class ModelInterestingArticleTopics {

    private String article;

    public String getArticle() {
        return article;
    }
}
