package com.pelrofen.zdao.socket.channel.entity;

/**
 * Data of a channel answer that carries nothing beyond its ret code.
 */
public class BaseResult {
}
