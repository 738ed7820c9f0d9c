package com.pelrofen.zdao.socket.channel.entity.msg;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class CommonEntity {
}
