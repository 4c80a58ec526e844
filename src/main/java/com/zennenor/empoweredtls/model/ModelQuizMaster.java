package com.zennenor.empoweredtls.model;

/**
 * One question of a quiz. ActivityQuizCorner only checks the response code of the list, so no
 * field of it is read.
 */
public class ModelQuizMaster {
}
