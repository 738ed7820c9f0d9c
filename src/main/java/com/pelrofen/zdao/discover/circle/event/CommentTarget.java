package com.pelrofen.zdao.discover.circle.event;

import com.pelrofen.zdao.db.entity.CircleDynamic;
import com.pelrofen.zdao.db.entity.DynamicComment;

/**
 * What a comment being written answers: a post, and the comment on it when it is a reply.
 */
public class CommentTarget {
    public CircleDynamic dynamic;
    public DynamicComment comment;

    public CommentTarget(CircleDynamic dynamic, DynamicComment comment) {
        this.dynamic = dynamic;
        this.comment = comment;
    }
}
