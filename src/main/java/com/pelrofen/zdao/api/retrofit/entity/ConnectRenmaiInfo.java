package com.pelrofen.zdao.api.retrofit.entity;

import java.io.Serializable;

/**
 * A visitor's connection info; VisitorEntity only holds it.
 */
public class ConnectRenmaiInfo implements Serializable {
}
