package com.zennenor.empoweredtls.model;

/**
 * A central library category. Only the list's presence is used; the spinner is built from the
 * books' own categories.
 */
public class ModelCentralLibraryCategory {
}
