package com.zennenor.empoweredtls.model;

/**
 * Response to a submitted process evaluation. The caller only checks that a body arrived, so no
 * field of it is read.
 */
public class ModelPostEvalResponse {
}
