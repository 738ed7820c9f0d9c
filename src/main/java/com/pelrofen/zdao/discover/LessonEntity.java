package com.pelrofen.zdao.discover;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class LessonEntity {
}
