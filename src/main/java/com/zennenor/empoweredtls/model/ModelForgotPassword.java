package com.zennenor.empoweredtls.model;

/**
 * Answer to a password-reset request. The caller only looks at the HTTP status, so no field
 * of it is read.
 */
public class ModelForgotPassword {
}
