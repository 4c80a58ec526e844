package com.zennenor.empoweredtls.model;

/**
 * One album of the media library.
 */
public class ModelMediaLibrary {

    private String albumName;

    public String getAlbumName() {
        return albumName;
    }
}
