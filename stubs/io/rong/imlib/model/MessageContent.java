// Stand-in for the RongCloud IM client SDK, written from the app's calls: the base type of every
// message content, Rong's own (io.rong.message.*) and the app's (im.msgcontent.*). The stand-in
// keeps contents in memory, so nothing is encoded for a wire.
package io.rong.imlib.model;

public abstract class MessageContent {
}
