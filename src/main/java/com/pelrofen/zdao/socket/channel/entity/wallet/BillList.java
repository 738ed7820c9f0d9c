package com.pelrofen.zdao.socket.channel.entity.wallet;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class BillList {
    public static class Data {

        public static class Bill {
        }
    }
}
