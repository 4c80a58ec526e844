package com.zennenor.empoweredtls.model;

/**
 * A book of the central library. bookFile and bookImage are paths on the server.
 */
public class ModelCentralLibrary {

    private String bookName;
    private String author;
    private String language;
    private String category;
    private String bookImage;
    private String bookFile;

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getLanguage() {
        return language;
    }

    public String getCategory() {
        return category;
    }

    public String getBookImage() {
        return bookImage;
    }

    public String getBookFile() {
        return bookFile;
    }
}
